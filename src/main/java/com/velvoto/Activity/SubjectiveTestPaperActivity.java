/*
 * The activity reads the test extras and restores the remaining time, or uses the full duration if
 * none is saved. It loads the questions and each question's stored sheets from Room and lists
 * them. Picking an image for a question runs UploadAnswer, which saves a local copy, posts it and
 * records it before showing it in the row. The clock starts in onResume, and its value is saved in
 * onStop. submitTest stops the clock and sends the seconds used. A failure restarts the clock with
 * the time left; a success clears the saved time, sets reload flags on other screens and finishes
 * with RESULT_OK.
 */
package com.velvoto.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsanix.Activity.Results;
import com.tech.humanperitus.R;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.velvoto.Adapter.SubjectiveTestPlayerAdapter;
import com.zalvitec.Activity.ParentActivity;
import com.zalvitec.Bean.FilePathBean;
import com.zalvitec.Bean.Question;
import com.zalvitec.RoomDatabase.MainDatabase;
import com.zalvitec.prefrence.DatabaseManager;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;
import com.zenvinex.Activity.Dashboard;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The subjective paper (extras testId, TestName, IsTimerEnableInBg, testDuration in minutes): the
 * downloaded questions, each answered with photos of the answer sheet that are uploaded as they
 * are added, the remaining time (kept under "TestTime"+testId in the TestQuestions preferences, as
 * the objective player does) and the submit, which also happens when the time is over.
 */
public class SubjectiveTestPaperActivity extends ParentActivity implements SubjectiveTestPlayerAdapter.SubjectiveAdapterItemClick {

    private static final String UPLOAD_ANSWER = "https://webapi.exam-service.example/api/UploadSubjectiveAnswer";
    private static final String SUBMIT_TEST = "https://webapi.exam-service.example/api/SubmitTest";
    /**
     * The request codes tell the picked image apart from the preview's result in onActivityResult.
     */
    private static final int PICK_IMAGE = 101, PREVIEW = 103;

