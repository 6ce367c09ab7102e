/*
 * Gives dialog fragments one lazily built, transparent-backed progress dialog on top of the
 * inherited permission handling, plus a public view model slot typed by T. Show calls reuse that
 * single dialog, and hide does nothing until it exists and is showing.
 */
package com.ixnetro.view.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;

import com.base.viewmodel.ParentViewModel;
import com.tech.humanperitus.R;

public abstract class ParentFragmentForDialog<T extends ParentViewModel> extends PermissionFromDialogFragment {
    public T viewModel;
    private Dialog progressDialog;

    /**
     * Built on the first call only, so later calls reuse the same instance.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = createProgressDialog();
        }

        progressDialog.show();
    }

    private Dialog createProgressDialog() {
        Dialog dialog = new Dialog(getActivity());

        dialog.setContentView(LayoutInflater.from(getActivity()).inflate(R.layout.progress_dialog, null));
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return dialog;
    }

    /**
     * False does nothing; hiding goes through hideProgressDialog.
     */
    public void showProgressDialog(boolean isTrue) {
        if (isTrue) {
            showProgressDialog();
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
