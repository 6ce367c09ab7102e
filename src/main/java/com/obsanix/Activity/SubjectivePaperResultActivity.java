/*
 * Fetches one JSON object for the student and test, then fills two text views with per-question
 * and total marks and hands the URLs of the checked answer sheets to a CheckedPreviewFragment. The
 * fragment is added in onCreate before the request starts, so showResult always has it to call
 * setImagePreview on. A failed request leaves the sheet preview empty and puts the no-internet
 * text where the total would go.
 */
package com.obsanix.Activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obsanix.Bean.SubjectiveResultBean;
import com.tech.humanperitus.R;
import com.tech.restapi.IResponsePostListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Activity.ParentActivity;
import com.zalvitec.prefrence.SessionManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The result of a subjective test (extras testId, testName): the marks the faculty gave each
 * question with their remarks, and the checked answer sheets, which open full screen on a tap.
 */
public class SubjectivePaperResultActivity extends ParentActivity {

    /**
     * The student id and then "&TestID=" with the testId extra are appended to this in onCreate.
     */
    private static final String CHECKED_COPIES = "https://webapi.exam-service.example/api/GetSubjectiveCheckedCopies?StudentID=";

    private CheckedPreviewFragment checkedPreviewFragment;
    private TextView txtMarks, txtQuestionMarks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subjective_paper_result);
        setTitle(getIntent().getStringExtra("testName"));
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        txtMarks = findViewById(R.id.txt_subjective_marks);
        txtQuestionMarks = findViewById(R.id.txt_question_marks);

        checkedPreviewFragment = new CheckedPreviewFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.checked_preview_container, checkedPreviewFragment)
                .commit();

        showProgressDialog(true);
        String url = CHECKED_COPIES + SessionManager.getInstance(this).getStudentId()
                + "&TestID=" + getIntent().getStringExtra("testId");
        RestApiController.getInstance(this).getJSON(url, new IResponsePostListener() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                closeProgressDialog();
                // A response that arrives after the activity has begun finishing is dropped, so a
                // closing screen is not updated.
                if (!isFinishing())
                    showResult(response);
            }

            @Override
            public void onErrorResponse(String errorResponse) {
                closeProgressDialog();
                txtMarks.setText(R.string.no_internet);
            }
        });
    }

    /**
     * Marks per question and in all, and the checked sheets; none checked yet shows the result as
     * in progress.
     */
    private void showResult(JSONObject response) {
        JSONArray questions = response.optJSONArray("lstSubjectiveQuestion");
        // A missing question array counts as no checked questions, and that shows the in-progress
        // text instead of a total.
        List<SubjectiveResultBean> results = questions == null ? new ArrayList<>()
                : new Gson().fromJson(questions.toString(), new TypeToken<List<SubjectiveResultBean>>() {
        }.getType());
        // UserMark is a double, so marks are printed in the device locale with at most two
        // decimals: 7.5 stays 7.5 and 7.3333 becomes 7.33. QuestionMarks are whole numbers summed
        // as an int.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);
        double marks = 0;
        int maximum = 0;
        StringBuilder lines = new StringBuilder();
        for (SubjectiveResultBean result : results) {
            marks += result.UserMark;
            maximum += result.QuestionMarks;
            // Each question adds one line; a null remark is passed as an empty string so the text
            // never reads "null".
            lines.append(getString(R.string.subjective_question_marks, result.Qindex,
                    nf.format(result.UserMark), result.QuestionMarks,
                    result.Remarks == null ? "" : result.Remarks)).append('\n');
        }
        txtMarks.setText(results.isEmpty() ? getString(R.string.result_in_progress)
                : getString(R.string.subjective_total_marks, nf.format(marks), maximum));
        // trim removes the newline added after the last question.
        txtQuestionMarks.setText(lines.toString().trim());

        ArrayList<String> sheets = new ArrayList<>();
        JSONArray answers = response.optJSONArray("lstSubjectiveAnswer");
        // The null check sits in the loop condition, so a missing answer array just yields no
        // sheets.
        for (int i = 0; answers != null && i < answers.length(); i++) {
            String reviewed = answers.optJSONObject(i).optString("ReviewedFile");
            // Answers without a ReviewedFile are skipped; the others become full addresses through
            // serverUrl.
            if (!reviewed.isEmpty())
                sheets.add(RestApiController.serverUrl(reviewed));
        }
        // Called even when the list is empty.
        checkedPreviewFragment.setImagePreview(sheets);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