    private String testId, studentId, startDate;
    private boolean isTimerEnableInBg, isSubmitted;
    /**
     * Both are milliseconds; timeLeft is updated on every tick and is what onStop saves.
     */
    private long totalMillis, timeLeft;
    private CountDownTimer countDownTimer;
    private TextView txtTimer;
    private ArrayList<Question> questions = new ArrayList<>();
    private SubjectiveTestPlayerAdapter adapter;
    /**
     * Remembers which question asked for a picture, because the picker's result arrives without
     * it.
     */
    private int pickPosition;
    private MainDatabase mainDatabase;
    private SharedPreferences testPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subjective_test_paper);
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
        }
        testId = getIntent().getStringExtra("testId");
        setTitle(getIntent().getStringExtra("TestName"));
        isTimerEnableInBg = getIntent().getBooleanExtra("IsTimerEnableInBg", false);
        studentId = SessionManager.getInstance(this).getStudentId();
        startDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
        mainDatabase = DatabaseManager.getInstance(this).getMainDatabase();

        try {
            // The 60L makes the arithmetic long: "90" gives 90 × 60 × 1000 = 5,400,000 ms. A
            // missing or non-numeric extra is caught and leaves totalMillis at 0.
            totalMillis = Integer.parseInt(getIntent().getStringExtra("testDuration")) * 60L * 1000L;
        } catch (Exception e) {
            e.printStackTrace();
        }
        testPreferences = getSharedPreferences("TestQuestions", Context.MODE_PRIVATE);
        // A value saved by an earlier visit resumes the clock. With no saved value and totalMillis
        // at 0, timeLeft is 0 and onResume never starts the timer.
        timeLeft = testPreferences.getLong("TestTime" + testId, totalMillis);
        txtTimer = findViewById(R.id.txt_timer);
        showTime();

        questions.addAll(mainDatabase.questionListDao().fetchAllQuestions(testId));
        loadAnswerSheets();
        adapter = new SubjectiveTestPlayerAdapter(this, questions, this);
        RecyclerView recyclerView = findViewById(R.id.subjective_question_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.txt_no_question).setVisibility(questions.isEmpty() ? View.VISIBLE : View.GONE);

        findViewById(R.id.btn_submit_paper).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setMessage(R.string.subjective_submit_confirm)
                .setPositiveButton(R.string.yes_button, (dialog, which) -> submitTest())
                .setNegativeButton(R.string.no_button, null)
                .show());
    }

    private void loadAnswerSheets() {
        for (Question question : questions) {
            // Cleared first, so a reload after the preview replaces the sheets instead of adding
            // them twice.
            question.filePathList.clear();
            question.filePathList.addAll(mainDatabase.filePathDao().fetchFilePathList(testId, question.getQuestionId()));
        }
    }

    /**
     * Picks a photo of the answer sheet for the question.
     */
    @Override
    public void onItemClick(int position) {
        pickPosition = position;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_IMAGE);
    }

    /**
     * Opens the question's sheets in the preview pager at the given one.
     */
    @Override
    public void viewMoreClick(int id, int filePath) {
        Intent intent = new Intent(this, PreviewFragmentDialog.class);
        intent.putExtra("testId", testId);
        intent.putExtra("questionId", id);
        intent.putExtra("position", filePath);
        startActivityForResult(intent, PREVIEW);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // Uses the position saved in onItemClick, so the sheet is attached to the question
            // that asked for it.
            new UploadAnswer(pickPosition, data.getData()).execute();
        } else if (requestCode == PREVIEW && resultCode == 3) {
            // Only result code 3 from the preview reloads the sheets from the database and redraws
            // every row.
            loadAnswerSheets();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies the picked photo into the subjective paper folder, uploads it and stores it under the
     * id the server gave it; null when the upload failed.
     */
    private class UploadAnswer extends AsyncTask<Void, Void, FilePathBean> {
        private final int position;
        private final Uri uri;

        UploadAnswer(int position, Uri uri) {
            this.position = position;
            this.uri = uri;
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog(true);
        }

        @Override
        protected FilePathBean doInBackground(Void... voids) {
            int questionId = questions.get(position).getQuestionId();
            // For test T1 and question 42 this gives T1_42_<millis>.jpg; the milliseconds keep
            // several sheets of one question apart.
            String fileName = testId + "_" + questionId + "_" + System.currentTimeMillis() + ".jpg";
            File file = null;
            try {
                // The whole image is buffered in memory so that the same bytes go to the local
                // file and to the upload.
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (InputStream input = getContentResolver().openInputStream(uri)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = input.read(buffer)) != -1)
                        bytes.write(buffer, 0, read);
                }
                // Plain concatenation, so the name is appended as-is to the string
                // getSubjectivePaperFilePath returns.
                file = new File(CommonUtils.getSubjectivePaperFilePath(SubjectiveTestPaperActivity.this) + fileName);
                try (OutputStream output = new FileOutputStream(file)) {
                    bytes.writeTo(output);
                }

                // Only the file name is encoded here.
                String url = UPLOAD_ANSWER + "?StudentId=" + studentId + "&TestId=" + testId
                        + "&QuestionId=" + questionId + "&FileName=" + Uri.encode(fileName);
                // serverUrl swaps in the configured server when the system property is set, as for
                // every other request.
                HttpURLConnection connection = (HttpURLConnection) new URL(RestApiController.serverUrl(url)).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "image/jpeg");
                try (OutputStream output = connection.getOutputStream()) {
                    bytes.writeTo(output);
                }
                // A non-200 answer deletes the local copy, so no file is kept without a database
                // row.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    connection.disconnect();
                    file.delete();
                    return null;
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream input = connection.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = input.read(buffer)) != -1)
                        body.write(buffer, 0, read);
                }
                // The body must be a JSON array whose first object carries Status and Id; a Status
                // other than "1" also deletes the copy and reports failure.
                JSONObject answer = new JSONArray(body.toString("UTF-8")).getJSONObject(0);
                if (!"1".equals(answer.optString("Status"))) {
                    file.delete();
                    return null;
                }

                FilePathBean filePathBean = new FilePathBean();
                filePathBean.setFileID(answer.getInt("Id"));
                filePathBean.setTestId(testId);
                filePathBean.setQuestionId(questionId);
                filePathBean.setFilePath(file.getAbsolutePath());
                // Saved with the Id the server returned as its file id, so loadAnswerSheets finds
                // it on later visits.
                mainDatabase.filePathDao().insertOnlySingleRecord(filePathBean);
                return filePathBean;
            } catch (Exception e) {
                e.printStackTrace();
                if (file != null)
                    file.delete();
                return null;
            }
        }

        @Override
        protected void onPostExecute(FilePathBean filePathBean) {
            closeProgressDialog();
            if (filePathBean == null) {
                Toast.makeText(SubjectiveTestPaperActivity.this, R.string.subjective_upload_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            // The sheet is added to the row in memory only after the database insert, and only
            // that row is redrawn.
            questions.get(position).filePathList.add(filePathBean);
            adapter.notifyItemChanged(position);
        }
    }

    private void startTimer() {
        // Counts down from the current timeLeft with one-second ticks, so a restart continues
        // where the clock stopped.
        countDownTimer = new CountDownTimer(timeLeft, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeLeft = millisUntilFinished;
                showTime();
            }

            @Override
            public void onFinish() {
                timeLeft = 0;
                showTime();
                Toast.makeText(SubjectiveTestPaperActivity.this, R.string.subjective_time_over, Toast.LENGTH_SHORT).show();
                // Running out of time submits the paper without asking.
                submitTest();
            }
        };
        countDownTimer.start();
    }

    private void showTime() {
        long seconds = timeLeft / 1000;
        // For example, 3,725,000 ms is 3725 s and shows as 01:02:05.
        txtTimer.setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    /**
     * Submits the paper (its answers are the uploaded sheets); on success the test list, results
     * and dashboard reload and the caller gets RESULT_OK.
     */
    private void submitTest() {
        // Stopped first, so the clock cannot run out and submit again while this request is
        // pending.
        if (countDownTimer != null)
            countDownTimer.cancel();
        showProgressDialog(true);
        String endDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
        // SecondsUsed is (totalMillis − timeLeft) / 1000: 5,400,000 − 1,800,000 gives 3600.
        // FinalOptionId and SecondsPerQuestion are sent empty.
        String url = SUBMIT_TEST + "?TestId=" + testId + "&StudentId=" + studentId
                + "&StartDate=" + Uri.encode(startDate) + "&EndDate=" + Uri.encode(endDate)
                + "&FinalOptionId=&SecondsUsed=" + (totalMillis - timeLeft) / 1000 + "&SecondsPerQuestion=";
        RestApiController.getInstance(this).get(url, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {
                closeProgressDialog();
                JSONObject result = response.optJSONObject(0);
                String message = result == null ? "" : result.optString("Message");
                // A missing first object or a Status other than "1" shows the server's message and
                // resumes the clock if time remains. After a time-out submit, timeLeft is 0, so
                // the clock stays stopped.
                if (result == null || !"1".equals(result.optString("Status"))) {
                    Toast.makeText(SubjectiveTestPaperActivity.this, message, Toast.LENGTH_SHORT).show();
                    if (timeLeft > 0)
                        startTimer();
                    return;
                }
                // From here on, onResume no longer starts the clock and onStop no longer saves the
                // time.
                isSubmitted = true;
                // The saved time is removed, so a later attempt at this test starts from the full
                // duration.
                testPreferences.edit().remove("TestTime" + testId).apply();
                new AlertDialog.Builder(SubjectiveTestPaperActivity.this)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            // These static flags tell the test list, results and dashboard to
                            // reload when they are shown again.
                            TestList.TestId = testId.trim();
                            TestList.isTestSubmitted = true;
                            Results.isFetchTestResult = true;
                            Dashboard.refreshDashboardTest = true;
                            Intent intent = new Intent();
                            intent.putExtra("testsubmit", true);
                            setResult(RESULT_OK, intent);
                            finish();
                        })
                        .show();
            }

            @Override
            public void onErrorResponse(String errorResponse) {
                closeProgressDialog();
                // Every error shows the no-internet message, whatever the cause.
                Toast.makeText(SubjectiveTestPaperActivity.this, R.string.no_internet, Toast.LENGTH_SHORT).show();
                if (timeLeft > 0)
                    startTimer();
            }
        });
    }

    /**
     * As in the objective player, IsTimerEnableInBg stops the clock while the screen is away; the
     * clock runs on otherwise.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume countDownTimer is null, so the clock starts. Later, it restarts only
        // when isTimerEnableInBg cancelled it in onPause; otherwise it kept running and must not
        // be started twice.
        if (!isSubmitted && timeLeft > 0 && (countDownTimer == null || isTimerEnableInBg))
            startTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Without IsTimerEnableInBg the clock keeps running while the screen is away.
        if (countDownTimer != null && isTimerEnableInBg)
            countDownTimer.cancel();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saving in onStop lets a reopened paper resume; when the clock keeps running in the
        // background, the saved value is the time at the moment of stopping.
        if (!isSubmitted)
            testPreferences.edit().putLong("TestTime" + testId, timeLeft).apply();
    }

    @Override
    protected void onDestroy() {
        // Cancelled, so no tick or automatic submit reaches a destroyed activity.
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Leaves without submitting; onStop keeps the remaining time for the next visit.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
