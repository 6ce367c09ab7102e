/*
 * Shows a paged list of discussion threads of the All_THREADS type and lets the user narrow it by
 * category, subcategory, reply state and tag, or sort and filter the loaded page in memory.
 * Requests go through the activity-scoped ThreadListViewModel, and its LiveData result reaches the
 * observer set up in onCreateView and then setAdapterData, which hands the list to the adapter.
 * The fields pageNo, isFromFilter, categoryid, subcategoryId, isReplyFilter and tagid are shared
 * state: each request path sets them first, and setAdapterData reads pageNo and isFromFilter to
 * choose how the adapter takes the result.
 */
package com.ixnetro.view.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnetro.adapter.ThreadListNewAdapter;
import com.ixnetro.datamodel.Thread_list_Bean;
import com.ixnetro.view.widget.BottomSheetDialog;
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

public class AllThreadsFragment extends ParentFragment implements BottomSheetDialog.OnCategorySelected {

    /**
     * Type tag passed to the adapter, the bottom sheet and every view-model request; the observer
     * ignores results whose type differs.
     */
    public static int All_THREADS = 2;
    /**
     * Page size sent with each request, the threshold for asking for a next page, and the
     * multiplier for the adapter offset.
     */
    public int MAXCOUNT = 20;
    private boolean isLoaderforAllthreads = true;
    /**
     * Current page index; reset to 0 on view creation, on resume, when the filter sheet opens and
     * in fetchListData, and set from the scroll listener's page number.
     */
    public int pageNo = 0;
    private int isReplyFilter = -1;
    private int tagid = -1;
    /**
     * When true, setAdapterData calls the adapter's notifyDataSetfromFilter instead of
     * notifyDataSet; it is forced true for page 0 and cleared by loadNextDataFromApi.
     */
    private boolean isFromFilter;
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Holds only the list from the most recent setAdapterData call, not every page loaded so far;
     * sorting and in-memory filtering both work on this list.
     */
    private ArrayList<Thread_list_Bean> threadlist_been;
    private ThreadListNewAdapter threadListAdapter;
    private ThreadListViewModel threadListViewModel;
    private String studentID;
    private TextView no_data_text;
    private String categoryid = "-1";
    private String subcategoryId = "-1";
    private BottomSheetDialog.OnCategorySelected callback;
    /**
     * Read from the fragment arguments under responsesetting, 0 when absent, and passed to the
     * adapter.
     */
    private int responseSetting;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.thread_list, container, false);
        studentID = SessionManager.getInstance(getActivity()).getDiscussionAddaStudentId();
        callback = this;
        RecyclerView recyclerView = view.findViewById(R.id.thread_list);
        recyclerView.setHasFixedSize(true);
        // Start from page 0 and clear the forum filter selections kept in the session, so a new
        // view does not inherit an earlier filter.
        pageNo = 0;
        SessionManager.getInstance(getActivity()).setSelectedCategoryIdForum(-1);
        SessionManager.getInstance(getActivity()).setSelectedSubCategoryIdForum(-1);
        SessionManager.getInstance(getActivity()).setSelectedFilterTypeForum(-1);
        SessionManager.getInstance(getActivity()).setTaggedId(-1);
        final ProgressBar progressBar = view.findViewById(R.id.progress_bar);

        TextView headding = view.findViewById(R.id.tread_type);
        no_data_text = view.findViewById(R.id.no_data_text);
        headding.setText("Doubts you ask posted");
        //getting categoryid and subcategoryID from shared prefrence
        categoryid = SessionManager.getInstance(getActivity()).getCategoryIdforAdda();
        subcategoryId = SessionManager.getInstance(getActivity()).getSubCategoryIdforAdda();
        Bundle bundle = getArguments();
        // Without arguments responseSetting keeps its current value, 0 on a fresh instance.
        if (bundle != null) {
            responseSetting = bundle.getInt("responsesetting", 0);
        }

        // Opens the filter sheet only on release, and only when the touch X within the heading
        // falls in its total right padding. Every touch is consumed. pageNo goes back to 0 so the
        // filtered result is handled as a first page.
        headding.setOnTouchListener((view1, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if (motionEvent.getX() >= headding.getWidth() - headding.getTotalPaddingRight()) {
                    pageNo = 0;
                    BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(callback, All_THREADS);
                    bottomSheetDialog.show(getChildFragmentManager(), "BottomSheetDialog");
                }
            }
            return true;
        });


        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        threadlist_been = new ArrayList<>();
        // loadNextDataFromApi builds its request from the pageNo field, so the listener's page
        // number must be stored there before the call.
        scrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                AllThreadsFragment.this.pageNo = page;
                loadNextDataFromApi(AllThreadsFragment.this.pageNo);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        // The first callback mirrors the adapter's progress requests onto the fragment's progress
        // dialog; the second receives a Bundle, adds the screen height and width in pixels, and
        // shows ForwardDialogFragment with it.
        threadListAdapter = new ThreadListNewAdapter(responseSetting, getActivity(), threadlist_been, studentID, All_THREADS, new ThreadListNewAdapter.ProgressDialogListener() {
            @Override
            public void showProgress(boolean show) {
                if (show) {
                    AllThreadsFragment.this.showProgressDialog(true);
                } else {
                    AllThreadsFragment.this.hideProgressDialog();
                }
            }
        }, args -> {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int height = displaymetrics.heightPixels;
            int width = displaymetrics.widthPixels;
            args.putInt("dialogheight", height);
            args.putInt("dialogwidth", width);
            ForwardDialogFragment myImageDialogFragment = new ForwardDialogFragment();
            myImageDialogFragment.setArguments(args);
            myImageDialogFragment.show(getChildFragmentManager(),"forward_dialog");
        });
        recyclerView.setAdapter(threadListAdapter);
        // Scoped to the activity, so the ViewModel and its LiveData are shared with any other
        // fragment of that activity that uses them; this is why each result's type is checked
        // before use.
        threadListViewModel = ViewModelProviders.of(getActivity()).get(ThreadListViewModel.class);
        threadListViewModel.allthreadListViewModel.observe(getViewLifecycleOwner(), allthreadlistmodel -> {
            if (allthreadlistmodel != null) {
                if (allthreadlistmodel != null) {
                    progressBar.setVisibility(View.GONE);
                    try {
                        if (allthreadlistmodel.type == All_THREADS) {
                            setAdapterData(allthreadlistmodel.thread_list_beans);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        // When offline no first request is sent, so the list stays empty until another request
        // path runs.
        if (Connection.getInstance(getActivity()).isOnline()) {
            progressBar.setVisibility(View.VISIBLE);
            tagid = -1;
            threadListViewModel.getAllThreads(studentID, MAXCOUNT, pageNo, true, All_THREADS, SessionManager.getInstance(getActivity()).getCategoryIdforAdda(), SessionManager.getInstance(getActivity()).getSubCategoryIdforAdda(), -1, -1, tagid);
        }
        return view;
    }

    /**
     * Reloads page 0 with the category and subcategory stored in the session, clears the reply
     * filter but keeps the current tag, and sets isFromFilter so the result goes through the
     * adapter's filter notify.
     */
    protected void fetchListData() {
        isFromFilter = true;
        pageNo = 0;
        categoryid = SessionManager.getInstance(getActivity()).getCategoryIdforAdda();
        subcategoryId = SessionManager.getInstance(getActivity()).getSubCategoryIdforAdda();
        isReplyFilter = -1;
        threadListViewModel.getAllThreads(studentID, MAXCOUNT, pageNo, true, All_THREADS, categoryid, subcategoryId, -1, isReplyFilter, tagid);

    }

    /**
     * Sends the next-page request only when the last response filled a whole page: with MAXCOUNT
     * 20 a 20-item response asks for more, a 19-item response sends nothing. The filter state of
     * the last filter request is reused.
     */
    public void loadNextDataFromApi(int offset) {
        if (threadlist_been.size() >= MAXCOUNT) {
            isFromFilter = false;
            threadListViewModel.getAllThreads(studentID, MAXCOUNT, pageNo, true, All_THREADS, categoryid, subcategoryId, -1, isReplyFilter, tagid);
        }
    }

    /**
     * Replaces the held list with a copy of the response, then passes it to the adapter with the
     * offset pageNo * MAXCOUNT, for example 2 * 20 = 40 for page 2.
     */
    public void setAdapterData(ArrayList<Thread_list_Bean> response1) {
        threadlist_been = new ArrayList<>();
        threadlist_been.addAll(response1);
        // The empty-state text is only updated for page 0; an empty later page leaves it as it
        // was.
        if (pageNo < 1) {
            no_data_text.setVisibility(threadlist_been.size() == 0 ? View.VISIBLE : View.GONE);
        }

        // Offline results are still handed to the adapter; the toast only tells whether any data
        // came back.
        if (!Connection.getInstance(getActivity()).isOnline()) {
            Toast.makeText(getActivity(), threadlist_been.size() == 0 ? "No Internet Connection ! try again "
                    : "No Internet Connection ! Showing last synced data", Toast.LENGTH_SHORT).show();
        }
        if (threadListAdapter != null) {
            if (pageNo < 1) {
                isFromFilter = true;
            }
            if (isFromFilter)
                threadListAdapter.notifyDataSetfromFilter(threadlist_been, pageNo * MAXCOUNT);
            else
                threadListAdapter.notifyDataSet(threadlist_been, pageNo * MAXCOUNT);
        }
    }

    /**
     * Sorts the held page in place with the given key and sends it to the adapter with the current
     * page offset.
     */
    public void setData(String sortValue) {
        if (threadListAdapter != null) {
            Collections.sort(threadlist_been, new sortData(sortValue));
            threadListAdapter.notifyDataSet(threadlist_been, pageNo * MAXCOUNT);
        }
    }

    /**
     * Called by the bottom sheet. A category or subcategory of -1 falls back to the session value,
     * and the reply and tag choices are stored so later pages keep the same filter; pageNo was set
     * to 0 when the sheet opened.
     */
    @Override
    public void onCategorySelected(int categoryId, int subCategoryId, int isReplyed, int viewId, int tag) {
        this.categoryid = String.valueOf(categoryId);
        this.subcategoryId = String.valueOf(subCategoryId);
        if (categoryId == -1) {
            categoryid = SessionManager.getInstance(getActivity()).getCategoryIdforAdda();
        }
        if (subCategoryId == -1) {
            subcategoryId = SessionManager.getInstance(getActivity()).getSubCategoryIdforAdda();
        }
        isFromFilter = true;
        isReplyFilter = isReplyed;
        tagid = tag;
        threadListViewModel.getAllThreads(studentID, MAXCOUNT, pageNo, true, All_THREADS, categoryid, subcategoryId, -1, isReplyed, tag);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page counting restarts from 0 when the fragment resumes; the list itself is not reloaded
        // here.
        pageNo = 0;
    }

    /**
     * Filters the last loaded page in memory. 0 means no filter on that level. When catId is 0,
     * the adapter gets the whole page whatever subCatId is.
     */
    public void filterData(int catId, int subCatId) {
        if (threadListAdapter != null) {
            // A new list is built, so the held page stays untouched and a later call can filter
            // from the full page again.
            ArrayList<Thread_list_Bean> threadlist_been = new ArrayList<>();
            if (catId != 0 && subCatId != 0) {
                for (int pos = 0; pos < this.threadlist_been.size(); pos++) {
                    if (this.threadlist_been.get(pos).CategoryId == catId && this.threadlist_been.get(pos).SubCategoryId == subCatId) {
                        threadlist_been.add(this.threadlist_been.get(pos));
                    }
                }
            } else if (catId != 0) {
                for (int pos = 0; pos < this.threadlist_been.size(); pos++) {
                    if (this.threadlist_been.get(pos).CategoryId == catId) {
                        threadlist_been.add(this.threadlist_been.get(pos));
                    }
                }
            } else {
                threadlist_been.addAll(this.threadlist_been);
            }
            threadListAdapter.notifyDataSet(threadlist_been, pageNo * MAXCOUNT);
        }
    }

    /**
     * Compares on the key given at construction, which must be non-null because equalsIgnoreCase
     * is called on it.
     */
    private class sortData implements Comparator<Thread_list_Bean> {
        String sortValue;

        private sortData(String sortValue) {
            this.sortValue = sortValue;
        }

        /**
         * The parameters are swapped, so every branch sorts in descending order: for threads with
         * 5 and 3 likes, compare(five, three) gives 3 - 5 = -2 and the 5-like thread comes first.
         */
        @Override
        public int compare(Thread_list_Bean o2, Thread_list_Bean o1) {
            // Activity orders by CreatedDate, newest first; Like orders by CountLike; any other
            // value orders by TotalPost.
            if (sortValue.equalsIgnoreCase("Activity")) {
                String dateStr1 = o1.CreatedDate;
                String dateStr2 = o2.CreatedDate;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
                Date d1;
                Date d2;
                long dd1, dd2;
                try {
                    d1 = sdf.parse(dateStr1);
                    d2 = sdf.parse(dateStr2);
                    dd1 = d1.getTime();
                    dd2 = d2.getTime();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return 0;
                }
                if (dd1 == dd2) {
                    return 0;
                }
                return dd1 > dd2 ? 1 : -1;
            } else if (sortValue.equalsIgnoreCase("Like")) {
                return o1.CountLike - o2.CountLike;
            } else {
                return o1.TotalPost - o2.TotalPost;
            }
        }
    }
}
