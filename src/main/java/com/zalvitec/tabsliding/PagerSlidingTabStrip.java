package com.zalvitec.tabsliding;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * The tab strip above a ViewPager: one tab per page, titled by the pager adapter.
 */
public class PagerSlidingTabStrip extends TabLayout {

    private ViewPager viewPager;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        setupWithViewPager(viewPager);
    }

    /**
     * Tells the listener about the page changes of the pager given to setViewPager.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }
}
