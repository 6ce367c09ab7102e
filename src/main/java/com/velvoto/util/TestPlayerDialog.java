/*
 * Builds the two AlertDialogs the test players show and turns each user choice into one boolean
 * for a DialogListener: true means submit or Hindi, false means cancel or English.
 */
package com.velvoto.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tech.humanperitus.R;
import com.velvoto.ViewModel.TestPlayerViewModel;

/**
 * Dialogs of the test players: the summary shown before a test is submitted and the question
 * language choice.
 */
public class TestPlayerDialog {

    /**
     * Shows the time left and the question counts; Submit reports true, Cancel false.
     */
    public void showSubmitDialog(Activity activity, TestPlayerViewModel.TestPlayerData data, String timeLeft, final DialogListener dialogListener) {
        // Not cancelable, so Back and outside touches do nothing; the listener hears only from one
        // of the two buttons, and AlertDialog closes itself after either.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.player_submit_test)
                .setMessage(activity.getString(R.string.player_submit_summary, timeLeft, data.totalCount,
                        data.attemptedCount, data.unattemptedCount, data.skippedCount, data.markedCount))
                .setCancelable(false)
                .setPositiveButton(R.string.player_submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogListener.onClick(true);
                    }
                })
                .setNegativeButton(R.string.player_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogListener.onClick(false);
                    }
                })
                .show();
    }

    /**
     * Offers English and Hindi; reports true when Hindi is picked.
     */
    public void showLanguageDialog(Activity activity, final DialogListener dialogListener) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.player_select_language)
                .setItems(new String[]{activity.getString(R.string.player_english), activity.getString(R.string.player_hindi)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's index in the array above, so row 0 (English)
                        // gives false and row 1 (Hindi) true; this dialog stays cancelable, and
                        // Back closes it without calling the listener.
                        dialogListener.onClick(which == 1);
                    }
                })
                .show();
    }

    public interface DialogListener {
        void onClick(boolean check);
    }
}
