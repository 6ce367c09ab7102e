/*
 * Shows a question-of-the-day screen as a tabbed ViewPager with one QuestionListFragment per tab,
 * loaded for today's date. onCreate formats the date, starts QODViewModel's local tab load, and
 * reacts to its events: type 1 replaces the tab list and rebuilds the adapter, types 3 to 5 go to
 * the visible fragment's submit dialog, and 20 and 21 show and hide progress. The page listener
 * keeps the selected index, which is sent with submissions and option updates so the view model
 * knows which tab they belong to.
 */
package com.zenbemex;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.tech.humanperitus.R;
import com.zalvitec.Activity.ParentActivity;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.tabsliding.PagerSlidingTabStrip;
import com.zalvitec.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class QuestionOfTheDayActivity extends ParentActivity {

    public static int QUESTIONTYPE_SUBJECTIVE = 2;
    Observer<QODViewModel.QODViewData> qodViewDataObserver;
    ViewPager qod_pager;
    /**
     * Changed only by onPageSelected, and 0 until the user changes page.
     */
    private int position = 0;
    private PagerSlidingTabStrip tabs;
    private QODViewModel qodViewModel;
    private String currentDate;
    /**
     * The adapter reads this field on every call, so replacing the list and setting a new adapter
     * shows new tabs.
     */
    private ArrayList<TabList_db_bean> tabList_db_been;

    public QuestionOfTheDayActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.restrictscreenshot(this);
        setContentView(R.layout.question_list_fragment_parent);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_actionbar));

        qod_pager = (ViewPager) findViewById(R.id.qod_pager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_action_back);
        }

        setTitle("QOD");
        Calendar cleandar = Calendar.getInstance();

        // Day, short month name and four-digit year in the device locale, so the month text
        // depends on the device language.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "dd-MMM-yyyy", Locale.getDefault());

        simpleDateFormat.format(cleandar.getTime());

        currentDate = simpleDateFormat.format(cleandar.getTime());
        tabList_db_been = new ArrayList<>();

        qod_pager.setPageMargin(5);
        qod_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                position = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // The list is still empty at this point; setAdaptorData sets the real limit once tabs
        // arrive.
        qod_pager.setOffscreenPageLimit(tabList_db_been.size());

        qodViewModel = ViewModelProviders.of(this).get(QODViewModel.class);
        qodViewDataObserver = new Observer<QODViewModel.QODViewData>() {
            @Override
            public void onChanged(QODViewModel.QODViewData qodViewData) {
                if (qodViewData != null) {
                    if (qodViewData.type == 1) {
                        tabList_db_been = new ArrayList<>();
                        tabList_db_been.addAll(qodViewData.tabList_db_beans);
                        setAdaptorData();
                    } else if (qodViewData.type == 3 || qodViewData.type == 4
                            || qodViewData.type == 5) {
                        // Events are passed on only when the current primary page is a
                        // QuestionListFragment; otherwise they are dropped.
                        MyPagerAdapter adapter = ((MyPagerAdapter) qod_pager.getAdapter());
                        if (adapter != null) {
                            if (adapter.getCurrentFragment() != null) {
                                if (adapter.getCurrentFragment() instanceof QuestionListFragment) {
                                    ((QuestionListFragment) adapter.getCurrentFragment()).showSumbmitDialog(qodViewData);
                                }
                            }
                        }
                    } else if (qodViewData.type == 20) {
                        showProgressDialog(true);
                    } else if (qodViewData.type == 21) {
                        closeProgressDialog();
                    }
                }
            }
        };
        qodViewModel.getQODViewModel().observe(this, qodViewDataObserver);
        // The loaded tabs come back through the observer as a type 1 event.
        qodViewModel.new getLocalTabs(currentDate).execute();

    }

    public void onSubmit() {
        // Sends the current page index so the response is tied to the visible tab.
        qodViewModel.insertQODResponse(currentDate, position, SessionManager.getInstance(this).getStudentId(), CommonUtils.getUniqueID(this));
    }

    public void setAdaptorData() {
        // No adapter is set for an empty list, and the tab strip is hidden when there are fewer
        // than two tabs; with one tab, the page shows without the strip.
        if (tabList_db_been.size() > 0) {
            setTitle("QOD");
            MyPagerAdapter mAdapter = new MyPagerAdapter(getSupportFragmentManager());
            qod_pager.setAdapter(mAdapter);
            tabs.setViewPager(qod_pager);
            // Keeps every page alive, for example a limit of 4 with four tabs, so switching tabs
            // doesn't recreate fragments.
            qod_pager.setOffscreenPageLimit(tabList_db_been.size());
        }
        if (tabList_db_been.size() < 2) {
            tabs.setVisibility(View.GONE);
        }
    }

    public void onItemClick(int position) {
        qod_pager.setCurrentItem(position);

    }

    public void updateOptionValue(int qId, int value) {
        // Runs the view model's update task with the question id, the current tab and the chosen
        // value.
        qodViewModel.new updateOptionValue(qId, position, value).execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public interface OnPrimaryItemChangedListener {
        void onPrimaryItemChanged(Fragment fragment, Fragment newPrimaryFragment);
    }

    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        private Fragment fragment = null;
        FragmentManager fm;
        private Fragment mCurrFragment;
        private OnPrimaryItemChangedListener mPrimaryItemListener = null;

        MyPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        Fragment getCurrentFragment() {
            return mCurrFragment;
        }

        /**
         * Records the fragment that ViewPager reports as primary so observer events can reach the
         * visible page.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Update the active cache
            if (mCurrFragment != object) {
                final Fragment newPrimaryFragment = (Fragment) object;
                if (mPrimaryItemListener != null) {
                    mPrimaryItemListener.onPrimaryItemChanged(mCurrFragment, newPrimaryFragment);
                }
                mCurrFragment = newPrimaryFragment;
            }
        }

        /**
         * For any i within the tab list, returns a new QuestionListFragment whose Pos argument
         * equals i; an empty list returns null.
         */
        @Override
        public Fragment getItem(int i) {
            for (int j = 0; j < tabList_db_been.size(); j++) {
                if (j == i) {
                    fragment = QuestionListFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putInt("Pos", j);
                    fragment.setArguments(bundle);
                    return fragment;
                } else {
                    fragment = QuestionListFragment.newInstance();
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabList_db_been.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles come from each bean's TabName.
            return tabList_db_been.get(position).TabName;
        }

        /**
         * After the state adapter's own handling, removes the fragment again in a transaction that
         * commitNow runs at once.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            Fragment frag = (Fragment) object;
            fragmentTransaction.remove(frag);
            fragmentTransaction.commitNow();
        }
    }
}
