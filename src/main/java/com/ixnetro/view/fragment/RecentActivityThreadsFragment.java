/*
 * Shows the recent-activity thread list, type 4, in a RecyclerView whose data comes from the host
 * CategoryFilterActivity. onCreateView wires the layout, the endless scroll listener and the
 * adapter, then asks the activity for the first page. setAdapterData swaps in a fresh copy of the
 * list; setData re-sorts it and filterData shows a category subset, each passing pageNo times
 * MAXCOUNT to the adapter. Requests are skipped when detached, and any other host activity type
 * throws on the cast.
 */
package com.ixnetro.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnetro.adapter.ThreadListNewAdapter;
import com.ixnetro.datamodel.Thread_list_Bean;
import com.ixnetro.util.ThreadListItemSelected;
import com.ixnetro.view.activity.CategoryFilterActivity;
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

public class RecentActivityThreadsFragment extends ParentFragment {
    /**
     * Type code sent with every list request and given to the adapter.
     */
    public static int RECENTACTIVITY_THREADS = 4;
    private ArrayList<Thread_list_Bean> threadlist_been;
    private ThreadListNewAdapter threadListAdapter;
    private RecyclerView thread_list;
    private TextView no_data_text;
    /**
     * Page size: the threshold for loading more and the multiplier for the value handed to
     * notifyDataSet.
     */
    public int MAXCOUNT = 30;
    private EndlessRecyclerViewScrollListener scrollListener;

    /**
     * Reset to 0 in onResume and recomputed on each load-more; setAdapterData, setData and
     * filterData pass pageNo * MAXCOUNT, e.g. 60 when pageNo is 2.
     */
    public int pageNo = 0;
    private String studentID;
    private int responseSetting;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.thread_list, container, false);
        studentID = SessionManager.getInstance(getActivity()).getDiscussionAddaStudentId();
        thread_list = view.findViewById(R.id.thread_list);
        TextView tread_type = view.findViewById(R.id.tread_type);
        no_data_text = view.findViewById(R.id.no_data_text);
        tread_type.setText(getString(R.string.recent_activity));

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
                // The listener's page argument is ignored and the page comes from the loaded
                // count, e.g. 30 items gives 30/30+1 = 2, and 45 items also gives 2 since integer
                // division drops the remainder.
                pageNo = (totalItemsCount / MAXCOUNT) + 1;
                loadNextDataFromApi(pageNo);
            }
        };
        // Adds the scroll listener to RecyclerView
        thread_list.addOnScrollListener(scrollListener);

        // The progress callback shows the fragment's progress dialog for true and hides it for
        // false.
        threadListAdapter = new ThreadListNewAdapter(responseSetting, getActivity(), threadlist_been, studentID
                , RECENTACTIVITY_THREADS, new ThreadListNewAdapter.ProgressDialogListener() {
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

        // Called after the adapter is set because setAdapterData only refreshes the list when
        // threadListAdapter is non-null.
        fetchListData();

        return view;
    }

    private void fetchListData() {
        CategoryFilterActivity mCategoryFilterActivity = (CategoryFilterActivity) getActivity();
        if (mCategoryFilterActivity != null) {
            mCategoryFilterActivity.getThreadListData(studentID, RECENTACTIVITY_THREADS);
        }
    }

    /**
     * Further pages are requested only when the list holds at least MAXCOUNT items. The request
     * uses the pageNo field.
     */
    public void loadNextDataFromApi(int offset) {
        // With fewer than MAXCOUNT items no further page is asked for, e.g. a first response of 12
        // items ends paging.
        if (threadlist_been.size() >= MAXCOUNT) {
            CategoryFilterActivity mCategoryFilterActivity = (CategoryFilterActivity) getActivity();
            if (mCategoryFilterActivity != null) {
                mCategoryFilterActivity.getMoreThreadListData(studentID, MAXCOUNT, pageNo, RECENTACTIVITY_THREADS);
            }
        }
    }

    /**
     * Replaces rather than appends: the stored list becomes a new copy of the given beans, so the
     * adapter's construction-time list is no longer the one this fragment sorts and filters.
     */
    public void setAdapterData(ArrayList<Thread_list_Bean> thread_list_beans) {
        threadlist_been = new ArrayList<>();
        threadlist_been.addAll(thread_list_beans);
        no_data_text.setVisibility(threadlist_been.size() == 0 ? View.VISIBLE : View.GONE);
        // Offline, the toast wording depends on whether any rows came back: none asks to try
        // again, some says last synced data is shown.
        if (!Connection.getInstance(getActivity()).isOnline()) {
            Toast.makeText(getActivity(), threadlist_been.size() == 0 ? "No Internet Connection ! try again " : "No Internet Connection ! Showing last synced data", Toast.LENGTH_SHORT).show();
        }
        if (threadListAdapter != null) {
            threadListAdapter.notifyDataSet(threadlist_been, pageNo * MAXCOUNT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        thread_list.removeOnScrollListener(scrollListener);
    }

    public void setData(String filterType) {
        if (threadListAdapter != null) {
            // Sorts the stored list in place, so the new order carries into later filterData
            // calls.
            Collections.sort(threadlist_been, new sortData(filterType));
            threadListAdapter.notifyDataSet(threadlist_been, pageNo * MAXCOUNT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume restarts page counting, so the offset handed to notifyDataSet is 0 until
        // more is loaded.
        pageNo = 0;
    }

    /**
     * catId picks the branch: both ids nonzero keeps rows matching both, catId with subId 0 keeps
     * the whole category, and catId 0 keeps every row whatever subId is, e.g. (5, 0) keeps all
     * category-5 threads. Only the adapter gets the subset, so a later setData shows all rows
     * again.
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
            // Any value other than Activity or Like, matched ignoring case, sorts by TotalPost.
            if (sortValue.equalsIgnoreCase("Activity")) {
                // Taking rhs as the first date reverses Long.compare, giving descending order.
                String date1 = rhs.CreatedDate;
                String date2 = lhs.CreatedDate;

                // CreatedDate must match this pattern, including milliseconds. A date that fails
                // to parse sorts as the oldest.
                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
                try {
                    return Long.compare(parseTime(formatter, date1), parseTime(formatter, date2));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                if (sortValue.equalsIgnoreCase("Like")) {
                    // Subtraction order gives descending counts, e.g. lhs 2 and rhs 5 returns 3,
                    // placing lhs after rhs.
                    return rhs.CountLike - lhs.CountLike;
                } else {

                    return rhs.TotalPost - lhs.TotalPost;
                }
            }
            return 0;
        }

        /**
         * Catches every parse error itself, so rows that fail get Long.MIN_VALUE and compare equal
         * to each other.
         */
        private long parseTime(DateFormat formatter, String date) {
            try {
                return formatter.parse(date).getTime();
            } catch (Exception ex) {
                ex.printStackTrace();
                return Long.MIN_VALUE;
            }
        }
    }

}
