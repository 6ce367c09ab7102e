/*
 * Holds the latest waveform bytes handed to updateVisualizer and redraws the view. In onDraw it
 * joins each sample to the next with a line segment spanning the view's width, centred vertically.
 */
package com.ixnetro.util.musicwave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the waveform a Visualizer captured from the playing audio as a line across the view.
 */
public class MusicWave extends View {
    private byte[] bytes;
    private float[] points;
    private final Paint paint = new Paint();

    public MusicWave(Context context) {
        this(context, null);
    }

    public MusicWave(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2f);
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(0, 150, 136));
    }

    /**
     * Keeps the captured waveform (unsigned 8-bit samples) and redraws.
     */
    public void updateVisualizer(byte[] bytes) {
        this.bytes = bytes;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bytes == null || bytes.length < 2)
            return;
        // The points buffer is reused between frames and reallocated only when a longer capture
        // arrives. Each of the n-1 segments needs four floats.
        if (points == null || points.length < (bytes.length - 1) * 4)
            points = new float[(bytes.length - 1) * 4];
        int width = getWidth();
        int height = getHeight();
        for (int i = 0; i < bytes.length - 1; i++) {
            // Segment i runs from i/(n-1) to (i+1)/(n-1) of the width, so the n samples fill the
            // view edge to edge.
            points[i * 4] = width * i / (float) (bytes.length - 1);
            // Samples are unsigned with 128 as silence. Adding 128 and casting to byte recentres
            // them around 0. A stored 128 (byte -128) maps to 0, the vertical centre. A stored 0
            // maps to -128, the top. A stored 255 (byte -1) maps to 127, near the bottom.
            points[i * 4 + 1] = height / 2f + ((byte) (bytes[i] + 128)) * (height / 2f) / 128;
            points[i * 4 + 2] = width * (i + 1) / (float) (bytes.length - 1);
            points[i * 4 + 3] = height / 2f + ((byte) (bytes[i + 1] + 128)) * (height / 2f) / 128;
        }
        canvas.drawLines(points, 0, (bytes.length - 1) * 4, paint);
    }
}
