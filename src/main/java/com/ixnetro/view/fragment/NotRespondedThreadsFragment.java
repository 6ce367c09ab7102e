/*
 * Shows a thread list that is filled only from the notrespondedthreadListViewModel LiveData of the
 * activity-scoped ThreadListViewModel, and accepts only results of type NOT_RESPONDED_TYPE_THREAD.
 * No load is requested from this class. Each result is copied into threadlist_been, which setData
 * can re-sort and filterData can narrow by category. displayedList always points at the list last
 * handed to the adapter, so a tap opens ViewThreadsDetailsActivity for the item at that position
 * in what is on screen.
 */
package com.ixnetro.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnetro.adapter.ThreadListAdapterForNewDesign;
import com.ixnetro.datamodel.Thread_list_Bean;
import com.ixnetro.view.activity.ViewThreadsDetailsActivity;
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

public class NotRespondedThreadsFragment extends ParentFragment {
    private SessionManager session;
    private String studentID;
    /**
     * Page size used only to compute pageNo and the adapter offset; no request here carries it.
     */
    public int MAXCOUNT = 30;
    /**
     * Set by scrolling and reset to 0 on resume. setData, setAdapterData and filterData pass
     * pageNo * MAXCOUNT to the adapter.
     */
    public int pageNo = 0;
    public static int MY_THREADS = 3;
    private ThreadListAdapterForNewDesign threadListAdapter;
    private ThreadListViewModel threadListViewModel;
    private TextView tread_type, no_data_text;
    private ArrayList<Thread_list_Bean> threadlist_been;
    /**
     * The list whose positions match what the adapter shows; the click handler reads from it.
     */
    private ArrayList<Thread_list_Bean> displayedList;
    private EndlessRecyclerViewScrollListener scrollListener;


