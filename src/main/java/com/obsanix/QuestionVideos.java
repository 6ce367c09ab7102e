/*
 * Shows the videos of one test as a vertical list and opens a tapped video in a player chosen from
 * that video's fields. onCreate reads the "testName" and "testid" extras and starts
 * GetVideoListofTest. It builds the adapter only when the callback delivers a non-empty list. Each
 * row tap goes through openVideoContentActivity, which routes first by COAID and then by the text
 * of VideoLink.
 */
package com.obsanix;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrotor.activity.Sample;
import com.obrotor.model.DataModel;
import com.obrotor.model.VideoLimitModel;
import com.cytalor.Bean.Profile_bd_bean;
import com.obsanix.Activity.GetVideoListofTest;
import com.obsanix.Adapter.VideoListAdapter;
import com.obsanix.Bean.QuestionVideolist;
import com.daldevo.Activity.NewYoutubeplayerActivity;
import com.daldevo.Activity.VimeoActivity;
import com.tech.humanperitus.R;
import com.tech.sharInstitute.FilterListItemSelected;
import com.zalvitec.prefrence.DatabaseManager;
import com.zalvitec.prefrence.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class QuestionVideos extends AppCompatActivity {

    /**
     * Static, so the last loaded list stays reachable from other classes; each onCreate resets it
     * to an empty list, and a successful load replaces it with the same list the adapter shows.
     */
    public static ArrayList<QuestionVideolist> arrlistofOptions ;
    private ProgressBar progress_circular;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_list);
        RecyclerView rv=(RecyclerView)findViewById(R.id.videoList);
        progress_circular=(ProgressBar)findViewById(R.id.progress_circular);
        arrlistofOptions=new ArrayList<>();

        // Only the video callback below hides the spinner again.
        progress_circular.setVisibility(View.VISIBLE);

        ActionBar bar = getSupportActionBar();
        String str_rcvd = getIntent().getStringExtra("testName");
        if (bar != null) {
            bar.setTitle(str_rcvd);
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setHomeButtonEnabled(true);
            bar.setDisplayShowHomeEnabled(true);
            bar.setHomeAsUpIndicator(R.drawable.ic_action_back);
            bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.headercolor)));
        }
        // The callback hides the spinner in every case, but a null or empty list leaves the screen
        // without an adapter, so nothing is listed and no message is shown.
        new GetVideoListofTest(this, getIntent().getStringExtra("testid"),new VideoCallback() {
            @Override
            public void setlist(List list) {
                progress_circular.setVisibility(View.GONE);

                if(list !=null && list.size()>0){

                    // A typed copy lets the row callback look up the tapped video by the same
                    // index the adapter was given.
                    final ArrayList<QuestionVideolist> videos = new ArrayList<>(list);
                    arrlistofOptions = videos;
                    final VideoListAdapter videoListAdapter=new VideoListAdapter(QuestionVideos.this, videos, new FilterListItemSelected() {
                        @Override
                        public void ItemSelected(int position) {
                            openVideoContentActivity(videos.get(position));
                        }
                    });

                    rv.setHasFixedSize(true);
                    rv.setAdapter(videoListAdapter);
                    LinearLayoutManager llm = new LinearLayoutManager(QuestionVideos.this);
                    llm.setOrientation(RecyclerView.VERTICAL);
                    rv.setLayoutManager(llm);
                }
            }
        });
    }


    /**
     * Routes a video in a fixed order. A positive COAID wins over any link. Otherwise a link
     * containing "youtub" goes to the YouTube player before the Vimeo test runs, so a link holding
     * both words opens in YouTube. A Vimeo link also needs "http", and its "#StudentId#"
     * placeholder is replaced with the session's student id. Anything else, including a null link,
     * shows a toast.
     */
    private void openVideoContentActivity(QuestionVideolist video) {

        if (video.COAID > 0) {
            String userName = SessionManager.getInstance(this).getUserName();
            VideoLimitModel videoLimitModel = new VideoLimitModel();
            // Only the first profile row is used, and its STUDENTID falls back to the session user
            // name when null; with no rows the limit model keeps its default student id and mobile
            // number.
            ArrayList<Profile_bd_bean> myDatas = (ArrayList) DatabaseManager.getInstance(this).getMainDatabase().profileDetailsDao().fetchProfileData();
            if (myDatas != null && myDatas.size() > 0) {
                videoLimitModel.studentId = myDatas.get(0).STUDENTID;
                if (videoLimitModel.studentId == null) {
                    videoLimitModel.studentId = userName;
                }
                videoLimitModel.mobileNo = myDatas.get(0).MobileNumber;
            }

            String jwt = SessionManager.getInstance(this).getData();
            // The session's getData value travels as the token next to the video's VimeoId,
            // SecretKey and AuthKey.
            DataModel dataModel = new DataModel(video.VimeoId, video.SecretKey, video.AuthKey, jwt, videoLimitModel);
            Sample.UriSample.navigate(this, dataModel, false);
        } else if(video.VideoLink!=null && video.VideoLink.contains("youtub")) {
            // YouTube links open in the in-app YouTube player
            Intent i = new Intent(QuestionVideos.this, NewYoutubeplayerActivity.class);
            i.putExtra("content", "");
            i.putExtra("filenamelink", video.VideoLink);
            startActivity(i);
        }else if((video.VideoLink!=null && video.VideoLink.contains("http")) && video.VideoLink.contains("vimeo")) {
            // Vimeo links open in the Vimeo player with the student id filled in
            String notesImageWithHash =video.VideoLink.replace("#StudentId#",SessionManager.getInstance(QuestionVideos.this).getStudentId());

            Intent i = new Intent(QuestionVideos.this, VimeoActivity.class);
            i.putExtra("filenamelink", notesImageWithHash);
            i.putExtra("orienport", true);
            startActivity(i);
        }else{
            Toast toast=Toast.makeText(QuestionVideos.this, "Something went wrong ! try again",Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0,0);
            toast.show();
        }

    }
    /**
     * The up arrow enabled in onCreate acts as back; the super result is still returned for every
     * item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
