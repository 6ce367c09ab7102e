/*
 * Lists the student's videos from the server and routes each tap by kind: live events wait for a
 * server time check, limited videos wait for their watch-time limit, and plain links open at once.
 * The single pending field ties a tap to the answer that later arrives on one of two observers,
 * which ignore answers when nothing is pending. The fragment also registers as the app's
 * watch-time listener, so time a player charges is sent on through VideoLimitContentTimeApiCall.
 */
package com.zalvitec.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.assignment.MyAssignmentViewModel;
import com.daldevo.Activity.EventplayerActivity;
import com.daldevo.Activity.NewYoutubeplayerActivity;
import com.daldevo.Activity.VimeoActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrotor.activity.Sample;
import com.obrotor.handlers.UpdateTimeOnServerListener;
import com.obrotor.model.DataModel;
import com.obrotor.model.VideoLimitModel;
import com.tech.humanperitus.R;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.videolimit.VideoLimitContentTimeApiCall;
import com.zalvitec.Adapter.VideoListNewAdapter;
import com.zalvitec.prefrence.DatabaseManager;
import com.zalvitec.prefrence.SessionManager;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * The VIDEO module: the student's videos. A tap asks for the video's watch-time limit and then
 * opens its player; a live video opens once the server's clock puts it inside its window.
 */
public class VideoListFragment extends ParentFragment<MyAssignmentViewModel> implements UpdateTimeOnServerListener {

    private static final String VIDEO_LIST = "https://webapi.exam-service.example/api/GetVideoListByStudentID?StudentID=";

