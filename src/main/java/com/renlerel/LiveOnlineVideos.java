/*
 * Lists live classes in one of two tabs and opens one on tap. Both tabs observe the event list
 * held by the parent fragment's view model. Each keeps Android events not marked EventshowIn 2,
 * split by whether their end time has passed. On the live tab, a tap stores the event as pending
 * and asks the view model to check the time; the isReadyforlive observer then plays it or shows a
 * refusal. Only the live tab starts the load, through the parent, or posts null when offline.
 */
package com.renlerel;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.assignment.MyAssignmentViewModel;
import com.daldevo.Activity.EventplayerActivity;
import com.tech.humanperitus.R;
import com.tech.internetconnection.Connection;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The "Live & Upcoming" tab: live classes that have not ended. A tap opens a class once the
 * server's clock puts it inside its time window.
 */
public class LiveOnlineVideos extends Fragment {

    private MyAssignmentViewModel viewModel;
    private final ArrayList<LiveEventBean> events = new ArrayList<>();
    private LiveEventBean pending;

    /**
     * True on the "Previous" tab, which lists the classes that have ended.
     */
    boolean isPrevious() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_list, container, false);
        RecyclerView list = view.findViewById(R.id.list);
        TextView emptyText = view.findViewById(R.id.empty_text);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        EventsVideoListAdapter adapter = new EventsVideoListAdapter(isPrevious(), events, getActivity(), this::open);
        list.setAdapter(adapter);

        RenleRelParentFrag parent = (RenleRelParentFrag) requireParentFragment();
        // The view model is scoped to the parent, so both tabs share one view model and one event
        // list, and the live tab's load also fills the Previous tab.
        viewModel = new ViewModelProvider(parent).get(MyAssignmentViewModel.class);
        viewModel.liveEvents.observe(getViewLifecycleOwner(), liveEvents -> {
            parent.hideProgressDialog();
            ArrayList<LiveEventBean> shown = new ArrayList<>();
            if (liveEvents != null) {
                for (LiveEventBean event : liveEvents) {
                    // An event with a missing or unparsable EndDate counts as not ended, so it can
                    // appear on the live tab but never on Previous.
                    if (event.IsForAndroid && event.EventshowIn != 2 && hasEnded(event) == isPrevious())
                        shown.add(event);
                }
            }
            adapter.setList(shown);
            // A null list, as posted below when offline, gives the no-connection text; an empty or
            // fully filtered list gives the no-data text.
            emptyText.setText(liveEvents == null ? R.string.no_internet : R.string.no_data);
            emptyText.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
        });
        viewModel.isReadyforlive.observe(getViewLifecycleOwner(), isReady -> {
            // Readiness values that arrive with no tap waiting are ignored, such as the last value
            // LiveData delivers again when the view is recreated.
            if (pending == null)
                return;
            parent.hideProgressDialog();
            if (isReady == null)
                Toast.makeText(getActivity(), "Something went wrong. Not able to get Live status from server.", Toast.LENGTH_LONG).show();
            else if (isReady)
                play(pending);
            else
                Toast.makeText(getActivity(), "please wait live event not start yet.", Toast.LENGTH_LONG).show();
            // Clearing pending after any answer keeps a later readiness value from reopening the
            // same class.
            pending = null;
        });
        if (!isPrevious()) {
            if (Connection.getInstance(getActivity()).isOnline())
                parent.refreshList();
            else
                viewModel.liveEvents.setValue(null);
        }
        return view;
    }

    private boolean hasEnded(LiveEventBean event) {
        try {
            // EndDate is parsed in the device's default time zone and compared with the device
            // clock, whereas open() asks the view model.
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).parse(event.EndDate).getTime() < System.currentTimeMillis();
        } catch (ParseException | NullPointerException e) {
            // A null EndDate makes parse throw NullPointerException, which is why that exception
            // is caught here too.
            return false;
        }
    }

    /**
     * A past class opens its recording at once; a live one asks the server's clock first. A class
     * held as a meeting (id and password) opens nothing.
     */
    private void open(int position) {
        LiveEventBean event = events.get(position);
        if (event.MeetingId != null && !event.MeetingId.isEmpty() && event.meetingpass != null && !event.meetingpass.isEmpty())
            return;
        if (isPrevious()) {
            play(event);
            return;
        }
        // The event is held until the readiness observer answers. A second tap before then
        // replaces it, so only the latest class opens.
        pending = event;
        ((RenleRelParentFrag) requireParentFragment()).showProgressDialog();
        // The answer comes back through isReadyforlive, which the observer set up in onCreateView
        // handles.
        viewModel.checkCurrentDateTime(event.StartDate, event.EndDate);
    }

    /**
     * Passes the event's title, id, path and chat settings to the player as intent extras.
     */
    private void play(LiveEventBean event) {
        Intent intent = new Intent(getActivity(), EventplayerActivity.class);
        intent.putExtra("contenttitle", event.Title);
        intent.putExtra("contentId", event.ContentId);
        intent.putExtra("filenamelink", event.EventPath);
        intent.putExtra("enablechat", event.EnableChat);
        intent.putExtra("groupchat", event.GroupChat);
        intent.putExtra("groupchatmodes", event.GroupChatmodes);
        startActivity(intent);
    }
}
