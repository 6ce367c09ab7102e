/*
 * Shows the thread list of one group, pages through it as the user scrolls, and lets the user post
 * a new thread with optional text and one image. onCreate wires three view models:
 * ThreadListViewModel delivers pages that setAdapterData hands to the adapter, ChatRoomViewModel
 * supplies the category tree for the post dialog, and ForumViewModel reports the result of a
 * submitted thread. Posting runs in a fixed order: the send button fetches categories, the
 * observer opens the category dialog, OK uploads any image, then postReply submits. The
 * bottom-sheet filter reports back through onCategorySelected, and the filter values it stores are
 * reused by every later page request.
 */
package com.ixnetro.view.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnetro.adapter.ThreadListNewAdapterCategoryWise;
import com.ixnetro.datamodel.Category_beanNew;
import com.ixnetro.datamodel.SubcategoryChatRoom;
import com.ixnetro.datamodel.Thread_list_Bean;
import com.ixnetro.util.FirebaseUtils;
import com.ixnetro.util.ImagePickerActivity;
import com.ixnetro.util.MovableFloatingActionButton;
import com.ixnetro.view.fragment.ForwardDialogFragment;
import com.ixnetro.view.widget.BottomSheetDialog;
import com.ixnetro.viewmodel.ChatRoomViewModel;
import com.ixnetro.viewmodel.ForumViewModel;
import com.ixnetro.viewmodel.ThreadListViewModel;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.tech.humanperitus.R;
import com.tech.internetconnection.Connection;
import com.zalvitec.Activity.ParentActivity;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;
import com.zalvitec.util.EndlessRecyclerViewScrollListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The activity is its own BottomSheetDialog callback, so filter choices made in the sheet come
 * back to onCategorySelected here.
 */
public class ThreadsByGroupIdActivity extends ParentActivity implements BottomSheetDialog.OnCategorySelected {

    private EditText thread_text;

    private RecyclerView thread_list;
    /**
     * Group id read from the "groupid" intent extra, -1 when absent; it is sent with every thread
     * request and with each new post as BatchId.
     */
    private int groupid;
    private ForumViewModel forumViewModel;

    private MovableFloatingActionButton fab;
    private RelativeLayout ll_send_message;

