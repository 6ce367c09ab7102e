/*
 * Builds a new popup on every showPopup call. Each label becomes a row with a 24dp icon slot and
 * black text, inside a scrolling white list half the screen wide. The icon comes from the entry
 * with the same index, and a row without one keeps the empty slot. The listener is the only way
 * the choice leaves this class.
 */
package com.tech.sharInstitute;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A drop-down menu of labels with optional icons (-1 = no icon) shown under a view. Tapping an
 * entry closes the menu and reports its label.
 */
public class CustomPopupMenuDialog {
    private final Activity activity;
    private final int screenWidth;
    private final String[] labels;
    private final int[] icons;
    private final OnMenuItemSelected listener;

    public CustomPopupMenuDialog(Activity activity, int screenWidth, String[] labels, int[] icons, OnMenuItemSelected listener) {
        this.activity = activity;
        this.screenWidth = screenWidth;
        this.labels = labels;
        this.icons = icons;
        this.listener = listener;
    }

    /**
     * Shows the menu under anchor: side 1 lines it up with the anchor's left edge, side 2 with its
     * right edge.
     */
    public void showPopup(View anchor, int side) {
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(list);
        // Half the given screen width, for example 1080 px gives 540 px. Passing true makes the
        // popup focusable, so back and outside taps can close it.
        final PopupWindow popupWindow = new PopupWindow(scrollView, screenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Setting a background drawable is what lets setOutsideTouchable dismiss the popup on
        // outside taps.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);

        // dp converts density-independent units to pixels: 12dp at density 2.0 is 24 px.
        int padding = dp(12);
        for (int i = 0; i < labels.length; i++) {
            final String label = labels[i];
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            ImageView icon = new ImageView(activity);
            // If the icons array is shorter than the labels, or the entry is -1, the ImageView
            // stays empty but still takes its 24dp, so the texts stay lined up.
            if (i < icons.length && icons[i] != -1)
                icon.setImageResource(icons[i]);
            row.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));
            TextView text = new TextView(activity);
            text.setText(label);
            text.setTextColor(Color.BLACK);
            text.setPadding(padding, 0, 0, 0);
            row.addView(text);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is closed before the label is reported.
                    popupWindow.dismiss();
                    listener.onSelected(label);
                }
            });
            list.addView(row);
        }
        // Side 2 aligns to the anchor's end edge; any other value aligns to its start edge.
        popupWindow.showAsDropDown(anchor, 0, 0, side == 2 ? Gravity.END : Gravity.START);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }
}
