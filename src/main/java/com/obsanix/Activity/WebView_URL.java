/*
 * Resolves the page address in up to three steps: the url extra, then the stored result row for
 * the testId extra, then a fresh fetch of the result list that is saved through Results.store and
 * looked up again. Every path ends in show, which either loads the address in a JavaScript-enabled
 * WebView or, given null, shows the no-data message.
 */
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
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Activity.ParentActivity;
import com.zalvitec.prefrence.DatabaseManager;
import com.zalvitec.prefrence.SessionManager;

import org.json.JSONArray;

/**
 * Shows a test's result page (extra url; without it the stored result's MappedUrl for the student,
 * found by extra testId, the student's results being fetched and stored as the Results tab does
 * when the test's is not stored) in a web view, titled with extra testName. With extra
 * ShowQuestionAnalysis its menu opens the test's answer key.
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
        // Only without a url extra is the stored result table consulted.
        if (url == null)
            url = storedUrl();
        if (url == null) {
            RestApiController.getInstance(this).get(Results.RESULT_LIST + SessionManager.getInstance(this).getStudentId(), new IResponseListener() {
                @Override
                public void onSuccessResponse(JSONArray response) {
                    Results.store(WebView_URL.this, response);
                    // The row is looked up again after storing; if the server's list has no entry
                    // for this test either, storedUrl gives null and the no-data message shows.
                    show(storedUrl());
                }

                @Override
                public void onErrorResponse(String error) {
                    // A failed fetch ends in the same no-data message as a missing result.
                    show(null);
                }
            });
        } else {
            show(url);
        }
    }

    private String storedUrl() {
        Result_db_bean result = DatabaseManager.getInstance(this).getMainDatabase().resultListDao()
                .fetchResult(getIntent().getStringExtra("testId"));
        // The student id is appended to MappedUrl; a missing row or a null MappedUrl gives null,
        // which makes onCreate fetch the list.
        return result != null && result.MappedUrl != null ? result.MappedUrl + SessionManager.getInstance(this).getStudentId() : null;
    }

    private void show(String url) {
        WebView webView = findViewById(R.id.web_view);
        if (url == null) {
            TextView message = findViewById(R.id.player_message);
            message.setText(R.string.no_data);
            message.setVisibility(View.VISIBLE);
            return;
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this web view instead of handing it
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        // serverUrl is applied to every address, whichever way it was found.
        webView.loadUrl(RestApiController.serverUrl(url));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getIntent().getBooleanExtra("ShowQuestionAnalysis", false))
            menu.add(Menu.NONE, R.id.menu_answer_key, Menu.NONE, R.string.answer_key);
        // Returns true so the menu is shown even when no item was added.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.menu_answer_key) {
            // The answer key opens for the same test, with the testId and testName this screen
            // received.
            Intent intent = new Intent(this, AnswerKeyActivity.class);
            intent.putExtra("testId", getIntent().getStringExtra("testId"));
            intent.putExtra("testName", getIntent().getStringExtra("testName"));
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
