/*
 * Lists push notifications fetched from the server 70 at a time through NotificationListViewModel,
 * in an activity with its own back-arrow toolbar. onCreate observes pushnotificationList, asks for
 * page 1 only when online, and adds an endless scroll listener for later pages. Swiping a row asks
 * the view model to delete that notification. When isMessageDeleted reports true, page 1 is
 * fetched again. Each list the observer receives becomes both arrayList, used for swipe lookups,
 * and the adapter's contents.
 */
package com.notification.Activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnetro.util.kotlinclasses.MessageSwipeController;
import com.ixnetro.util.kotlinclasses.SwipeControllerActions;
import com.notification.Adapter.Push_NotificationAdapter;
import com.notification.Bean.Push_Notification_db_bean;
import com.notification.ViewModel.NotificationListViewModel;
import com.tech.humanperitus.R;
import com.tech.internetconnection.Connection;
import com.zalvitec.Activity.ParentActivity;
import com.zalvitec.util.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.List;

public class AllPushNotificationActivity extends ParentActivity implements SwipeRefreshLayout.OnRefreshListener{
    private LinearLayoutManager layoutManager;
    private Push_NotificationAdapter adapter;
    /**
     * Copy of the last list received; the swipe handler indexes into it to find the notification
     * to delete.
     */
    private List<Push_Notification_db_bean> arrayList;
    private SwipeRefreshLayout swiperefresh;
    private TextView noNotificationTextView, noInternetTextView;
    private int pagenumber = 1;
    /**
     * Page size for every server request, and the count that decides whether another page is asked
     * for.
     */
    private final int maxcount = 70;

    private NotificationListViewModel notificationListViewModel;
    private EndlessRecyclerViewScrollListener scrollListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notication);
        arrayList = new ArrayList<>();
        RecyclerView mRecyclerView = findViewById(R.id.list_notification);
        swiperefresh = findViewById(R.id.notification_refresh_layout);
        noInternetTextView = findViewById(R.id.notification_Internet);



            Toolbar tool = findViewById(R.id.toolbar_actionbar);
                tool.setVisibility(View.VISIBLE);

                setSupportActionBar(tool);

                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
                getSupportActionBar().setTitle("Notifications");


        swiperefresh.setOnRefreshListener(this);
        noNotificationTextView = findViewById(R.id.no_notification_text_view);
        adapter = new Push_NotificationAdapter(this, new ArrayList<>());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        //view model
        notificationListViewModel = ViewModelProviders.of(this).get(NotificationListViewModel.class);

        // Each emission replaces arrayList and the adapter contents instead of adding to them, and
        // it closes the progress dialog even when the list is null.
        Observer<ArrayList<Push_Notification_db_bean>> notificationListObserver = pushes -> {

            closeProgressDialog();
            if (pushes != null) {
                arrayList = new ArrayList<>();
                arrayList.addAll(pushes);
                setAdapterData(pushes);
            }
        };

        notificationListViewModel.pushnotificationList.observe(this, notificationListObserver);
        //load the first page
        if(Connection.getInstance(this).isOnline()){
            showProgressDialog(true);
            // The first request goes out only when online; otherwise a toast is all that happens.
            notificationListViewModel.getAllPushNotificationFromServer(maxcount,pagenumber);
        }else{
            Toast.makeText(this, "no Internet connection", Toast.LENGTH_LONG).show();
        }
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Example with 70 per page: 70 items shown gives page 2, and 140 gives page 3. The
                // request is sent only while the last list received had at least 70 items.
                pagenumber = (totalItemsCount / maxcount) + 1;
                if (arrayList.size() >= maxcount) {
                    notificationListViewModel.getAllPushNotificationFromServer(maxcount, pagenumber);
                }
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);
        // Swiping an item deletes that notification on the server
        MessageSwipeController swipeController = new MessageSwipeController(this, new SwipeControllerActions() {
            @Override
            public void showReplyUI(int position) {
                try {
                        // A swipe while offline does nothing; the position indexes arrayList,
                        // which holds the same rows in the same order as the adapter.
                        if(Connection.getInstance(AllPushNotificationActivity.this).isOnline()){
                            showProgressDialog(true);
                            notificationListViewModel.deletePushNotifications(arrayList.get(position).notiId);
                        }
                }catch (Exception e){
                    // An out-of-range position or any other exception is printed, and the swipe is
                    // otherwise ignored.
                    e.printStackTrace();
                }
            }
        });
        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeController);
        itemTouchhelper.attachToRecyclerView(mRecyclerView);


        // After a successful delete, the page is reset to 1 and reloaded, and the observer shows
        // the result in place of the old list.
        notificationListViewModel.isMessageDeleted.observe(this, aBoolean -> {
            showProgressDialog(false);
                     if(aBoolean){
                         pagenumber=1;
                         showProgressDialog(true);
                         notificationListViewModel.getAllPushNotificationFromServer(maxcount,pagenumber);
                     }
        });
    }

    /**
     * Shows the list and sets the empty label from its size; the offline label follows the
     * connection state at the time of the call.
     */
    private void setAdapter(List<Push_Notification_db_bean> list) {
        if (adapter != null)
            adapter.setList(list);


        if (arrayList != null) {
            noNotificationTextView.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
            noInternetTextView.setVisibility(Connection.getInstance(this).isOnline() ? View.GONE
                    : View.VISIBLE);
        }
    }



    @Override
    public void onRefresh() {
        // Only stops the spinner and updates the offline label; nothing is reloaded.
        swiperefresh.setRefreshing(false);
        if(Connection.getInstance(this).isOnline()){
            noInternetTextView.setVisibility(View.GONE);
        }else{
            noInternetTextView.setVisibility(View.VISIBLE);
            Toast.makeText(this, "No Internet Connection.", Toast.LENGTH_SHORT).show();

        }
    }


    private void setAdapterData(ArrayList<Push_Notification_db_bean> filterlist) {
        // Both branches set the list, so an empty result clears the rows; only the empty case also
        // shows a toast.
        if(filterlist.size()>0){
            setAdapter(filterlist);
        }else{
            setAdapter(filterlist);
            Toast.makeText(this, "No Data found", Toast.LENGTH_LONG).show();
        }



    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's back arrow closes the activity.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
