/*
 * Pinch-zoom wrapper. Both the intercept and the touch handlers feed one ScaleGestureDetector. It
 * scales the first child around the pinch focus, and the zoom field builds up across gestures.
 */
package com.tech.customImageView;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds one child that can be zoomed with a two-finger pinch (1x to 3x); single-finger touches
 * go to the child as usual.
 */
public class ZoomView extends FrameLayout {
    private static final float MAX_ZOOM = 3f;
    private final ScaleGestureDetector scaleDetector;
    private float zoom = 1f;

    public ZoomView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor multiplies the current zoom and is clamped: 2.5 × 1.4 = 3.5 becomes
                // 3, and 1.0 × 0.8 becomes 1.
                zoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                if (getChildCount() > 0) {
                    View child = getChildAt(0);
                    child.setPivotX(detector.getFocusX());
                    child.setPivotY(detector.getFocusY());
                    child.setScaleX(zoom);
                    child.setScaleY(zoom);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Intercepts only while two or more fingers are down, so single-finger taps and scrolls
        // still reach the child.
        return event.getPointerCount() > 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Claiming ACTION_DOWN keeps the rest of the gesture coming to this view, so a second
        // finger can still start a pinch.
        return event.getPointerCount() > 1 || super.onTouchEvent(event)
                || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }
}
