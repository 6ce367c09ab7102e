/*
 * Shows one file-type study item: its title, its HTML description and a button that downloads or
 * opens the attached file. The file is stored under the study-material directory from CommonUtils,
 * and PDF files are looked up under an "encrypt" prefix. initData sets the button to the open
 * label when a local copy already exists. A click hands the link to FileContentClass, whose
 * callbacks drive a managed progress dialog and relabel the button once the full file is on disk.
 */
package com.daldevo.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.daldevo.util.CustomPopupStudyContent;
import com.tech.humanperitus.R;
import com.zalvitec.Activity.ParentActivity;
import com.zalvitec.ViewModel.FileContentViewModel;
import com.zalvitec.util.CommonUtils;
import com.zalvitec.util.FileContentClass;

import java.io.File;

public class BookletFileContentActivity extends ParentActivity {

    /**
     * Id for the managed download dialog created in onCreateDialog.
     */
    private static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    private Button downloadbtn;
    TextView contenttext;
    private File direct;
    private ActionBar actionBar;
    private ProgressDialog mProgressDialog;

    private String title = "" ;
    CustomPopupStudyContent custompopup;
    private String content;
    private String filelink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filecontent);

        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_action_back);
        }

        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();

        direct = CommonUtils.getstudymaterialFile(this);
        contenttext = (TextView) findViewById(R.id.file_content);
        downloadbtn = (Button) findViewById(R.id.attachment);

        filelink = getIntent().getStringExtra("fileNameLink");
        content = getIntent().getStringExtra("content");
        title = getIntent().getStringExtra("contenttitle");

         // The popup is set up with the display width and the chapter id from the list screen,
         // which is -1 when absent.
         custompopup = new CustomPopupStudyContent(this, display.getWidth(), getIntent().getIntExtra("chapterId",-1));

        initData();

        downloadbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is the last path segment, for example "docs/unit1.pdf" gives
                // "unit1.pdf"; a link with no "/" gives an empty name.
                String[] filenames = filelink.split("/");
                String finalFilename = filenames.length > 1 ? filenames[filenames.length - 1] : "";

                new FileContentClass(BookletFileContentActivity.this, finalFilename, direct, filelink, new FileContentClass.fileContentListener() {
                    @Override
                    public void fileDownload(FileContentViewModel.FileContentDataModel data) {
                        // asyncType 1 starts the download, 2 reports progress and 3 ends it. The
                        // first showDialog builds the dialog through onCreateDialog and assigns
                        // mProgressDialog, so setProgress must follow it.
                        if(data != null) {
                            if (data.asyncType == 1) {
                                showDialog(DIALOG_DOWNLOAD_PROGRESS);
                                mProgressDialog.setProgress(0);
                            } else if (data.asyncType == 2) {
                                mProgressDialog.setProgress(data.progressValue);
                            } else if (data.asyncType == 3) {
                                dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
                                // A finished PDF is checked under the "encrypt" prefix; the button
                                // changes only when the file is at least the reported size.
                                File file = new File(direct, finalFilename.toLowerCase().contains("pdf") ? "encrypt" + finalFilename : finalFilename);
                                if (file.exists() && file.length() >= data.fileSize)
                                    downloadbtn.setText(R.string.open_file);
                            }
                        }
                    }
                });
            }
        });
    }

    private void initData() {
        actionBar.setTitle(title);
        // A literal "null" string counts as no description.
        if (content != null && !content.equalsIgnoreCase("null"))
            contenttext.setText(Html.fromHtml(content));
        else
            contenttext.setText(R.string.no_description);

        // The button is shown only for a non-empty link other than "null".
        if (filelink != null && !filelink.equalsIgnoreCase("") && !filelink.equalsIgnoreCase("null"))
            downloadbtn.setVisibility(View.VISIBLE);
        else
            downloadbtn.setVisibility(View.GONE);

        String fileName = "";

        if (filelink != null) {
            // Unlike the click handler, this keeps the whole text as the name when the link has no
            // "/".
            fileName = filelink.substring(filelink.lastIndexOf('/') + 1);
        }

        if (fileName.toLowerCase().contains("pdf")) {
            fileName = "encrypt" + fileName;
        }

        File file = new File(direct.getAbsolutePath(), fileName);

        // The open label needs both the directory and the file to exist; the file size is not
        // checked here.
        if (direct.exists() && file.exists())
            downloadbtn.setText(R.string.open_file);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DIALOG_DOWNLOAD_PROGRESS:
                //Create progress dialog using below code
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
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


}
