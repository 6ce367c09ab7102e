/*
 * Builds the home dashboard as a fragment made of cards: shortcut buttons, question of the day,
 * study material, live classes, videos, tests, results, notifications, forum and ask-me. Each card
 * has its own init method. It finds the card in the root view, sets the header and view-all link,
 * and observes LiveData from one fragment-scoped DashboardViewModel; several of these methods also
 * start a load. A pull to refresh runs every init method again on the same view. Tapping a live
 * item shows the shared progress dialog and asks the view model to check the event time. Video
 * taps go through openVideoContentActivity and finish in observeVideoLimits, which are linked by
 * the videolist_bean and clickPosition fields.
 */
package com.zenvinex.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.base.activity.BaseNavigationDrawerActivity;
import com.obrotor.activity.Sample;
import com.obrotor.handlers.UpdateTimeOnServerListener;
import com.obrotor.model.DataModel;
import com.obrotor.model.VideoLimitModel;
import com.renlerel.EventsDashVideoListAdapter;
import com.renlerel.LiveEventBean;
import com.zenvinex.Adapter.DashBoardTestListAdapter;
import com.zenvinex.Adapter.DashNotificationAdapter;
import com.zenvinex.Adapter.DashQodPagerAdapter;
import com.zenvinex.Adapter.DashboardResultAdapter;
import com.zenvinex.Adapter.DashboardStudyContentAdapter;
import com.zenvinex.Adapter.DashboardVideoListAdapter;
import com.zenvinex.Util.MyPackageConstants;
import com.zenvinex.viewmodel.DashboardViewModel;
import com.zenvinex.viewmodel.RecentlyStudyMaterialAssigned;
import com.zenbemex.TabList_db_bean;
import com.daldevo.Activity.BookletChaptercontent;
import com.daldevo.Activity.BookletFileContentActivity;
import com.daldevo.Activity.EventplayerActivity;
import com.daldevo.Activity.NewYoutubeplayerActivity;
import com.daldevo.Activity.VimeoActivity;
import com.daldevo.Activity.WebViewHtmlContentActivity;
import com.tech.humanperitus.R;
import com.tech.internetconnection.Connection;
import com.tech.restapi.RestApiController;
import com.tech.sharInstitute.FilterListItemSelected;
import com.velvoto.Activity.TestInstruction_Activity;
import com.velvoto.Bean.TestAdapterDataModel;
import com.videolimit.VideoLimitContentTimeApiCall;
import com.zalvitec.Activity.MainApplication;
import com.zalvitec.Activity.ParentFragment;
import com.zalvitec.prefrence.DatabaseManager;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.tabsliding.PagerSlidingTabStrip;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Home dashboard
 */

public class Dashboard extends ParentFragment<DashboardViewModel> implements UpdateTimeOnServerListener {

    /**
     * Live-class item last tapped while its status check runs; the isReadyforlive observer reads
     * its title, id, path and chat settings to build the player intent.
     */
    private LiveEventBean liveEventobj;
    /**
     * Study or video item last tapped while its live-status check runs; both the
     * isReadyforliveforstudy and isReadyforliveforvideo observers build the player intent from it.
     */
    RecentlyStudyMaterialAssigned recentvideoAssigneds;
    /**
     * Public static, so any code can set it; onResume reloads the test summary when it is true and
     * then clears it, so one set causes one reload.
     */
    public static boolean refreshDashboardTest;
    /**
     * Shared by the live, study and video cards: each live tap replaces it with a new showing
     * dialog, and the three readiness observers act only while it is showing.
     */
    ProgressDialog dialog;
    /**
     * Stays null until setVideoLimitContentApiCall runs, either when a non-empty study list
     * arrives or on the first video tap; updateTimeOnServer does nothing while it is null.
     */
    private VideoLimitContentTimeApiCall videoLimitContentTimeApiCall;
    /**
     * Item picked in openVideoContentActivity, kept so the video-limit observer can pick the
     * player and fill its extras once the limit arrives.
     */
    private RecentlyStudyMaterialAssigned videolist_bean;

    /**
     * One listener serves all six shortcut buttons and routes by view id to a module of the host.
     * It does nothing unless the host is a BottomNavigationActivity, and an id not listed here is
     * ignored.
     */
    private View.OnClickListener onClickHomeDashboard= view ->  {
        if (getActivity() instanceof BottomNavigationActivity) {
            BottomNavigationActivity bottomNavigationActivity = ((BottomNavigationActivity) getActivity());
            if (view.getId() == R.id.dashboard_qod_button)
                bottomNavigationActivity.displayView(MyPackageConstants.ModuleType.QUESTION_OF_THE_DAY);
            else if (view.getId() == R.id.dashboard_test_center)
                bottomNavigationActivity.displayView(MyPackageConstants.ModuleType.TEST_CENTER);
            else if (view.getId() == R.id.dashboard_study_material)
                bottomNavigationActivity.displayView(MyPackageConstants.ModuleType.STUDY_MATERIAL);
            else if (view.getId() == R.id.dashboard_buypackage_button)
                bottomNavigationActivity.displayView(MyPackageConstants.ModuleType.BUYPACKAGE);
            else if (view.getId() == R.id.dashboard_videos)
                bottomNavigationActivity.displayView(MyPackageConstants.ModuleType.VIDEO);
            else if (view.getId() == R.id.dashboard_notification)
                bottomNavigationActivity.displayView(MyPackageConstants.ModuleType.NOTIFICATION);
        }
    };

