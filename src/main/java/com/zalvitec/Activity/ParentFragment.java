/*
 * Gives each screen fragment a public viewModel slot of type T and one lazily built, transparent
 * progress dialog that is torn down with the fragment's view.
 */
package com.zalvitec.Activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import com.tech.humanperitus.R;

/**
 * Base of the app's fragments: the screen's view model and one progress dialog.
 */
public class ParentFragment<T> extends Fragment {

    public T viewModel;
    private Dialog progressDialog;

    public void showProgressDialog() {
        showProgressDialog(true);
    }

    public void showProgressDialog(boolean isCancelable) {
        // Without an attached activity there is no window to show in, so the call is ignored.
        if (getActivity() == null)
            return;
        if (progressDialog == null) {
            progressDialog = new Dialog(getActivity());
            progressDialog.setContentView(LayoutInflater.from(getActivity()).inflate(R.layout.progress_dialog, null));
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        progressDialog.setCancelable(isCancelable);
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onDestroyView() {
        hideProgressDialog();
        // Dropped so the next show builds a fresh dialog on whatever activity is then attached.
        progressDialog = null;
        super.onDestroyView();
    }
}