    private ArrayList<Videolist_Bean> videos = new ArrayList<>();
    private VideoListNewAdapter adapter;
    private TextView emptyText;
    private VideoLimitContentTimeApiCall videoLimitContentTimeApiCall;
    /**
     * The video whose limit or live status is awaited, or null.
     */
    private Videolist_Bean pending;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_list, container, false);
        RecyclerView list = view.findViewById(R.id.list);
        emptyText = view.findViewById(R.id.empty_text);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter hands back a row position, which open looks up in the videos field.
        adapter = new VideoListNewAdapter(getActivity(), videos, this::open);
        list.setAdapter(adapter);

        viewModel = new ViewModelProvider(this).get(MyAssignmentViewModel.class);
        viewModel.isReadyforlive.observe(getViewLifecycleOwner(), isReady -> {
            // Answers arriving with nothing pending, such as a value redelivered to a recreated
            // view, are dropped.
            if (pending == null)
                return;
            hideProgressDialog();
            // null reports a failed check, true plays the event, false shows the not-started
            // message.
            if (isReady == null)
                Toast.makeText(getActivity(), "Something went wrong. Not able to get Time from server.", Toast.LENGTH_LONG).show();
            else if (isReady)
                playLive(pending);
            else
                Toast.makeText(getActivity(), "please wait live event not start yet.", Toast.LENGTH_LONG).show();
            // Cleared after any outcome so the next tap starts fresh.
            pending = null;
        });
        // Registered app-wide each time the view is built; MainApplication passes players' charged
        // time here.
        MainApplication.getInstance().setUpdateTimeOnServerListener(this);
        videoLimitContentTimeApiCall = VideoLimitContentTimeApiCall.getInstance(RestApiController.getInstance(getActivity()), DatabaseManager.getInstance(getActivity()));
        // The shared LiveData may already hold a model from an earlier request, which arrives here
        // at once; play drops it when nothing is pending.
        videoLimitContentTimeApiCall.getvideoLimitLiveData().observe(getViewLifecycleOwner(), this::play);
        load();
        return view;
    }

    private void load() {
        // Offline, no request is made and the no_internet text is shown.
        if (!Connection.getInstance(getActivity()).isOnline()) {
            showEmpty(R.string.no_internet);
            return;
        }
        showProgressDialog();
        String studentId = SessionManager.getInstance(getActivity()).getStudentId();
        RestApiController.getInstance(getActivity()).get(VIDEO_LIST + studentId, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray result) {
                hideProgressDialog();
                // A new list replaces the field, so the adapter gets it through setList and open
                // reads the same list.
                videos = new Gson().fromJson(result.toString(), new TypeToken<ArrayList<Videolist_Bean>>() {
                }.getType());
                adapter.setList(videos);
                adapter.notifyDataSetChanged();
                // An empty list shows no_data; one or more videos pass 0, which hides the text.
                showEmpty(videos.isEmpty() ? R.string.no_data : 0);
            }

            @Override
            public void onErrorResponse(String error) {
                hideProgressDialog();
                showEmpty(R.string.no_internet);
            }
        });
    }

    /**
     * message is a string resource id, with 0 meaning hide.
     */
    private void showEmpty(int message) {
        emptyText.setVisibility(message == 0 ? View.GONE : View.VISIBLE);
        if (message != 0)
            emptyText.setText(message);
    }

    private void open(int position) {
        Videolist_Bean video = videos.get(position);
        SessionManager session = SessionManager.getInstance(getActivity());
        // Checked first, so a live event goes to the time check even when it has a CoaID or a
        // link.
        if (video.IsLiveEvent) {
            pending = video;
            showProgressDialog();
            viewModel.checkCurrentDateTime(video.StartDateTime, video.EndDateTime);
        } else if (video.CoaID > 0) {
            pending = video;
            showProgressDialog();
            videoLimitContentTimeApiCall.getVideoLimitTime(video.ContentID, session.getStudentId(), video.CoaID, session.getUserName());
        } else if (video.FileNames != null && video.FileNames.contains("http")) {
            pending = video;
            showProgressDialog();
            videoLimitContentTimeApiCall.getVideoLimitTime(video.ContentID, session.getStudentId(), video.CoaID);
        } else if (video.EOAURL != null && video.EOAURL.contains("http")) {
            Intent intent = new Intent(getActivity(), VimeoActivity.class);
            // The placeholder #StudentId# in the link is filled with the student id; this branch
            // opens the player at once with no limit request.
            intent.putExtra("filenamelink", video.EOAURL.replace("#StudentId#", session.getStudentId()));
            intent.putExtra("orienport", true);
            startActivity(intent);
        } else {
            Toast.makeText(getActivity(), "Something went wrong ! try again", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the player of the pending video once its limit has arrived.
     */
    private void play(VideoLimitModel videoLimitModel) {
        hideProgressDialog();
        // A null model (empty answer, or an error with nothing cached) only hides progress and
        // leaves pending set; a live event's answer comes through the other observer.
        if (videoLimitModel == null || pending == null || pending.IsLiveEvent)
            return;
        Videolist_Bean video = pending;
        // Cleared before starting a player so a later redelivery of this model does nothing.
        pending = null;
        videoLimitModel.contentTitle = video.Title;
        // The same CoaID test as in open picks the player: positive goes through Sample with the
        // session data, otherwise NewYoutubeplayerActivity gets the model as VideoLimitKey.
        if (video.CoaID > 0) {
            String data = SessionManager.getInstance(getActivity()).getData();
            Sample.UriSample.navigate(getActivity(), new DataModel(video.VimeoId, video.secret, video.AuthKey, data, videoLimitModel), false);
        } else {
            Intent intent = new Intent(getActivity(), NewYoutubeplayerActivity.class);
            intent.putExtra("contenttitle", video.Title);
            intent.putExtra("content", video.Content);
            intent.putExtra("filenamelink", video.FileNames);
            intent.putExtra("VideoLimitKey", videoLimitModel);
            startActivity(intent);
        }
    }

    private void playLive(Videolist_Bean video) {
        Intent intent = new Intent(getActivity(), EventplayerActivity.class);
        intent.putExtra("contenttitle", video.Title);
        intent.putExtra("contentId", video.ContentID);
        intent.putExtra("filenamelink", video.FileNames);
        startActivity(intent);
    }

    @Override
    public void updateTimeOnServer(VideoLimitModel videoLimitModel) {
        // The session is read through the application rather than getActivity(), which is null
        // once the fragment has left its activity.
        videoLimitContentTimeApiCall.updateVideoLimitTime(videoLimitModel, SessionManager.getInstance(MainApplication.getInstance()).getStudentId());
    }
}
