/*
 * Hosts a two-tab pager whose pages are LiveOnlineVideos and PreviousOnlineVideos, with a sliding
 * tab strip bound to it, and holds a MyAssignmentViewModel for refreshing. refreshList and
 * filterData both use state set up in onCreateView, so they need the view to have been created
 * first.
 */
package com.renlerel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.assignment.LatestTestList;
import com.assignment.MyAssignmentViewModel;
import com.tech.humanperitus.R;
import com.tech.internetconnection.Connection;
import com.zalvitec.Activity.ParentFragment;
import com.zalvitec.tabsliding.PagerSlidingTabStrip;

public class RenleRelParentFrag extends ParentFragment<MyAssignmentViewModel> {
    public static final String TAG = RenleRelParentFrag.class.getSimpleName();

    private ViewPager mViewPager;
    private LatestTestList latestTestList;
    private LatestTestList resultList;

    public static RenleRelParentFrag newInstance() {
        return new RenleRelParentFrag();
    }

    public static RenleRelParentFrag newInstance(Bundle bundle) {
        RenleRelParentFrag fragment = newInstance();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.my_assignment_fragment, container, false);
        PagerSlidingTabStrip tabs = view.findViewById(R.id.tab);
        mViewPager = (ViewPager) view.findViewById(R.id.assign_pager);
        // The child fragment manager makes the pages children of this fragment, so they follow its
        // lifecycle.
        mViewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager()));
        // The strip reads titles and page count from the pager's adapter, so the adapter must be
        // set before this call.
        tabs.setViewPager(mViewPager);

        // Scoped to this fragment through ViewModelProvider, so the same instance survives the
        // fragment's configuration changes.
        viewModel = new ViewModelProvider(this).get(MyAssignmentViewModel.class);
        return view;
    }

    public void refreshList() {
        // Offline calls do nothing. Online calls show the progress dialog before asking the view
        // model to reload.
        if (Connection.getInstance(getActivity()).isOnline()) {
            showProgressDialog();
            viewModel.onRefresh();
        }
    }

    public void filterData(String filterType, boolean isDateFilter) {
        // Filtering goes only to the list for the visible tab: page 0 uses latestTestList and page
        // 1 uses resultList. A null list or any other page makes this a no-op.
        if (mViewPager.getCurrentItem() == 0) {
            if (latestTestList != null)
                latestTestList.filterData(filterType, isDateFilter);
        } else if (mViewPager.getCurrentItem() == 1) {
            if (resultList != null)
                resultList.filterData(filterType, isDateFilter);
        }
    }



    static class ViewPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The array's length is the page count, and getPageTitle indexes it directly.
         */
        private final String[] TITLES = {"Live & Upcoming", "Previous"};


        ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }


        @Override
        public Fragment getItem(int position) {
            // A new fragment is made on each call. Positions above 1 return null, but getCount
            // limits positions to 0 and 1.
            if (position == 0)
                return new LiveOnlineVideos();
            else if (position == 1)
                return new PreviousOnlineVideos();
            else {
                return null;
            }
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }
    }
}
