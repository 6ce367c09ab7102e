/*
 * Hosts two pager pages, packages on sale and the student's own courses, under a sliding tab
 * strip. newInstance stores the starting page as an argument, and onCreateView applies it once the
 * pager has its adapter. showPage switches pages later, and filterData forwards search text to
 * whichever page is current.
 */
package com.syvelio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tech.humanperitus.R;
import com.zalvitec.tabsliding.PagerSlidingTabStrip;

/**
 * The Packages tab: packages on sale and the student's own (My courses), one page each.
 */
public class PackageFragment extends Fragment {

    /**
     * Set when a package was bought, so that My courses reloads once when it shows again.
     */
    public static boolean isPackageUpdated;

    /**
     * Page positions. getPageTitle and getItem treat any position other than BUY_PACKAGE as My
     * courses.
     */
    public static final int BUY_PACKAGE = 0;
    public static final int MY_COURSES = 1;

    private ViewPager pager;

    public static PackageFragment newInstance(int page) {
        PackageFragment fragment = new PackageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("page", page);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_assignment_fragment, container, false);
        pager = view.findViewById(R.id.assign_pager);
        pager.setAdapter(new PagesAdapter(getChildFragmentManager()));
        ((PagerSlidingTabStrip) view.findViewById(R.id.tab)).setViewPager(pager);
        // Without arguments, for example when the fragment is made by its plain constructor, the
        // pager stays on page 0.
        if (getArguments() != null)
            pager.setCurrentItem(getArguments().getInt("page", BUY_PACKAGE));
        return view;
    }

    public void showPage(int page) {
        // Does nothing before onCreateView has run, because pager is still null then.
        if (pager != null)
            pager.setCurrentItem(page);
    }

    /**
     * Hands the search text to the page shown; an empty text resets its list.
     */
    public void filterData(String text) {
        // For a page that already exists, FragmentStatePagerAdapter's instantiateItem returns the
        // fragment it holds at that position, so the text reaches the visible list. This must run
        // after onCreateView, since pager is null before then.
        Object page = pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        if (page instanceof BuyPackageFragment)
            ((BuyPackageFragment) page).filterData(text, text.isEmpty());
        else if (page instanceof MyPackageChildFragment)
            ((MyPackageChildFragment) page).filterData(text, text.isEmpty());
    }

    private class PagesAdapter extends FragmentStatePagerAdapter {

        PagesAdapter(FragmentManager manager) {
            // With this behavior, only the page on screen reaches the resumed state, and its
            // neighbour stays started.
            super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == BUY_PACKAGE ? R.string.buy_package : R.string.my_courses);
        }

        @Override
        public Fragment getItem(int position) {
            // My courses gets a new fragment each time the adapter asks for one.
            return position == BUY_PACKAGE ? BuyPackageFragment.getInstance() : new MyPackageChildFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
