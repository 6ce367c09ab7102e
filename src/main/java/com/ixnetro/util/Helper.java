/*
 * Keeps at most one upload progress dialog in a static field. Callers create it with
 * initProgressDialog, show it themselves, update it with setProgress and close it with
 * dismissProgressDialog.
 */
package com.ixnetro.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One horizontal progress dialog (0 to 100) shown while a chat image uploads.
 */
public class Helper {
    public static ProgressDialog mProgressDialog;

    public static void initProgressDialog(Context context) {
        // Any earlier dialog is closed first, so a new one never leaves an old one on screen.
        dismissProgressDialog();
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMessage("Uploading...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMax(100);
        mProgressDialog.setProgress(0);
    }

    public static void setProgress(int progress) {
        if (mProgressDialog != null)
            mProgressDialog.setProgress(progress);
    }

    public static void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
        // The field is cleared even when the dialog was not showing, so later setProgress calls do
        // nothing.
        mProgressDialog = null;
    }
}
