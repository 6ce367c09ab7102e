/*
 * Shows the current student's own threads in a paged RecyclerView, fed by the activity-scoped
 * ThreadListViewModel. Loads are started from four places: onCreateView when online, onStart,
 * end-of-list scrolling, and a choice returned by the filter sheet. Each calls getMyThreads with
 * the stored filter fields. Results come back through mythreadListViewModel, which accepts only
 * type MY_THREADS. setAdapterData copies each result and hands it to the adapter with an offset of
 * pageNo times MAXCOUNT. It picks one of two adapter notifications by isFromFilter. pageNo,
 * isFromFilter and the filter fields are shared state that the load paths read and reset.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class MyThreadsFragment extends ParentFragment implements BottomSheetDialog.OnCategorySelected {
    private SessionManager session;
    private String studentID;
    /**
     * Page size sent with every request. loadNextDataFromApi also uses it as the minimum list size
     * before it asks for another page.
     */
    public int MAXCOUNT = 20;
    /**
     * Page index of the latest load. It is reset to 0 in onCreateView, fetchListData and onResume,
     * and when the filter sheet is opened. It is multiplied by MAXCOUNT to give the adapter
     * offset.
     */
    public int pageNo = 0;
    /**
     * Type code for this list. It equals MyQuestionFragment.MY_THREADS and is used both in
     * requests and to accept results.
     */
    public static int MY_THREADS = 3;
    private ThreadListNewAdapter threadListAdapter;
    private ThreadListViewModel threadListViewModel;
    private TextView tread_type, no_data_text;
    private ArrayList<Thread_list_Bean> threadlist_been;
    /**
     * Points at this fragment so the anonymous touch listener can hand it to BottomSheetDialog.
     */
    private BottomSheetDialog.OnCategorySelected callback;
    /**
     * True sends the next result to notifyDataSetfromFilter, false to notifyDataSet.
     * setAdapterData forces it to true while pageNo is 0.
     */
    private boolean isFromFilter;
    /**
     * Stays -1 until a filter sets a tag, and is forwarded with every request.
     */
    private int tagid = -1;
    public int groupId = 0;

    public MyThreadsFragment() {
    }

    /**
     * Wires the views, adapter and observer before the first request, so an early result already
     * has an adapter and views to land in.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.thread_list, container, false);
        session = SessionManager.getInstance(getActivity());
        studentID = session.getDiscussionAddaStudentId();
        callback = this;
        pageNo = 0;
        ProgressBar progressBar = view.findViewById(R.id.progress_bar);
        RecyclerView thread_list = view.findViewById(R.id.thread_list);
        tread_type = view.findViewById(R.id.tread_type);
        no_data_text = view.findViewById(R.id.no_data_text);
        tread_type.setText("Doubts you posted");

        // Clears the forum filter choices stored in the session to -1 each time the view is built.
        SessionManager.getInstance(getActivity()).setSelectedCategoryIdForum(-1);
        SessionManager.getInstance(getActivity()).setSelectedSubCategoryIdForum(-1);
        SessionManager.getInstance(getActivity()).setSelectedFilterTypeForum(-1);
        SessionManager.getInstance(getActivity()).setTaggedId(-1);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        thread_list.setLayoutManager(linearLayoutManager);
        // Starts empty; setAdapterData later replaces it with a copy of each result.
        threadlist_been = new ArrayList<>();

        tread_type.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP opens the filter sheet, and only when the touch falls within the
                // view's total right padding. Returning true consumes every touch on this view.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getX() >= (tread_type.getWidth() - tread_type.getTotalPaddingRight())) {
                        pageNo = 0;
                        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(callback, MY_THREADS);
                        bottomSheetDialog.show(getChildFragmentManager(), "BottomSheetDialog");
                    }
                }
                return true;
            }
        });


        // At the end of the list, stores the listener's page number and asks for that page.
        // loadNextDataFromApi decides whether a request is actually sent.
        thread_list.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                pageNo = page;
                loadNextDataFromApi(pageNo);
            }
        });
        // The first callback shows or hides the progress dialog as the adapter reports loading.
        // The second callback receives a bundle to forward.
        threadListAdapter = new ThreadListNewAdapter(0, getActivity(), threadlist_been, studentID, MY_THREADS
                , loading -> {
            if (loading) {
                showProgressDialog(true);
            } else {
                hideProgressDialog();
            }
        }, (Bundle bundle) -> {
            // Adds the screen's pixel height and width to the bundle as dialogheight and
            // dialogwidth, then shows ForwardDialogFragment with it.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            bundle.putInt("dialogheight", displayMetrics.heightPixels);
            bundle.putInt("dialogwidth", displayMetrics.widthPixels);

            ForwardDialogFragment forwardDialogFragment = new ForwardDialogFragment();
            forwardDialogFragment.setArguments(bundle);
            forwardDialogFragment.show(getChildFragmentManager(), "forward_dialog");
        });
        thread_list.setAdapter(threadListAdapter);
        threadListViewModel = ViewModelProviders.of(getActivity()).get(ThreadListViewModel.class);
        // Observed with the view lifecycle owner, so updates stop when the view is destroyed.
        // Results of other types share this LiveData and are ignored. Any exception while handling
        // a result is printed, not rethrown.
        threadListViewModel.mythreadListViewModel.observe(getViewLifecycleOwner(), thread_list_beans -> {
            try {
                if (thread_list_beans != null && thread_list_beans.type == MY_THREADS) {
                    progressBar.setVisibility(View.GONE);
                    setAdapterData(thread_list_beans.thread_list_beans);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Offline, no request is sent from here, and the filter strings are reset to empty only on
        // the online path.
        if (Connection.getInstance(getActivity()).isOnline()) {
            progressBar.setVisibility(View.VISIBLE);
            categoryid = "";
            subcategoryId = "";
            threadListViewModel.getMyThreads(studentID, MAXCOUNT, pageNo, true, MY_THREADS, "", "", -1, -1, tagid, groupId);
        }
        return view;
    }

    /**
     * Stays -1 until the filter sheet reports a reply filter, and is sent with every later
     * request.
     */
    private int isReplyFilter = -1;

    @Override
    public void onStart() {
        // Runs before super.onStart on every start, always requesting page 0 with the stored
        // filters.
        fetchListData();
        super.onStart();
    }

    /**
     * Requests page 0 with the current category, subcategory, reply, tag and group filters.
     * Setting isFromFilter sends the result down the filter path.
     */
    protected void fetchListData() {
        isFromFilter = true;
        pageNo = 0;
        threadListViewModel.getMyThreads(studentID, MAXCOUNT, 0, true, MY_THREADS, categoryid, subcategoryId, -1, isReplyFilter, tagid, groupId);
    }

    /**
     * Requests the page held in pageNo, and only when the last delivered list holds at least
     * MAXCOUNT items. For example, with 20 items and pageNo 1 it requests page 1, and
     * setAdapterData later passes offset 20. With 12 items nothing is sent.
     */
    public void loadNextDataFromApi(int offset) {
        if (threadlist_been.size() >= MAXCOUNT) {
            // Clearing the flag routes the coming result to notifyDataSet, unless pageNo is 0 when
            // it arrives.
            isFromFilter = false;
            threadListViewModel.getMyThreads(studentID, MAXCOUNT, pageNo, true, MY_THREADS, categoryid, subcategoryId, -1, isReplyFilter, tagid, groupId);
        }
    }

    /**
     * An empty string means no category filter; onCategorySelected stores ids as decimal strings.
     */
    private String categoryid = "", subcategoryId = "";

    /**
     * Re-sorts the current list in place by the named key and notifies the adapter again with the
     * same page offset.
     */
    public void setData(String sortingType) {
        if (threadListAdapter != null) {
            Collections.sort(threadlist_been, new sortData(sortingType));
            threadListAdapter.notifyDataSet(threadlist_been, pageNo * MAXCOUNT);
        }
    }

    // Sorts in descending order
    private class sortData implements Comparator<Thread_list_Bean> {
        /**
         * Compared case-insensitively. "Activity" sorts by CreatedDate, "Like" by CountLike, and
         * any other value by TotalPost.
         */
        String sortingType;

        private sortData(String sortingType) {
            this.sortingType = sortingType;
        }

        @Override
        public int compare(Thread_list_Bean modelcomp1, Thread_list_Bean modelcomp2) {
            // The arguments are swapped before comparing so newer dates come first. If the second
            // thread's time is later, the result is 1, which puts the first thread after it.
            if (sortingType.equalsIgnoreCase("Activity")) {
                String s = modelcomp2.CreatedDate;
                String ss = modelcomp1.CreatedDate;

                // A date without the ".SSS" part, or a null date, fails to parse, and is then
                // treated as the oldest.
                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
                Date date = null;
                Date date1 = null;
                long threads_date1 = 0;
                long threads_date = 0;
                try {
                    date = formatter.parse(s);
                    threads_date1 = date.getTime();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    date1 = formatter.parse(ss);
                    threads_date = date1.getTime();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (threads_date1 > threads_date)
                    return 1;
                else if (threads_date1 < threads_date)
                    return -1;
                else
                    return 0;

            } else if (sortingType.equalsIgnoreCase("Like")) {
                // Subtracting the first count from the second puts higher counts first. Likes of 5
                // and 9 give 9 - 5 = 4, so the 9-like thread comes first.
                return modelcomp2.CountLike - modelcomp1.CountLike;
            } else {
                return modelcomp2.TotalPost - modelcomp1.TotalPost;
            }
        }
    }

    /**
     * Replaces the list with a new ArrayList holding the result's items. Later in-place sorts then
     * reorder this list and not the one inside the result.
     */
    public void setAdapterData(ArrayList<Thread_list_Bean> thread_list_beans) {
        threadlist_been = new ArrayList<>();
        threadlist_been.addAll(thread_list_beans);
        // The empty-state text is updated only for the first page; a later empty page leaves it as
        // it was.
        if (pageNo < 1) {
            no_data_text.setVisibility(threadlist_been.size() == 0 ? View.VISIBLE : View.GONE);
        }
        // requireNonNull throws when the fragment has no activity; inside the observer that
        // exception is caught and printed.
        if (!Connection.getInstance(Objects.requireNonNull(getActivity())).isOnline()) {
            Toast.makeText(getActivity(), threadlist_been.size() == 0 ?
                    "No Internet Connection ! try again " : "No Internet Connection ! Showing last synced data", Toast.LENGTH_SHORT).show();
        }


        if (threadListAdapter != null) {
            // Page 0 always takes the filter path, whatever the flag held.
            if (pageNo < 1) {
                isFromFilter = true;
            }
            if (isFromFilter) {
                // The offset is pageNo * MAXCOUNT, for example 0 for page 0 and 40 for page 2.
                threadListAdapter.notifyDataSetfromFilter(threadlist_been, pageNo * MAXCOUNT);
            } else {
                threadListAdapter.notifyDataSet(threadlist_been, pageNo * MAXCOUNT);
            }
        }
    }

    /**
     * Called by BottomSheetDialog with the chosen filters. A categoryId of -1 clears both the
     * category and subcategory strings, whatever subCategoryID holds. Otherwise both ids become
     * strings; for example, 7 and 12 give "7" and "12". The filters are stored for later loads and
     * requested at the current pageNo, which the touch listener set to 0 before opening the sheet.
     */
    @Override
    public void onCategorySelected(int categoryId, int subCategoryID, int isReplyFilter, int groupId, int tagId) {
        if (categoryId == -1)
            categoryid = "";
        else
            categoryid = categoryId + "";

        if (categoryId == -1)
            subcategoryId = "";
        else
            subcategoryId = subCategoryID + "";
        isFromFilter = true;
        this.tagid = tagId;
        this.groupId = groupId;
        this.isReplyFilter = isReplyFilter;
        threadListViewModel.getMyThreads(studentID, MAXCOUNT, pageNo, true, MY_THREADS, categoryid, subcategoryId, -1, isReplyFilter, tagId, groupId);

    }

    /**
     * Runs after onStart, so pageNo is 0 again whenever the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();

        pageNo = 0;

    }
}
