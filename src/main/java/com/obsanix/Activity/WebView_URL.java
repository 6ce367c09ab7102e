package com.obsanix.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obsanix.Bean.Result_db_bean;
import com.tech.humanperitus.R;
import com.tech.restapi.RestApiController;
import com.zalvitec.Activity.ParentActivity;
import com.zalvitec.prefrence.DatabaseManager;
import com.zalvitec.prefrence.SessionManager;

/**
 * Shows a test's result page (extra url; without it the stored result's MappedUrl for the student,
 * found by extra testId) in a web view, titled with extra testName. With extra ShowQuestionAnalysis
 * its menu opens the test's answer key.
 */
public class WebView_URL extends ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_player);
        setTitle(getIntent().getStringExtra("testName"));
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String url = getIntent().getStringExtra("url");
        if (url == null) {
            Result_db_bean result = DatabaseManager.getInstance(this).getMainDatabase().resultListDao()
                    .fetchResult(getIntent().getStringExtra("testId"));
            if (result != null && result.MappedUrl != null)
                url = result.MappedUrl + SessionManager.getInstance(this).getStudentId();
        }
        WebView webView = findViewById(R.id.web_view);
        if (url == null) {
            TextView message = findViewById(R.id.player_message);
            message.setText(R.string.no_data);
            message.setVisibility(View.VISIBLE);
            return;
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(RestApiController.serverUrl(url));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getIntent().getBooleanExtra("ShowQuestionAnalysis", false))
            menu.add(Menu.NONE, R.id.menu_answer_key, Menu.NONE, R.string.answer_key);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.menu_answer_key) {
            Intent intent = new Intent(this, AnswerKeyActivity.class);
            intent.putExtra("testId", getIntent().getStringExtra("testId"));
            intent.putExtra("testName", getIntent().getStringExtra("testName"));
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
