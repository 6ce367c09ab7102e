package com.assignment;

import androidx.fragment.app.Fragment;

/**
 * A page of the assignment tabs that can be filtered. It lists nothing yet, so a filter changes
 * nothing.
 */
public class LatestTestList extends Fragment {

    public void filterData(String filterType, boolean isDateFilter) {
    }
}
