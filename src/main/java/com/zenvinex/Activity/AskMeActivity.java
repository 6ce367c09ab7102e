package com.zenvinex.Activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.tech.humanperitus.R;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Activity.ParentActivity;
import com.zalvitec.prefrence.SessionManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Ask-me screen of the dashboard: the student types a question and sends it to the institute.
 */
public class AskMeActivity extends ParentActivity {

    private static final String SUBMIT = "https://webapi.exam-service.example/api/SubmitStudentQuery?StudentID=";

    private EditText queryText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ask_me_activity);
        setTitle(R.string.ask_me);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        queryText = findViewById(R.id.query_text);
        findViewById(R.id.btn_send).setOnClickListener(v -> send());
    }

    private void send() {
        String query = queryText.getText().toString().trim();
        if (query.isEmpty()) {
            Toast.makeText(this, R.string.ask_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Connection.getInstance(this).isOnline()) {
            Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressDialog(true);
        String url = SUBMIT + SessionManager.getInstance(this).getStudentId() + "&Query=" + Uri.encode(query);
        RestApiController.getInstance(this).get(url, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray result) {
                closeProgressDialog();
                JSONObject answer = result.optJSONObject(0);
                if (answer != null && "1".equals(answer.optString("Status"))) {
                    Toast.makeText(AskMeActivity.this, R.string.ask_sent, Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(AskMeActivity.this, R.string.ask_failed, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                closeProgressDialog();
                Toast.makeText(AskMeActivity.this, R.string.ask_failed, Toast.LENGTH_LONG).show();
            }
        });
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
