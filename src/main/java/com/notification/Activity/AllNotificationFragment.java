/*
 * Shows the user's notifications as a date-grouped list, loading them 50 at a time from
 * NotificationListViewModel. onCreateView wires up the RecyclerView, observes the view model's
 * local list and asks for page 1, and the endless scroll listener asks for later pages. Each page
 * the observer receives is added to arrayList, which holds only real notifications. setAdapterData
 * then builds a separate list with date header rows for the adapter. filterData works on arrayList
 * directly and shows matches without headers, while onRefresh only updates the offline indicator.
 */
package com.notification.Activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.notification.Adapter.NotificationAdapter;
import com.notification.Bean.Notification_db_bean;
import com.notification.ViewModel.NotificationListViewModel;
import com.tech.humanperitus.R;
import com.tech.internetconnection.Connection;
import com.zalvitec.Activity.ParentFragment;
import com.zalvitec.util.CommonUtils;
import com.zalvitec.util.EndlessRecyclerViewScrollListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AllNotificationFragment extends ParentFragment implements SwipeRefreshLayout.OnRefreshListener {

    private LinearLayoutManager layoutManager;
    private NotificationAdapter adapter;
    /**
     * Every notification loaded so far, in arrival order and without header rows; it is reset when
     * page 1 arrives.
     */
    private List<Notification_db_bean> arrayList;
    private SwipeRefreshLayout swiperefresh;
    /**
     * Read from the "actionid" argument and handed to the adapter; it stays null when the fragment
     * has no arguments.
     */
    private String action_id;
    private TextView noNotificationTextView, noInternetTextView;
    /**
     * Page last asked for; the observer treats page 1 as a fresh load and any higher page as an
     * append.
     */
    private int pagenumber = 1;
    /**
     * Page size sent with each request; the scroll listener also uses it to tell whether the last
     * page came back full.
     */
    private int maxcount = 50;
    private NotificationListViewModel notificationListViewModel;
    private EndlessRecyclerViewScrollListener scrollListener;
    public static AllNotificationFragment newInstance() {
        return new AllNotificationFragment();
    }

    /**
     * newInstance constructor for creating fragment can pass data
     */
    public static AllNotificationFragment newInstance(Bundle bundle) {
        AllNotificationFragment settingsFragment = new AllNotificationFragment();
        settingsFragment.setArguments(bundle);
        return settingsFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notication, container, false);
        arrayList = new ArrayList<>();
        RecyclerView mRecyclerView = view.findViewById(R.id.list_notification);
        swiperefresh = view.findViewById(R.id.notification_refresh_layout);
        noInternetTextView = view.findViewById(R.id.notification_Internet);
        view.findViewById(R.id.content_toolbar).setVisibility(View.GONE);
        Bundle bundle = getArguments();
        if (bundle != null) {
            action_id = bundle.getString("actionid");
        }
        swiperefresh.setOnRefreshListener(this);
        noNotificationTextView = view.findViewById(R.id.no_notification_text_view);
        adapter = new NotificationAdapter(getActivity(), new ArrayList<>(), action_id);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        //view model
        notificationListViewModel = ViewModelProviders.of(this).get(NotificationListViewModel.class);

        // Type 1 carries a page of notifications, and types 20 and 21 show and hide the progress
        // dialog; other types do nothing.
        Observer<NotificationListViewModel.NotificationViewData> notificationListObserver = notificationViewData -> {
            if (notificationViewData != null) {
                if(notificationViewData.type==1){
                    // pagenumber reads 1 only for a first load, so that load drops the earlier
                    // rows; later pages are appended.
                    if(pagenumber==1) {
                        arrayList = new ArrayList<>();
                    }
                    arrayList.addAll(notificationViewData.notification_db_beans);
                    // A copy is passed so that the header-building pass never works on arrayList
                    // itself.
                    setAdapterData(new ArrayList<>(arrayList));
                }
                if(notificationViewData.type==20) {
                    showProgressDialog(true);
                }else if(notificationViewData.type==21){
                    hideProgressDialog();
                }
            }
        };

        // Observed with the view lifecycle so that updates stop when the view is destroyed, while
        // the view model lasts as long as the fragment.
        notificationListViewModel.getLocalNotificationList().observe(getViewLifecycleOwner(), notificationListObserver);
        //load the first page
        notificationListViewModel.getAllNotification(maxcount,pagenumber);
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The next page is asked for while every page so far came back full.
                pagenumber = arrayList.size() / maxcount + 1;
                if (arrayList.size() % maxcount == 0) {
                    notificationListViewModel.getAllNotification(maxcount, pagenumber);
                }
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);

        return view;
    }

    /*
     *
     * Filter the list base on the search text
     */

    public void filterData(String filter) {
        List<Notification_db_bean> listData = new ArrayList<>();
        // An empty filter restores the full arrayList, but without the date headers that
        // setAdapterData adds.
        if (filter.equalsIgnoreCase("")) {
            if (arrayList != null)
                setAdapter(arrayList);
        } else {
            for (int i = 0; i < arrayList.size(); i++) {
                // Both the name and the filter are lower-cased before
                // CommonUtils.checkSearchString compares them, so the match ignores case.
                if (CommonUtils.checkSearchString(arrayList.get(i).Name.toLowerCase(), filter.toLowerCase())) {
                    listData.add(arrayList.get(i));
                }
            }
            setAdapter(listData);
        }

    }

    /**
     * Hands the list to the adapter and updates both status labels; the empty label follows the
     * size of the list shown, not of arrayList.
     */
    private void setAdapter(List<Notification_db_bean> list) {
        if (adapter != null)
            adapter.setList(list);


        if (arrayList != null) {
            noNotificationTextView.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
            // The online state is read on each call, so this label changes only when a list is set
            // or on refresh.
            noInternetTextView.setVisibility(Connection.getInstance(getActivity()).isOnline() ? View.GONE
                    : View.VISIBLE);
        }
    }



    @Override
    public void onRefresh() {


        // Stops the pull-to-refresh spinner at once; no new page is asked for here.
        swiperefresh.setRefreshing(false);
        if(Connection.getInstance(getActivity()).isOnline()){
            noInternetTextView.setVisibility(View.GONE);
        }else{
            noInternetTextView.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "No Internet Connection.", Toast.LENGTH_SHORT).show();

        }





    }


    private void setAdapterData(ArrayList<Notification_db_bean> filterlist) {
        // Returns early when the fragment has no activity, and leaves the adapter as it was.
        if (getActivity() == null) {
            return;
        }
        ArrayList<Notification_db_bean> tempList = new ArrayList<>();
        String prevdate = "";
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        // today and yesterday use the dd-MMM-yyyy form, so the Today and Yesterday labels appear
        // only when CommonUtils.getTime returns dates in that same form.
        String today = formatter.format(Calendar.getInstance().getTime());
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        String yesterday = formatter.format((cal.getTime()));

        // Insert a date header (view type 1) before each group of notifications (view type 2)
        for (int i = 0; i < filterlist.size(); i++) {
            Notification_db_bean header = new Notification_db_bean();
            // A header is added whenever an item's date differs from the one before it, so the
            // list must be sorted by date for each day to get a single header. Example: items
            // dated today, today and an older day D give [Today, item, item, D, item].
            if (!prevdate.equalsIgnoreCase(CommonUtils.getTime(filterlist.get(i).Publishdate))) {
                header.viewType = 1;
                if (today.equalsIgnoreCase(CommonUtils.getTime(filterlist.get(i).Publishdate))) {
                    header.Publishdate = "Today";
                }else if(yesterday.equalsIgnoreCase(CommonUtils.getTime(filterlist.get(i).Publishdate))){
                    header.Publishdate = "Yesterday";
                }else{
                    header.Publishdate = CommonUtils.getTime(filterlist.get(i).Publishdate);
                }
                tempList.add(header);

            }
            prevdate = CommonUtils.getTime(filterlist.get(i).Publishdate);
            Notification_db_bean secondRow = filterlist.get(i);
            // Marks the real row as view type 2; this changes the bean object itself, which
            // arrayList also holds.
            filterlist.get(i).viewType = 2;
            tempList.add(secondRow);
        }
        // An empty input leaves the adapter and labels as they were.
        if (tempList.size() > 0) {
            setAdapter(tempList);
        }
    }
}
