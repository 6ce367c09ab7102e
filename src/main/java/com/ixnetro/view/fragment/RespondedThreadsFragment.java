/*
 * Shows the user's threads in a list fed by a shared view model, and lets the host re-sort or
 * filter that list. The observer registered in onCreateView copies each matching emission into
 * threadlist_been through setAdapterData; setData and filterData then work from that copy. Every
 * path stores the list it hands to the adapter in shownList, so a row click opens the thread the
 * user actually sees. pageNo is raised by the endless-scroll listener, reset on resume, and sent
 * to the adapter as pageNo times MAXCOUNT on each refresh.
 */
package com.ixnetro.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class RespondedThreadsFragment extends ParentFragment {
    private RecyclerView thread_list;
    /**
     * Page size used to turn the loaded item count into a page number and back into a count for
     * the adapter.
     */
    public int MAXCOUNT = 30;
    /**
     * Page index derived from scrolling; onResume sets it back to 0.
     */
    public int pageNo = 0;
    private SessionManager session;
    private ThreadListAdapterForNewDesign threadListAdapter;
    /**
     * Full list of the latest emission, kept so sorting and filtering can start again from it.
     */
    private ArrayList<Thread_list_Bean> threadlist_been;
    /**
     * Whatever list the adapter last received; it may be threadlist_been itself or a filtered
     * subset.
     */
    private ArrayList<Thread_list_Bean> shownList = new ArrayList<>();
    private String studentID;
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Thread-type code passed both to the adapter and to the details screen as the threadType
     * extra.
     */
    public static int MY_THREADS = 3;

    private TextView no_data_text, tread_type;
    private ThreadListViewModel threadListViewModel;

    public RespondedThreadsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.thread_list, container, false);
        session = SessionManager.getInstance(getActivity());
        // Read once per view creation and handed to the adapter.
        studentID = session.getDiscussionAddaStudentId();

        thread_list = (RecyclerView) view.findViewById(R.id.thread_list);
        tread_type = view.findViewById(R.id.tread_type);
        no_data_text = view.findViewById(R.id.no_data_text);

        tread_type.setText("My Threads");

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        thread_list.setLayoutManager(layoutManager);
        threadlist_been = new ArrayList<>();

        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Uses the item count rather than the listener's page argument; with 45 items
                // loaded, 45 / 30 + 1 gives page 2, so the next refresh passes 60 to the adapter.
                pageNo = (totalItemsCount / MAXCOUNT) + 1;
            }
        };
        thread_list.addOnScrollListener(scrollListener);

        // The adapter starts with the empty list created above; the first lambda switches the
        // progress dialog on and off, the second handles row clicks by position.
        threadListAdapter = new ThreadListAdapterForNewDesign(getActivity(), threadlist_been, studentID,
                MY_THREADS,
                isProgress -> {
                    if (isProgress)
                        showProgressDialog(true);
                    else
                        hideProgressDialog();
                }, pos -> {
            Intent intent = new Intent(getActivity(), ViewThreadsDetailsActivity.class);
            // Reads the field at click time, so it indexes whichever list was last handed to the
            // adapter.
            intent.putExtra("Threadid", shownList.get(pos).ThreadId);
            intent.putExtra("Title", shownList.get(pos).Title);
            intent.putExtra("CreatedDate", shownList.get(pos).CreatedDate);
            intent.putExtra("FullName", shownList.get(pos).FullName);
            intent.putExtra("CategoryName", shownList.get(pos).CategoryName);
            intent.putExtra("SubCategoryName", shownList.get(pos).SubCategoryName);

            // Tells the details screen to enable its response settings, alongside the thread-type
            // code.
            Bundle b = new Bundle();
            b.putBoolean("responsesetting", true);
            intent.putExtras(b);
            intent.putExtra("threadType", MY_THREADS);
            // The result comes back under the request code defined in MyQuestionFragment.
            startActivityForResult(intent, MyQuestionFragment.REQUEST_REFRESH_MY_THREAD);
        });

        thread_list.setAdapter(threadListAdapter);

        // Scoped to the activity, so this fragment receives data loaded elsewhere in the same
        // activity.
        threadListViewModel = ViewModelProviders.of(getActivity()).get(ThreadListViewModel.class);
        threadListViewModel.respondedthreadListViewModel.observe(getViewLifecycleOwner(), coursesAdapter -> {
            try {
                if (coursesAdapter == null)
                    return;

                // The same live data can carry other list types; only the responded type is shown
                // here.
                if (coursesAdapter.type == MyQuestionFragment.RESPONDED_TYPE_THREAD) {
                    setAdapterData(coursesAdapter.thread_list_beans);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        return view;
    }

    /**
     * Orders threads in descending order by date, like count or post count, chosen by the string
     * given to the constructor.
     */
    private class sortData implements Comparator<Thread_list_Bean> {

        String sortValue;

        private sortData(String sortValue) {
            this.sortValue = sortValue;
        }

        @Override
        public int compare(Thread_list_Bean thread_list_bean, Thread_list_Bean t1) {
            if (sortValue.equalsIgnoreCase("Activity")) {

                String dateString = t1.CreatedDate;
                String dateString2 = thread_list_bean.CreatedDate;
                // The pattern expects timestamps with milliseconds and no zone, such as
                // "2020-01-31T10:15:00.000"; a new formatter is built for each comparison.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
                long millisecondsSinceEpoch1 = 0;
                long millisecondsSinceEpoch2 = 0;
                Date d1 = null;
                Date d2 = null;
                try {
                    d1 = sdf.parse(dateString);
                    d2 = sdf.parse(dateString2);
                    millisecondsSinceEpoch1 = d1.getTime();
                    millisecondsSinceEpoch2 = d2.getTime();
                } catch (Exception e) {
                    e.printStackTrace();
                    // If either date fails to parse, the pair is treated as equal and keeps its
                    // relative order.
                    return 0;
                }
                // The second argument is compared first, so newer threads sort ahead; with 1000 ms
                // against 2000 ms the result is positive and the 2000 ms thread comes first.
                return Long.compare(millisecondsSinceEpoch1, millisecondsSinceEpoch2);

            } else {
                if (sortValue.equalsIgnoreCase("Like")) {

                    // Subtraction gives a descending order: 5 likes against 2 returns 2 - 5 = -3,
                    // placing the 5-like thread first.
                    return t1.CountLike - thread_list_bean.CountLike;
                } else {
                    // Any value other than "Activity" or "Like" sorts by post count, again highest
                    // first.
                    return t1.TotalPost - thread_list_bean.TotalPost;
                }

            }


        }
    }


    /**
     * Sorts threadlist_been in place and shows it unfiltered; it does nothing until onCreateView
     * has built the adapter.
     */
    public void setData(String sortValue) {
        if (threadListAdapter != null) {
            Collections.sort(threadlist_been, new sortData(sortValue));
            shownList = threadlist_been;
            threadListAdapter.notifyDataSet(threadlist_been, pageNo * MAXCOUNT);
        }
    }

    public void setAdapterData(ArrayList<Thread_list_Bean> missedThredList) {
        // Copies the incoming list so later in-place sorting leaves the view model's list
        // untouched.
        threadlist_been = new ArrayList<>();
        threadlist_been.addAll(missedThredList);
        no_data_text.setVisibility(threadlist_been.size() == 0 ? View.VISIBLE : View.GONE);

        // The message depends on whether there is cached data to show while offline.
        if (!Connection.getInstance(getActivity()).isOnline()) {
            Toast.makeText(getActivity(), threadlist_been.size() == 0 ? "No Internet Connection ! try again " :
                    "No Internet Connection ! Showing last synced data", Toast.LENGTH_SHORT).show();
        }

        if (threadListAdapter != null) {
            shownList = threadlist_been;
            threadListAdapter.notifyDataSet(threadlist_been, pageNo * MAXCOUNT);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        pageNo = 0;
    }

    /**
     * With both ids non-zero, a thread must match both; with only the category set, it must match
     * the category; with the category at 0, neither branch runs and an empty list is shown.
     */
    public void filterData(int selectedCategoryID, int SelectedSubcategoryID) {
        if (threadListAdapter != null) {
            ArrayList<Thread_list_Bean> newThreadListBean = new ArrayList<>();
            if (selectedCategoryID != 0 && SelectedSubcategoryID != 0) {
                for (int i = 0; i < threadlist_been.size(); i++) {
                    if (threadlist_been.get(i).CategoryId == selectedCategoryID && threadlist_been.get(i).SubCategoryId == SelectedSubcategoryID) {
                        newThreadListBean.add(threadlist_been.get(i));
                    }
                }
            } else if (selectedCategoryID != 0 && SelectedSubcategoryID == 0) {
                for (int i = 0; i < threadlist_been.size(); i++) {
                    if (threadlist_been.get(i).CategoryId == selectedCategoryID) {
                        newThreadListBean.add(threadlist_been.get(i));
                    }
                }
            }
            // Updated before notifying the adapter so clicks index the filtered list, not the full
            // one.
            shownList = newThreadListBean;
            threadListAdapter.notifyDataSet(newThreadListBean, pageNo * MAXCOUNT);
        }
    }
}
