/*
 * Hosts a three-tab pager (Test Pack, Test List, Results) under a sliding tab strip and keeps it
 * in step with the rest of the app. The tab fragments are children of this fragment, so they can
 * reach it through getParentFragment. The adapter records whichever child instance is live for
 * each page, so search keys, reload requests and teardown go to the fragment actually on screen.
 * Static flags on Results and TestList are cleared when the view is built, then read on page
 * change and on resume to choose or reload a tab.
 */
package com.velvoto.Activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obsanix.Activity.Results;
import com.tech.humanperitus.R;
import com.tech.internetconnection.Connection;
import com.zalvitec.tabsliding.PagerSlidingTabStrip;

public class TestCenter extends Fragment{

	public static final String TAG = TestCenter.class.getSimpleName();

	/**
	 * Arguments read in onCreateView and later passed unchanged to TestList and Results when the
	 * adapter creates them; stays null if the fragment was created without arguments.
	 */
	private Bundle bundle;

	public static TestCenter newInstance(){
		TestCenter fragment = new TestCenter();
		return fragment;
	}

	public static TestCenter newInstance(Bundle args) {
		TestCenter fragment = newInstance();
		fragment.setArguments(args);
		return fragment;
	}

	public TestCenter() {
	}

	private ViewPager mViewPager;
	/**
	 * Selects the starting tab in onResume: 2 opens Results and 1 opens Test List. A missing key
	 * gives -1, and missing arguments leave it at 0; both keep the pager's current page.
	 */
	private int module_type;

	private TextView nointernet;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootview = inflater.inflate(R.layout.test_center, container, false);

		PagerSlidingTabStrip tabs = rootview.findViewById(R.id.tabs);
		// The child fragment manager makes each tab a child of this fragment, which is what lets
		// TestList call back into setNoInternetStatus.
		SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
		mViewPager = rootview.findViewById(R.id.test_pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);

		bundle = getArguments();
		if (bundle != null) {
			bundle.getString("actionid");
			module_type = bundle.getInt("module_type", -1);
		}

		nointernet = rootview.findViewById(R.id.noInternet);
		// Clearing both static flags here stops a result fetch or submission from an earlier visit
		// from redirecting the pager or forcing a reload.
		Results.isFetchTestResult = false;
		TestList.isTestSubmitted = false;
		// The banner is only shown here when offline at creation; TestList's swipe refresh can
		// later show or hide it.
		if (!Connection.getInstance(getActivity()).isOnline()) {
			nointernet.setVisibility(View.VISIBLE);
		}
		tabs.setViewPager(mViewPager);
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int state) {
			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			// On page 1 the submitted flag is cleared after the reload, so each submission
			// triggers at most one reload.
			public void onPageSelected(int position) {
				if (position == 0) {
					if (testpackage != null) {
						((TestPackage) testpackage).listView.setOnScrollListener(scrollListener);
					}
				} else if (position == 1 && TestList.isTestSubmitted) {
					// reload the test list after a submitted test
					if (testList != null)
						((TestList) testList).getLocalTest(true);
					TestList.isTestSubmitted = false;
				}
			}
		});

		return rootview;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Tells the live TestList to stop its adapter when this pager's view goes away.
		if (testList != null) {
			((TestList) testList).onBackPressed();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The result-fetch flag wins over module_type. For example, module_type 1 opens index 1
		// unless Results.isFetchTestResult is set, in which case index 2 is opened.
		if (Results.isFetchTestResult){
			mViewPager.setCurrentItem(2);
		}else{
			if (module_type==2){
				mViewPager.setCurrentItem(2);
			}else if(module_type==1){
				mViewPager.setCurrentItem(1);
			}
		}
	}

	/**
	 * Attached to the Test Pack list when page 0 is selected; both callbacks do nothing.
	 */
	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
	};

	/**
	 * FragmentStatePagerAdapter can destroy pages and restore them from saved state, so the child
	 * fields are refreshed in instantiateItem as well as in getItem.
	 */
	public class SectionsPagerAdapter extends FragmentStatePagerAdapter {
		private final String[] TITLES = {"Test Pack", "Test List", "Results"};

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;

			if (position == 0) {
				testpackage = new TestPackage();
				fragment = testpackage;
			} else if (position == 1) {
				testList = TestList.newInstance(bundle);
				fragment = testList;
			} else if (position == 2) {
				result = Results.newInstance(bundle);
				fragment = result;
			}

			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The superclass may return an already existing or restored fragment without calling
			// getItem, so the field for this position is overwritten with that instance.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			if (position == 0) {
				testpackage = fragment;
			} else if (position == 1) {
				testList = fragment;
			} else if (position == 2) {
				result = fragment;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}
	}

	/**
	 * Each stays null until its page is first instantiated; the casts in filterData and the page
	 * listener assume the types created in getItem.
	 */
	private Fragment testpackage, testList, result;

	/**
	 * Only the fragment on the current page receives the key; the other tabs keep their current
	 * filter.
	 */
	public void filterData(String strKey) {
		if (mViewPager.getCurrentItem() == 0)
			((TestPackage) testpackage).filterData(strKey);
		if (mViewPager.getCurrentItem() == 1)
			((TestList) testList).filterData(strKey);
		if (mViewPager.getCurrentItem() == 2)
			((Results) result).filterData(strKey);
	}

	/**
	 * true hides the no-internet banner and false shows it; TestList passes true after confirming
	 * it is online.
	 */
	public void setNoInternetStatus(boolean isVisible) {
		if (isVisible) {
			nointernet.setVisibility(View.GONE);
		} else {
			nointernet.setVisibility(View.VISIBLE);
		}
	}
}
