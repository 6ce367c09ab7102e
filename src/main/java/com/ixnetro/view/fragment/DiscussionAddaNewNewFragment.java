/*
 * Builds a three-tab discussion screen (my threads, responded, not responded) and the filter and
 * sort dialogs that act on the thread list fragments hosted under this fragment. onCreateView
 * inflates the layout, builds the sort options, wires the add button, gets two activity-scoped
 * ViewModels and sets up the pager at once or when the thread list ViewModel emits a MY_THREADS
 * result. setData installs a new pager adapter and then setupTabIcons redraws the custom tab
 * views, always in that order. The filter dialog keeps spinner positions in fields between
 * openings, and both dialogs push their choice into child fragments found by their index in the
 * child fragment manager.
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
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
import com.zalvitec.Activity.ParentFragment;
import com.zalvitec.prefrence.SessionManager;

import java.util.ArrayList;

@Deprecated
public class DiscussionAddaNewNewFragment extends ParentFragment {

    /**
     * Thread type codes; within this class only MY_THREADS is compared, against data.type in the
     * observer and as the argument to getThreadListData.
     */
    public static int RESPONDED_TYPE_THREAD = 1, NOT_RESPONDED_TYPE_THREAD = 2, MY_THREADS = 3, MY_THREADS_LOCAL = 4;
    /**
     * Request code for the AddThreadActivity launch; onActivityResult only passes the result on to
     * super.
     */
    public static int REQUESTCODE_FINISH = 23;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView tabOne, tabTwo, tabThree;
    private Spinner categorySpinner, subcategorySpinner;
    /**
     * Spinner positions kept between filter dialogs; position 0 is the "--SELECT ...--"
     * placeholder, so category position p maps to category_been index p - 1.
     */
    private int categoryPosition = 0, subCategoryPosition = 0;
    /**
     * Sort choices whose array index decides the key: 0 "Activity", 1 "Like", 2 "Comment", as read
     * by the Ok handler in showSortByDialogBox.
     */
    private CustomListViewAdapter.ListData[] filterList1;
    private ThreadListViewModel threadListViewModel;
    private ArrayList<SubcategoryBean> subCategoryBeen = new ArrayList<>();
    /**
     * Passed as the subcategory argument to every filterData call, next to the category ID.
     */
    private int subCategoryID = 0;
    private ForumViewModel forumViewModel;
    /**
     * Source of the category spinner entries; setFilterDialog calls size() on it, so it must be
     * non-null before that dialog is built.
     */
    private ArrayList<Category_bean> category_been;

    /**
     * Supplies a page count and titles from TITLES, so the pager and the tabs built from it always
     * number three.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * getString here runs when the adapter is constructed, so the adapter can only be created
         * while this fragment is attached to a context.
         */
        private final String[] TITLES = {getString(R.string.my_threads), getString(R.string.responded), getString(R.string.not_responded)};

        private ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public Fragment getItem(int position) {
            return null;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager treat every existing page as removed when the adapter
            // reports a data change, so pages are recreated instead of reused.
            return POSITION_NONE;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discussion_adda_new, container, false);
        // The order of these labels fixes the index-to-key mapping used by the sort dialog.
        String[] mStrings = new String[]{"Recent Activity", "Most Liked", "Most Comment"};
        filterList1 = new CustomListViewAdapter.ListData[mStrings.length];
        for (int i = 0; i < mStrings.length; i++) {
            CustomListViewAdapter.ListData data = new CustomListViewAdapter.ListData(false, mStrings[i]);
            filterList1[i] = data;
        }
        viewPager = view.findViewById(R.id.viewpager);
        if (viewPager != null) {
            // Gap in pixels between neighbouring pages.
            viewPager.setPageMargin(5);
        }
        view.findViewById(R.id.fab).setOnClickListener(view1 -> startActivityForResult(new Intent(getActivity(), AddThreadActivity.class), REQUESTCODE_FINISH));
        tabLayout = view.findViewById(R.id.tab_layout);
        // Tab views are inflated once with no parent and reused; setupTabIcons attaches them to
        // the tabs as custom views every time it runs.
        tabOne = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        tabTwo = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        tabThree = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        // Both ViewModels are scoped to the host activity, so other fragments of the same activity
        // get the same instances and emissions.
        forumViewModel = ViewModelProviders.of(getActivity()).get(ForumViewModel.class);
        threadListViewModel = ViewModelProviders.of(getActivity()).get(ThreadListViewModel.class);
        // Uses the view lifecycle owner, so this callback is removed when this view is
        // destroyed.
        threadListViewModel.getThreadListViewModel().observe(getViewLifecycleOwner(), data -> {
            try {
                if (data != null) {
                    if (data != null) {
                        if (data.type == MY_THREADS) {
                            setData();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // With a stored student ID the pager is built right away; without one it is built only
        // when the observer above receives a MY_THREADS result.
        String studentID = SessionManager.getInstance(getActivity()).getDiscussionAddaStudentId();
        if (studentID != null) {
            setData();
            getThreadListData(studentID, MY_THREADS);
        }

        // Each selection moves the pager and redraws all three tab views, so that only the chosen
        // tab shows its selected drawable.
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

        return view;
    }

    /**
     * A new adapter is set on every call; setupWithViewPager rebuilds the tabs from the adapter
     * titles and drops their custom views, so setupTabIcons(0) must follow to put them back.
     */
    private void setData() {
        viewPager.setAdapter(new DiscussionAddaNewNewFragment.ViewPagerAdapter(getChildFragmentManager()));
        if (tabLayout != null)
            tabLayout.setupWithViewPager(viewPager);

        setupTabIcons(0);
    }


    /**
     * categoryID is a one-element array so the listeners below can change it; it starts at 0 on
     * every opening and changes only when a non-placeholder category is picked, and Ok sends
     * whatever value it holds.
     */
    private void setFilterDialog() {
        final int[] categoryID = {0};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.dialog_spinner_view, null);
        builder.setView(view);
        categorySpinner = view.findViewById(R.id.category_spinner);
        subcategorySpinner = view.findViewById(R.id.sub_category_spinner);

        builder.setCancelable(false);
        // setCategoryData uses categorySpinner, so it has to run after the spinner is looked up
        // above; with no categories the spinner is left without an adapter.
        if (category_been.size() > 0) {
            setCategoryData();
        }
        // The selection listener is attached on first touch, so the initial programmatic selection does not trigger it
        categorySpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch installs a new listener that replaces the previous one.
                categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                        categoryPosition = position;
                        // A new category means a new subcategory list, so the stored subcategory
                        // position goes back to the placeholder.
                        subCategoryPosition = 0;

                        // Choosing the placeholder disables the subcategory spinner but leaves
                        // categoryID[0] at its previous value.
                        if (position == 0) {
                            subcategorySpinner.setSelection(0);
                            subcategorySpinner.setEnabled(false);
                        } else {
                            // Shifted by one for the placeholder: spinner entry 3 reads
                            // category_been.get(2).
                            categoryID[0] = category_been.get(position - 1).CategoryId;
                            // Starts the ViewModel's subcategory task for the chosen category ID.
                            forumViewModel.new getSubCategoryData(categoryID[0]).execute();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                // Returning false leaves the touch unconsumed, so the spinner still opens its
                // dropdown.
                return false;
            }
        });

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setFilteredData(categoryID[0]);
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Clears the stored positions and sends category 0 to the child fragments.
        builder.setNeutralButton("Clear Filter", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                categoryPosition = 0;
                subCategoryPosition = 0;
                setFilteredData(0);
            }
        });

        builder.show();

    }

    /**
     * Every branch resets all three tabs and gives the selected drawable only to the tab at
     * position; values outside 0 to 2 change nothing, and getTabAt assumes the three tabs that
     * setData creates.
     */
    private void setupTabIcons(int position) {
        if (position == 0) {
            tabOne.setText(getString(R.string.my_threads));
            tabOne.setAlpha(1f);
            tabOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.m1_selected, 0, 0);
            tabLayout.getTabAt(0).setCustomView(tabOne);

            tabTwo.setText(getString(R.string.responded));
            tabTwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.m2, 0, 0);
            tabLayout.getTabAt(1).setCustomView(tabTwo);

            tabThree.setText(getString(R.string.not_responded));
            tabThree.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.m3, 0, 0);
            tabLayout.getTabAt(2).setCustomView(tabThree);


        }

        if (position == 1) {
            tabOne.setText(getString(R.string.my_threads));
            tabOne.setAlpha(1f);
            tabOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.m1, 0, 0);
            tabLayout.getTabAt(0).setCustomView(tabOne);

            tabTwo.setText(getString(R.string.responded));
            tabTwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.m2_selected, 0, 0);
            tabLayout.getTabAt(1).setCustomView(tabTwo);

            tabThree.setText(getString(R.string.not_responded));
            tabThree.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.m3, 0, 0);
            tabLayout.getTabAt(2).setCustomView(tabThree);


        }

        if (position == 2) {
            tabOne.setText(getString(R.string.my_threads));
            tabOne.setAlpha(1f);
            tabOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.m1, 0, 0);
            tabLayout.getTabAt(0).setCustomView(tabOne);

            tabTwo.setText(getString(R.string.responded));
            tabTwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.m2, 0, 0);
            tabLayout.getTabAt(1).setCustomView(tabTwo);

            tabThree.setText(getString(R.string.not_responded));
            tabThree.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.m3_selected, 0, 0);
            tabLayout.getTabAt(2).setCustomView(tabThree);


        }
    }

    /**
     * Only starts the ViewModel's category task; this method does not build any dialog itself.
     */
    public void showFilterByDialogBox() {
        forumViewModel.new GetCategoryData().execute();
    }


    /**
     * Produces placeholder plus names shifted by one: categories A and B give ["--SELECT
     * CATEGORY--", "A", "B"]. The placeholder is written inside the loop at j == 0, so it needs at
     * least one category, which the caller checks. It then restores categoryPosition and refills
     * the subcategory spinner.
     */
    private void setCategoryData() {
        try {
            String[] categories = new String[category_been.size() + 1];
            for (int j = 0; j < category_been.size(); j++) {
                if (j == 0) {
                    categories[0] = "--SELECT CATEGORY--";
                }

                categories[j + 1] = category_been.get(j).CategoryName;
            }

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_dropdown_item, categories);

            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            categorySpinner.setAdapter(dataAdapter);
            categorySpinner.setSelection(categoryPosition);

            setSubCategorySpinnerData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same layout as the category spinner, but an empty list still yields one placeholder entry;
     * the spinner is re-enabled and subCategoryPosition restored, and any exception is only
     * printed.
     */
    public void setSubCategorySpinnerData() {
        try {
            String[] subCategories = new String[subCategoryBeen.size() + 1];

            if (subCategoryBeen.size() != 0) {
                for (int i = 0; i < subCategoryBeen.size(); i++) {
                    if (i == 0) {
                        subCategories[0] = "--SELECT SUBCATEGORY--";
                    }
                    subCategories[i + 1] = subCategoryBeen.get(i).SubCategoryName;
                }
            } else {
                subCategories[0] = "--SELECT SUBCATEGORY--";
            }

            subcategorySpinner.setEnabled(true);
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, subCategories);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            subcategorySpinner.setAdapter(dataAdapter);
            subcategorySpinner.setSelection(subCategoryPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Child fragments are picked by index: 0 as RecentThreadsFragment, 1 as AllThreadsFragment and
     * 3 only when more than three exist. A bad index or cast throws inside the try, is printed,
     * and the fragments after it are not filtered.
     */
    public void setFilteredData(int catId) {
        try {
            RecentThreadsFragment fragment = (RecentThreadsFragment) getChildFragmentManager().getFragments().get(0);
            if (fragment != null) {
                fragment.filterData(catId, subCategoryID);
            }

            AllThreadsFragment threadsFragment = (AllThreadsFragment) getChildFragmentManager().getFragments().get(1);
            if (threadsFragment != null) {
                threadsFragment.filterData(catId, subCategoryID);
            }

            RecentActivityThreadsFragment activityThreadsFragment = getChildFragmentManager().getFragments().size() > 3 ? (RecentActivityThreadsFragment) getChildFragmentManager().getFragments().get(3) : null;
            if (activityThreadsFragment != null) {
                activityThreadsFragment.filterData(catId, subCategoryID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getThreadListData(String studentID, int type) {

    }

    /**
     * Ok scans all flags and keeps the last selected index; with nothing selected it stays -1 and
     * no fragment receives a sort key. The key goes to the fragments at index 0, 1 and 2 and to
     * index 3 when it exists.
     */
    public void showSortByDialogBox() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.dialog_list_view, null);
        builder.setView(view);
        ListView listview = view.findViewById(R.id.dialog_list_view);
        CustomListViewAdapter adapter = new CustomListViewAdapter(getActivity(), filterList1, 0);
        listview.setAdapter(adapter);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int selectedItem = -1;
                for (int i = 0; i < filterList1.length; i++) {
                    if (filterList1[i].isSelected) {
                        selectedItem = i;
                    }
                }

                RecentThreadsFragment fragment = (RecentThreadsFragment) getChildFragmentManager().getFragments().get(0);
                if (fragment != null) {
                    if (selectedItem == 0) {
                        fragment.setData("Activity");
                    }
                    if (selectedItem == 1) {
                        fragment.setData("Like");
                    }
                    if (selectedItem == 2) {
                        fragment.setData("Comment");
                    }
                }
                AllThreadsFragment threadsFragment = (AllThreadsFragment) getChildFragmentManager().getFragments().get(1);
                if (threadsFragment != null) {
                    if (selectedItem == 0) {
                        threadsFragment.setData("Activity");
                    }
                    if (selectedItem == 1) {
                        threadsFragment.setData("Like");
                    }
                    if (selectedItem == 2) {
                        threadsFragment.setData("Comment");
                    }
                }
                // Index 2 is cast to MyThreadsFragment, which setFilteredData does not address.
                MyThreadsFragment threadsFragment1 = (MyThreadsFragment) getChildFragmentManager().getFragments().get(2);
                if (threadsFragment1 != null) {
                    if (selectedItem == 0) {
                        threadsFragment1.setData("Activity");
                    }
                    if (selectedItem == 1) {
                        threadsFragment1.setData("Like");
                    }
                    if (selectedItem == 2) {
                        threadsFragment1.setData("Comment");
                    }
                }
                RecentActivityThreadsFragment activityThreadsFragment = getChildFragmentManager().getFragments().size() > 3 ? (RecentActivityThreadsFragment) getChildFragmentManager().getFragments().get(3) : null;
                if (activityThreadsFragment != null) {
                    if (selectedItem == 0) {
                        activityThreadsFragment.setData("Activity");
                    }
                    if (selectedItem == 1) {
                        activityThreadsFragment.setData("Like");
                    }
                    if (selectedItem == 2) {
                        activityThreadsFragment.setData("Comment");
                    }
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

    public void getMoreThreadListData(String appId, int startRow, int endRow, int type) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only defers to the default handling; REQUESTCODE_FINISH results get no extra handling
        // here.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
