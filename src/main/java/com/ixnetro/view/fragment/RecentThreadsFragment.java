/*
 * Shows thread list type 1 under a groups heading, fed by an activity-scoped ThreadListViewModel.
 * onCreateView wires the list, the endless scroll listener and the adapter, then observes the view
 * model for the view's lifetime; each non-null emission clears both progress indicators and, when
 * its type matches, replaces the stored list through setAdapterData. setData re-sorts and
 * filterData shows a category subset of that stored list, both passing pageNo times MAXCOUNT to
 * the adapter.
 */
package com.ixnetro.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnetro.adapter.ThreadListNewAdapterCategoryWise;
import com.ixnetro.datamodel.Thread_list_Bean;
import com.ixnetro.util.ThreadListItemSelected;
import com.ixnetro.view.activity.CategoryFilterActivity;
import com.ixnetro.viewmodel.ThreadListViewModel;
import com.tech.humanperitus.R;
import com.tech.internetconnection.Connection;
import com.zalvitec.Activity.ParentFragment;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.EndlessRecyclerViewScrollListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class RecentThreadsFragment extends ParentFragment {
    /**
     * Emissions whose type differs from this value are not shown.
     */
    public static int RECENT_THREADS = 1;
    private ArrayList<Thread_list_Bean> threadlist_been;
    private ThreadListNewAdapterCategoryWise threadListAdapter;
    private RecyclerView thread_list;
    private TextView no_data_text;
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Set to the listener's page on load-more and reset to 0 in onResume; the adapter receives
     * pageNo * MAXCOUNT, e.g. 90 for page 3.
     */
    int pageNo = 0;
    public int MAXCOUNT = 30;
    private String studentID;
    private int responseSetting;
    private ThreadListViewModel threadListViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_group_list, container, false);
        studentID = SessionManager.getInstance(getActivity()).getDiscussionAddaStudentId();
        thread_list = view.findViewById(R.id.thread_list);
        TextView tread_type = view.findViewById(R.id.tread_type);
        ProgressBar progress_bar = view.findViewById(R.id.progress_bar);
        no_data_text = view.findViewById(R.id.no_data_text);
        tread_type.setText("My groups heading");
        // Zeros clear any compound drawables on the heading.
        tread_type.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        Bundle bundle = getArguments();
        if (bundle != null) {
            responseSetting = bundle.getInt("responsesetting", 0);
        }


        final LinearLayoutManager linearLayoutItems2 = new LinearLayoutManager(getActivity());
        thread_list.setLayoutManager(linearLayoutItems2);
        threadlist_been = new ArrayList<>();

        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutItems2) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Unlike the recent-activity list, this takes the listener's own page number
                // directly.
                pageNo = page;
                loadNextDataFromApi(pageNo);
            }
        };
        // Adds the scroll listener to RecyclerView
        thread_list.addOnScrollListener(scrollListener);

        // The progress callback turns the fragment's progress dialog on for true and off for
        // false.
        threadListAdapter = new ThreadListNewAdapterCategoryWise( -1,"",responseSetting, getActivity(), threadlist_been, studentID
                , RECENT_THREADS, new ThreadListNewAdapterCategoryWise.ProgressDialogListener() {
            @Override
            public void showProgress(boolean isTrue) {
                if (isTrue) {
                    showProgressDialog(true);
                } else {
                    hideProgressDialog();
                }
            }
        }, new ThreadListItemSelected() {
            @Override
            public void ItemSelected(Bundle mBundle) {
            }

        });
        thread_list.setAdapter(threadListAdapter);

        // Scoped to the activity, so this fragment shares one ThreadListViewModel instance with
        // the activity and its other fragments.
        threadListViewModel = ViewModelProviders.of(getActivity()).get(ThreadListViewModel.class);
        // getViewLifecycleOwner stops delivery once the view is destroyed, so no emission reaches
        // a torn-down view.
        threadListViewModel.getThreadListViewModel().observe(getViewLifecycleOwner(), threadListData -> {
            if (threadListData != null) {
                // Both indicators are cleared for any non-null emission, even one of another type.
                hideProgressDialog();
                progress_bar.setVisibility(View.GONE);
                try {
                    // Only emissions matching RECENT_THREADS reach the list; errors while applying
                    // them are printed, not rethrown.
                    if (threadListData.type == RECENT_THREADS) {
                        setAdapterData(threadListData.thread_list_beans);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        SessionManager.getInstance(getActivity());
        // Offline the bar is not made visible here; when shown, it stays until the first non-null
        // emission.
        if (Connection.getInstance(getActivity()).isOnline()) {
            progress_bar.setVisibility(View.VISIBLE);
        }

        return view;
    }

    private void fetchListData() {
        CategoryFilterActivity mCategoryFilterActivity = (CategoryFilterActivity) getActivity();
        if (mCategoryFilterActivity != null) {
            mCategoryFilterActivity.getThreadListData(studentID, AllThreadsFragment.All_THREADS);
        }
    }

    public void loadNextDataFromApi(int pageNumber) {
        threadlist_been.size();
    }

    /**
     * Replaces the stored list with a new copy rather than appending, so the adapter's
     * construction-time list is no longer the one sorted or filtered.
     */
    public void setAdapterData(ArrayList<Thread_list_Bean> thread_list_beans) {
        threadlist_been = new ArrayList<>();
        threadlist_been.addAll(thread_list_beans);
        no_data_text.setVisibility(threadlist_been.size() == 0 ? View.VISIBLE : View.GONE);
        // Offline, the toast says to try again if nothing came back, or that last synced data is
        // shown.
        if (!Connection.getInstance(getActivity()).isOnline()) {
            Toast.makeText(getActivity(), threadlist_been.size() == 0 ? "No Internet Connection ! try again " : "No Internet Connection ! Showing last synced data", Toast.LENGTH_SHORT).show();
        }
        if (threadListAdapter != null) {
            threadListAdapter.notifyDataSet(threadlist_been, pageNo * MAXCOUNT);
        }
    }

    public void setData(String filterType) {
        if (threadListAdapter != null) {
            // Sorts the stored list in place, so filterData afterwards works on the new order.
            Collections.sort(threadlist_been, new sortData(filterType));
            threadListAdapter.notifyDataSet(threadlist_been, pageNo * MAXCOUNT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Remove the scroll listener so it does not outlive the view.
        thread_list.removeOnScrollListener(scrollListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        pageNo = 0;
    }

    /**
     * catId picks the branch: both nonzero keeps rows matching both ids, catId with subId 0 keeps
     * the whole category, and catId 0 keeps every row regardless of subId, e.g. (7, 0) keeps all
     * category-7 threads. Only the adapter gets the subset, so a later setData shows all rows.
     */
    public void filterData(int catId, int subId) {
        if (threadListAdapter != null) {
            ArrayList<Thread_list_Bean> filterThread = new ArrayList<>();
            if (catId != 0 && subId != 0) {
                for (int i = 0; i < threadlist_been.size(); i++) {
                    if (threadlist_been.get(i).CategoryId == catId && threadlist_been.get(i).SubCategoryId == subId) {
                        filterThread.add(threadlist_been.get(i));
                    }
                }
            } else if (catId != 0 && subId == 0) {
                for (int i = 0; i < threadlist_been.size(); i++) {
                    if (threadlist_been.get(i).CategoryId == catId) {
                        filterThread.add(threadlist_been.get(i));
                    }
                }

            } else if (catId == 0) {
                filterThread.addAll(threadlist_been);
            }

            threadListAdapter.notifyDataSet(filterThread, pageNo * MAXCOUNT);
        }
    }

    private class sortData implements Comparator<Thread_list_Bean> {
        String sortValue;

        private sortData(String sortbyvalue) {
            this.sortValue = sortbyvalue;
        }

        // Newest first for "Activity", otherwise highest count first
        public int compare(Thread_list_Bean lhs, Thread_list_Bean rhs) {
            // Values other than Activity or Like, ignoring case, sort by TotalPost.
            if (sortValue.equalsIgnoreCase("Activity")) {
                // Reading rhs as the first date makes Long.compare descending.
                String date1 = rhs.CreatedDate;
                String date2 = lhs.CreatedDate;

                // A new formatter per comparison; dates must carry milliseconds to parse.
                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
                try {
                    Date date1obj = formatter.parse(date1);
                    Date date2obj = formatter.parse(date2);
                    return Long.compare(date1obj.getTime(), date2obj.getTime());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                if (sortValue.equalsIgnoreCase("Like")) {
                    // Subtraction gives descending counts, e.g. lhs 3 and rhs 8 returns 5, placing
                    // lhs after rhs.
                    return rhs.CountLike - lhs.CountLike;
                } else {

                    return rhs.TotalPost - lhs.TotalPost;
                }
            }
            // Reached when either date fails to parse, so that pair counts as equal instead of
            // failing the sort.
            return 0;
        }
    }

}
