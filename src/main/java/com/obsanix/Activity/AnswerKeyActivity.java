package com.obsanix.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.obsanix.Bean.SectionWise_bean;
import com.obsanix.QuestionVideos;
import com.tech.humanperitus.R;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.tech.sharInstitute.InsertTestDataInDB;
import com.zalvitec.Activity.ParentActivity;
import com.zalvitec.RoomDatabaseAccess.SectionWiseDao;
import com.zalvitec.prefrence.DatabaseManager;
import com.zalvitec.prefrence.SessionManager;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer key of a submitted test (extras testId, testName), hosting AnswerKeysFragment: the
 * test's sections and each section's question analysis (the student's answers) are fetched into
 * the device's copy of the test, and the sections (type 1 rows of SectionWise_bean) handed to the
 * fragment; offline, the copy kept from the last time. Its menu opens the test's solution videos.
 */
public class AnswerKeyActivity extends ParentActivity {

    private static final String SECTIONS = "https://webapi.exam-service.example/api/GetTestSection?PartnerId=PARTNER_ID_PLACEHOLDER&TestID=";
    private static final String ANALYSIS = "https://webapi.exam-service.example/api/GetQuestionAnalysis?PartnerId=PARTNER_ID_PLACEHOLDER&TestID=";

    private AnswerKeysFragment answerKeysFragment;
    private String testId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.answer_key_activity);
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getIntent().getStringExtra("testName"));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
        }
        testId = getIntent().getStringExtra("testId");
        AnswerKeysFragment.currentViewType = AnswerKeysFragment.ALLQUESTIONS;
        answerKeysFragment = new AnswerKeysFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.answer_key_container, answerKeysFragment).commitNow();

        if (Connection.getInstance(this).isOnline()) {
            fetchSections();
        } else {
            showSections(new ArrayList<>(dao().fetchAllList(testId, 1)));
        }
    }

    private void fetchSections() {
        showProgressDialog(true);
        String studentId = SessionManager.getInstance(this).getStudentId();
        RestApiController.getInstance(this).get(SECTIONS + testId + "&StudentId=" + studentId, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {
                ArrayList<SectionWise_bean> sections = new ArrayList<>();
                for (int i = 0; i < response.length(); i++) {
                    SectionWise_bean section = new SectionWise_bean();
                    section.testID = testId;
                    section.type = 1;
                    section.SectionId = response.optJSONObject(i).optString("ID");
                    section.Name = response.optJSONObject(i).optString("Name");
                    sections.add(section);
                }
                if (sections.isEmpty()) {
                    closeProgressDialog();
                    showSections(sections);
                }
                for (SectionWise_bean section : sections)
                    fetchAnalysis(section, sections, studentId);
            }

            @Override
            public void onErrorResponse(String errorResponse) {
                closeProgressDialog();
                showSections(new ArrayList<>(dao().fetchAllList(testId, 1)));
            }
        });
    }

    /**
     * Keeps the section's analysed questions on the device; once every section has answered, the
     * sections with their question counts are stored and shown.
     */
    private void fetchAnalysis(SectionWise_bean section, List<SectionWise_bean> sections, String studentId) {
        String url = ANALYSIS + testId + "&StudentId=" + studentId + "&SectionId=" + section.SectionId;
        RestApiController.getInstance(this).get(url, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {
                new InsertTestDataInDB(AnswerKeyActivity.this).new saveResultQuestions(testId, section.SectionId, response.toString()).execute();
                section.Total = String.valueOf(response.length());
                answered(sections);
            }

            @Override
            public void onErrorResponse(String errorResponse) {
                section.Total = "0";
                answered(sections);
            }
        });
    }

    private void answered(List<SectionWise_bean> sections) {
        for (SectionWise_bean section : sections)
            if (section.Total == null)
                return;
        closeProgressDialog();
        dao().replaceList(testId, 1, sections);
        showSections(new ArrayList<>(dao().fetchAllList(testId, 1)));
    }

    private void showSections(ArrayList<SectionWise_bean> sections) {
        if (isFinishing())
            return;
        if (sections.isEmpty()) {
            Toast.makeText(this, R.string.no_data_locally, Toast.LENGTH_SHORT).show();
            return;
        }
        answerKeysFragment.new SetSectionList(sections, testId).execute();
    }

    private SectionWiseDao dao() {
        return DatabaseManager.getInstance(this).getMainDatabase().sectionWiseDao();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.menu_question_videos, Menu.NONE, R.string.question_videos);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.menu_question_videos) {
            Intent intent = new Intent(this, QuestionVideos.class);
            intent.putExtra("testid", testId);
            intent.putExtra("testName", getIntent().getStringExtra("testName"));
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
