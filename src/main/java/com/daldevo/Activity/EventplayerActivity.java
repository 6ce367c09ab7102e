/*
 * Sets the title and loads the stream address, resolved through RestApiController.serverUrl, into
 * a WebView with JavaScript on. When enablechat is true, it shows a chat button that opens
 * ForumChatplayerActivity for that class.
 */
package com.daldevo.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixnetro.view.activity.ForumChatplayerActivity;
import com.tech.humanperitus.R;
import com.tech.restapi.RestApiController;
import com.zalvitec.Activity.ParentActivity;

/**
 * A live class: its stream (extra filenamelink) under its title (extra contenttitle), with its
 * group chat (the class's contentId; admin-only when groupchatmodes is 1) where enablechat is set.
 */
public class EventplayerActivity extends ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_player);
        setTitle(getIntent().getStringExtra("contenttitle"));
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps page navigation inside this WebView instead of
        // handing links to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(RestApiController.serverUrl(getIntent().getStringExtra("filenamelink")));
        if (getIntent().getBooleanExtra("enablechat", false)) {
            View chat = findViewById(R.id.event_chat);
            chat.setVisibility(View.VISIBLE);
            // A missing contentId is sent as 0. OnlyForAdmin is true only when groupchatmodes is
            // exactly 1; any other value, or no value, gives false.
            chat.setOnClickListener(v -> startActivity(new Intent(this, ForumChatplayerActivity.class)
                    .putExtra("contentId", getIntent().getIntExtra("contentId", 0))
                    .putExtra("groupname", getIntent().getStringExtra("contenttitle"))
                    .putExtra("OnlyForAdmin", getIntent().getIntExtra("groupchatmodes", 0) == 1)));
        }
    }
}
