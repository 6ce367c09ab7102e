/*
 * Lists the contents of one chapter and opens the tapped item according to its type. A
 * ChapterContentViewModel loads the list. An observer drops live items not meant for Android,
 * stores the result in contentList and tempList and passes it to the adapter; the adapter's taps
 * return through ItemSelected, which reads items from tempList by position. Live events and
 * limited videos take two steps: the tap stores clickPosition and starts a request, then a
 * LiveData observer reads that position, launches the player and resets it to -1. The application
 * calls updateTimeOnServer to report watched time through the same video-limit client.
 */
package com.daldevo.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obrotor.activity.Sample;
import com.obrotor.handlers.UpdateTimeOnServerListener;
import com.obrotor.model.DataModel;
import com.obrotor.model.VideoLimitModel;
import com.daldevo.Adapter.chaptercontentAdapter;
import com.daldevo.Bean.ChapterContent_Bean;
import com.daldevo.Bean.ChapterList;
import com.daldevo.ViewModel.ChapterContentViewModel;
import com.tech.humanperitus.R;
import com.tech.internetconnection.Connection;
import com.tech.restapi.RestApiController;
import com.tech.sharInstitute.FilterListItemSelected;
import com.videolimit.VideoLimitContentTimeApiCall;
import com.zalvitec.Activity.MainApplication;
import com.zalvitec.Activity.ParentActivity;
import com.zalvitec.prefrence.DatabaseManager;
import com.zalvitec.prefrence.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class BookletChaptercontent extends ParentActivity implements FilterListItemSelected, UpdateTimeOnServerListener {

    /**
     * Position of the item whose live-event or video-limit request is pending; -1 means none, and
     * both reply observers ignore replies while it is -1.
     */
    private int clickPosition = -1;
    /**
     * Values of contenttypeid that ItemSelected dispatches on; both 3 and 4 are opened as video.
     */
    public static int CONTENTTYPE_HTML = 1;
    public static int CONTENTTYPE_FILE = 2;
    public static int CONTENTTYPE_VIDEO = 4;
    public static int CONTENT_VIDEO = 3;

    /**
     * Full list from the last type 1 load; the search box passes it to filterData as the source to
     * filter.
     */
    public List<ChapterContent_Bean> contentList;
    /**
     * List currently shown, so its indices match adapter positions; every click handler reads
     * items from it by position.
     */
    public List<ChapterContent_Bean> tempList;
    private chaptercontentAdapter bookletAdapter;
    private ChapterContentViewModel chapterContentViewModel;
    private SwipeRefreshLayout swipeRefreshLayout;

    private Observer<ChapterContentViewModel.ChapterContentViewData> testListObserver;

    private ProgressDialog dialog;
    private VideoLimitContentTimeApiCall videoLimitContentTimeApiCall;

    SharedPreferences mprePreferences;
    ActionBar actionBar;
    RecyclerView bookletRecyclerView;

    TextView noBookletTextView;

    private String bookletId;
    private int chapterid;
    /**
     * Content id from a notification intent, read in onResume and handed to each new adapter.
     */
    private String content_idfrom_noti;

    /**
     * Pushes a list into the adapter and shows the empty-state text when it has no items. The
     * offline toast appears only for user-driven loads, and its wording depends on whether any
     * cached items exist.
     */
    private void setData(List<ChapterContent_Bean> contentList, boolean isUserAction) {
        if (bookletAdapter != null)
            bookletAdapter.setList(contentList);

        noBookletTextView.setVisibility(contentList.size() == 0 ? View.VISIBLE : View.GONE);

        if (!Connection.getInstance(this).isOnline() && isUserAction) {
            Toast.makeText(this, contentList.size() == 0 ? "No Internet Connection." : "No Internet Connection. Showing Last Synced Data.", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chaptercontent);

        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getIntent().getStringExtra("chaptername"));
            actionBar.setHomeAsUpIndicator(R.drawable.ic_action_back);
        }

        bookletRecyclerView = findViewById(R.id.booklet_listview);
        swipeRefreshLayout = findViewById(R.id.content_refresh_layout);
        noBookletTextView = findViewById(R.id.no_booklet_text_view);

        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_light, android.R.color.transparent,
                android.R.color.transparent, android.R.color.transparent);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the chapter through the view model's getLocalData task
                // only when online; the spinner is stopped at once either way, without waiting for
                // the task.
                if (Connection.getInstance(getApplicationContext()).isOnline()) {
                    if (chapterContentViewModel != null)
                        chapterContentViewModel.new getLocalData(chapterid, true).execute();
                } else Toast.makeText(BookletChaptercontent.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        bookletRecyclerView.setLayoutManager(linearLayoutManager);

        setVideoLimitContentApiCall();

        mprePreferences = getSharedPreferences("StudyMaterialData", MODE_PRIVATE);
        // -1 when the extra is absent; the notification path in onResume overwrites it.
        chapterid = getIntent().getIntExtra("chapterid", -1);


        chapterContentViewModel = ViewModelProviders.of(this).get(ChapterContentViewModel.class);

        // Receives each load result. Items that are neither a live event nor a recorded live play
        // are always kept; live items are kept only when EventshowIn is not 1 and IsForAndroid is
        // set. For example, a live event with EventshowIn 2 and IsForAndroid false is dropped.
        testListObserver = chapterContentViewData -> {
            List<ChapterContent_Bean> list = new ArrayList<>();

            if(chapterContentViewData != null && chapterContentViewData.chapterContent_beans != null){
                showProgressDialog(false);
                for(int i=0;i<chapterContentViewData.chapterContent_beans.size();i++) {
                    if(!chapterContentViewData.chapterContent_beans.get(i).IsLiveEvent && !chapterContentViewData.chapterContent_beans.get(i).IsplayliveRecord) {
                        list.add(chapterContentViewData.chapterContent_beans.get(i));
                    }
                    else {
                        if (chapterContentViewData.chapterContent_beans.get(i).EventshowIn != 1) {
                            if(chapterContentViewData.chapterContent_beans.get(i).IsForAndroid) {
                                if(chapterContentViewData.chapterContent_beans.get(i).IsLiveEvent || chapterContentViewData.chapterContent_beans.get(i).IsplayliveRecord) {
                                    list.add(chapterContentViewData.chapterContent_beans.get(i));
                                }
                            }
                        }
                    }
                }
                // Type 1 replaces both contentList and tempList and counts as a user action for
                // the offline toast; type 2 replaces only tempList, so contentList keeps the full
                // set that later searches filter from.
                if(chapterContentViewData.type == 1)
                {
                    contentList = new ArrayList<>();
                    contentList.addAll(list);
                    tempList = new ArrayList<>();
                    tempList.addAll(list);
                    setData(contentList,true);
                }
                else if(chapterContentViewData.type == 2){
                    tempList = new ArrayList<>();
                    tempList.addAll(list);
                    setData(list,false);
                }
                // Types 20 and 21 show and close the progress dialog; this check runs after the
                // list handling above, using whatever list the result carries.
                if(chapterContentViewData.type == 20){
                    showProgressDialog(true);
                }
                else if(chapterContentViewData.type == 21)
                    closeProgressDialog();
            }
        };

        // Launches without a notification load the list here with a spinner; notification launches
        // are loaded in onResume instead, once the chapter id is read from the intent's string
        // extra.
        if (!getIntent().getBooleanExtra("isFromNoti", false)) {
            bookletAdapter = new chaptercontentAdapter(new ArrayList<>(), this, this, content_idfrom_noti);
            bookletRecyclerView.setAdapter(bookletAdapter);
            showProgressDialog(true);
            chapterContentViewModel.getContentList(chapterid).observe(this, testListObserver);
        }

        // Reply to checkCurrentDateTime from ItemSelected: null means the server time could not be
        // fetched, true opens the event player with the tapped item's chat settings, and false
        // means the event has not started.
        chapterContentViewModel.isReadyforlive.observe(this, (isready) -> {
            if(dialog != null && dialog.isShowing())
                dialog.dismiss();

            // Without a pending tap there is nothing to open, so a reply arriving outside that
            // flow, such as one re-delivered to a new observer, is ignored.
            if (clickPosition < 0 || tempList == null)
                return;

            if (isready == null){
                Toast toast = Toast.makeText(this,"Something went wrong. Not able to get Time from server.", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            else if (isready) {
                Intent intent = new Intent(this, EventplayerActivity.class);
                intent.putExtra("contenttitle", tempList.get(clickPosition).ContentTitle);
                intent.putExtra("contentId", tempList.get(clickPosition).ContentID);
                intent.putExtra("filenamelink", tempList.get(clickPosition).FileNames);
                intent.putExtra("enablechat", tempList.get(clickPosition).EnableChat);
                intent.putExtra("groupchat", tempList.get(clickPosition).GroupChat);
                intent.putExtra("groupchatmodes", tempList.get(clickPosition).GroupChatmodes);
                startActivity(intent);
            }
            else {
                Toast toast = Toast.makeText(this,"please wait live event not start yet.", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            // Cleared after every handled reply, so the next reply needs a new tap.
            clickPosition = -1;
        });

        // Reply to getContent, asked offline: an HTML item with a stored copy opens it.
        chapterContentViewModel.storedContentPosition.observe(this, position -> {
            if (position >= 0)
                openHtmlPageActivity(position);
            else
                Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Notification launches carry the chapter id as a string; parseInt throws on a non-numeric
        // value, and a missing id leaves the list unloaded. This runs on every resume while the
        // intent keeps the flag, building a fresh adapter each time.
        if (getIntent().getBooleanExtra("isFromNoti", false)) {
            content_idfrom_noti = getIntent().getStringExtra("contentid");
            String chapterid_from_noti = getIntent().getStringExtra("chapterid");

            if (chapterid_from_noti != null) {
                chapterid = Integer.parseInt(chapterid_from_noti);
                bookletAdapter = new chaptercontentAdapter(new ArrayList<>(), this, this, content_idfrom_noti);
                bookletRecyclerView.setAdapter(bookletAdapter);
                chapterContentViewModel.getContentList(chapterid).observe(this, testListObserver);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.content_menu, menu);

        // The filter item is hidden at creation, when the search opens and when it collapses, so
        // it does not show on this screen.
        final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) myActionMenuItem.getActionView();

        menu.findItem(R.id.filter_menu).setVisible(false);

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                menu.findItem(R.id.filter_menu).setVisible(false);
            }
        });

        MenuItemCompat.setOnActionExpandListener(myActionMenuItem, new MenuItemCompat.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionCollapse(MenuItem arg0) {
                menu.findItem(R.id.filter_menu).setVisible(false);

                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem arg0) {
                return true;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (!searchView.isIconified()) {
                    searchView.setIconified(true);
                }
                myActionMenuItem.collapseActionView();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke filters the full contentList in the view model; the cast relies
                // on contentList having been assigned an ArrayList by a type 1 load.
                chapterContentViewModel.filterData(newText, (ArrayList<ChapterContent_Bean>) contentList);
                return false;
            }
        });

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // After finishing, the event still falls through to the superclass handler.
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void ItemSelected(int clickPosition) {
        try {
            if ((tempList.get(clickPosition).MeetingId == null || tempList.get(clickPosition).meetingpass == null)
                    || (tempList.get(clickPosition).MeetingId.isEmpty() || tempList.get(clickPosition).meetingpass.isEmpty())) {
                if (tempList.get(clickPosition).IsLiveEvent) {
                    this.clickPosition = clickPosition;
                    // The isReadyforlive observer dismisses this dialog when the time check
                    // replies.
                    dialog = new ProgressDialog(this);
                    dialog.setMessage("Fetching Event Status ...");
                    dialog.show();
                    chapterContentViewModel.checkCurrentDateTime(tempList.get(clickPosition).StartDateTime, tempList.get(clickPosition).EndDateTime);
                }

                else if (tempList.get(clickPosition).contenttypeid == CONTENTTYPE_FILE) {
                    openBookletFileActivity(clickPosition);
                }

                else if (tempList.get(clickPosition).contenttypeid == CONTENTTYPE_HTML) {
                    // Offline, the view model looks for a stored copy, and its reply arrives on
                    // storedContentPosition.
                    if (Connection.getInstance(this).isOnline())
                        openHtmlPageActivity(clickPosition);
                    else
                        chapterContentViewModel.new getContent(clickPosition, tempList.get(clickPosition).ChapterID, tempList.get(clickPosition).ContentID).execute();
                }

                else if (tempList.get(clickPosition).contenttypeid == CONTENTTYPE_VIDEO || tempList.get(clickPosition).contenttypeid == CONTENT_VIDEO) {
                    openVideoContentActivity(clickPosition);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the file item screen with its title, HTML description and file link; chapterId goes
     * along for that screen's popup.
     */
    private void openBookletFileActivity(int clickPosition){
        Intent intent = new Intent(BookletChaptercontent.this, BookletFileContentActivity.class);
        intent.putExtra("contenttitle", tempList.get(clickPosition).ContentTitle);
        intent.putExtra("content", tempList.get(clickPosition).Content);
        intent.putExtra("fileNameLink", tempList.get(clickPosition).FileNames);
        intent.putExtra("chapterId",chapterid);
        startActivity(intent);
    }

    /**
     * Passes only the title and ids, not the content body.
     */
    private void openHtmlPageActivity(int clickPosition){
        Intent intent = new Intent(BookletChaptercontent.this, WebViewHtmlContentActivity.class);
        intent.putExtra("contenttitle", tempList.get(clickPosition).ContentTitle);
        intent.putExtra("contentid", tempList.get(clickPosition).ContentID);
        intent.putExtra("chapterId",chapterid);
        startActivity(intent);
    }

    /**
     * Registers this activity as the application's time-update listener and starts observing the
     * shared video-limit client; onCreate calls it before the chapter list is requested.
     */
    private void setVideoLimitContentApiCall(){
        ((MainApplication)getApplication()).setUpdateTimeOnServerListener(this);
        videoLimitContentTimeApiCall = VideoLimitContentTimeApiCall.getInstance(RestApiController.getInstance(this), DatabaseManager.getInstance(this));
        observeVideoLimits();
    }

    private void observeVideoLimits(){
        // Reply to getVideoLimitTime from openVideoContentActivity. The spinner closes on every
        // reply, and handling stops there for a null model or when no tap is pending. Items with a
        // CoaID above 0 open through Sample.UriSample with VimeoId, secret, AuthKey and session
        // data; others open NewYoutubeplayerActivity with the limit model attached.
        videoLimitContentTimeApiCall.getvideoLimitLiveData().observe(this, (videoLimitModel)->{
            closeProgressDialog();
            if(videoLimitModel!=null && clickPosition>-1) {
                ChapterContent_Bean contentBean = tempList.get(clickPosition);
                if(contentBean.CoaID > 0) {
                    // Reset before navigating so that a repeated emission cannot open the player
                    // twice.
                    clickPosition = -1;
                    videoLimitModel.contentTitle = contentBean.ContentTitle;
                    String data = SessionManager.getInstance(this).getData();
                    DataModel dataVimeo = new DataModel(contentBean.VimeoId, contentBean.secret, contentBean.AuthKey, data, videoLimitModel);
                    Sample.UriSample.navigate(this, dataVimeo, false);
                }
                else {
                    clickPosition = -1;
                    Intent intent = new Intent(BookletChaptercontent.this, NewYoutubeplayerActivity.class);
                    intent.putExtra("contenttitle", contentBean.ContentTitle);
                    intent.putExtra("content", contentBean.Content);
                    intent.putExtra("filenamelink", contentBean.FileNames);
                    intent.putExtra("VideoLimitKey", videoLimitModel);
                    intent.putExtra("chapterId",chapterid);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Picks a path by what the item carries. A CoaID above 0 or an http file link first fetches
     * the watch-time limit and finishes in observeVideoLimits; an http EOAURL opens directly;
     * anything else shows an error toast. Only the CoaID request also sends the user name.
     */
    private void openVideoContentActivity(int clickPosition) {
        ChapterContent_Bean contentBean = tempList.get(clickPosition);
        if(contentBean.CoaID > 0) {
            this.clickPosition = clickPosition;
            showProgressDialog(true);
            videoLimitContentTimeApiCall.getVideoLimitTime(contentBean.ContentID, SessionManager.getInstance(this).getStudentId(), contentBean.CoaID, SessionManager.getInstance(this).getUserName());
        }
        else if (contentBean.FileNames != null && contentBean.FileNames.contains("http")) {
            showProgressDialog(true);
            this.clickPosition = clickPosition;
            videoLimitContentTimeApiCall.getVideoLimitTime(contentBean.ContentID, SessionManager.getInstance(this).getStudentId(), contentBean.CoaID);
        }
        else if (contentBean.EOAURL != null && contentBean.EOAURL.contains("http")) {
            Intent intent = new Intent(BookletChaptercontent.this, VimeoActivity.class);
            // The placeholder is replaced in the stored item itself, so later taps reuse the
            // already filled URL.
            contentBean.EOAURL = contentBean.EOAURL.replace("#StudentId#", SessionManager.getInstance(this).getStudentId());
            intent.putExtra("filenamelink", contentBean.EOAURL);
            intent.putExtra("orienport", true);
            startActivity(intent);
        }
        else {
            Toast toast = Toast.makeText(this, "Something went wrong ! try again", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public void updateTimeOnServer(VideoLimitModel videoLimitModel) {
        if(videoLimitContentTimeApiCall != null) {
            videoLimitContentTimeApiCall.updateVideoLimitTime(videoLimitModel, SessionManager.getInstance(this).getStudentId());
        }
    }

    /**
     * List adapter that shows one chapter name per row, reusing row views through a ViewHolder
     * tag.
     */
    private class Filter_Adapter extends BaseAdapter {

        private Context context;
        Dialog dialog;

        private ArrayList<ChapterList> testItems;

        private Filter_Adapter(Activity context, ArrayList<ChapterList> listitem) {
            this.testItems = listitem;
            this.context = context;
        }

        @Override
        public int getCount() {
            return testItems.size();
        }

        @Override
        public Object getItem(int position) {
            return testItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // A row is inflated and its text view cached only when no recycled view is given.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.chapter_list_items, null);

                holder = new ViewHolder();
                holder.QuestionName = convertView.findViewById(R.id.txt_QuestionName);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.QuestionName.setText(testItems.get(position).ChapterName);

            return convertView;
        }

        private class ViewHolder {
            TextView QuestionName;
        }


    }

}
