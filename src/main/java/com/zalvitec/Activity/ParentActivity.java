package com.zalvitec.Activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;

import com.tech.humanperitus.R;

/**
 * Base of the app's screens: an AppCompatActivity with one progress dialog. It sets no content,
 * so subclasses may still request window features after super.onCreate.
 */
public class ParentActivity extends AppCompatActivity {

    private Dialog progressDialog;

    /**
     * Shows the progress dialog when asked with true; false leaves it as it is, as in
     * ParentFragmentForDialog.
     */
    public void showProgressDialog(boolean isTrue) {
        if (!isTrue || isFinishing())
            return;
        if (progressDialog == null) {
            progressDialog = new Dialog(this);
            progressDialog.setContentView(LayoutInflater.from(this).inflate(R.layout.progress_dialog, null));
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        progressDialog.show();
    }

    public void closeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        closeProgressDialog();
        super.onDestroy();
    }
}
