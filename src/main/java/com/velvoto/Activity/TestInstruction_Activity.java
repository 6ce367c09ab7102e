/*
 * Shows a test's instructions, question count, marks and duration, then starts the test when the
 * user taps Start. Instructions come through InstructionViewModel's LiveData, first from local
 * storage; if that JSON cannot be parsed, the view model is asked to fetch them. Integer type
 * codes from the view model drive the progress dialogs and launch either Online_ExamActivity or
 * SubjectiveTestPaperActivity with request code 302. The duration parsed from the instructions is
 * shared between the parser and the Start button. Whatever result the launched screen returns is
 * handed to this screen's caller, and this screen then closes.
 */
package com.velvoto.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.tech.humanperitus.R;
import com.velvoto.ViewModel.InstructionViewModel;
import com.zalvitec.Activity.ParentActivity;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestInstruction_Activity extends ParentActivity {

    private Button btn_start_exam;
    private WebView txtInstruction;
    private TextView txtDuration;
    private String testId,TestName,studentId;
    private InstructionViewModel instructionViewModel;
    /**
     * Comes from the launching intent and picks the Start path: objective papers first sync
     * response time, and subjective papers go through SyncSubjectivePaper.
     */
    private boolean isPaperSubjective;
    /**
     * Filled from the instruction JSON and forwarded to whichever test screen is launched.
     */
    private boolean IsTimerEnableInBg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_instruction);

        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Show the Up button in the action bar.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            // set back icon in actionbar
            actionBar.setHomeAsUpIndicator(R.drawable.ic_action_back);
        }

        txtDuration = findViewById(R.id.txtDuration);
        txtInstruction = findViewById(R.id.txt_instruction);
        btn_start_exam = findViewById(R.id.btn_start);

        TextView tv_maxmarks = findViewById(R.id.tv_maxmarks);
        TextView tv_question = findViewById(R.id.tv_question);
        CommonUtils.restrictdatafromcopy(txtInstruction);

        testId = getIntent().getStringExtra("testId");
        String testques = getIntent().getStringExtra("testques");
        // Each stat view gets a plain label line, then the value appended as a styled span at size
        // 16.
        tv_question.setText("Questions \n");
        tv_question.append(CommonUtils.setSpanText(testques,
                getResources().getColor(R.color.login_edit_text),16));

        String maxmarks = getIntent().getStringExtra("maxmarks");
        tv_maxmarks.setText("MM \n");
        tv_maxmarks.append(CommonUtils.setSpanText(maxmarks,
                getResources().getColor(R.color.login_edit_text),16));

        TestName = getIntent().getStringExtra("testName");


        isPaperSubjective = getIntent().getBooleanExtra("is_paper_subjective",false);
        // Sent with testId when the objective start is synced.
        studentId = SessionManager.getInstance(this).getStudentId();

        txtInstruction.getSettings().setLoadsImagesAutomatically(true);

        setTitle(TestName);
        // Shared by the Start button, which shows it for objective papers, and the observer, which
        // dismisses it on the type 2 start event.
        final ProgressDialog progressDialog = new ProgressDialog(this);

        btn_start_exam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start is refused if testDuration is not yet set or is not an integer; "90" gives
                // 90 * 60 * 1000 = 5,400,000 ms.
                long milliseconds=0;
                try {
                    int testDuration = Integer.parseInt(TestInstruction_Activity.this.testDuration);
                    // The long literals make the multiplication run in long arithmetic, so large
                    // minute counts do not overflow int.
                    milliseconds = testDuration * 60L * 1000L;
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(TestInstruction_Activity.this, "Error....", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!isPaperSubjective) {

                    // The button is disabled before the delayed sync so a second tap cannot queue
                    // a second sync.
                    btn_start_exam.setEnabled(false);

                    progressDialog.setMessage("Please Wait...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    Calendar calendar = Calendar.getInstance();
                    // The start time is recorded in device-local time as "yyyy-MM-dd HH:mm:ss"
                    // under the key "startdate" in default shared preferences.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    String isoDate = simpleDateFormat.format(calendar.getTime());

                    SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(TestInstruction_Activity.this);
                    SharedPreferences.Editor edit = sharedpreferences.edit();
                    edit.putString("startdate", isoDate);
                    edit.apply();

                    // milliseconds is reassigned inside the try block, so the Runnable needs this
                    // final copy.
                    final long finalDuration = milliseconds;
                    // The sync runs 2000 ms after the tap on this thread's Handler; the dialog
                    // stays up until the view model answers with type 2.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            instructionViewModel.syncTestResponseTime(testId,studentId, finalDuration);
                        }
                    },2000);
                }else{
                    // Subjective papers skip the dialog, the start timestamp and the delay, and
                    // hand the duration straight to the view model.
                    if (instructionViewModel!=null)
                        instructionViewModel.SyncSubjectivePaper(testId, milliseconds);
                }
            }
        });

        // Created after the click listener is set; that is enough, because the listener only runs
        // on a later tap.
        instructionViewModel = ViewModelProviders.of(this).get(InstructionViewModel.class);

        Observer<InstructionViewModel.InstructionDataModel> observer = new Observer<InstructionViewModel.InstructionDataModel>() {
            @Override
            public void onChanged(InstructionViewModel.InstructionDataModel model) {

                if(model!=null) {
                    // Type codes: 1 means instructions loaded, 2 means the objective test may
                    // start, 20 and 21 show and close the progress dialog, and 10 opens the
                    // subjective paper. Any other type is ignored.
                    if(model.type==1) {
                        if(model.isSuccess) {
                            setInstruction(model.result);
                        }
                    }else if (model.type == 2){//start the test
                        if(progressDialog.isShowing())
                            progressDialog.dismiss();
                        Intent intent;
                        intent = new Intent(TestInstruction_Activity.this,
                                Online_ExamActivity.class);
                        intent.putExtra("testId",testId);
                        intent.putExtra("TestName",TestName);
                        intent.putExtra("IsTimerEnableInBg",IsTimerEnableInBg);
                        // Request code 302 brings control back to onActivityResult, which passes
                        // the result on and finishes this screen.
                        startActivityForResult(intent,302);

                    }else if (model.type == 20){
                        showProgressDialog(true);
                    }else if (model.type == 21){
                        closeProgressDialog();
                    } else if(model.type==10){
                        Intent intent = new Intent(TestInstruction_Activity.this,
                                SubjectiveTestPaperActivity.class);
                        intent.putExtra("testId",testId);
                        intent.putExtra("TestName",TestName);
                        intent.putExtra("IsTimerEnableInBg",IsTimerEnableInBg);
                        // Passed on as the raw minutes string read from the instructions.
                        intent.putExtra("testDuration",testDuration);
                        startActivityForResult(intent,302);
                        // This activity stays open until the paper returns; onActivityResult then
                        // finishes it.
                    }
                }
            }
        };
        // The observer is registered before the local load is requested, so the loaded
        // instructions reach this screen.
        instructionViewModel.getInstructionViewModel(testId).observe(this, observer);

        instructionViewModel.getLocalInstruction(testId);
    }

    /**
     * On a JSONException the view model is asked to fetch the instructions by testId instead, and
     * the button stays in its current state.
     */
    private void setInstruction(String response){
        try {

            setInstructValues(response);

            try {
                btn_start_exam.setEnabled(true);
            }catch (Exception e){
                Toast.makeText(TestInstruction_Activity.this, "Error....", Toast.LENGTH_SHORT).show();
            }
        }catch (JSONException e1){
            instructionViewModel.getTestInstruction(testId);
        }
    }
    /**
     * Duration in minutes as a string; it is null until setInstructValues runs, and while null the
     * Start button shows an error toast.
     */
    String  testDuration;

    /**
     * Every array element overwrites testDuration, IsTimerEnableInBg and the displayed text, so
     * with several elements the last one wins.
     */
    private void setInstructValues(String response) throws JSONException {
        JSONArray jsonArray = new JSONArray(response);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            jsonObject.getString("TestName");
            final String _txtInstruct = jsonObject.getString("Instruction");
            testDuration = jsonObject.getString("TestDurationInMinutes");

            SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor edit = sharedpreferences.edit();
            // The raw minutes are also saved under "TotalDuration" in default shared preferences.
            edit.putString("TotalDuration", testDuration);
            edit.apply();

            boolean EnableSecTime = jsonObject.getBoolean("EnableSecTime");
            String tid = jsonObject.optString("TestId");
            // The section-timing flag is stored per test, keyed by the TestId inside the JSON
            // rather than the intent's testId.
            SessionManager.getInstance(this).setissectionwisetest(tid, EnableSecTime);

            // optBoolean gives false when the key is absent.
            IsTimerEnableInBg=jsonObject.optBoolean("IsTimerEnableInBg");
            // Integer division and remainder split the minutes; for example, "90" gives 1 and 30,
            // displayed as 1H:30M, and "45" gives 0H:45M.
            final int hours = (Integer.parseInt(testDuration) / 60); //since both are ints, you get an int
            final int minutes = (Integer.parseInt(testDuration) % 60);
            // View updates are posted to the UI thread, so this parser can be called off it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    txtDuration.setText("Duration \n"+hours+"H"+":"+minutes+"M");

                    // A null base URL means only the HTML text itself is loaded; the instruction
                    // is wrapped in justified body markup.
                    txtInstruction.loadDataWithBaseURL(null,
                            String.format("<html><body style=\"text-align:justify\"> %s </body></Html>",_txtInstruct),
                            "text/html", "utf-8", null);
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK and its data are passed to this activity's caller; any other result still
        // finishes this screen without setting a result.
        if(resultCode==RESULT_OK){
            setResult(RESULT_OK,data);
        }
        finish();
    }
}
