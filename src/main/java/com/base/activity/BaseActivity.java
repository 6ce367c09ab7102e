/*
 * Gives every screen one progress dialog and a toolbar action bar with a back indicator. onCreate
 * builds a non-cancelable progress dialog with a transparent background and calls
 * CommonUtils.restrictscreenshot. onPostCreate then installs the subclass's getToolBar result as
 * the support action bar. setTitle uses the toolbar field, which is null until onPostCreate has
 * run, so it must not be called earlier. showProgressDialog and hideProgressDialog show and
 * dismiss that same dialog instance repeatedly.
 */
package com.base.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.base.viewmodel.ParentViewModel;
import com.tech.humanperitus.R;
import com.zalvitec.util.CommonUtils;

public abstract class BaseActivity<T extends ParentViewModel> extends AppCompatActivity {

    public T viewModel;

    /**
     * The toolbar is read after the content layout is set, so the returned view must already exist
     * in that layout.
     */
    public abstract Toolbar getToolBar();
    public Toolbar toolbar;
    private Dialog progressDialog;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = createProgressDialog();
        CommonUtils.restrictscreenshot(this);

    }

    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The toolbar field is assigned only here, after onCreate has finished.
        toolbar = getToolBar();
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_action_back);
        }

    }


    /**
     * Uses the toolbar field, so a call before onPostCreate throws a NullPointerException.
     */
    public void setTitle(String title) {

        toolbar.setVisibility(View.VISIBLE);
        toolbar.setTitle(title);


    }

    public void showProgressDialog() {
        if (progressDialog != null) {
            progressDialog.show();
        }

    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            // dismiss removes the window; the same instance can be shown again by the next showProgressDialog.
            progressDialog.dismiss();
        }

    }
    private Dialog createProgressDialog() {
        final Dialog dialog = new Dialog(this);
        View layoutView = LayoutInflater.from(this).inflate(R.layout.progress_dialog, null);
        dialog.setContentView(layoutView);
        // Non-cancelable, so back presses and outside touches leave it up and only
        // hideProgressDialog removes it.
        dialog.setCancelable(false);
        // A transparent window background leaves only the inflated progress_dialog layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }



}
