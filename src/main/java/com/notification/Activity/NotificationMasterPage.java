/*
 * Hosts a two-tab pager with a sliding tab strip. The Recents tab is an AllNotificationFragment
 * built from this fragment's arguments, and the Category Wise tab is a CategoryListFragment. Pages
 * live in the child fragment manager, which filterData walks to pass search text to the Recents
 * page.
 */
package com.notification.Activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.assignment.MyAssignmentViewModel;
import com.tech.humanperitus.R;
import com.zalvitec.Activity.ParentFragment;
import com.zalvitec.tabsliding.PagerSlidingTabStrip;

public class NotificationMasterPage extends ParentFragment<MyAssignmentViewModel> {
    public static final String TAG = NotificationMasterPage.class.getSimpleName();
    private Bundle bundle;
    private ViewPager mViewPager;

    public static NotificationMasterPage newInstance() {
        return new NotificationMasterPage();
    }

    public static NotificationMasterPage newInstance(Bundle bundle) {
        NotificationMasterPage notificationMasterPage = newInstance();
        notificationMasterPage.setArguments(bundle);
        return notificationMasterPage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_assignment_fragment, container, false);
        PagerSlidingTabStrip pagerSlidingTabStrip = view.findViewById(R.id.tab);
        mViewPager = view.findViewById(R.id.assign_pager);
        // Arguments are read before the adapter is attached, since getItem hands this bundle to
        // the Recents page.
        bundle = getArguments();
        // The child fragment manager scopes the pages to this fragment, and it is also where
        // filterData looks for them.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

        mViewPager.setAdapter(adapter);
        pagerSlidingTabStrip.setViewPager(mViewPager);
        return view;
    }

    /**
     * Hands the search text to the Recents page.
     */
    public void filterData(String text) {
        // Only pages the fragment manager currently holds get the text; a Recents page not yet
        // created or already released is skipped.
        for (Fragment page : getChildFragmentManager().getFragments())
            if (page instanceof AllNotificationFragment)
                ((AllNotificationFragment) page).filterData(text);
    }

    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The titles array fixes both the tab labels and the page count of two, so getItem only
         * sees positions 0 and 1.
         */
        private final String[] TITLES = {"Recents", "Category Wise"};

        ViewPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0)
                return AllNotificationFragment.newInstance(bundle);
            else if (position == 1)
                return new CategoryListFragment();
            return null;
        }


        @Override
        public int getCount() {
            return TITLES.length;
        }
    }

}