    public NotRespondedThreadsFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Wires the list, scroll listener, adapter and observer. threadlist_been and displayedList
     * start as the same empty list that is given to the adapter.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.thread_list, container, false);
        session = SessionManager.getInstance(getActivity());
        studentID = session.getDiscussionAddaStudentId();

        RecyclerView thread_list = view.findViewById(R.id.thread_list);
        tread_type = view.findViewById(R.id.tread_type);
        no_data_text = view.findViewById(R.id.no_data_text);
        tread_type.setText("My Threads");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        thread_list.setLayoutManager(linearLayoutManager);
        threadlist_been = new ArrayList<>();
        displayedList = threadlist_been;
        // Only updates pageNo from the item count, as 1 + totalItemsCount / MAXCOUNT with integer
        // division. For example, 0 items give 1, 30 give 2, 45 give 2 and 60 give 3. No request is
        // sent.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                int t = totalItemsCount / MAXCOUNT;
                pageNo = 1 + t;
            }
        };
        thread_list.addOnScrollListener(scrollListener);
        // The loading callback toggles the progress dialog; the second callback receives the
        // tapped position.
        threadListAdapter = new ThreadListAdapterForNewDesign(getActivity(), threadlist_been, studentID, MY_THREADS
                , loading -> {
            if (loading) {
                showProgressDialog(true);
            } else {
                hideProgressDialog();
            }

        }, position -> {
            Intent intent = new Intent(getActivity(), ViewThreadsDetailsActivity.class);
            // Detail fields are read from the displayed list at the tapped position. The screen is
            // opened with responsesetting true and threadType MY_THREADS.
            intent.putExtra("Threadid", displayedList.get(position).ThreadId);
            intent.putExtra("Title", displayedList.get(position).Title);
            intent.putExtra("CreatedDate", displayedList.get(position).CreatedDate);
            intent.putExtra("FullName", displayedList.get(position).FullName);
            intent.putExtra("CategoryName", displayedList.get(position).CategoryName);
            intent.putExtra("SubCategoryName", displayedList.get(position).SubCategoryName);
            Bundle extras = new Bundle();
            extras.putBoolean("responsesetting", true);
            intent.putExtras(extras);
            intent.putExtra("threadType", MY_THREADS);
            // The result comes back under request code 23, the value of REQUEST_REFRESH_MY_THREAD.
            startActivityForResult(intent, MyQuestionFragment.REQUEST_REFRESH_MY_THREAD);
        });
        thread_list.setAdapter(threadListAdapter);
        threadListViewModel = ViewModelProviders.of(getActivity()).get(ThreadListViewModel.class);
        // Shares the view model instance with MyQuestionFragment. Results of other types are
        // ignored, and any exception while handling one is printed, not rethrown.
        threadListViewModel.notrespondedthreadListViewModel.observe(getViewLifecycleOwner(), thread_list_beans -> {
            try {
                if (thread_list_beans != null && thread_list_beans.type == MyQuestionFragment.NOT_RESPONDED_TYPE_THREAD) {
                    setAdapterData(thread_list_beans.thread_list_beans);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });


        return view;
    }

    /**
     * Sorts the full list in place and makes it the displayed list again, which drops any
     * filterData narrowing. It then notifies the adapter.
     */
    public void setData(String sortingType) {
        if (threadListAdapter != null) {
            Collections.sort(threadlist_been, new sortData(sortingType));
            displayedList = threadlist_been;
            threadListAdapter.notifyDataSet(threadlist_been, pageNo * MAXCOUNT);
        }
    }

    // Sorts in descending order
    private class sortData implements Comparator<Thread_list_Bean> {
        /**
         * Matched case-insensitively. "Activity" orders by CreatedDate, newest first. "Like"
         * orders by CountLike and any other value by TotalPost, both highest first.
         */
        String sortingType;

        private sortData(String sortingType) {
            this.sortingType = sortingType;
        }

        @Override
        public int compare(Thread_list_Bean modelcomp1, Thread_list_Bean modelcomp2) {
            if (sortingType.equalsIgnoreCase("Activity")) {
                String s = modelcomp2.CreatedDate;
                String ss = modelcomp1.CreatedDate;

                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
                Date date = null;
                Date date1 = null;
                long threads_date1 = 0;
                long threads_date = 0;
                // If either date fails to parse, including a null CreatedDate, the pair compares
                // as equal.
                try {
                    date = formatter.parse(s);
                    date1 = formatter.parse(ss);
                    threads_date1 = date.getTime();
                    threads_date = date1.getTime();
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
                // The times come from the swapped arguments, so a later date on the second thread
                // returns 1 and the newer thread sorts first.
                if (threads_date1 > threads_date)
                    return 1;
                else if (threads_date1 < threads_date)
                    return -1;
                else
                    return 0;

            } else if (sortingType.equalsIgnoreCase("Like")) {
                // Second minus first gives highest first. Likes of 3 and 8 give 8 - 3 = 5, placing
                // the 8-like thread ahead.
                return modelcomp2.CountLike - modelcomp1.CountLike;
            } else {
                return modelcomp2.TotalPost - modelcomp1.TotalPost;
            }
        }
    }

    /**
     * Replaces the list with a new ArrayList of the result's items and resets displayedList to it,
     * so a new result discards any active filter.
     */
    public void setAdapterData(ArrayList<Thread_list_Bean> thread_list_beans) {
        threadlist_been = new ArrayList<>();
        threadlist_been.addAll(thread_list_beans);
        displayedList = threadlist_been;

        // Unlike in MyThreadsFragment, the empty text is updated for every result, whatever pageNo
        // holds.
        no_data_text.setVisibility(threadlist_been.size() == 0 ? View.VISIBLE : View.GONE);

        // When offline, the toast says whether stored data is being shown or the list is empty.
        if (!Connection.getInstance(getActivity()).isOnline()) {
            Toast.makeText(getActivity(), threadlist_been.size() == 0 ?
                    "No Internet Connection ! try again " : "No Internet Connection ! Showing last synced data", Toast.LENGTH_SHORT).show();
        }

        if (threadListAdapter != null) {
            // The offset is pageNo * 30, for example 60 when pageNo is 2.
            threadListAdapter.notifyDataSet(threadlist_been, pageNo * MAXCOUNT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        pageNo = 0;

    }

    /**
     * Narrows the full list by ids without changing threadlist_been. When both ids are non-zero,
     * it matches category and subcategory. When the category is non-zero and the subcategory is 0,
     * it matches category alone. When categoryID is 0, neither branch runs and the adapter gets an
     * empty list. setData or the next result restores the full list.
     */
    public void filterData(int categoryID, int subCategoryId) {
        if (threadListAdapter != null) {
            ArrayList<Thread_list_Bean> filterList = new ArrayList<>();
            if (categoryID != 0 && subCategoryId != 0) {
                for (int i = 0; i < threadlist_been.size(); i++) {
                    if (threadlist_been.get(i).CategoryId == categoryID && threadlist_been.get(i).SubCategoryId == subCategoryId) {
                        filterList.add(threadlist_been.get(i));
                    }
                }
            } else if (categoryID != 0 && subCategoryId == 0) {
                for (int i = 0; i < threadlist_been.size(); i++) {
                    if (threadlist_been.get(i).CategoryId == categoryID) {
                        filterList.add(threadlist_been.get(i));
                    }
                }
            }
            // Keeps click positions aligned with the filtered list now on screen.
            displayedList = filterList;
            threadListAdapter.notifyDataSet(filterList, pageNo * MAXCOUNT);
        }


    }
}
