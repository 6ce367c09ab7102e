package com.zenvinex.viewmodel;

import com.assignment.TestPackageProductWiseBean;

import java.util.ArrayList;

/**
 * The student's assigned tests split for the dashboard: those not yet attempted and those
 * submitted (with their results).
 */
public class RecentTestSummaryModel {
    public ArrayList<TestPackageProductWiseBean> recentAssignTestList = new ArrayList<>();
    public ArrayList<TestPackageProductWiseBean> recentlyResultsAssigned = new ArrayList<>();
}
