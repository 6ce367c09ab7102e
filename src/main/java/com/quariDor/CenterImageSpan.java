/*
 * Supplies an inline image span for Android text that takes its width and height from the
 * drawable's current bounds rather than from its intrinsic size. getSize reports the right edge of
 * the bounds as the span's advance and pushes the line's ascent up by the bounds' bottom so the
 * line is tall enough for the image. draw moves the canvas to the span's x and to an offset worked
 * out from the line bottom and the paint's font metrics, then draws. Both methods read the
 * drawable through getCachedDrawable, which falls back to the strongly held drawable whenever the
 * weak reference comes back empty.
 */
package com.quariDor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * Image span sized from the drawable's bounds and drawn relative to the line bottom. The drawable
 * is held by a strong reference, with a WeakReference used for the cached lookup.
 */
public class CenterImageSpan extends DynamicDrawableSpan {

    private WeakReference<Drawable> mDrawableRef;
    private final Drawable mDrawable;

    public CenterImageSpan(Drawable drawable) {
        super();
        mDrawable = drawable;
        mDrawableRef = new WeakReference<>(drawable);

    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getCachedDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            // With bounds (0, 0, 40, 30), ascent and top become -30 and descent and bottom become
            // 0, so the whole image sits above the baseline, and the method returns a width of 40.
            fm.ascent = -rect.bottom;
            fm.descent = 0;
            fm.top = fm.ascent;
            fm.bottom = 0;
        }
        return rect.right;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        Drawable d = getCachedDrawable();
        canvas.save();
        // Moves the image's vertical centre up to the line bottom, for example bottom 100 and
        // bounds bottom 30 give 85, before the font-metric adjustment on the next line.
        int translateY = (bottom - (d.getBounds().bottom / 2));
        canvas.translate(x, translateY - ((paint.getFontMetricsInt().descent - paint.getFontMetricsInt().ascent / 2)));
        d.draw(canvas);
        canvas.restore();
    }

    @NonNull
    @Override
    public Drawable getDrawable() {
        return mDrawable;
    }

    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = mDrawableRef;
        Drawable d = null;

        if (wr != null)
            d = wr.get();


        if (d == null) {
            d = getDrawable();
            mDrawableRef = new WeakReference<>(d);
        }

        return d;
    }
}
