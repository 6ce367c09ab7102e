/*
 * Hosts a three-page pager of thread lists with custom tab views, a button that opens
 * AddThreadActivity, and dialogs that filter the lists by category and subcategory or sort them.
 * It listens to the activity-scoped ForumViewModel, and each event's type code picks an action: 1
 * rebuilds the pager, 2 opens the filter dialog, 3 fills the category spinner, 4 or 5 fills the
 * subcategory spinner, and 20 or 21 shows or hides a progress dialog. In the filter dialog,
 * choosing a category starts a subcategory fetch, and its type 4/5 event refills the second
 * spinner. Filter and sort choices reach the pages by their index in the child fragment manager,
 * so the order of addFrag calls in setupViewPager fixes which page sits at 0, 1 and 2. Spinner and
 * dialog state lives in fields that persist between dialog openings.
 */
package com.ixnetro.view.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.ixnetro.adapter.CustomListViewAdapter;
import com.ixnetro.datamodel.Category_bean;
import com.ixnetro.datamodel.SubcategoryBean;
import com.ixnetro.view.activity.AddThreadActivity;
import com.ixnetro.viewmodel.ForumViewModel;
import com.ixnetro.viewmodel.ThreadListViewModel;
import com.google.android.material.tabs.TabLayout;
import com.tech.humanperitus.R;
import com.tech.internetconnection.Connection;
import com.zalvitec.Activity.ParentFragment;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class DiscussionAddaNewFragment extends ParentFragment {

    /**
     * Request code for the AddThreadActivity launch; a result handler has to compare against this
     * value.
     */
    public static int REQUESTCODE_FINISH = 23;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView tabOne, tabTwo, tabThree;
    private ForumViewModel forumViewModel;
    private Spinner categorySpinner;

    /**
     * Categories from the last type 2 or 3 event; entry i shows at spinner position i + 1, because
     * position 0 holds the placeholder.
     */
    private ArrayList<Category_bean> category_been;

    /**
     * Sort options read by the sort dialog's Ok handler through each entry's isSelected flag;
     * built once in onCreateView.
     */
    private CustomListViewAdapter.ListData[] filterList;
    /**
     * Category spinner position, placeholder included, so 0 means no category; kept across dialog
     * openings so setSelection can restore it.
     */
    private int categoryPosition = 0;
    /**
     * Subcategory spinner position, placeholder included; reset to 0 whenever the category
     * changes.
     */
    int subCategoryPosition = 0;
    /**
     * Starts empty, so the subcategory spinner shows only its placeholder until a type 4/5 event
     * replaces this list.
     */
    ArrayList<SubcategoryBean> subCategoryBeen = new ArrayList<>();
    private ThreadListViewModel threadListViewModel;
    /**
     * Subcategory id sent with the category id in setFilteredData; 0 when none is chosen.
     */
    int subCategoryID = 0;
    /**
     * Assigned only in setFilterDialog from the dialog's own layout.
     */
    Spinner subcategorySpinner;


    /**
     * Android recreates fragments through a public no-argument constructor.
     */
    public DiscussionAddaNewFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.discussion_adda_new, container, false);

        // Order matters: the sort dialog maps indices 0, 1 and 2 to "Activity", "Like" and
        // "Comment".
        String[] str_filter = {"Recent Activity", "Most Liked", "Most Comment"};

        // Each option starts unselected.
        filterList = new CustomListViewAdapter.ListData[str_filter.length];
        for (int i = 0; i < str_filter.length; i++) {
            CustomListViewAdapter.ListData listData = new CustomListViewAdapter.ListData(false, str_filter[i]);
            filterList[i] = listData;
        }


        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        if (viewPager != null) {
            viewPager.setPageMargin(5);
        }
        // With three pages, a limit of 3 keeps every page created, which the index-based lookups
        // into getChildFragmentManager().getFragments() rely on.
        viewPager.setOffscreenPageLimit(3);


        View fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens thread creation under REQUESTCODE_FINISH so its result can be told apart.
                Intent i = new Intent(getActivity(), AddThreadActivity.class);
                startActivityForResult(i, REQUESTCODE_FINISH);
            }
        });

        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        // The three tab views are inflated once and reused; setupTabIcons attaches them to the
        // tabs again after each rebuild.
        tabOne = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        tabTwo = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        tabThree = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);

        // Scoped to the activity, so other screens of the same activity share this instance and
        // its events.
        forumViewModel = ViewModelProviders.of(getActivity()).get(ForumViewModel.class);

        Observer<ForumViewModel.ForumViewData> forumViewDataObserver = new Observer<ForumViewModel.ForumViewData>() {
            @Override
            public void onChanged(@Nullable ForumViewModel.ForumViewData forumViewData) {

                if (forumViewData != null) {

                    // Type 1 reports loading: success rebuilds the pager, while failure hides the
                    // add button and shows the message.
                    if (forumViewData.type == 1) {
                        if (forumViewData.isSuccess) {
                            setData();

                        } else {
                            (view.findViewById(R.id.fab)).setVisibility(View.GONE);
                            Toast.makeText(getActivity(), forumViewData.message, Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        if (forumViewData.type == 2) {

                            // A fresh list replaces the previous one, so the dialog works only on
                            // this event's categories.
                            category_been = new ArrayList<>();
                            category_been.addAll(forumViewData.category_beans);
                            setFilterDialog();

                            // When offline, the toast depends on cached data: a non-empty list
                            // reports last synced data, an empty one asks to retry.
                            if (!Connection.getInstance(getActivity()).isOnline())
                                Toast.makeText(getActivity(), category_been.size() != 0 ? "No Internet Connection ! Showing last synced data" : "No Internet Connection! Try Again.", Toast.LENGTH_SHORT).show();

                        } else {
                            if (forumViewData.type == 3) {
                                category_been = new ArrayList<>();
                                category_been.addAll(forumViewData.category_beans);
                                setCategoryData();
                            } else {
                                // Types 4 and 5 both carry a subcategory list and are handled the
                                // same way.
                                if (forumViewData.type == 4 || forumViewData.type == 5) {
                                    subCategoryBeen = new ArrayList<>();
                                    subCategoryBeen.addAll(forumViewData.subcategoryBeans);
                                    setSubCategorySpinnerData();
                                    if (!Connection.getInstance(getActivity()).isOnline())
                                        Toast.makeText(getActivity(), category_been.size() != 0 ? "No Internet Connection ! Showing last synced data" : "No Internet Connection! Try Again.", Toast.LENGTH_SHORT).show();

                                    // The selection listener is attached only after the user
                                    // touches the spinner, so selections made by code when the
                                    // adapter is filled don't overwrite subCategoryID; returning
                                    // false lets the touch still open the dropdown.
                                    subcategorySpinner.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {

                                            subcategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                    // Position p maps to subCategoryBeen index p - 1;
                                                    // for example, position 2 gives the second entry's
                                                    // id. Position 0 leaves subCategoryID unchanged but
                                                    // still records the position.
                                                    if (position != 0)
                                                        subCategoryID = subCategoryBeen.get(position - 1).SubCategoryId;


                                                    subCategoryPosition = position;
                                                }

                                                @Override
                                                public void onNothingSelected(AdapterView<?> parent) {

                                                }
                                            });
                                            return false;
                                        }
                                    });
                                } else {
                                    // Types 20 and 21 bracket background work with the inherited
                                    // progress dialog.
                                    if (forumViewData.type == 20) {
                                        showProgressDialog();
                                    } else {
                                        if (forumViewData.type == 21) {
                                            hideProgressDialog();
                                        }
                                    }
                                }
                            }
                        }


                    }


                }


            }
        };
        // Each event is unwrapped before reaching the observer, and null content is dropped by its
        // null check; binding to the view lifecycle stops delivery once the view is destroyed.
        forumViewModel.getForumViewModel().observe(getViewLifecycleOwner(), event -> forumViewDataObserver.onChanged(event.getContentIfNotHandled()));


        threadListViewModel = ViewModelProviders.of(getActivity()).get(ThreadListViewModel.class);

        Observer<ThreadListViewModel.ThreadListViewData> threadListViewDataObserver = new Observer<ThreadListViewModel.ThreadListViewData>() {
            @Override
            public void onChanged(@Nullable ThreadListViewModel.ThreadListViewData forumViewData) {

                if (forumViewData != null) {

                    try {


                        // Each list type goes to the page at a fixed index (0, 1 or 2) matching
                        // the addFrag order; a missing index or an unexpected page type throws,
                        // and the catch below prints it.
                        if (forumViewData.type == RecentThreadsFragment.RECENT_THREADS) {

                            RecentThreadsFragment globalOpinionsFragment = (RecentThreadsFragment) DiscussionAddaNewFragment.this.getChildFragmentManager().getFragments().get(0);
                            if (globalOpinionsFragment != null)
                                globalOpinionsFragment.setAdapterData(forumViewData.thread_list_beans);
                        }

                        if (forumViewData.type == AllThreadsFragment.All_THREADS) {

                            AllThreadsFragment myThreadsFragment = (AllThreadsFragment) DiscussionAddaNewFragment.this.getChildFragmentManager().getFragments().get(1);
                            if (myThreadsFragment != null)
                                myThreadsFragment.setAdapterData(forumViewData.thread_list_beans);

                        }

                        if (forumViewData.type == RecentActivityThreadsFragment.RECENTACTIVITY_THREADS) {

                            RecentActivityThreadsFragment myCommentsFragment = (RecentActivityThreadsFragment) DiscussionAddaNewFragment.this.getChildFragmentManager().getFragments().get(2);
                            if (myCommentsFragment != null)
                                myCommentsFragment.setAdapterData(forumViewData.thread_list_beans);

                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }
        };


        // The pager is built right away; a later type 1 success event builds it again.
        setData();

        // Tab taps move the pager, and page swipes (onPageSelected below) refresh the icons, so
        // tabs and pages stay in step both ways.
        tabLayout.setOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                setupTabIcons(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {


            }

            @Override
            public void onPageSelected(int position) {
                setupTabIcons(position);

            }

            @Override
            public void onPageScrollStateChanged(int i) {


            }
        });


        return view;
    }


    /**
     * Each call makes a new adapter with new page fragments; setupWithViewPager recreates the tabs
     * from the page titles, so the custom views must then be attached again, starting with tab 0
     * selected.
     */
    private void setData() {
        setupViewPager(viewPager);
        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
        }
        setupTabIcons(0);

    }

    private void setFilterDialog() {


        // Holder so the listeners below can share the selected category id
        final int[] categoryID = {categoryPosition > 0 && categoryPosition <= category_been.size() ? category_been.get(categoryPosition - 1).CategoryId : 0};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View view = getLayoutInflater().inflate(R.layout.dialog_spinner_view, null);
        builder.setView(view);
        categorySpinner = (Spinner) view.findViewById(R.id.category_spinner);
        subcategorySpinner = (Spinner) view.findViewById(R.id.sub_category_spinner);
        // Not cancelable, so the dialog closes only through one of its three buttons.
        builder.setCancelable(false);

        // The category spinner is filled only when categories exist; setCategoryData also fills
        // the subcategory spinner from the current subCategoryBeen.
        if (category_been.size() > 0)
            setCategoryData();


        // Same touch-deferred pattern as the subcategory spinner, so restoring categoryPosition
        // with setSelection doesn't clear the subcategory.
        categorySpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        categoryPosition = position;

                        // The old subcategory belongs to the previous category, so its position
                        // and id are cleared.
                        subCategoryPosition = 0;
                        subCategoryID = 0;
                        if (position == 0) {
                            categoryID[0] = 0;
                            // With the placeholder chosen, the subcategory spinner is reset and
                            // disabled until a real category is picked.
                            subcategorySpinner.setSelection(0);
                            subcategorySpinner.setEnabled(false);
                        } else {
                            categoryID[0] = category_been.get(position - 1).CategoryId;
                            // Fetches this category's subcategories; their type 4/5 event refills
                            // the spinner and enables it again.
                            forumViewModel.new getSubCategoryData(categoryID[0]).execute();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                return false;
            }
        });


        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Applies the category id held for the listeners together with the current
                // subCategoryID field.
                setFilteredData(categoryID[0]);

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNeutralButton("Clear Filter", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Resetting the saved positions makes the next opening start on the placeholders
                // before id 0 is applied.
                categoryPosition = 0;
                subCategoryPosition = 0;
                subCategoryID = 0;
                setFilteredData(0);
            }
        });

        builder.show();
    }


    /**
     * Sets the text and top drawable of all three tabs and attaches each view to its tab; a
     * position outside 0 to 2 changes nothing. getTabAt expects at least three tabs.
     */
    private void setupTabIcons(int position) {
        if (position == 0) {

            tabOne.setText(getString(R.string.recent_threads));
            tabOne.setAlpha(1);
            tabOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.m1_selected, 0, 0);
            tabLayout.getTabAt(0).setCustomView(tabOne);

            tabTwo.setText(getString(R.string.all_threads));
            tabTwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.m2, 0, 0);
            tabLayout.getTabAt(1).setCustomView(tabTwo);

            tabThree.setText(getString(R.string.recent_activity));
            tabThree.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.m4, 0, 0);
            tabLayout.getTabAt(2).setCustomView(tabThree);

        }

        if (position == 1) {
            tabOne.setText(getString(R.string.recent_threads));
            tabOne.setAlpha(1);
            tabOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.m1, 0, 0);
            tabLayout.getTabAt(0).setCustomView(tabOne);

            tabTwo.setText(getString(R.string.all_threads));
            tabTwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.m2_selected, 0, 0);
            tabLayout.getTabAt(1).setCustomView(tabTwo);

            tabThree.setText(getString(R.string.recent_activity));
            tabThree.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.m4, 0, 0);
            tabLayout.getTabAt(2).setCustomView(tabThree);
        }

        if (position == 2) {

            tabOne.setText(getString(R.string.recent_threads));
            tabOne.setAlpha(1);
            tabOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.m1, 0, 0);
            tabLayout.getTabAt(0).setCustomView(tabOne);

            tabTwo.setText(getString(R.string.all_threads));
            tabTwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.m2, 0, 0);
            tabLayout.getTabAt(1).setCustomView(tabTwo);

            tabThree.setText(getString(R.string.recent_activity));
            tabThree.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.m4, 0, 0);
            tabLayout.getTabAt(2).setCustomView(tabThree);
        }

    }

    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager makes the pages nested fragments of this one, which is how
        // getChildFragmentManager().getFragments() later finds them by index.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

        adapter.addFrag(new RecentThreadsFragment(), "Recent Threads");
        adapter.addFrag(new AllThreadsFragment(), "All Threads");
        adapter.addFrag(new RecentActivityThreadsFragment(), "Recent Activity");

        viewPager.setAdapter(adapter);
    }

    /**
     * Only starts the category task; the dialog itself opens from the observer when a type 2 event
     * arrives.
     */
    public void showFilterByDialogBox() {

        forumViewModel.new GetCategoryData().execute();

    }


    public void getThreadListData(String threadListOrder, int recordLength) {

    }

    private void setCategoryData() {
        try {
            // One extra slot holds the placeholder at index 0; for example, categories A and B
            // give ["--SELECT CATEGORY--", "A", "B"].
            String[] strings = new String[category_been.size() + 1];
            for (int i = 0; i < category_been.size(); i++) {
                if (i == 0)
                    strings[i] = "--SELECT CATEGORY--";

                strings[i + 1] = category_been.get(i).CategoryName;

            }

            ArrayAdapter<String> adapter = new
                    ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, strings);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            categorySpinner.setAdapter(adapter);
            // Restores the category chosen the last time the dialog was open.
            categorySpinner.setSelection(categoryPosition);
            setSubCategorySpinnerData();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setSubCategorySpinnerData() {
        try {
            // Same layout as the category array; an empty list gives a one-element array holding
            // only the placeholder.
            String[] Substrings = new String[subCategoryBeen.size() + 1];

            if (subCategoryBeen.size() != 0) {

                for (int i = 0; i < subCategoryBeen.size(); i++) {
                    if (i == 0)
                        Substrings[i] = "--SELECT SUBCATEGORY--";

                    Substrings[i + 1] = subCategoryBeen.get(i).SubCategoryName;

                }

            } else {
                Substrings[0] = "--SELECT SUBCATEGORY--";
            }

            // Enabling here undoes the disable applied when the placeholder category is chosen.
            subcategorySpinner.setEnabled(true);
            ArrayAdapter<String> adapterSub = new
                    ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, Substrings);
            adapterSub.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            subcategorySpinner.setAdapter(adapterSub);
            // After a category change this is 0, so the new list opens on its placeholder.
            subcategorySpinner.setSelection(subCategoryPosition);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void getMoreThreadListData(String threadListOrder, int recordStartFrom, int recordLength, int getDataFor) {

    }

    /**
     * Sends the category id and the current subCategoryID to each page by index; Clear Filter and
     * the placeholder category pass 0. If a page is absent, the lookup throws and the catch prints
     * it, so later pages aren't reached.
     */
    public void setFilteredData(int categoryID) {

        try {

            RecentThreadsFragment globalOpinionsFragment = (RecentThreadsFragment) DiscussionAddaNewFragment.this.getChildFragmentManager().getFragments().get(0);
            if (globalOpinionsFragment != null)
                globalOpinionsFragment.filterData(categoryID, subCategoryID);


            AllThreadsFragment myThreadsFragment = (AllThreadsFragment) DiscussionAddaNewFragment.this.getChildFragmentManager().getFragments().get(1);
            if (myThreadsFragment != null)
                myThreadsFragment.filterData(categoryID, subCategoryID);


            RecentActivityThreadsFragment myCommentsFragment = (RecentActivityThreadsFragment) DiscussionAddaNewFragment.this.getChildFragmentManager().getFragments().get(2);
            if (myCommentsFragment != null)
                myCommentsFragment.filterData(categoryID, subCategoryID);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the sort options in a list, and on Ok applies the chosen order to every page.
     */
    public void showSortByDialogBox() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View view = getLayoutInflater().inflate(R.layout.dialog_list_view, null);
        builder.setView(view);
        ListView listView = (ListView) view.findViewById(R.id.dialog_list_view);
        CustomListViewAdapter adapter = new CustomListViewAdapter(getActivity(), filterList, 0);
        listView.setAdapter(adapter);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The last selected option wins; -1 means nothing is selected, and then no page
                // receives setData.
                int selectedPosition = -1;
                for (int position = 0; position < filterList.length; position++) {
                    if (filterList[position].isSelected)
                        selectedPosition = position;
                }

                RecentThreadsFragment globalOpinionsFragment = (RecentThreadsFragment) DiscussionAddaNewFragment.this.getChildFragmentManager().getFragments().get(0);
                if (globalOpinionsFragment != null) {
                    if (selectedPosition == 0)
                        globalOpinionsFragment.setData("Activity");
                    if (selectedPosition == 1)
                        globalOpinionsFragment.setData("Like");
                    if (selectedPosition == 2)
                        globalOpinionsFragment.setData("Comment");
                }

                AllThreadsFragment myThreadsFragment = (AllThreadsFragment) DiscussionAddaNewFragment.this.getChildFragmentManager().getFragments().get(1);
                if (myThreadsFragment != null) {
                    if (selectedPosition == 0)
                        myThreadsFragment.setData("Activity");
                    if (selectedPosition == 1)
                        myThreadsFragment.setData("Like");
                    if (selectedPosition == 2)
                        myThreadsFragment.setData("Comment");

                }

                RecentActivityThreadsFragment myCommentsFragment = (RecentActivityThreadsFragment) DiscussionAddaNewFragment.this.getChildFragmentManager().getFragments().get(2);
                if (myCommentsFragment != null) {
                    if (selectedPosition == 0)
                        myCommentsFragment.setData("Activity");
                    if (selectedPosition == 1)
                        myCommentsFragment.setData("Like");
                    if (selectedPosition == 2)
                        myCommentsFragment.setData("Comment");
                }

                // A fourth child is handled only when the child manager holds more than three
                // fragments.
                RecentActivityThreadsFragment myOpinionsFragment = DiscussionAddaNewFragment.this.getChildFragmentManager().getFragments().size() > 3 ? (RecentActivityThreadsFragment) DiscussionAddaNewFragment.this.getChildFragmentManager().getFragments().get(3) : null;
                if (myOpinionsFragment != null) {
                    if (selectedPosition == 0)
                        myOpinionsFragment.setData("Activity");
                    if (selectedPosition == 1)
                        myOpinionsFragment.setData("Like");
                    if (selectedPosition == 2)
                        myOpinionsFragment.setData("Comment");
                }

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }


    /**
     * Keeps pages and titles in parallel lists, so index i of each list describes the same page;
     * the titles become tab text until custom views replace them.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        private ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance stored by addFrag rather than creating a new one.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        private void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager treat every page as changed when the data set changes,
            // so pages are recreated instead of reused.
            return POSITION_NONE;
        }
    }


}
