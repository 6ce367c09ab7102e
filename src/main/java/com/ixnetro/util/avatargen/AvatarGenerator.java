/*
 * Draws a circular bitmap avatar at the requested size in dp. The circle is filled with a colour
 * chosen from a fixed palette by the name's first letter, and that letter is drawn centred in
 * white. The bitmap is returned as a drawable.
 */
package com.ixnetro.util.avatargen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * A round avatar with the first letter of a name, for people without a profile photo.
 */
public class AvatarGenerator {
    private static final int[] COLORS = {0xFFD32F2F, 0xFF7B1FA2, 0xFF1976D2, 0xFF388E3C, 0xFFF57C00, 0xFF455A64};

    public static Drawable avatarImage(Context context, int size, String name) {
        float density = context.getResources().getDisplayMetrics().density;
        // dp are converted to pixels with at least 1: a size of 40 at density 2.75 gives 110 px.
        int px = Math.max(1, Math.round(size * density));
        // A null or blank name shows "?".
        String letter = name == null || name.trim().isEmpty() ? "?" : name.trim().substring(0, 1).toUpperCase();
        Bitmap bitmap = Bitmap.createBitmap(px, px, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The colour depends only on the letter, so the same initial always gets the same colour.
        // For example "A" has hash 65, and 65 % 6 = 5 picks the sixth colour.
        paint.setColor(COLORS[Math.abs(letter.hashCode()) % COLORS.length]);
        canvas.drawCircle(px / 2f, px / 2f, px / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(px / 2f);
        paint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // and centres the glyph vertically.
        canvas.drawText(letter, px / 2f, px / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
