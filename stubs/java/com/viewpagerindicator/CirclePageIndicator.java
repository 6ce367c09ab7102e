package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for the ViewPagerIndicator library's CirclePageIndicator (the library is not served
 * here): one circle per page of the bound pager, the current page's filled. With snap the filled
 * circle moves only when a page is selected; otherwise it follows the scroll.
 */
public class CirclePageIndicator extends View implements PageIndicator, ViewPager.OnPageChangeListener {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private boolean snap;
    private int currentPage;
    private float pageOffset;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 4 * getResources().getDisplayMetrics().density;
        pagePaint.setStyle(Paint.Style.STROKE);
        pagePaint.setStrokeWidth(radius / 3);
        pagePaint.setColor(Color.WHITE);
        currentPaint.setStyle(Paint.Style.FILL);
        currentPaint.setColor(Color.WHITE);
    }

    public void setSnap(boolean snap) {
        this.snap = snap;
        invalidate();
    }

    /**
     * Unlike the library's CirclePageIndicator, which throws IllegalStateException when the pager
     * has no adapter, this stub binds such a pager without a check; getCount then gives 0, and
     * onDraw draws nothing until the pager has an adapter.
     */
    @Override
    public void setViewPager(ViewPager view) {
        if (viewPager != null)
            viewPager.removeOnPageChangeListener(this);
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        pageOffset = 0;
        requestLayout();
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The number of pages of the bound pager's adapter (0 before one is bound).
     */
    private int getCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (!snap) {
            currentPage = position;
            pageOffset = positionOffset;
            invalidate();
        }
        if (listener != null)
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        if (snap) {
            currentPage = position;
            pageOffset = 0;
            invalidate();
        }
        if (listener != null)
            listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null)
            listener.onPageScrollStateChanged(state);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (getPaddingLeft() + getPaddingRight() + getCount() * 4 * radius);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 2);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0)
            return;
        float step = 4 * radius;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - count * step) / 2 + step / 2;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++)
            canvas.drawCircle(left + i * step, y, radius, pagePaint);
        canvas.drawCircle(left + (currentPage + pageOffset) * step, y, radius, currentPaint);
    }
}
