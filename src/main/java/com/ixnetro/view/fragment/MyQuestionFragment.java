/*
 * Hosts a three-page ViewPager of thread lists, built on the child fragment manager, and keeps the
 * TabLayout's custom tab views in step with the selected page. onCreateView wires the pager and
 * tabs first. It then takes the activity-scoped ThreadListViewModel, the same instance
 * MyThreadsFragment and NotRespondedThreadsFragment get from the activity. When the session holds
 * a student id, it starts a MY_THREADS load. Selecting a tab moves the pager and repaints the
 * three reused tab views so that only the chosen one shows its highlighted icon. The static
 * integers are type codes and request codes that the page fragments read.
 */
package com.ixnetro.view.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.ixnetro.viewmodel.ThreadListViewModel;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout.BaseOnTabSelectedListener;
import com.google.android.material.tabs.TabLayout.Tab;
import com.tech.humanperitus.R;
import com.zalvitec.Activity.ParentFragment;
import com.zalvitec.prefrence.SessionManager;

public class MyQuestionFragment extends ParentFragment {
    /**
     * Thread type codes. Page fragments compare the type carried by a view-model result with these
     * to pick the results meant for them. MY_THREADS equals the value MyThreadsFragment declares
     * for itself.
     */
    public static int RESPONDED_TYPE_THREAD = 1, MY_THREADS = 3;
    /**
     * Package-private, so NotRespondedThreadsFragment in this package reads
     * NOT_RESPONDED_TYPE_THREAD (2) directly to accept its results.
     */
    static int NOT_RESPONDED_TYPE_THREAD = 2, MY_THREADS_LOCAL = 4;
    /**
     * Each field holds the latest instance the adapter built for that page. getItem overwrites it
     * every time it creates the page again.
     */
    private Fragment myThread, resondedThread, notRespondedThread;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TextView tabOne, tabTwo, tabThree;
    /**
     * The child manager makes the pages belong to this fragment rather than to the activity.
     */
    private FragmentManager childFragmentManager;
    private ThreadListViewModel threadListViewModel;
    public static int REQUESTCODE_FINISH = 23;
    /**
     * Passed by NotRespondedThreadsFragment as the request code when it opens
     * ViewThreadsDetailsActivity.
     */
    public static int REQUEST_REFRESH_MY_THREAD = 23;

    public MyQuestionFragment() {
    }

    /**
     * Builds the pager and tabs before anything uses them. setData needs viewPager, tabLayout and
     * the three tab views already set. The tab listener relies on the tabs that setupWithViewPager
     * creates.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_question_frag, container, false);
        viewPager = view.findViewById(R.id.viewpager);
        if (viewPager != null) {
            // Leaves a 5-pixel gap between neighbouring pages while swiping.
            viewPager.setPageMargin(5);
        }
        childFragmentManager = getChildFragmentManager();
        tabLayout = view.findViewById(R.id.tab_layout);
        // Each view is inflated without a parent and becomes the custom view of one tab. The same
        // three views are reused on every repaint.
        tabOne = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        tabTwo = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        tabThree = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);

        tabOne.setTextColor(Color.BLACK);
        tabTwo.setTextColor(Color.BLACK);
        tabThree.setTextColor(Color.BLACK);

        // Must run after the tab views exist, since it ends by painting tab 0 as selected.
        setData();
        // Scoped to the activity, so the page fragments that ask the activity for
        // ThreadListViewModel share this instance and its LiveData.
        threadListViewModel = ViewModelProviders.of(getActivity()).get(ThreadListViewModel.class);
        String studentID = SessionManager.getInstance(getActivity()).getDiscussionAddaStudentId();
        // With no stored student id, no initial load starts here.
        if (studentID != null) {
            getThreadListData(studentID, MY_THREADS);
        }
        // Selecting a tab moves the pager to the same position and repaints the icons. The
        // unselected and reselected callbacks do nothing.
        tabLayout.setOnTabSelectedListener(new BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                setupTabIcons(tab.getPosition());
            }

            @Override
            public void onTabUnselected(Tab tab) {

            }

            @Override
            public void onTabReselected(Tab tab) {

            }
        });

        return view;
    }

    /**
     * Builds a getThreadList task on the view model for this type and student and runs it with
     * execute(). The three -1 arguments are passed as given, and nothing is returned to the
     * caller.
     */
    public void getThreadListData(String studentId, int type) {
        threadListViewModel.new getThreadList(type, studentId, -1, -1, -1).execute();
    }