    private ProgressDialog dialog;
    private TextView no_data_text;
    private BottomSheetDialog.OnCategorySelected callback;
    /**
     * Chooses which adapter method setAdapterData calls: true means notifyDataSetfromFilter, false
     * means notifyDataSet.
     */
    private boolean isFromFilter;
    private ImageView addAttachmentButton, cancelAttachment, show_selected_image;
    private ThreadListViewModel threadListViewModel;
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Holds only the most recently delivered page, because setAdapterData replaces it with a new
     * list each time rather than appending.
     */
    private ArrayList<Thread_list_Bean> threadlist_been;
    /**
     * Observer for ChatRoomViewModel's category-load result; it is assigned later in onCreate but
     * read only when the send button is pressed, by which time it is set.
     */
    private Observer<Boolean> isParentFragLiveData;
    private int responseSetting;
    private String studentID;
    private ThreadListNewAdapterCategoryWise threadListAdapter;
    /**
     * Category and subcategory ids as strings, set by onCategorySelected and reused by
     * loadNextDataFromApi so later pages keep the same filter.
     */
    private String categoryid = "";
    private String subcategoryId = "";
    private ChatRoomViewModel chatRoomViewModel;
    /**
     * Reply filter and tag id from the bottom sheet, stored so scroll paging repeats them; -1 is
     * what the first load sends.
     */
    private int isReplyFilter = -1;
    private Spinner categorySpinner, subcategorySpinner;
    public static int RECENT_THREADS = 1;
    private AlertDialog filterDialog;
    private Uri uri = null;
    private int tagid = -1;
    /**
     * Zero-based page index; the adapter is told each page starts at pageNo * MAXCOUNT, so page 2
     * with MAXCOUNT 20 starts at position 40.
     */
    int pageNo = 0;
    /**
     * Page size sent with every thread request and used as the threshold for asking for another
     * page.
     */
    public int MAXCOUNT = 20;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thread_list_by_group);

        // Student id used both as the requester for thread pages and as the adapter's notion of
        // the current user.
        studentID = SessionManager.getInstance(this).getDiscussionAddaStudentId();
        thread_list = findViewById(R.id.thread_list);
        Intent mIntent = getIntent();
        groupid = mIntent.getIntExtra("groupid", -1);

        TextView tread_type = findViewById(R.id.tread_type);
        ProgressBar progressBar = findViewById(R.id.progress_bar);
        no_data_text = findViewById(R.id.no_data_text);

        tread_type.setText("My groups heading");
        tread_type.setVisibility(View.GONE);
        callback = this;
        pageNo = 0;
        // Clears any category, subcategory, filter type and tag selection stored in the session,
        // so the bottom sheet starts with nothing selected.
        SessionManager.getInstance(this).setSelectedCategoryIdForum(-1);
        SessionManager.getInstance(this).setSelectedSubCategoryIdForum(-1);
        SessionManager.getInstance(this).setSelectedFilterTypeForum(-1);
        SessionManager.getInstance(this).setTaggedId(-1);
        // setToolbar
        findViewById(R.id.content_toolbar).setVisibility(View.VISIBLE);
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        String title = mIntent.getStringExtra("contenttitle");
        ActionBar ab = getSupportActionBar();
        ab.setTitle(title);
        ab.setHomeButtonEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeAsUpIndicator(R.drawable.ic_action_white);
        fab = findViewById(R.id.fab_forum);

        ImageView buttonSend = findViewById(R.id.buttonSend);
        thread_text = findViewById(R.id.editMessage);
        ll_send_message = findViewById(R.id.ll_send_message);

        // attachment picking for the message box
        addAttachmentButton = findViewById(R.id.add_attachment_image_view);
        cancelAttachment = findViewById(R.id.cancel_image_view);
        show_selected_image = findViewById(R.id.show_selected_image);

        // Selecting an image first goes through the permission check in selectImage; the picked
        // file comes back in onActivityResult.
        addAttachmentButton.setOnClickListener(view -> selectImage());
        // Dropping the attachment clears uri, so the send check and the upload branch in the OK
        // handler both treat the post as text only.
        cancelAttachment.setOnClickListener(view -> {
            cancelAttachment.setVisibility(View.GONE);
            uri = null;
            addAttachmentButton.setVisibility(View.VISIBLE);
        });

        // The floating button opens the composer, hides itself and focuses the text box; it
        // reappears only after a successful post.
        fab.setOnClickListener(view -> {
            ll_send_message.setVisibility(View.VISIBLE);
            addAttachmentButton.setVisibility(View.VISIBLE);
            show_selected_image.setVisibility(View.GONE);
            fab.setVisibility(View.GONE);
            thread_text.requestFocus();
            CommonUtils.showKeyBoard(this);
        });

        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A post needs either an attached image or non-blank text; whitespace-only text
                // without an image is rejected.
                if (uri == null && thread_text.getText().toString().trim().isEmpty()) {
                    Toast.makeText(ThreadsByGroupIdActivity.this, "Field Cannot be left Empty", Toast.LENGTH_SHORT).show();

                } else {
                    // The view model and its observer are obtained on each click; the category
                    // list it loads is what setFilterDialog shows.
                    chatRoomViewModel = ViewModelProviders.of(ThreadsByGroupIdActivity.this).get(ChatRoomViewModel.class);
                    chatRoomViewModel.isParentFragLiveData.observe(ThreadsByGroupIdActivity.this, isParentFragLiveData);
                    if (Connection.getInstance(ThreadsByGroupIdActivity.this).isOnline()) {
                        SessionManager sessionManager = SessionManager.getInstance(ThreadsByGroupIdActivity.this);

                        showProgressDialog(true);
                        // Arms setFilterDialog, which shows the category dialog only while this
                        // flag is true; the dialog's OK button clears it again.
                        isSendButtonClicked = true;

                        // Requests the category and subcategory tree for the ids stored in the
                        // session; the answer arrives through isParentFragLiveData.
                        chatRoomViewModel.getCateandSubCategory(true, sessionManager.getCategoryIdforAdda(), sessionManager.getSubCategoryIdforAdda());
                    } else {
                        Toast.makeText(ThreadsByGroupIdActivity.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        forumViewModel = ViewModelProviders.of(this).get(ForumViewModel.class);

        forumViewModel.getForumViewModel().observe(this,forumViewData -> {
            if (forumViewData != null) {
                // Results whose content comes back null are ignored, so an event already handled
                // is not processed twice.
                ForumViewModel.ForumViewData forumViewData1 = forumViewData.getContentIfNotHandled();
                if (forumViewData1 != null) {

                    // Type 7 is the reply to submitThread from postReply: the progress dialog
                    // opened by the OK button is dismissed and the server message is shown either
                    // way.
                    if (forumViewData1.type == 7) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (forumViewData1.isSuccess) {
                            // On success the composer is reset to its closed state and page 0 is
                            // reloaded with no category filter, so the new thread shows in the
                            // list.
                            uri = null;
                            thread_text.setText("");
                            fab.setVisibility(View.VISIBLE);
                            ll_send_message.setVisibility(View.GONE);
                            show_selected_image.setImageResource(0);
                            isFromFilter = true;
                            pageNo = 0;
                            // threadListViewModel is assigned further down in onCreate; a type-7
                            // result needs a user post, so the field is set before this runs.
                            threadListViewModel.getRecentThreads(studentID, MAXCOUNT, 0, false, RECENT_THREADS, "", "", -1, groupid, -1, -1);

                        }

                        Toast.makeText(ThreadsByGroupIdActivity.this, forumViewData1.message, Toast.LENGTH_LONG).show();
                    } else if (forumViewData1.type == 20) {
                        showProgressDialog(true);
                    } else if (forumViewData1.type == 21) {
                        closeProgressDialog();
                    }

                }
            }
        });

        // Called once the category request finishes: the progress dialog always closes, and the
        // post dialog opens only when the result is true and a category list exists.
        isParentFragLiveData = gotResult -> {
            closeProgressDialog();
            if (gotResult) {
                ArrayList<Category_beanNew> categoryList = chatRoomViewModel.getCateSubCateListViewModel().getValue();
                if (categoryList != null) {
                    setFilterDialog(categoryList);
                } else {
                    Toast.makeText(ThreadsByGroupIdActivity.this, "Category not found", Toast.LENGTH_LONG).show();
                }
            }
        };
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        thread_list.setLayoutManager(linearLayoutManager );
        threadlist_been = new ArrayList<>();

        // The endless scroll listener supplies the next page index, which is stored in pageNo
        // before loading so setAdapterData can place the results.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                pageNo = page;
                loadNextDataFromApi(pageNo);
            }
        };
        // Add the scroll listener to RecyclerView
        thread_list.addOnScrollListener(scrollListener);

        // The adapter reports loading through the first callback, which toggles the progress
        // dialog, and asks for a forward dialog through the second.
        threadListAdapter = new ThreadListNewAdapterCategoryWise(groupid, title, responseSetting, this, threadlist_been, studentID, RECENT_THREADS, status -> {
            if (status) {
                showProgressDialog(true);
            } else {
                closeProgressDialog();
            }
        }, bundle -> {
            // The forward dialog gets the full display height and width in its arguments.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            bundle.putInt("dialogheight", displayMetrics.heightPixels);
            bundle.putInt("dialogwidth", displayMetrics.widthPixels);
            ForwardDialogFragment forwardDialog = new ForwardDialogFragment();
            forwardDialog.setArguments(bundle);
            forwardDialog.show(getSupportFragmentManager(), "forward_dialog");
        });
        thread_list.setAdapter(threadListAdapter);

        threadListViewModel = ViewModelProviders.of(this).get(ThreadListViewModel.class);
        // Each delivered list closes both progress indicators; only RECENT_THREADS results reach
        // setAdapterData, and any exception there is printed and swallowed.
        threadListViewModel.getThreadListViewModel().observe(this, threadListData -> {
            if (threadListData != null) {
                closeProgressDialog();
                progressBar.setVisibility(View.GONE);
                try {

                    int type = threadListData.type;
                    if (type == RECENT_THREADS) {
                        setAdapterData(threadListData.thread_list_beans);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        // The first page is requested only when online, filtered by the session's stored category
        // and subcategory with no reply or tag filter; offline nothing is requested and the
        // spinner stays hidden.
        if (Connection.getInstance(this).isOnline()) {
            categoryid = "";
            subcategoryId = "";
            progressBar.setVisibility(View.VISIBLE);
            threadListViewModel.getRecentThreads(studentID, MAXCOUNT, 0, false, RECENT_THREADS, SessionManager.getInstance(this).getCategoryIdforAdda(), SessionManager.getInstance(this).getSubCategoryIdforAdda(), -1, groupid, -1, -1);
        }


    }

    /**
     * Asks for another page only when the last delivered page was full: with MAXCOUNT 20, a page
     * of 20 triggers the request for pageNo, a page of 12 stops paging.
     */
    public void loadNextDataFromApi(int offset) {

        if (threadlist_been.size() >= MAXCOUNT) {
            // Paged results go through notifyDataSet rather than the filter path, unless pageNo is
            // still 0.
            isFromFilter = false;
            threadListViewModel.getRecentThreads(studentID, MAXCOUNT, pageNo, false, RECENT_THREADS, categoryid, subcategoryId, -1, groupid, isReplyFilter, tagid);
        }
    }

    /**
     * Copies the delivered page into a new list, sets the empty-state text for the first page
     * only, and hands the list to the adapter with its start position.
     */
    public void setAdapterData(ArrayList<Thread_list_Bean> threadlist_been) {
        this.threadlist_been = new ArrayList<Thread_list_Bean>();
        this.threadlist_been.addAll(threadlist_been);

        // Only page 0 decides the empty message; an empty later page leaves the earlier threads on
        // screen and the text unchanged.
        if (pageNo < 1)//means only from above case
        {
            if (this.threadlist_been.size() == 0) {
                no_data_text.setVisibility(View.VISIBLE);
            } else {
                no_data_text.setVisibility(View.GONE);
            }
        }
        // When offline the toast depends on whether the data still has rows, distinguishing an
        // empty result from the last synced data.
        if (!Connection.getInstance(this).isOnline()) {

            Toast.makeText(this, this.threadlist_been.size() == 0 ? "No Internet Connection ! try again " : "No Internet Connection ! Showing last synced data", Toast.LENGTH_SHORT).show();


        }
        if (threadListAdapter != null) {

            // Page 0 always takes the filter path, so a fresh load or reload is handed to
            // notifyDataSetfromFilter at position 0.
            if (pageNo < 1)
                isFromFilter = true;

            if (isFromFilter) {

                threadListAdapter.notifyDataSetfromFilter(this.threadlist_been, pageNo * MAXCOUNT);


            } else {

                threadListAdapter.notifyDataSet(this.threadlist_been, pageNo * MAXCOUNT);

            }
        }
    }


    /**
     * Sorts only the current page held in threadlist_been and republishes it at the same start
     * position.
     */
    public void setData(String SortName) {
        if (threadListAdapter != null) {
            Collections.sort(threadlist_been, new sortData(SortName));
            threadListAdapter.notifyDataSet(this.threadlist_been, pageNo * MAXCOUNT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the endless scroll listener so it no longer holds on to this activity's list.
        thread_list.removeOnScrollListener(scrollListener);
    }

    /**
     * Sort key chosen by name, case-insensitive: "Activity" compares CreatedDate, "Like" compares
     * CountLike, and any other value compares TotalPost, each largest first.
     */
    private class sortData implements Comparator<Thread_list_Bean> {
        String sortValue;

        private sortData(String sortStatus) {
            this.sortValue = sortStatus;
        }

        @Override
        public int compare(Thread_list_Bean data1, Thread_list_Bean data2) {

            // Orders newest first by comparing data2 against data1. Equal timestamps return 0.
            // Any date that fails to parse with the fixed millisecond pattern compares as 0.
            if (sortValue.equalsIgnoreCase("Activity")) {
                String s=data2.CreatedDate;
                String s1=data1.CreatedDate;
                DateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
                long t1,t2;
                try {
                    t1 = f.parse(s).getTime();
                    t2 = f.parse(s1).getTime();
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
                return Long.compare(t1, t2);
            } else if (sortValue.equalsIgnoreCase("Like")) {
                // Subtracting data1 from data2 puts larger counts first: 9 likes against 4 gives
                // 5, so the 9-like thread sorts ahead.
                return data2.CountLike - data1.CountLike;

            } else {
                return data2.TotalPost - data1.TotalPost;
            }
        }
    }

    /**
     * Returning to the screen resets pageNo, so the next delivered list is handled as a first
     * page, with the empty-state check and the filter path.
     */
    @Override
    public void onResume() {
        super.onResume();
        pageNo = 0;

    }

    /**
     * A -1 category or subcategory falls back to the ids stored in the session; other values are
     * used as they are, e.g. category 7 becomes "7".
     */
    @Override
    public void onCategorySelected(int categoryId, int subCategory, int calldata, int status, int tagid) {
        categoryid = categoryId + "";
        subcategoryId = subCategory + "";
        if (categoryId == -1) {
            categoryid = SessionManager.getInstance(this).getCategoryIdforAdda();
        } else {
            categoryid = categoryId + "";
        }
        if (subCategory == -1) {
            subcategoryId = SessionManager.getInstance(this).getSubCategoryIdforAdda();
        } else {
            subcategoryId = subCategory + "";
        }

        // The filtered result goes through the filter path, and the reply filter and tag are kept
        // so scroll paging sends the same values.
        isFromFilter = true;
        isReplyFilter = calldata;
        this.tagid = tagid;


        // Requests the page in pageNo, which the menu handler set to 0 before opening the sheet.
        threadListViewModel.getRecentThreads(studentID, MAXCOUNT, pageNo, true, RECENT_THREADS, categoryid, subcategoryId, -1, groupid, calldata, tagid);
    }

    /**
     * Filters the current page locally without a request: category 0 shows every thread, a
     * category with subcategory 0 keeps that category, and both set keep exact matches.
     */
    public void filterData(int category, int subcategory) {
        if (threadListAdapter != null) {
            ArrayList<Thread_list_Bean> thread_list_beans = new ArrayList<Thread_list_Bean>();

            // Example: (5, 0) keeps threads with CategoryId 5; (5, 3) keeps those with CategoryId
            // 5 and SubCategoryId 3; (0, 3) keeps all.
            if (category == 0 || subcategory == 0) {
                if (category != 0 && subcategory == 0) {
                    for (int i = 0; i < threadlist_been.size(); i++) {
                        if (threadlist_been.get(i).CategoryId == Integer.parseInt(category + "")) {
                            thread_list_beans.add(threadlist_been.get(i));
                        }
                    }
                } else if (category == 0) {
                    thread_list_beans.addAll(threadlist_been);
                }

            } else {
                for (int i = 0; i < threadlist_been.size(); i++) {
                    if (threadlist_been.get(i).CategoryId == Integer.parseInt(category + "") && threadlist_been.get(i).SubCategoryId == Integer.parseInt(subcategory + "")) {
                        thread_list_beans.add(threadlist_been.get(i));
                    }
                }
            }
            threadListAdapter.notifyDataSet(thread_list_beans, pageNo * MAXCOUNT);
        }
    }

    /**
     * Builds the category and subcategory picker shown before a post; it does nothing unless the
     * send button armed isSendButtonClicked.
     */
    private void setFilterDialog(ArrayList<Category_beanNew> getCateSubCat) {

        if (isSendButtonClicked) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            View alertLayout;

            alertLayout = getLayoutInflater().inflate(R.layout.dialog_spinner_view, null);
            categorySpinner = alertLayout.findViewById(R.id.category_spinner);
            subcategorySpinner = alertLayout.findViewById(R.id.sub_category_spinner);
            Button btn_ok = alertLayout.findViewById(R.id.ok_button);
            Button cancel_dialog_button = alertLayout.findViewById(R.id.cancel_dialog_button);
            cancel_dialog_button.setOnClickListener(view -> {
                if (filterDialog != null && filterDialog.isShowing()) {
                    filterDialog.cancel();
                }
            });
            // With cancelable off, the back key and outside taps do not close the dialog; only the
            // cancel button or a valid OK does.
            dialogBuilder.setCancelable(false);

            // setCategoryData fills slot 0 only inside its loop, so it is called only with a
            // non-empty list.
            if (getCateSubCat.size() > 0) {
                setCategoryData(getCateSubCat);
            }
            categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Spinner position 0 is the prompt row, so choosing it resets and disables the
                    // subcategory spinner.
                    if (position == 0) {
                        subcategorySpinner.setSelection(0);
                        subcategorySpinner.setEnabled(false);
                    } else {
                        // Spinner positions are one ahead of list indexes because of the prompt
                        // row: position 3 reads category index 2.
                        Category_beanNew category_beanNew = getCateSubCat.get((position - 1));
                        setSubCategorySpinnerData(category_beanNew.lstSubCategory);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    isSendButtonClicked = false;
                    // Both spinners must be past their prompt rows; position 0 or -1 on either
                    // keeps the dialog open with a toast.
                    if (categorySpinner.getSelectedItemPosition() <= 0 || subcategorySpinner.getSelectedItemPosition() <= 0) {
                        Toast.makeText(ThreadsByGroupIdActivity.this, "Please select Category and Subcategory", Toast.LENGTH_LONG).show();

                    } else {
                        if (filterDialog != null) {
                            filterDialog.dismiss();
                        }
                        // This progress dialog stays up until ForumViewModel reports the type-7
                        // submit result.
                        dialog = new ProgressDialog(ThreadsByGroupIdActivity.this);
                        dialog.setMessage("please wait ...");
                        dialog.show();
                        // With an image, the post waits for the upload callback and sends the
                        // returned path; without one it posts at once with an empty path.
                        if (uri != null) {
                            FirebaseUtils firebaseUtils = new FirebaseUtils();
                            firebaseUtils.uploadFromFile(ThreadsByGroupIdActivity.this, uri, "PARTNER_ID_PLACEHOLDER", groupid + "", imagePath -> {
                                // Both ids use the same one-off mapping: category position p reads
                                // index p - 1, and subcategory position q reads index q - 1 inside
                                // that category's list.
                                postReply(getCateSubCat.get(categorySpinner.getSelectedItemPosition() - 1).CategoryId, getCateSubCat.get(categorySpinner.getSelectedItemPosition() - 1).lstSubCategory.get(subcategorySpinner.getSelectedItemPosition() - 1).SubCategoryId, imagePath);
                            });
                        } else {
                            postReply(getCateSubCat.get(categorySpinner.getSelectedItemPosition() - 1).CategoryId, getCateSubCat.get(categorySpinner.getSelectedItemPosition() - 1).lstSubCategory.get(subcategorySpinner.getSelectedItemPosition() - 1).SubCategoryId, "");
                        }
                    }

                }
            });
            filterDialog = dialogBuilder.create();
            filterDialog.setView(alertLayout);
            filterDialog.show();
        }
    }

    /**
     * Puts a prompt row at position 0 followed by one category name per list entry, so the array
     * is one longer than the list.
     */
    private void setCategoryData(ArrayList<Category_beanNew> getCateSubCat) {
        try {

            String categories[] = new String[getCateSubCat.size() + 1];
            for (int i = 0; i < getCateSubCat.size(); i++) {
                if (i == 0) {
                    categories[0] = "--SELECT CATEGORY--";
                }
                categories[i + 1] = getCateSubCat.get(i).CategoryName;

            }

            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, categories);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            categorySpinner.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same prompt-plus-names layout for subcategories; an empty list yields only the prompt, which
     * OK rejects because its position is 0.
     */
    private void setSubCategorySpinnerData(ArrayList<SubcategoryChatRoom> lstSubCategory) {
        try {
            String subcate[] = new String[lstSubCategory.size() + 1];
            if (lstSubCategory.size() == 0) {
                subcate[0] = "--SELECT SUBCATEGORY--";
            } else {
                for (int i = 0; i < lstSubCategory.size(); i++) {
                    if (i == 0) {
                        subcate[0] = "--SELECT SUBCATEGORY--";
                    }
                    subcate[i + 1] = lstSubCategory.get(i).SubCategoryName;
                }
            }
            // Re-enables the spinner that choosing the category prompt disabled.
            subcategorySpinner.setEnabled(true);
            ArrayAdapter adaptersubcate = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, subcate);
            adaptersubcate.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            subcategorySpinner.setAdapter(adaptersubcate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the thread payload from the current text box and the chosen ids and submits it; the
     * result returns as type 7 to the ForumViewModel observer.
     */
    private void postReply(int categoryId, int subCategoryId, String imagePath) {
        Map<String, Object> map = new HashMap();
        map.put("ImageBinary", "");
        String title="";
        // Titles are capped at 99 characters: a 150-character message gives its first 99, a
        // 99-character message is used whole.
        if(thread_text.getText().toString().length()>99)
        title=thread_text.getText().toString().substring(0,Math.min(thread_text.getText().toString().length(),99));
                else
            title= !thread_text.getText().toString().isEmpty()  ? thread_text.getText().toString() : System.currentTimeMillis()+"";
        map.put("Title",title);
        // Content is the text box converted to HTML, so any spans in the editable text carry into
        // the post.
        map.put("Content", Html.toHtml((SpannableStringBuilder) thread_text.getText()));
        map.put("IsActive", true);
        map.put("IsPostPermission", true);
        map.put("IsPostReplyPermission", true);
        map.put("CategoryId", categoryId);
        map.put("SubCategoryId", subCategoryId);
        map.put("CreatedType", 1);
        map.put("CreatedBy", SessionManager.getInstance(ThreadsByGroupIdActivity.this).getDiscussionAddaStudentId());
        map.put("PartnerId", "PARTNER_ID_PLACEHOLDER");
        map.put("extension", "");

        map.put("ImagePath", imagePath);
        map.put("BatchId", groupid);
        forumViewModel.submitThread(map);
    }

    private void selectImage() {
        try {
            // Asks for camera and storage access together through Dexter; the picker opens only
            // when both are granted.
            Dexter.withActivity(this)
                    .withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // check if all permissions are granted
                            if (report.areAllPermissionsGranted()) {
                                showImagePickerOptions();
                            }

                            // check for permanent denial of any permission
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                // show alert dialog navigating to Settings
                                showSettingsDialog();
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // Continues the request without showing a rationale first.
                            token.continuePermissionRequest();
                        }
                    }).check();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ThreadsByGroupIdActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    private void showImagePickerOptions() {
        // The picker's two choices lead to the camera and gallery launchers, both of which return
        // to onActivityResult with request code 100.
        ImagePickerActivity.showImagePickerOptions(this, new ImagePickerActivity.PickerOptionListener() {
            @Override
            public void onTakeCameraSelected() {
                launchCameraIntent();
            }

            @Override
            public void onChooseGallerySelected() {
                launchGalleryIntent();
            }
        });
    }

    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_permission_title));
        builder.setMessage(getString(R.string.dialog_permission_message));
        builder.setPositiveButton(getString(R.string.go_to_settings), (dialog, which) -> {
            dialog.cancel();
            openSettings();
        });
        builder.setNegativeButton(getString(android.R.string.cancel), (dialog, which) -> dialog.cancel());
        builder.show();

    }

    // navigating user to app settings
    private void openSettings() {
        // Opens this app's system details page, identified by a package URI; request code 101 is
        // not handled in onActivityResult.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    private void launchCameraIntent() {
        Intent intent = new Intent(this, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 0);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", false);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);

        // setting maximum bitmap width and height
        intent.putExtra("set_bitmap_max_width_height", true);
        intent.putExtra("max_width", 720);
        intent.putExtra("max_height", 720);
        startActivityForResult(intent, 100);
    }

    private void launchGalleryIntent() {
        Intent intent = new Intent(this, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 1);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);
        startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result with a non-null "path" URI attaches an image; cancelled
        // or empty results leave the previous attachment as it was.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            uri = data.getParcelableExtra("path");
            if (uri != null) {
                // Swaps the add button for a preview loaded with Glide; the cancel control clears
                // uri again.
                addAttachmentButton.setVisibility(View.GONE);
                show_selected_image.setVisibility(View.VISIBLE);
                Glide.with(this).load(uri).into(show_selected_image);
            }
        }
    }
    /**
     * Set by the send button and cleared by the dialog's OK button; setFilterDialog opens only
     * while it is true.
     */
    private boolean isSendButtonClicked=false;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filter_menu_for_thread, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow closes the activity rather than navigating to a parent screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        switch (item.getItemId()) {
            case R.id.chapterback:
                // Resets paging so the filtered result from onCategorySelected is requested and
                // handled as page 0.
                pageNo = 0;

                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(callback, RECENT_THREADS);
                bottomSheetDialog.show(getSupportFragmentManager(), "BottomSheetDialog");
                break;

        }

        // The filter item still falls through to the superclass handler after the sheet is shown.
        return super.onOptionsItemSelected(item);
    }
}
