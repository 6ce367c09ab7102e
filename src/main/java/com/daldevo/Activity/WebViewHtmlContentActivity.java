/*
 * Shows one content item's HTML in a WebView. When online, it fetches the item by content id,
 * writes the HTML into the stored chapter-content row and displays it. When offline, on a server
 * error, or when the answer holds no Content, it falls back to the copy stored in Room. If no copy
 * is stored either, it shows the no-internet message.
 */
package com.daldevo.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.daldevo.Bean.ChapterContent_Bean;
import com.tech.humanperitus.R;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Activity.ParentActivity;
import com.zalvitec.RoomDatabaseAccess.ChapterContentDao;
import com.zalvitec.prefrence.DatabaseManager;

import org.json.JSONArray;

/**
 * Reads an HTML content item (extras contenttitle, contentid, chapterId): its page from the
 * server, kept in the chapter's stored content, or that stored copy when offline.
 */
public class WebViewHtmlContentActivity extends ParentActivity {

    private static final String CONTENT = "https://webapi.exam-service.example/api/GetContentByContentID?ContentID=";

    private WebView webView;
    /**
     * Both are -1 when their extras are missing; the request and the lookups then use "-1".
     */
    private int contentId, chapterId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_player);
        setTitle(getIntent().getStringExtra("contenttitle"));
        webView = findViewById(R.id.web_view);
        contentId = getIntent().getIntExtra("contentid", -1);
        chapterId = getIntent().getIntExtra("chapterId", -1);
        if (!Connection.getInstance(this).isOnline()) {
            showStored();
            return;
        }
        showProgressDialog(true);
        RestApiController.getInstance(this).get(CONTENT + contentId, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray result) {
                closeProgressDialog();
                // An empty array or a first element without Content both give null; only the first
                // element is read.
                String html = result.length() == 0 ? null : result.optJSONObject(0).optString("Content", null);
                if (html == null) {
                    showStored();
                    return;
                }
                // The stored row is updated before display, so a later offline open shows this
                // version; updateContent takes content id then chapter id, while fetchContent
                // takes chapter id then content id.
                dao().updateContent(html, String.valueOf(contentId), String.valueOf(chapterId));
                show(html);
            }

            @Override
            public void onErrorResponse(String error) {
                closeProgressDialog();
                showStored();
            }
        });
    }

    private ChapterContentDao dao() {
        return DatabaseManager.getInstance(this).getMainDatabase().chapterContentDao();
    }

    private void show(String html) {
        // The HTML is given as a string with no base URL, so nothing is loaded from the network to
        // build the page itself.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    private void showStored() {
        ChapterContent_Bean stored = dao().fetchContent(String.valueOf(chapterId), String.valueOf(contentId));
        // Both a missing row and a row with null Content lead to the message.
        if (stored != null && stored.Content != null) {
            show(stored.Content);
            return;
        }
        TextView message = findViewById(R.id.player_message);
        message.setText(R.string.no_internet);
        message.setVisibility(View.VISIBLE);
    }
}
