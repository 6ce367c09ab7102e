// Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting, not served here): only the
// members the app calls; draws the slices it is given as a plain pie.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

public class PieChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Description description = new Description();
    private PieData data;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    /**
     * Redraws at once with no animation, unlike MPAndroidChart, which animates over the given
     * durations.
     */
    public void animateXY(int durationX, int durationY) {
        invalidate();
    }

    /**
     * Ignored, unlike MPAndroidChart, where this toggles entry labels; this stub draws none.
     */
    public void setDrawEntryLabels(boolean draw) {
    }

    public Description getDescription() {
        return description;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null)
            return;
        PieDataSet set = data.getDataSet();
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++)
            total += set.getEntryForIndex(i).getValue();
        if (total <= 0)
            return;
        RectF oval = new RectF(0, 0, getWidth(), getHeight());
        float start = -90;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = set.getEntryForIndex(i).getValue() * 360f / total;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
    }
}
