package com.daldevo.Activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tech.humanperitus.R;
import com.tech.restapi.RestApiController;
import com.zalvitec.Activity.ParentActivity;

/**
 * A live class: its stream (extra filenamelink) under its title (extra contenttitle).
 */
public class EventplayerActivity extends ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_player);
        setTitle(getIntent().getStringExtra("contenttitle"));
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(RestApiController.serverUrl(getIntent().getStringExtra("filenamelink")));
    }
}
