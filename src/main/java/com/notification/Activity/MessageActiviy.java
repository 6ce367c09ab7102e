/*
 * Displays one notification: its description rendered as HTML in a WebView, under a toolbar titled
 * with the subject, plus an optional attachment button. The attachment path from the intent is
 * URL-decoded and cut down to its file name. That name is looked up in the folder from
 * CommonUtils.getNotificationFilePath to choose the button's label. Clicking the button hands the
 * name, folder and path to FileContentClass, whose callback drives a progress dialog created
 * through showDialog and onCreateDialog. Links tapped in the message open inside the WebView,
 * except those on one host, which go to another app.
 */
package com.notification.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.tech.humanperitus.R;
import com.zalvitec.Activity.ParentActivity;
import com.zalvitec.util.CommonUtils;
import com.zalvitec.util.FileContentClass;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class MessageActiviy extends ParentActivity {
    WebView messageText;
    Button Dwnload_btn;
    /**
     * URL-decoded attachment path from the "filePath" extra, passed on to FileContentClass.
     */
    String pdffilepath;
    /**
     * Starts as the decoded path and is then cut to the text after its last slash; it stays null
     * when there is no path or decoding fails.
     */
    private String pdffileName;
    private ProgressDialog mProgressDialog;
    /**
     * Dialog id passed to showDialog and dismissDialog and matched in onCreateDialog.
     */
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    //Folder where notification attachments are stored
    private File direct;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messagedisplay);
        CommonUtils.restrictscreenshot(MessageActiviy.this);
        String Message = this.getIntent().getStringExtra("description");
        String subject = this.getIntent().getStringExtra("name");
        pdffilepath = this.getIntent().getStringExtra("filePath");
        if (pdffilepath != null) {
            try {
                // Example: "docs/a%20b.pdf" decodes to "docs/a b.pdf", and the later cut leaves "a
                // b.pdf".
                pdffilepath = URLDecoder.decode(pdffilepath, "UTF-8");
                pdffileName = pdffilepath;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        Toolbar tool = findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(tool);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
            getSupportActionBar().setTitle(subject);
        }


        messageText = findViewById(R.id.text_Message);
        Dwnload_btn = findViewById(R.id.attachment);
        messageText.getSettings().setJavaScriptEnabled(true);
        messageText.getSettings().setPluginState(WebSettings.PluginState.ON);
        WebSettings settings = messageText.getSettings();
        settings.setJavaScriptEnabled(true);
        messageText.setWebChromeClient(new WebChromeClient());
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        if (pdffileName != null) {
            pdffileName = pdffileName.substring(pdffileName.lastIndexOf('/') + 1);
        }

        // The same folder is used for the existence check here and for the download in
        // FileContentClass.
        direct = CommonUtils.getNotificationFilePath(MessageActiviy.this);
        // The literal text "null" counts as a missing message, and the subject is shown instead;
        // copy restriction is applied only when the message itself is shown.
        if (Message != null && !Message.equalsIgnoreCase("") && !Message.equalsIgnoreCase("null")) {
            messageText.loadDataWithBaseURL(null,
                    String.format("<html><body style=\"text-align:justify\"> %s </body></Html>", Message),
                    "text/html", "utf-8", null);
            CommonUtils.restrictdatafromcopy(messageText);
        } else {
            messageText.loadDataWithBaseURL(null,
                    String.format("<html><body style=\"text-align:justify\"> %s </body></Html>", subject),
                    "text/html", "utf-8", null);
        }
        if (pdffileName != null && !pdffileName.equalsIgnoreCase("") && !pdffileName.equalsIgnoreCase("null")) {
            Dwnload_btn.setVisibility(View.VISIBLE);
            // PDF attachments are stored under an "encrypt" prefix
            String storedName = pdffileName;
            // This is a case-insensitive substring test, so "report.PDF" is looked up as
            // "encryptreport.PDF".
            if(pdffileName.toLowerCase().contains("pdf")){
                storedName="encrypt"+pdffileName;
            }
            File exitingfile=new File(direct.getAbsolutePath(),storedName);
            // An existing stored copy relabels the button; otherwise it keeps the text from its
            // layout.
            if(direct.exists() && exitingfile.exists()){
                Dwnload_btn.setText("Open File");
            }
        } else {
            Dwnload_btn.setVisibility(View.GONE);
        }
        Dwnload_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // asyncType 1 opens the dialog at zero, 2 updates its progress, and 3 closes it
                // and checks the stored file again.
                new FileContentClass(MessageActiviy.this, pdffileName, direct, pdffilepath, fileContentViewModel -> {
                    if(fileContentViewModel!=null) {
                        if (fileContentViewModel.asyncType==1) {
                            // On first use, showDialog calls onCreateDialog, which fills
                            // mProgressDialog before setProgress runs.
                            showDialog(DIALOG_DOWNLOAD_PROGRESS);
                            mProgressDialog.setProgress(0);
                        } else if (fileContentViewModel.asyncType==2) {
                            mProgressDialog.setProgress(fileContentViewModel.progressValue);

                        } else if (fileContentViewModel.asyncType==3){
                            dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
                            File exitingfile=new File(direct, pdffileName.toLowerCase().contains("pdf") ? "encrypt" + pdffileName : pdffileName);
                            // The button becomes "open file" only when the stored file is at least
                            // the size that the callback reports.
                            if(exitingfile.exists() && exitingfile.length()>=fileContentViewModel.fileSize){
                                Dwnload_btn.setText(R.string.open_file);
                            }
                        }
                    }
                });
            }
        });
        messageText.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs containing this host go to another app through ACTION_VIEW, and all others
                // are loaded in this WebView; returning true tells the WebView that the app has
                // handled the URL.
                if(url.contains("web.zoom.us")){
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(browserIntent);
                }else{
                    view.loadUrl(url);
                }
                return true;
            }
        });
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DIALOG_DOWNLOAD_PROGRESS: //we set this to 0
                // Builds a horizontal progress dialog that cannot be cancelled and keeps it in
                // mProgressDialog so the download callback can update it.
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setMessage("Downloading file..");
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                return mProgressDialog;
            default:
                return null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's back arrow closes the activity.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