    /**
     * Attaches the adapter, then lets setupWithViewPager create one tab per page title (three
     * here), then paints tab 0 as active.
     */
    private void setData() {
        ViewPagerAdapter adapter = new ViewPagerAdapter(childFragmentManager);
        viewPager.setAdapter(adapter);
        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
        }
        setupTabIcons(0);
    }

    /**
     * Rebuilds all three tab views for the selected page. The tab at pos gets its highlighted
     * drawable and the others their plain ones; for example, pos 1 puts m2_selected on the second
     * tab and plain icons on the first and third. A pos outside 0 to 2 changes nothing.
     * getTabAt(0), (1) and (2) expect the three tabs made by setupWithViewPager.
     */
    private void setupTabIcons(int pos) {

        if (pos == 0) {
            tabOne.setText(getString(R.string.my_threads));
            tabOne.setAlpha(1.0f);
              tabOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_discussionadda_my_threads_active, 0, 0);
            tabLayout.getTabAt(0).setCustomView(tabOne);

            tabTwo.setText(getString(R.string.responded));
            tabTwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.m2, 0, 0);
            tabLayout.getTabAt(1).setCustomView(tabTwo);

            tabThree.setText(getString(R.string.not_responded));
            tabThree.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.m4, 0, 0);
            tabLayout.getTabAt(2).setCustomView(tabThree);
        }

        if (pos == 1) {
            tabOne.setText(getString(R.string.my_threads));
            tabOne.setAlpha(1.0f);
            tabOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_discussionadda_my_threads, 0, 0);
            tabLayout.getTabAt(0).setCustomView(tabOne);

            tabTwo.setText(getString(R.string.responded) );
            tabTwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.m2_selected, 0, 0);
            tabLayout.getTabAt(1).setCustomView(tabTwo);

            tabThree.setText(getString(R.string.not_responded));
            tabThree.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.m4, 0, 0);
            tabLayout.getTabAt(2).setCustomView(tabThree);
        }

        if (pos == 2) {
            tabOne.setText(getString(R.string.my_threads));
            tabOne.setAlpha(1.0f);
            tabOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_discussionadda_my_threads, 0, 0);
            tabLayout.getTabAt(0).setCustomView(tabOne);

            tabTwo.setText(getString(R.string.responded) );
            tabTwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.m2, 0, 0);
            tabLayout.getTabAt(1).setCustomView(tabTwo);

            tabThree.setText(getString(R.string.not_responded));
            tabThree.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.m4_selected, 0, 0);
            tabLayout.getTabAt(2).setCustomView(tabThree);
        }
    }

    public void getMoreThreadListData(String studentId, int type, int page, int count) {
    }


    /**
     * Creates the three pages on demand. As a FragmentStatePagerAdapter it can drop pages that
     * leave the screen and call getItem again later, which replaces the stored page references.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Resolved through getString when the adapter is constructed, so the fragment must be
         * attached at that moment. Its length fixes the page count at three.
         */
        private final String[] TITLES = {getString(R.string.my_threads), getString(R.string.responded), getString(R.string.not_responded)};

        private ViewPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {


            // Positions 0, 1 and 2 map to my threads, responded and not responded. Any other
            // position yields null.
            if (position == 0) {
                myThread = new MyThreadsFragment();
                return myThread;
            } else if (position == 1) {
                resondedThread = new RespondedThreadsFragment();
                return resondedThread;
            } else if (position == 2) {
                notRespondedThread = new NotRespondedThreadsFragment();
                return notRespondedThread;
            }
            return null;

        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        /**
         * POSITION_NONE reports every page as changed, so any notifyDataSetChanged call makes the
         * pager rebuild all pages through getItem.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Only forwards to the superclass; no request code is handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
