/*
 * Lets the user drag a floating action button inside its parent while keeping taps as clicks. On
 * touch down it records where the finger started and how far the finger is from the button. While
 * the finger moves, the button follows it, clamped to the parent's bounds. On release, a touch
 * that moved less than the tolerance on both axes is treated as a click.
 */
package com.ixnetro.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * A floating action button the user can drag within its parent; a touch that hardly moves is a click.
 */
public class MovableFloatingActionButton extends FloatingActionButton implements View.OnTouchListener {
    /**
     * The tolerance is in pixels, because it is compared with raw screen coordinates.
     */
    private static final float CLICK_DRAG_TOLERANCE = 10;
    private float downRawX, downRawY, dX, dY;

    public MovableFloatingActionButton(Context context) {
        super(context);
        setOnTouchListener(this);
    }

    public MovableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            downRawX = event.getRawX();
            downRawY = event.getRawY();
            // These offsets keep the button at the same distance from the finger while it is
            // dragged, so it does not jump to centre on the touch point.
            dX = view.getX() - downRawX;
            dY = view.getY() - downRawY;
            return true;
        } else if (action == MotionEvent.ACTION_MOVE) {
            View parent = (View) view.getParent();
            // Example: with a parent 1080 wide and a button 150 wide, a target x of 1000 is
            // clamped to 930, so the button stays fully inside.
            float newX = Math.max(0, Math.min(parent.getWidth() - view.getWidth(), event.getRawX() + dX));
            float newY = Math.max(0, Math.min(parent.getHeight() - view.getHeight(), event.getRawY() + dY));
            // A zero duration moves the button at once on every move event.
            view.animate().x(newX).y(newY).setDuration(0).start();
            return true;
        } else if (action == MotionEvent.ACTION_UP) {
            if (Math.abs(event.getRawX() - downRawX) < CLICK_DRAG_TOLERANCE
                    && Math.abs(event.getRawY() - downRawY) < CLICK_DRAG_TOLERANCE)
                return performClick();
            return true;
        }
        // Other actions, such as a cancel, go to the view's normal touch handling.
        return super.onTouchEvent(event);
    }
}
