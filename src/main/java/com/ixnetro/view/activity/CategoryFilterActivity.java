/*
 * Shows a category's threads in three swipeable tabs and lets the user write a new thread with an
 * optional image. onCreate reads the category ids and settings from the intent extras, wires the
 * compose bar, image picker and tab strip, then calls setData to build the pager. postReply sends
 * the text and the attachment fields to ForumViewModel.submitThread. The observer on that view
 * model clears the composer and rebuilds the pager on success, and also shows or closes a progress
 * dialog. An attachment comes from selectImage, via the camera permission callback or the gallery
 * chooser, to onActivityResult, which stores the encoded image and its extension for postReply to
 * send.
 */
package com.ixnetro.view.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.ixnetro.listeners.PickImageInterFace;
import com.ixnetro.util.FullImageActivity;
import com.ixnetro.util.PickImage;
import com.ixnetro.view.fragment.AllThreadsFragment;
import com.ixnetro.view.fragment.RecentActivityThreadsFragment;
import com.ixnetro.view.fragment.RecentThreadsFragment;
import com.ixnetro.viewmodel.ForumViewModel;
import com.ixnetro.viewmodel.ThreadListViewModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.tech.humanperitus.R;
import com.tech.internetconnection.Connection;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;
import com.zalvitec.util.Permission;

import java.util.HashMap;
import java.util.Map;

/**
 * Extends Permission, whose requestAppPermissions call leads back to the onPermissionsGranted
 * override below.
 */
public class CategoryFilterActivity extends Permission {

    ImageView cancelAttachment, addAttachmentButton, show_selected_image;
    ImageView sendPost;
    private RelativeLayout ll_send_message;
    private EditText thread_text;
    private ForumViewModel forumViewModel;
    private int categoryId, subCategoryId;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private int responseSetting;
    /**
     * An empty string means no attachment. The pick callbacks in onActivityResult set it; the
     * cancel button and a successful post reset it. postReply sends it and the preview click
     * passes it to the full image screen.
     */
    private String imageBinary = "";
    private int viewSetting;
    private TextView tabOne;
    private TextView tabTwo;
    private TextView tabThree;
    /**
     * Set only when a picked or captured image decodes to a bitmap, and sent as "extension" with
     * every post. It stays null if no image was ever picked.
     */
    private String fileextension;
    private ThreadListViewModel threadListViewModel;
    public static int REQUESTCODE_FINISH = 23;

    FloatingActionButton floatingActionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.setStatusBarGradiant(this);
        setContentView(R.layout.discussion_adda_new);
        viewPager = findViewById(R.id.viewpager);
        if (viewPager != null) viewPager.setPageMargin(10);
        thread_text = findViewById(R.id.editMessage);
        sendPost = findViewById(R.id.buttonSend);
        ll_send_message = findViewById(R.id.ll_send_message);
        addAttachmentButton = findViewById(R.id.add_attachment_image_view);
        cancelAttachment = findViewById(R.id.cancel_image_view);
        show_selected_image = findViewById(R.id.show_selected_image);

        // With three pages, a limit of 3 keeps every tab's fragment alive while the user switches
        // between them.
        viewPager.setOffscreenPageLimit(3);
        floatingActionButton = findViewById(R.id.fab);

