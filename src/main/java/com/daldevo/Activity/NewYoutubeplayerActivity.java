package com.daldevo.Activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obrotor.model.VideoLimitModel;
import com.tech.humanperitus.R;
import com.tech.restapi.RestApiController;
import com.zalvitec.Activity.MainApplication;
import com.zalvitec.Activity.ParentActivity;

/**
 * Plays a video given by its link (extra filenamelink) in a web view, within the watch-time limit
 * the server gave (extra VideoLimitKey). A video past its limit, or with none, does not play. The
 * time the video is on screen is charged to the limit and sent to the server whenever the screen
 * is left.
 */
public class NewYoutubeplayerActivity extends ParentActivity {

    private VideoLimitModel videoLimitModel;
    private boolean playing;
    private long shownSince;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_player);
        setTitle(getIntent().getStringExtra("contenttitle"));
        videoLimitModel = (VideoLimitModel) getIntent().getSerializableExtra(VideoLimitModel.VIDEO_LIMIT_KEY);
        if (videoLimitModel == null || !videoLimitModel.shouldShowVideo()) {
            TextView message = findViewById(R.id.player_message);
            message.setText(R.string.video_limit_over);
            message.setVisibility(View.VISIBLE);
            return;
        }
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(RestApiController.serverUrl(getIntent().getStringExtra("filenamelink")));
        playing = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        shownSince = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        long seconds = (SystemClock.elapsedRealtime() - shownSince) / 1000;
        if (playing && seconds > 0) {
            videoLimitModel.updateTime((int) seconds, seconds);
            MainApplication.getInstance().updateTimeOnServer(videoLimitModel);
        }
    }
}
