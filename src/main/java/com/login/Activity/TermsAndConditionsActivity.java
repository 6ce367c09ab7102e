/*
 * Full-screen page that shows the bundled terms-and-conditions HTML from the app's assets in a
 * WebView. The title bar is removed and the navigation bar is hidden in sticky immersive mode.
 */
package com.login.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tech.humanperitus.R;

public class TermsAndConditionsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.layouttermsandcond);
        WebView webView = (WebView) findViewById(R.id.course_text_Message);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled before the page loads so that scripts in the asset page can run.
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/termsandcon.html");

    }
}