        // The full image screen gets the encoded string, not a file or URI, so it depends on
        // imageBinary still holding the current attachment.
        show_selected_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), FullImageActivity.class);
                intent.putExtra("image", imageBinary);
                startActivity(intent);
            }
        });

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The layout's own toolbar is hidden; the back arrow and titles below go on the activity's
        // support action bar.
        toolbar.setVisibility(View.GONE);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_action_back);

        // With no extras every id and setting keeps its field default of 0. If extras exist but a
        // key is missing, categoryId, subCategoryId and viewSetting fall back to -1 and
        // responseSetting to 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String title = bundle.getString("categoryName");
            String subTitle = bundle.getString("subCategoryName");

            categoryId = bundle.getInt("categoryId", -1);
            subCategoryId = bundle.getInt("subCategoryId", -1);
            viewSetting = bundle.getInt("viewsetting", -1);
            responseSetting = bundle.getInt("responsesetting", 0);

            // The subcategory name becomes the main title and the category name the subtitle.
            actionBar.setTitle(subTitle);
            actionBar.setSubtitle(title);
        }

        sendPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting is skipped when offline, and the typed text and attachment stay in place
                // so the user can retry.
                if (Connection.getInstance(CategoryFilterActivity.this).isOnline()) {
                    postReply();
                } else {
                    Toast.makeText(CategoryFilterActivity.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        addAttachmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });
        // Resetting imageBinary to "" means the next post carries no image, even though
        // fileextension keeps its last value.
        cancelAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelAttachment.setVisibility(View.GONE);
                show_selected_image.setVisibility(View.GONE);
                imageBinary = "";
                addAttachmentButton.setVisibility(View.VISIBLE);
            }
        });

        // Reveals the compose bar and hides the button. Nothing in this class shows the button
        // again.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_send_message.setVisibility(View.VISIBLE);
                floatingActionButton.setVisibility(View.GONE);
            }
        });

        tabLayout = findViewById(R.id.tab_layout);
        // The three tab views are inflated once without a parent and reused by every setupTabIcons
        // call, which only swaps their text and drawables.
        tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabThree = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);

        tabOne.setTextColor(Color.BLACK);
        tabTwo.setTextColor(Color.BLACK);
        tabThree.setTextColor(Color.BLACK);

        forumViewModel = ViewModelProviders.of(this).get(ForumViewModel.class);
        // Type 7 is the reply to submitThread, and types 20 and 21 open and close the progress
        // dialog. Any other type is ignored.
        Observer<ForumViewModel.ForumViewData> categoryOb = data -> {
            if (data != null) {
                if (data.type == 7) {
                    // On success the composer is cleared and setData rebuilds the pager and tabs.
                    // The server's message is shown as a toast whether or not the post succeeded.
                    if (data.isSuccess) {
                        imageBinary = "";
                        thread_text.setText("");
                        // Resource id 0 removes the preview drawable.
                        show_selected_image.setImageResource(0);
                        setData();
                    }
                    Toast.makeText(this, data.message, Toast.LENGTH_SHORT).show();
                } else if (data.type == 20) {
                    showProgressDialog(true);
                } else if (data.type == 21) {
                    closeProgressDialog();
                }
            }
        };
        // Each event is unwrapped with getContentIfNotHandled before it reaches categoryOb, and
        // the null check in categoryOb covers that call returning nothing.
        forumViewModel.getForumViewModel().observe(this, event -> categoryOb.onChanged(event.getContentIfNotHandled()));

        threadListViewModel = ViewModelProviders.of(this).get(ThreadListViewModel.class);
        // Routes each list result to a fragment by its index in the fragment manager's list: 0 for
        // recent, 1 for all, 2 for recent activity. This assumes that list order matches the pager
        // order. A bad index or cast is caught and only printed.
        Observer<ThreadListViewModel.ThreadListViewData> threadListOb = data -> {
            try {
                if (data != null) {
                    if (data.type == RecentThreadsFragment.RECENT_THREADS) {
                        Fragment fragment = getSupportFragmentManager().getFragments().get(0);
                        RecentThreadsFragment recentThreadsFragment = (RecentThreadsFragment) fragment;

                        if (recentThreadsFragment != null)
                            recentThreadsFragment.setAdapterData(data.thread_list_beans);
                    }
                    if (data.type == AllThreadsFragment.All_THREADS) {
                        Fragment fragment = getSupportFragmentManager().getFragments().get(1);
                        AllThreadsFragment allThreadsFragment = (AllThreadsFragment) fragment;

                        if (allThreadsFragment != null)
                            allThreadsFragment.setAdapterData(data.thread_list_beans);
                    }
                    if (data.type == RecentActivityThreadsFragment.RECENTACTIVITY_THREADS) {
                        Fragment fragment = getSupportFragmentManager().getFragments().get(2);
                        RecentActivityThreadsFragment recentActivityThreadsFragment = (RecentActivityThreadsFragment) fragment;

                        if (recentActivityThreadsFragment != null)
                            recentActivityThreadsFragment.setAdapterData(data.thread_list_beans);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        };


        // Builds the pager and tabs before the tab listener is attached. Selecting a tab later
        // moves the pager and redraws the icons so only that tab shows its selected drawable.
        setData();
        tabLayout.setOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                setupTabIcons(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Builds the request map for a new thread from the compose text, the attachment fields and the
     * session's student id, then hands it to the view model; the result comes back through
     * categoryOb.
     */
    private void postReply() {


        String title = thread_text.getText().toString();
        // The title is capped at 99 characters. For example, a 150-character message gives a title
        // of its first 99 characters, while Content below still carries all 150.
        if (title.length() > 99) {
            title = title.substring(0, Math.min(title.length(), 99));
        }

        // An empty message gets the current time as its title
        if (title.isEmpty()) {
            title += System.currentTimeMillis();
        }
        // These keys go to submitThread exactly as written, so renaming one changes the request
        // the view model builds from the map.
        Map<String, Object> map = new HashMap<>();
        map.put("ImageBinary", imageBinary);
        map.put("Title", title);
        // Content is read from the field again, so it is the full text even when the title was cut
        // or replaced by a timestamp.
        map.put("Content", thread_text.getText().toString());
        map.put("IsActive", true);
        map.put("IsPostPermission", true);
        map.put("IsPostReplyPermission", true);
        map.put("CategoryId", categoryId);
        map.put("SubCategoryId", subCategoryId);
        map.put("CreatedType", 1);
        map.put("CreatedBy", SessionManager.getInstance(this).getDiscussionAddaStudentId());
        map.put("PartnerId", "YOUR_PARTNER_ID");
        // This is null when no image has ever been picked in this activity.
        map.put("extension", fileextension);

        forumViewModel.submitThread(map);
    }


    /**
     * setupWithViewPager removes the strip's tabs and recreates them from the adapter's page
     * titles, which drops their custom views. So setupTabIcons(0) must run after it, or the tabs
     * would show plain titles.
     */
    private void setData() {
        setupViewPager(viewPager);
        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
        }

        setupTabIcons(0);
    }


    /**
     * Every call sets the text and icon on all three tabs, and only the tab at position gets its
     * _selected drawable. A position outside 0 to 2 changes nothing. getTabAt assumes the strip
     * already holds three tabs, which setData ensures.
     */
    private void setupTabIcons(int position) {
        if (position == 0) {

            tabOne.setText(getString(R.string.recent_threads));
            tabOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.m1_selected, 0, 0);
            tabLayout.getTabAt(0).setCustomView(tabOne);

            tabTwo.setText(getString(R.string.all_threads));
            tabTwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.m2, 0, 0);
            tabLayout.getTabAt(1).setCustomView(tabTwo);

            tabThree.setText(getString(R.string.recent_activity));
            tabThree.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.m4, 0, 0);
            tabLayout.getTabAt(2).setCustomView(tabThree);

        }
        if (position == 1) {
            tabOne.setText(getString(R.string.recent_threads));
            tabOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.m1, 0, 0);
            tabLayout.getTabAt(0).setCustomView(tabOne);

            tabTwo.setText(getString(R.string.all_threads));
            tabTwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.m2_selected, 0, 0);
            tabLayout.getTabAt(1).setCustomView(tabTwo);

            tabThree.setText(getString(R.string.recent_activity));
            tabThree.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.m4, 0, 0);
            tabLayout.getTabAt(2).setCustomView(tabThree);
        }


        if (position == 2) {

            tabOne.setText(getString(R.string.recent_threads));
            tabOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.m1, 0, 0);
            tabLayout.getTabAt(0).setCustomView(tabOne);

            tabTwo.setText(getString(R.string.all_threads));
            tabTwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.m2, 0, 0);
            tabLayout.getTabAt(1).setCustomView(tabTwo);

            tabThree.setText(getString(R.string.recent_activity));
            tabThree.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.m4_selected, 0, 0);
            tabLayout.getTabAt(2).setCustomView(tabThree);
        }


    }


    private void setupViewPager(ViewPager viewPager) {
        // A fresh adapter is made on every setData call. It holds no state of its own beyond
        // reading responseSetting when it builds a page.
        final CategoryFilterActivity.ViewPagerAdapter adapter = new CategoryFilterActivity.ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
    }

    private class ViewPagerAdapter extends FragmentPagerAdapter {
        private final String[] TITLES = {"Recent Threads", "All Threads", "Recent Activity"};

        private ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Every page gets the same responsesetting value taken from the launching intent.
            Bundle bundle = new Bundle();
            bundle.putInt("responsesetting", responseSetting);
            if (position == 0) {
                Fragment fragment = new RecentThreadsFragment();
                fragment.setArguments(bundle);
                return fragment;
            } else if (position == 1) {
                Fragment fragment = new AllThreadsFragment();
                fragment.setArguments(bundle);
                return fragment;
            } else if (position == 2) {
                Fragment fragment = new RecentActivityThreadsFragment();
                fragment.setArguments(bundle);
                return fragment;
            }
            // getCount is 3, so the pager never asks for a position outside 0 to 2.
            return null;
        }

        @Override
        public int getCount() {
            // The page count comes from the titles array, so adding a page means adding a title
            // here and a branch in getItem.
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat each existing page as removed whenever
            // notifyDataSetChanged runs on this adapter.
            return POSITION_NONE;
        }
    }


    public void getMoreThreadListData(String displayType, int pageSize, int size, int offset) {
    }

    public void getThreadListData(String displayType, int isCategory) {
    }

    /**
     * requestCode and isGranted are not checked; the camera is launched on every callback.
     */
    @Override
    public void onPermissionsGranted(final int requestCode, boolean isGranted) {
        proceedAfterPermission();
    }

    private void selectImage() {
        // The click handler compares these exact labels as strings, so changing a label here means
        // changing the matching check below.
        final CharSequence[] items = {"Camera", "Choose from Gallery", "Cancel"};
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Select An Option");
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    if (items[item].equals("Camera")) {
                        // From API 23 the camera permission is requested at runtime with request
                        // code 102 and the camera opens from onPermissionsGranted. Older versions
                        // open the camera at once.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            CategoryFilterActivity.super.requestAppPermissions(new
                                            String[]{Manifest.permission.CAMERA},
                                    102);
                        } else {
                            proceedAfterPermission();
                        }
                    } else if (items[item].equals("Choose from Gallery")) {

                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        // Request code 1 marks a gallery pick and 0 a camera capture;
                        // onActivityResult uses the same two codes.
                        startActivityForResult(Intent.createChooser(intent, "Select File"), 1);
                    } else if (items[item].equals("Cancel")) {
                        dialog.dismiss();
                    }

                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while building or showing the dialog is reported as a toast with the
            // exception message.
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }


    }

    private void proceedAfterPermission() {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Request code 0 sends the result to the camera branch of onActivityResult.
        startActivityForResult(takePictureIntent, 0);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed pick leaves the current attachment and preview as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // PickImage decodes the result and calls back with the bitmap, its extension and
                // the encoded string. State changes only when the bitmap is non-null, so a failed
                // decode keeps any earlier attachment.
                new PickImage(this, new PickImageInterFace() {
                    @Override
                    public void pickImage(Bitmap bitmap, String extension, String imageBinary) {
                        if (bitmap != null) {
                            CategoryFilterActivity.this.imageBinary = imageBinary;
                            CategoryFilterActivity.this.fileextension = extension;
                            addAttachmentButton.setVisibility(View.GONE);
                            show_selected_image.setVisibility(View.VISIBLE);
                            show_selected_image.setImageBitmap(bitmap);
                        }
                    }
                }).onSelectFromGalleryResult(data);
            } else if (requestCode == 0) {
                // Same handling as the gallery branch, but the data goes through PickImage's
                // capture path.
                new PickImage(this, new PickImageInterFace() {
                    @Override
                    public void pickImage(Bitmap bitmap, String extension, String imageBinary) {
                        if (bitmap != null) {
                            CategoryFilterActivity.this.imageBinary = imageBinary;
                            CategoryFilterActivity.this.fileextension = extension;
                            addAttachmentButton.setVisibility(View.GONE);
                            show_selected_image.setVisibility(View.VISIBLE);
                            show_selected_image.setImageBitmap(bitmap);
                        }
                    }
                }).onCaptureImageResult(data);
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action bar's up arrow simply closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
