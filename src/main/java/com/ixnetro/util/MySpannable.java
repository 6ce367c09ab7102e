package com.ixnetro.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable span ("View More" / "View Less") drawn in the link colour, underlined or not.
 */
public abstract class MySpannable extends ClickableSpan {
    private final boolean isUnderline;

    public MySpannable(boolean isUnderline) {
        this.isUnderline = isUnderline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(isUnderline);
    }
}
