package com.ixnetro.view.activity;

/**
 * A forum thread's detail opened from the responded / not-responded lists (extra "Threadid"); it
 * is the detail screen of {@link ViewThreadsDetailsNewActivity}.
 */
public class ViewThreadsDetailsActivity extends ViewThreadsDetailsNewActivity {
}
