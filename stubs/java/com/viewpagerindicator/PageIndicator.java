package com.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for the ViewPagerIndicator library's interface (the library is not served here): a view
 * that shows which page of a ViewPager is current.
 */
public interface PageIndicator {

    /**
     * Binds the indicator to the pager, whose adapter must be set.
     */
    void setViewPager(ViewPager view);

    /**
     * Listener the indicator forwards the pager's page changes to.
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
