package com.daldevo.util;

import android.app.Activity;
import android.widget.PopupWindow;

/**
 * A popup as wide as the screen for a study-material screen of one chapter.
 */
public class CustomPopupStudyContent extends PopupWindow {

    private final int chapterId;

    public CustomPopupStudyContent(Activity activity, int width, int chapterId) {
        super(activity);
        setWidth(width);
        this.chapterId = chapterId;
    }
}