    /**
     * -1 means no video tap is waiting for a limit; openVideoContentActivity sets it to the tapped
     * index and the limit observer resets it after use, so a later delivery of the same LiveData
     * value opens nothing.
     */
    private int clickPosition = -1;

    /**
     * Inflates the card layout, gets the view model before any init method uses it, and fills
     * every card once. The init methods read the viewModel field, so this assignment must come
     * first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.card_dash_board, container, false);
        // Scoped to this fragment, so the later ViewModelProvider(this).get calls in the init
        // methods return this same instance and observers stay on one view model.
        viewModel = ViewModelProviders.of(this).get(DashboardViewModel.class);

        final SwipeRefreshLayout swipeRefreshLayout = v.findViewById(R.id.swipeRefresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.headercolor);
        // A refresh runs the same init sequence on the already-built view, so each card
        // re-registers its observers and starts its loads again.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initHomeDashboardButton(v);
                initviewsQod(v);
                initviewsebooks(v);
                initviewRenlerel(v);
                initviewVideoList(v);
                initviewseTestSummary(v);
                initviewResultList(v);
                initviewNotificationList(v);
                initviewForumAndAskme(v);
                // The spinner is turned off right after the loads start, not when data arrives;
                // each card's own progress bar and observer show the later result.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        initHomeDashboardButton(v);
        initviewsQod(v);
        initviewsebooks(v);
        initviewRenlerel(v);
        initviewVideoList(v);
        initviewseTestSummary(v);
        initviewResultList(v);
        initviewNotificationList(v);
        initviewForumAndAskme(v);

        return v;
    }

    /**
     * Fills the live-classes card: the list arrives through getLiveEventListLiveData, is filtered
     * for Android, and is shown in a horizontal list whose taps start a live-status check.
     */
    private void initviewRenlerel(View v) {
        View view = v.findViewById(R.id.live_layout);
        RecyclerView recyclerview = view.findViewById(R.id.lvDataList);
        ImageView imageView=view.findViewById(R.id.header_image);
        TextView tv_header_name = view.findViewById(R.id.header_name);
        ProgressBar progressBar = view.findViewById(R.id.progress_bar);
        tv_header_name.setText(R.string.live_classes);
        imageView.setImageResource(R.drawable.ic_dashboard_live_class_icon);
        TextView tv_view_all = view.findViewById(R.id.tv_view_all);
        final TextView txt_notest = view.findViewById(R.id.txt_notest);

        // Casts the host to BaseNavigationDrawerActivity, so the view-all link requires that host
        // type.
        tv_view_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseNavigationDrawerActivity) getActivity()).displayView(MyPackageConstants.ModuleType.ONLINEVIDEOS);
            }
        });
        viewModel = new ViewModelProvider(this).get(DashboardViewModel.class);
        viewModel.getLiveEventListLiveData().observe(getViewLifecycleOwner(), liveEventBeans -> {
            progressBar.setVisibility(View.GONE);
            // A null or empty list shows the "no items" text instead; the progress bar is hidden
            // in both cases.
            if (liveEventBeans != null && liveEventBeans.size() > 0) {
                final ArrayList<LiveEventBean> liveevent = new ArrayList<>();
                // Only Android events that are not restricted to the other display target
                for (int i = 0; i < liveEventBeans.size(); i++) {
                    if (liveEventBeans.get(i).IsForAndroid && liveEventBeans.get(i).EventshowIn != 2)
                        liveevent.add(liveEventBeans.get(i));
                }
                // The tap handler reads from liveevent, the filtered copy, so adapter positions
                // match the items shown rather than the raw list.
                EventsDashVideoListAdapter recycleViewListAdapter = new EventsDashVideoListAdapter(liveevent, getActivity(), position -> {
                    // Only events missing a meeting id or password start the status check; an
                    // event with both non-empty does nothing on tap here.
                    if (liveevent.get(position).MeetingId == null || liveevent.get(position).meetingpass == null ||
                            liveevent.get(position).MeetingId.isEmpty() || liveevent.get(position).meetingpass.isEmpty()) {
                        dialog = new ProgressDialog(getActivity());
                        dialog.setMessage("Fetching Event Status ...");
                        dialog.show();
                        // The third argument is 1 here, 2 in the study card and 3 in the video
                        // card; which readiness LiveData answers is decided in the view model.
                        viewModel.checkCurrentDateTime(liveevent.get(position).StartDate,
                                liveevent.get(position).EndDate, 1);

                        // Stored so the isReadyforlive observer can read the tapped event when the
                        // answer comes.
                        liveEventobj = liveevent.get(position);
                    }
                });
                recyclerview.setHasFixedSize(true);
                LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                llm.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerview.setLayoutManager(llm);
                // The RecyclerView is reused on refresh and the observer can fire again, so the
                // divider is added only when none exists; otherwise dividers would stack.
                if (recyclerview.getItemDecorationCount() == 0)
                    recyclerview.addItemDecoration(new DividerItemDecoration(recyclerview.getContext(), llm.getOrientation()));
                // A new adapter is set on each delivery, which replaces the old list instead of
                // merging with it.
                recyclerview.setAdapter(recycleViewListAdapter);
            } else {
                txt_notest.setVisibility(View.VISIBLE);
            }
        });
        // Stays visible until the live-event observer receives a list, or null, and hides it.
        progressBar.setVisibility(View.VISIBLE);

        viewModel.isReadyforlive.observe(getViewLifecycleOwner(), isReadyforlive -> {
            viewModel.isReadyforlive.removeObservers(Dashboard.this);
            // Only a tap waiting on its dialog takes the answer: an observer added again by a
            // refresh or a rebuilt view is handed the last answer at once.
            if (dialog == null || !dialog.isShowing())
                return;
            dialog.dismiss();
            // A null answer is the error case: the status could not be read, so a centered error
            // toast is shown.
            if (isReadyforlive == null) {
                Toast toastS = Toast.makeText(getActivity(), "Something went wrong. Not able to get Live status from server.", Toast.LENGTH_LONG);
                toastS.setGravity(Gravity.CENTER, 0, 0);
                toastS.show();
            } else if (isReadyforlive) {
                Intent goplayevent = new Intent(getActivity(), EventplayerActivity.class);
                goplayevent.putExtra("contenttitle", liveEventobj.Title);
                goplayevent.putExtra("contentId", liveEventobj.ContentId);
                goplayevent.putExtra("filenamelink", liveEventobj.EventPath);
                goplayevent.putExtra("enablechat", liveEventobj.EnableChat);
                goplayevent.putExtra("groupchat", liveEventobj.GroupChat);
                goplayevent.putExtra("groupchatmodes", liveEventobj.GroupChatmodes);
                startActivity(goplayevent);
            } else if (!isReadyforlive) {
                Toast toastS = Toast.makeText(getActivity(), "please wait live event not start yet.", Toast.LENGTH_LONG);
                toastS.setGravity(Gravity.CENTER, 0, 0);
                toastS.show();
            }
        });
        // Starts the live-event load whose result reaches the observer registered above.
        viewModel.getLiveEventVideoList();
    }

    /**
     * Binds the six shortcut views in home_layout to onClickHomeDashboard. The buy-package view is
     * stored in a variable named for live classes, but the listener routes by view id.
     */
    private void initHomeDashboardButton(View v) {
        View view = v.findViewById(R.id.home_layout);
        View dashboard_live_class_button = view.findViewById(R.id.dashboard_buypackage_button);
        dashboard_live_class_button.setOnClickListener(onClickHomeDashboard);

        View dashboard_notification = view.findViewById(R.id.dashboard_notification);
        dashboard_notification.setOnClickListener(onClickHomeDashboard);

        View dashboard_qod_button = view.findViewById(R.id.dashboard_qod_button);
        dashboard_qod_button.setOnClickListener(onClickHomeDashboard);

        View dashboard_study_material = view.findViewById(R.id.dashboard_study_material);
        dashboard_study_material.setOnClickListener(onClickHomeDashboard);

        View dashboard_test_center = view.findViewById(R.id.dashboard_test_center);
        dashboard_test_center.setOnClickListener(onClickHomeDashboard);

        View dashboard_videos = view.findViewById(R.id.dashboard_videos);
        dashboard_videos.setOnClickListener(onClickHomeDashboard);
    }

    /**
     * Fills the question-of-the-day card in two steps. The tab list arrives first, through
     * GetLocalTabs for today's date; the question list then builds the pager from those tabs.
     */
    private void initviewsQod(View v) {
        // A one-element array holds the list so the anonymous observer can replace it even though
        // captured locals must be effectively final.
        final ArrayList<TabList_db_bean>[] tab_count = new ArrayList[]{new ArrayList<>()};
        View view = v.findViewById(R.id.qod_layout);
        final ProgressBar progressBar = view.findViewById(R.id.progress_bar);
        PagerSlidingTabStrip tabs = view.findViewById(R.id.tabs);
        ViewPager pager = view.findViewById(R.id.qod_pager);

        viewModel.getQODTabListLiveData().observe(getViewLifecycleOwner(), new Observer<ArrayList<TabList_db_bean>>() {
            @Override
            public void onChanged(ArrayList<TabList_db_bean> tabList_db_beans) {
                // Only a non-empty tab list is kept; no tabs hides the whole card and its progress
                // bar, so an empty result shows nothing at all.
                if (tabList_db_beans != null && tabList_db_beans.size() > 0) {
                    tab_count[0].clear();
                    tab_count[0] = tabList_db_beans;
                }else{
                    progressBar.setVisibility(View.GONE);
                    view.setVisibility(View.GONE);
                }
            }
        });
        viewModel.getQODListLiveData().observe(getViewLifecycleOwner(), list -> {
            try {
                progressBar.setVisibility(View.GONE);
                if (list != null && list.size() > 0) {
                    // The tab strip appears only with two or more tabs; with one tab it is hidden
                    // and the pager shows a single page.
                    if (tab_count[0].size() < 2) {
                        tabs.setVisibility(View.GONE);
                    } else {
                        tabs.setVisibility(View.VISIBLE);
                    }
                    // Uses the child fragment manager because the pages live inside this fragment.
                    // It is built from the tab list, so the question list only needs to be
                    // non-empty to trigger it.
                    DashQodPagerAdapter dashQodPagerAdapter = new DashQodPagerAdapter(getChildFragmentManager(), tab_count[0]);
                    pager.setAdapter(dashQodPagerAdapter);
                    tabs.setViewPager(pager);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        });

        Calendar cal = Calendar.getInstance();
        // Formats today's date as day, abbreviated month name and four-digit year in the device
        // locale; this string selects which tabs GetLocalTabs loads.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        sdf.format(cal.getTime());
        final String formattedDate = sdf.format(cal.getTime());
        // GetLocalTabs is an inner class of the view model, so it is created through the viewModel
        // instance and has access to that view model.
        viewModel.new GetLocalTabs(formattedDate).execute();
    }

    /**
     * Reloads the test summary on return only when refreshDashboardTest was set. Both the test and
     * result cards observe that summary, so one reload updates both cards.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (refreshDashboardTest)
            viewModel.getRecentTestSummary();

        refreshDashboardTest=false;
    }

    /**
     * Sets up the forum and ask-me cards. They have no list; the "no items" text view is reused as
     * the tap target, leading to the forum module or to AskMeActivity.
     */
    private void initviewForumAndAskme(View view) {
        View viewForum = view.findViewById(R.id.forum_layout);
        View viewaskme = view.findViewById(R.id.askme_layout);
        final TextView txt_notest = viewForum.findViewById(R.id.txt_notest);
        ImageView imageView=viewForum.findViewById(R.id.header_image);
        TextView tv_header_name = viewForum.findViewById(R.id.header_name);
        imageView.setImageResource(R.drawable.ic_dashboard_dissussion_adda);
        tv_header_name.setText(R.string.forum_text);
        txt_notest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseNavigationDrawerActivity) getActivity()).displayView(MyPackageConstants.ModuleType.FORUM);
            }
        });
        // The ask-me card has its own layout, so this is a different view from the forum's
        // txt_notest even though the id is the same.
        final TextView txt_askme = viewaskme.findViewById(R.id.txt_notest);
        ImageView ask_image=viewaskme.findViewById(R.id.header_image);
        TextView askMe_image = viewaskme.findViewById(R.id.header_name);
        ask_image.setImageResource(R.drawable.ic_dashboard_ask_us);
        askMe_image.setText(R.string.ask_me);
        txt_askme.setText(R.string.ask_query);
        txt_askme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AskMeActivity.class));
            }
        });
    }


    /**
     * Fills the study-material card. It starts the shared recent study-and-video load, filters the
     * study items, and sends each tap to a handler chosen by live status or ContentType.
     */
    private void initviewsebooks(View v) {
        View view = v.findViewById(R.id.ebooks_layout);
        RecyclerView recyclerView = view.findViewById(R.id.lvDataList);
        ImageView tv_book_name=view.findViewById(R.id.header_image);
        TextView tv_header_name = view.findViewById(R.id.header_name);
        final TextView txt_view_all = view.findViewById(R.id.tv_view_all);
        final TextView txt_notest = view.findViewById(R.id.txt_notest);
        txt_view_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseNavigationDrawerActivity) getActivity()).displayView(MyPackageConstants.ModuleType.STUDY_MATERIAL);
            }
        });
        final ProgressBar progressBar = view.findViewById(R.id.progress_bar);
        tv_header_name.setText(R.string.study_material);
        tv_book_name.setImageResource(R.drawable.ic_dashboard_study_material);
        // This one load also feeds the video card, which observes the same LiveData but never
        // starts the load itself, so the video card depends on this call.
        viewModel.getRecentstudyAndVideoList();

        viewModel.getrecentStydyListLiveData().observe(getViewLifecycleOwner(), recentStydyListModel -> {
            progressBar.setVisibility(View.GONE);
            if (recentStydyListModel != null && recentStydyListModel.recentlyStudyMaterialAssigneds!=null && recentStydyListModel.recentlyStudyMaterialAssigneds.size() > 0) {
                ArrayList<RecentlyStudyMaterialAssigned> list_study=new ArrayList<>();
                if (recentStydyListModel.recentlyStudyMaterialAssigneds != null) {
                    for (int k = 0; k < recentStydyListModel.recentlyStudyMaterialAssigneds.size(); k++) {
                        // Live-event and recorded-live items are kept only when EventshowIn is not
                        // 1 and IsForAndroid is set; every other item is kept as-is. For example,
                        // a live item with EventshowIn 1 is dropped.
                        if(recentStydyListModel.recentlyStudyMaterialAssigneds.get(k).IsLiveEvent || recentStydyListModel.recentlyStudyMaterialAssigneds.get(k).IsplayliveRecord){
                            if(recentStydyListModel.recentlyStudyMaterialAssigneds.get(k).EventshowIn!=1 &&
                                    recentStydyListModel.recentlyStudyMaterialAssigneds.get(k).IsForAndroid &&
                                    (recentStydyListModel.recentlyStudyMaterialAssigneds.get(k).IsLiveEvent || recentStydyListModel.recentlyStudyMaterialAssigneds.get(k).IsplayliveRecord)){
                                list_study.add(recentStydyListModel.recentlyStudyMaterialAssigneds.get(k));
                            }
                        }else{
                            list_study.add(recentStydyListModel.recentlyStudyMaterialAssigneds.get(k));
                        }
                    }
                }
                // Sets up videoLimitContentTimeApiCall, which openVideoContentActivity needs. This
                // happens only when the study list is non-empty; otherwise openVideoContentActivity
                // sets it up on the first click.
                setVideoLimitContentApiCall(list_study);
                DashboardStudyContentAdapter adapter = new DashboardStudyContentAdapter(list_study, getActivity(), new FilterListItemSelected() {
                    @Override
                    public void ItemSelected(int position) {
                        try {
                            // As in the live card, items with both a meeting id and a password do
                            // nothing on tap.
                            if (list_study.get(position).MeetingId == null || list_study.get(position).meetingpass == null ||
                                    list_study.get(position).MeetingId.isEmpty() || list_study.get(position).meetingpass.isEmpty()) {
                                // Live items go to the time check with code 2. Other items are
                                // sent on by ContentType, parsed as an integer; a non-numeric or
                                // null ContentType throws, and the catch below prints it.
                                if (list_study.get(position).IsLiveEvent) {
                                    dialog = new ProgressDialog(getActivity());
                                    dialog.setMessage("Fetching Event Status ...");
                                    dialog.show();
                                    recentvideoAssigneds = new RecentlyStudyMaterialAssigned();
                                    recentvideoAssigneds = list_study.get(position);
                                    viewModel.checkCurrentDateTime(list_study.get(position).StartDateTime,
                                            list_study.get(position).EndDateTime, 2);
                                } else if (Integer.parseInt(list_study.get(position).ContentType) == BookletChaptercontent.CONTENTTYPE_FILE) {
                                    openBookletFileActivity(list_study, position);

                                } else if (Integer.parseInt(list_study.get(position).ContentType) == BookletChaptercontent.CONTENTTYPE_HTML) {
                                    // HTML content opens only when Connection reports the device
                                    // online; offline, the tap is ignored silently.
                                    if (Connection.getInstance(getActivity()).isOnline())
                                        openHtmlPageActivity(list_study, position);
                                } else if (Integer.parseInt(list_study.get(position).ContentType) == BookletChaptercontent.CONTENTTYPE_VIDEO ||
                                        Integer.parseInt(list_study.get(position).ContentType) == BookletChaptercontent.CONTENT_VIDEO) {
                                    openVideoContentActivity(list_study, position);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                recyclerView.setHasFixedSize(true);
                LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                llm.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(llm);
                recyclerView.setAdapter(adapter);
            } else {
                txt_notest.setVisibility(View.VISIBLE);
            }
        });

        // Answers the study card's status check. recentvideoAssigneds, set at tap time, supplies
        // the title, id, file link and chat settings for the player.
        viewModel.isReadyforliveforstudy.observe(getViewLifecycleOwner(), isReadyforlive -> {
            // Only a tap waiting on its dialog takes the answer: an observer added again by a
            // refresh or a rebuilt view is handed the last answer at once.
            if (dialog == null || !dialog.isShowing())
                return;
            dialog.dismiss();
            if (isReadyforlive == null) {
                Toast toastS = Toast.makeText(getActivity(), "Something went wrong. Not able to get Time from server.", Toast.LENGTH_LONG);
                toastS.setGravity(Gravity.CENTER, 0, 0);
                toastS.show();
            } else if (isReadyforlive) {
                Intent goplayevent = new Intent(getActivity(), EventplayerActivity.class);
                goplayevent.putExtra("contenttitle", recentvideoAssigneds.ContentTitle);
                goplayevent.putExtra("contentId", recentvideoAssigneds.ContentID);
                goplayevent.putExtra("filenamelink", recentvideoAssigneds.FileNames);
                goplayevent.putExtra("enablechat", recentvideoAssigneds.EnableChat);
                goplayevent.putExtra("groupchat", recentvideoAssigneds.GroupChat);
                goplayevent.putExtra("groupchatmodes", recentvideoAssigneds.GroupChatmodes);
                startActivity(goplayevent);
            } else if (!isReadyforlive) {
                Toast toastS = Toast.makeText(getActivity(), "please wait live event not start yet.", Toast.LENGTH_LONG);
                toastS.setGravity(Gravity.CENTER, 0, 0);
                toastS.show();
            }
        });
    }

    /**
     * Fills the video card from videoStudyMaterialAssigneds of the shared recent list, using the
     * same Android/EventshowIn filter as the study card. Its data load is started by
     * initviewsebooks.
     */
    private void initviewVideoList(View v) {
        View view = v.findViewById(R.id.video_layout);
        RecyclerView recyclerview = view.findViewById(R.id.lvDataList);
        ImageView video_logo=view.findViewById(R.id.header_image);
        TextView tv_header_name = view.findViewById(R.id.header_name);
        ProgressBar progressBar = view.findViewById(R.id.progress_bar);
        tv_header_name.setText(R.string.video);
        TextView tv_view_all = view.findViewById(R.id.tv_view_all);
        final TextView txt_notest = view.findViewById(R.id.txt_notest);
        tv_view_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseNavigationDrawerActivity) getActivity()).displayView(MyPackageConstants.ModuleType.VIDEO);
            }
        });
        video_logo.setImageResource(R.drawable.ic_dashboard_videos_icon);
        viewModel = new ViewModelProvider(this).get(DashboardViewModel.class);
        // Registered on the same LiveData as the study card, so both cards update from every
        // delivery.
        viewModel.getrecentStydyListLiveData().observe(getViewLifecycleOwner(), recentStydyListModel -> {
            progressBar.setVisibility(View.GONE);
            if (recentStydyListModel != null && recentStydyListModel.videoStudyMaterialAssigneds!=null && recentStydyListModel.videoStudyMaterialAssigneds.size() > 0) {
                final ArrayList<RecentlyStudyMaterialAssigned> list=new ArrayList<>();
                if (recentStydyListModel.videoStudyMaterialAssigneds != null) {
                    for (int k = 0; k < recentStydyListModel.videoStudyMaterialAssigneds.size(); k++) {
                        if(recentStydyListModel.videoStudyMaterialAssigneds.get(k).IsLiveEvent || recentStydyListModel.videoStudyMaterialAssigneds.get(k).IsplayliveRecord){
                            if(recentStydyListModel.videoStudyMaterialAssigneds.get(k).EventshowIn!=1
                                    && recentStydyListModel.videoStudyMaterialAssigneds.get(k).IsForAndroid &&
                                    (recentStydyListModel.videoStudyMaterialAssigneds.get(k).IsLiveEvent || recentStydyListModel.videoStudyMaterialAssigneds.get(k).IsplayliveRecord)){
                                list.add(recentStydyListModel.videoStudyMaterialAssigneds.get(k));
                            }
                        }else{
                            list.add(recentStydyListModel.videoStudyMaterialAssigneds.get(k));
                        }
                    }
                }
                // Unlike the study card, non-live items are not split by ContentType; each one
                // goes to openVideoContentActivity.
                DashboardVideoListAdapter adapter = new DashboardVideoListAdapter(list, getActivity(), position -> {
                    if (list.get(position).MeetingId == null || list.get(position).meetingpass == null ||
                            list.get(position).MeetingId.isEmpty() || list.get(position).meetingpass.isEmpty()) {
                        if (list.get(position).IsLiveEvent) {
                            dialog = new ProgressDialog(getActivity());
                            dialog.setMessage("Fetching Event Status ...");
                            dialog.show();
                            recentvideoAssigneds = new RecentlyStudyMaterialAssigned();
                            recentvideoAssigneds = list.get(position);
                            // Code 3 ties this check to the video card; its answer is handled by
                            // the isReadyforliveforvideo observer below.
                            viewModel.checkCurrentDateTime(list.get(position).StartDateTime,
                                    list.get(position).EndDateTime, 3);
                        } else {
                            openVideoContentActivity(list, position);
                        }
                    }
                });
                recyclerview.setHasFixedSize(true);
                LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                llm.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerview.setLayoutManager(llm);
                recyclerview.setAdapter(adapter);
            } else {
                txt_notest.setVisibility(View.VISIBLE);
            }
        });
        // Uses recentvideoAssigneds, which this card and the study card share, so it opens
        // whichever live item was tapped last.
        viewModel.isReadyforliveforvideo.observe(getViewLifecycleOwner(), isReadyforlive -> {
            viewModel.isReadyforliveforvideo.removeObservers(this);
            // Only a tap waiting on its dialog takes the answer: an observer added again by a
            // refresh or a rebuilt view is handed the last answer at once.
            if (dialog == null || !dialog.isShowing())
                return;
            dialog.dismiss();
            if (isReadyforlive == null) {
                Toast toastS = Toast.makeText(getActivity(), "Something went wrong. Not able to get Time from server.", Toast.LENGTH_LONG);
                toastS.setGravity(Gravity.CENTER, 0, 0);
                toastS.show();
            } else if (isReadyforlive) {
                Intent goplayevent = new Intent(getActivity(), EventplayerActivity.class);
                goplayevent.putExtra("contenttitle", recentvideoAssigneds.ContentTitle);
                goplayevent.putExtra("contentId", recentvideoAssigneds.ContentID);
                goplayevent.putExtra("filenamelink", recentvideoAssigneds.FileNames);
                goplayevent.putExtra("enablechat", recentvideoAssigneds.EnableChat);
                goplayevent.putExtra("groupchat", recentvideoAssigneds.GroupChat);
                goplayevent.putExtra("groupchatmodes", recentvideoAssigneds.GroupChatmodes);
                startActivity(goplayevent);
            } else if (!isReadyforlive) {
                Toast toastS = Toast.makeText(getActivity(), "please wait live event not start yet.", Toast.LENGTH_LONG);
                toastS.setGravity(Gravity.CENTER, 0, 0);
                toastS.show();
            }
        });
    }

    /**
     * Fills the notification card: starts the notification load, then shows the list or the "no
     * items" text.
     */
    private void initviewNotificationList(View v) {
        View view = v.findViewById(R.id.notification_layout);
        RecyclerView recyclerview = view.findViewById(R.id.lvDataList);
        ImageView imageView=view.findViewById(R.id.header_image);
        TextView tv_header_name = view.findViewById(R.id.header_name);
        ProgressBar progressBar = view.findViewById(R.id.progress_bar);
        final TextView tv_view_all = view.findViewById(R.id.tv_view_all);
        final TextView txt_notest = view.findViewById(R.id.txt_notest);
        tv_view_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseNavigationDrawerActivity) getActivity()).displayView(MyPackageConstants.ModuleType.NOTIFICATION);
            }
        });
        tv_header_name.setText(R.string.notification);
        imageView.setImageResource(R.drawable.ic_dashboard_notificatin);
        // The load is started before the observer is attached; LiveData keeps the latest value and
        // hands it to the observer once the view is started.
        viewModel.getAllNotification();
        viewModel = new ViewModelProvider(this).get(DashboardViewModel.class);
        viewModel.getNotificationListLiveData().observe(getViewLifecycleOwner(), list -> {
            progressBar.setVisibility(View.GONE);
            if (list != null && list.size() > 0) {
                DashNotificationAdapter adapter = new DashNotificationAdapter(getActivity(), list);
                recyclerview.setHasFixedSize(true);
                LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                llm.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerview.setLayoutManager(llm);
                recyclerview.setAdapter(adapter);
            } else {
                txt_notest.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Fills the result card from recentlyResultsAssigned of the test summary. It starts no load of
     * its own and relies on initviewseTestSummary and onResume to fetch the summary.
     */
    private void initviewResultList(View v) {
        View view = v.findViewById(R.id.result_layout);
        RecyclerView recyclerview = view.findViewById(R.id.lvDataList);
        ImageView imageView=view.findViewById(R.id.header_image);
        TextView tv_header_name = view.findViewById(R.id.header_name);
        ProgressBar progressBar = view.findViewById(R.id.progress_bar);
        final TextView tv_view_all = view.findViewById(R.id.tv_view_all);
        final TextView txt_notest = view.findViewById(R.id.txt_notest);
        tv_view_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseNavigationDrawerActivity) getActivity()).displayView(MyPackageConstants.ModuleType.RESULT);
            }
        });
        tv_header_name.setText(R.string.result);
        imageView.setImageResource(R.drawable.ic_dashboard_live_class_icon);

        viewModel.getrecentTestSummaryLiveData().observe(getViewLifecycleOwner(), recentTestSummaryModel -> {
            progressBar.setVisibility(View.GONE);
            if (recentTestSummaryModel != null && recentTestSummaryModel.recentlyResultsAssigned!=null && recentTestSummaryModel.recentlyResultsAssigned.size() > 0) {
                DashboardResultAdapter adapter = new DashboardResultAdapter(recentTestSummaryModel.recentlyResultsAssigned, getActivity());
                recyclerview.setHasFixedSize(true);
                LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                llm.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerview.setLayoutManager(llm);
                recyclerview.setAdapter(adapter);
            } else {
                txt_notest.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Fills the test card from recentAssignTestList and starts the test-summary load, which also
     * feeds the result card.
     */
    private void initviewseTestSummary(View v) {
        View view = v.findViewById(R.id.test_layout);
        RecyclerView recyclerview = view.findViewById(R.id.lvDataList);
        ImageView test_image=view.findViewById(R.id.header_image);
        TextView tv_header_name = view.findViewById(R.id.header_name);
        ProgressBar progressBar = view.findViewById(R.id.progress_bar);
        tv_header_name.setText(R.string.test_center);
        final TextView tv_view_all = view.findViewById(R.id.tv_view_all);
        final TextView txt_notest = view.findViewById(R.id.txt_notest);
        tv_view_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseNavigationDrawerActivity) getActivity()).displayView(MyPackageConstants.ModuleType.TEST_CENTER);
            }
        });

        viewModel = new ViewModelProvider(this).get(DashboardViewModel.class);
        viewModel.getrecentTestSummaryLiveData().observe(getViewLifecycleOwner(), recentTestSummaryModel -> {
            progressBar.setVisibility(View.GONE);
            if (recentTestSummaryModel != null && recentTestSummaryModel.recentAssignTestList!=null && recentTestSummaryModel.recentAssignTestList.size() > 0) {
                // The adapter gets three callbacks: show or hide the progress dialog, open a
                // test's instructions, and reload the summary. A reload rebuilds this adapter
                // through the observer.
                DashBoardTestListAdapter adapter = new DashBoardTestListAdapter(recentTestSummaryModel.recentAssignTestList, getActivity(),true,
                        show -> {
                            if(show){
                                showProgressDialog(true);
                            }else{
                                hideProgressDialog();
                            }
                        }, testModel -> openTestInstruction(testModel), ()->{
                            viewModel.getRecentTestSummary();
                });
                recyclerview.setHasFixedSize(true);
                LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                llm.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerview.setLayoutManager(llm);
                recyclerview.setAdapter(adapter);
            } else {
                txt_notest.setVisibility(View.VISIBLE);
            }
        });
        viewModel.getRecentTestSummary();
    }

    /**
     * Does nothing when the fragment is detached. Otherwise it saves the test's duration, id, name
     * and subjective flag to default shared preferences, then passes the same values to the
     * instruction screen.
     */
    private void openTestInstruction(TestAdapterDataModel testList){
        if(getActivity()!=null){
            SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(getActivity());
            SharedPreferences.Editor editor = shared.edit();
            editor.putString("TotalDuration", testList.TestDurationMinutes);
            editor.putString("testId", testList.TestID);
            editor.putString("testName", testList.TestName);
            editor.putBoolean("is_paper_subjective", testList.isPaperSubjective);
            editor.apply();
            Intent intent = new Intent(getActivity(), TestInstruction_Activity.class);
            intent.putExtra("testId", testList.TestID);
            intent.putExtra("is_paper_subjective", testList.isPaperSubjective);
            intent.putExtra("TotalDuration", testList.TestDurationMinutes);
            intent.putExtra("testName", testList.TestName);
            // Missing question counts and max marks are replaced with "NA" in the model itself
            // before being sent, so the model keeps "NA" afterward.
            if (testList.totalques == null)
                testList.totalques = "NA";

            if (testList.maxmarks == null)
                testList.maxmarks = "NA";

            intent.putExtra("testques", testList.totalques);
            intent.putExtra("maxmarks", testList.maxmarks);
            // Started with request code 302, so a result is delivered back to this fragment.
            startActivityForResult(intent, 302);
        }
    }

    /**
     * Opens the file viewer with the item's title, content and file link.
     */
    final void openBookletFileActivity(ArrayList<RecentlyStudyMaterialAssigned> recentVideolist, int position) {
        Intent i = new Intent(getActivity(), BookletFileContentActivity.class);
        i.putExtra("contenttitle", recentVideolist.get(position).ContentTitle);
        i.putExtra("content", recentVideolist.get(position).Content);
        i.putExtra("fileNameLink", recentVideolist.get(position).FileNames);
        startActivity(i);
    }

    /**
     * Opens the HTML viewer with the title and content id; the study card calls it only when
     * online.
     */
    final void openHtmlPageActivity(ArrayList<RecentlyStudyMaterialAssigned> recentVideolist, int position) {
        Intent i = new Intent(getActivity(), WebViewHtmlContentActivity.class);
        i.putExtra("contenttitle", recentVideolist.get(position).ContentTitle);
        i.putExtra("contentid", recentVideolist.get(position).ContentID);
        startActivity(i);
    }

    /**
     * Registers this fragment as the application's UpdateTimeOnServerListener so time updates
     * reach updateTimeOnServer, gets the video-limit API helper, and attaches the limit observer.
     */
    private void setVideoLimitContentApiCall(ArrayList<RecentlyStudyMaterialAssigned> recentVideolist) {
        MainApplication.getInstance().setUpdateTimeOnServerListener(this);
        videoLimitContentTimeApiCall = VideoLimitContentTimeApiCall.getInstance(RestApiController.getInstance(getActivity()), DatabaseManager.getInstance(getActivity()));
        observeVideoLimits(recentVideolist);

    }

    /**
     * Handles every limit delivery. It always hides the progress dialog, but opens a player only
     * when a limit arrived and clickPosition shows a pending tap. A null limit therefore only
     * closes the dialog.
     */
    private void observeVideoLimits(ArrayList<RecentlyStudyMaterialAssigned> recentVideolist) {
        videoLimitContentTimeApiCall.getvideoLimitLiveData().observe(getViewLifecycleOwner(), videoLimitModel -> {
            hideProgressDialog();
            if (videoLimitModel != null && clickPosition > -1) {
                // CoaID above 0, for example 7, goes to the Sample navigator with the item's Vimeo
                // id, secret, auth key and session data; CoaID 0 with an http FileNames goes to
                // NewYoutubeplayerActivity with the limit attached.
                if (videolist_bean.CoaID > 0) {
                    clickPosition = -1;
                    videoLimitModel.contentTitle = videolist_bean.ContentTitle;
                    String phone = SessionManager.getInstance(getActivity()).getData();
                    DataModel dataModel = new DataModel(videolist_bean.VimeoId, videolist_bean.secret, videolist_bean.AuthKey, phone, videoLimitModel);
                    Sample.UriSample.navigate(getActivity(), dataModel, false);
                } else {
                    Intent intent = new Intent(getActivity(), NewYoutubeplayerActivity.class);
                    intent.putExtra("contenttitle", videolist_bean.ContentTitle);
                    intent.putExtra("content", videolist_bean.Content);
                    intent.putExtra("filenamelink", videolist_bean.FileNames);
                    intent.putExtra("VideoLimitKey", videoLimitModel);
                    startActivity(intent);
                }
                // Reset in both branches, so a later delivery of the same value is ignored until
                // another tap sets clickPosition.
                clickPosition = -1;
            }
        });
    }

    /**
     * Picks one of three playback routes. If CoaID > 0, it fetches the viewing limit, passing the
     * user name. Otherwise, if FileNames contains "http", it fetches the limit without the user
     * name. Otherwise, if EOAURL contains "http", it opens VimeoActivity straight away with no
     * limit lookup. Anything else shows a toast. The two fetching routes finish in
     * observeVideoLimits, and videoLimitContentTimeApiCall is set up by
     * setVideoLimitContentApiCall here if no study list has done so.
     */
    final void openVideoContentActivity(ArrayList<RecentlyStudyMaterialAssigned> recentVideolist, int position) {
        // Stored before any branch so the limit observer, which runs later, knows which item to
        // open.
        videolist_bean = recentVideolist.get(position);
        // Makes sure the helper and its observer exist even when no study list has arrived yet,
        // for example when only the video card has items.
        if (videoLimitContentTimeApiCall == null)
            setVideoLimitContentApiCall(recentVideolist);
        if (videolist_bean.CoaID > 0) {
            clickPosition = position;
            showProgressDialog(true);
            videoLimitContentTimeApiCall.getVideoLimitTime(videolist_bean.ContentID, SessionManager.getInstance(getActivity()).getStudentId(), videolist_bean.CoaID, SessionManager.getInstance(getActivity()).getUserName());
        } else if (videolist_bean.FileNames != null && videolist_bean.FileNames.contains("http")) {
            showProgressDialog(true);
            clickPosition = position;
            videoLimitContentTimeApiCall.getVideoLimitTime(videolist_bean.ContentID, SessionManager.getInstance(getActivity()).getStudentId(), videolist_bean.CoaID);
        } else if (videolist_bean.EOAURL != null && videolist_bean.EOAURL.contains("http")) {
            Intent intent = new Intent(getActivity(), VimeoActivity.class);
            // Replaces the #StudentId# placeholder with the session's student id in the item
            // itself, so the stored URL keeps the substituted value afterward.
            videolist_bean.EOAURL = videolist_bean.EOAURL.replace("#StudentId#", SessionManager.getInstance(getActivity()).getStudentId());
            intent.putExtra("filenamelink", videolist_bean.EOAURL);
            intent.putExtra("orienport", true);
            startActivity(intent);
        } else {
            Toast toastS = Toast.makeText(getActivity(), "Something went wrong ! try again", Toast.LENGTH_LONG);
            toastS.setGravity(Gravity.CENTER, 0, 0);
            toastS.show();
        }
    }

    /**
     * Sends a viewing-time update for the given limit model with the session's student id; it is
     * skipped when the helper has not been set up yet.
     */
    @Override
    public void updateTimeOnServer(VideoLimitModel dataModel) {
        if (videoLimitContentTimeApiCall != null)
            videoLimitContentTimeApiCall.updateVideoLimitTime(dataModel, SessionManager.getInstance(getActivity()).getStudentId());
    }

}
