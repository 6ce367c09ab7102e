/*
 * Shows the notification list for the position id passed in the intent, loaded through
 * NotificationListViewModel and delivered to a LiveData observer. A type 1 update replaces
 * arrayList. setAdapterData then regroups it into date header rows and notification rows, which
 * reach NotificationAdapter through setAdapter. Types 20 and 21 open and close a progress dialog.
 * Search text from the options menu filters arrayList by name in filterData, and a swipe asks the
 * view model to refresh when the device is online.
 */
package com.notification.Activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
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
import com.zalvitec.Activity.ParentActivity;
import com.zalvitec.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class NotificationFragment extends ParentActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Holds the beans of the last type 1 update, unfiltered; filterData searches it and shows it
     * whole when the search text is empty. Its beans are the same objects that setAdapterData
     * marks as viewType 2, so filtered rows still render as notification rows.
     */
    List<Notification_db_bean> arrayList;
    NotificationAdapter adapter;
    SwipeRefreshLayout swiperefresh;
    TextView noInternetTextView;
    /**
     * Position id from the intent, kept as a string; a missing extra becomes -1.
     */
    String position;
    private NotificationListViewModel notificationListViewModel;
    private TextView noNotificationTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notication);
        arrayList = new ArrayList<Notification_db_bean>();
        RecyclerView list_notification = findViewById(R.id.list_notification);
        swiperefresh = findViewById(R.id.notification_refresh_layout);
        noInternetTextView = findViewById(R.id.notification_Internet);
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        position = getIntent().getIntExtra("positionid", -1) + "";
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        swiperefresh.setOnRefreshListener(this);
        noNotificationTextView = findViewById(R.id.no_notification_text_view);

        // The adapter gets its own empty list because setList copies rows into that list and does
        // nothing when it is null.
        adapter = new NotificationAdapter(this, new ArrayList<>(), "");
        list_notification.setHasFixedSize(true);
        list_notification.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list_notification.setLayoutManager(layoutManager);
        notificationListViewModel = ViewModelProviders.of(this).get(NotificationListViewModel.class);
        Observer<NotificationListViewModel.NotificationViewData> notificationListUpdateObserver = new Observer<NotificationListViewModel.NotificationViewData>() {
            @Override
            public void onChanged(final NotificationListViewModel.NotificationViewData data) {
                // Update the UI, with a new data.

                if (data != null) {
                    // The type 1 list replaces arrayList first, then the same beans are grouped
                    // under date headers for display.
                    if (data.type == 1) {
                        arrayList.clear();
                        arrayList.addAll(data.notification_db_beans);
                        setAdapterData(data.notification_db_beans);
                    }
                    if (data.type == 20) {
                        showProgressDialog(true);
                    } else if (data.type == 21) {
                        closeProgressDialog();
                    }


                }
            }
        };

        // The observer is attached before the first request, so updates posted by that load,
        // including progress types 20 and 21, reach onChanged.
        notificationListViewModel.getLocalNotificationList().observe(this, notificationListUpdateObserver);
        notificationListViewModel.getNotificationList(true, position);
    }

    /**
     * Matching uses CommonUtils.checkSearchString on the lowercased Name and the lowercased search
     * text. Both branches go through setAdapter, not setAdapterData, so filtered and restored
     * lists show no date header rows.
     */
    public void filterData(String fillterString) {
        ArrayList<Notification_db_bean> arrayList_temp = new ArrayList<Notification_db_bean>();
        if (fillterString.equalsIgnoreCase("")) {
            if (arrayList != null) {
                setAdapter(arrayList);

            }

        } else {
            for (int i = 0; i < arrayList.size(); i++) {
                if (CommonUtils.checkSearchString(arrayList.get(i).Name.toLowerCase(), fillterString.toLowerCase())) {
                    arrayList_temp.add(arrayList.get(i));
                }
            }

            setAdapter(arrayList_temp);
        }
    }


    /**
     * Besides replacing the rows, shows the empty-state text when the list has no rows and the
     * no-internet text while the device is offline.
     */
    private void setAdapter(List<Notification_db_bean> arrayList) {
        if (adapter != null) {
            adapter.setList(arrayList);
        }
        if (arrayList != null) {
            noNotificationTextView.setVisibility(arrayList.size() > 0 ? View.GONE : View.VISIBLE);
            noInternetTextView.setVisibility(Connection.getInstance(this).isOnline() ? View.GONE : View.VISIBLE);
        }

    }

    @Override
    public void onRefresh() {
        // The pull spinner stops at once; the reload runs only when online, otherwise the
        // no-internet label and a toast appear.
        swiperefresh.setRefreshing(false);
        if (Connection.getInstance(this).isOnline()) {
            noInternetTextView.setVisibility(View.GONE);
            if (notificationListViewModel != null) {
                notificationListViewModel.onRefresh(position);
            }
        } else {
            noInternetTextView.setVisibility(View.VISIBLE);
            Toast.makeText(this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }
    }

    // Inserts a date header row (Today / Yesterday / date) before each group of notifications of the same day
    private void setAdapterData(ArrayList<Notification_db_bean> arrayList) {
        ArrayList<Notification_db_bean> arrayListNew = new ArrayList<Notification_db_bean>();
        String tempTime = "";
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        // Today and yesterday are formatted as dd-MMM-yyyy and compared case-insensitively with
        // CommonUtils.getTime of each item to choose the Today or Yesterday label; other dates
        // show the string getTime returns.
        String Date = sdf.format(Calendar.getInstance().getTime());

        Calendar now = Calendar.getInstance();
        now.add(Calendar.DATE, -1);
        String Beforedate = sdf.format(now.getTime());
        // Example: items whose getTime strings are A, A, B give header A, item, item, header B,
        // item. Only adjacent equal dates share a header, so a list not ordered by day repeats
        // headers.
        for (int i = 0; i < arrayList.size(); i++) {
            Notification_db_bean notificationBean = new Notification_db_bean();
            if (!tempTime.equalsIgnoreCase(CommonUtils.getTime(arrayList.get(i).Publishdate))) {
                notificationBean.viewType = 1;
                if (Date.equalsIgnoreCase(CommonUtils.getTime(arrayList.get(i).Publishdate))) {
                    notificationBean.Publishdate = "Today";
                } else if (Beforedate.equalsIgnoreCase(CommonUtils.getTime(arrayList.get(i).Publishdate))) {
                    notificationBean.Publishdate = "Yesterday";
                } else {

                    notificationBean.Publishdate = CommonUtils.getTime(arrayList.get(i).Publishdate);
                }
                arrayListNew.add(notificationBean);
            }
            tempTime = CommonUtils.getTime(arrayList.get(i).Publishdate);
            // The original bean is reused as the row and marked viewType 2, which also updates the
            // same bean held in arrayList.
            notificationBean = arrayList.get(i);
            notificationBean.viewType = 2;
            arrayListNew.add(notificationBean);
        }

        // An empty input skips setAdapter, leaving the previous rows and the empty-state text
        // unchanged.
        if (arrayListNew.size() > 0) {
            setAdapter(arrayListNew);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Search text from the menu is routed to filterData.
        CommonUtils.addSearch(this, menu, this::filterData);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
