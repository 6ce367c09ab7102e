/*
 * Opens a server video page in a WebView with JavaScript enabled, locked to portrait when
 * orienport is true and to landscape otherwise, including when the extra is missing.
 */
package com.daldevo.Activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tech.humanperitus.R;
import com.tech.restapi.RestApiController;
import com.zalvitec.Activity.ParentActivity;

/**
 * Shows a video page given by its link (extra filenamelink), upright when orienport is set and
 * sideways otherwise.
 */
public class VimeoActivity extends ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing orienport extra reads as false, so landscape is the default.
        setRequestedOrientation(getIntent().getBooleanExtra("orienport", false)
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.web_player);
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps page navigation inside this WebView instead of handing links
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        // The link is passed through RestApiController.serverUrl before loading.
        webView.loadUrl(RestApiController.serverUrl(getIntent().getStringExtra("filenamelink")));
    }
}
