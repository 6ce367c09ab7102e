/*
 * Hosts a four-tab forum screen (My Doubts, My Groups, Open Forum, Chatroom) and a compose bar for
 * posting a new thread with an optional image. onCreateView wires the tabs and the compose
 * controls, then asks ForumViewModel to authenticate the student; a successful type 1 event
 * installs the pager adapter through setData. Tapping send asks ChatRoomViewModel for categories,
 * and its boolean observer opens the category dialog. The dialog's OK button uploads any attached
 * image through FirebaseUtils, then postReply builds the request. A type 7 event resets the
 * compose bar and reloads the thread lists. The fields uri, isSendButtonClicked and the static
 * isPagerefresh carry state between these steps.
 */
package com.ixnetro.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.ixnetro.datamodel.Category_beanNew;
import com.ixnetro.datamodel.SubcategoryChatRoom;
import com.ixnetro.util.Events;
import com.ixnetro.util.FirebaseUtils;
import com.ixnetro.util.FullImageActivityForForum;
import com.ixnetro.util.ImagePickerActivity;
import com.ixnetro.util.MovableFloatingActionButton;
import com.ixnetro.viewmodel.ChatRoomViewModel;
import com.ixnetro.viewmodel.ForumViewModel;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.tech.humanperitus.R;
import com.tech.internetconnection.Connection;
import com.zalvitec.Activity.ParentFragment;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DiscussionAddaFragment extends ParentFragment {
    /**
     * Progress dialog for a thread post. It is created in the category dialog's OK handler and
     * dismissed when the type 7 event arrives, whether the post succeeded or failed.
     */
    private ProgressDialog dialog;
    private ForumViewModel forumViewModel;

    /**
     * Passed to the pager adapter, so the tab fragments belong to this fragment's child manager
     * rather than to the activity.
     */
    private FragmentManager childFragmentManager;

    private TextView my_doubt_tv, open_forum_tv, my_group_tv, chatroom_tv;
    /**
     * Filled by SectionsPagerAdapter.getItem only when the pager builds each page, so they stay
     * null until then; every use checks for null before casting to the concrete tab type.
     */
    private Fragment mydoubtfrag, open_forum_frag, my_groups_frag, chatroom_frag;

    private ViewPager viewpager_forum_frag;
    private EditText thread_text;
    private RelativeLayout ll_send_message;
    private ImageView cancelAttachment;
    private ImageView addAttachmentButton;
    private ImageView show_selected_image;
    boolean iskeyboardshow = false;
    /**
     * Image attachment currently picked. onActivityResult sets it. The compose bar's open, close
     * and cancel actions clear it, and so does a successful post. The OK handler uploads it only
     * when it is non-null.
     */
    private Uri uri = null;
    private MovableFloatingActionButton fab;
    public static int REQUESTCODE_FINISH = 23;
    /**
     * The category dialog now on screen, kept so its own cancel and OK buttons can close it.
     */
    private AlertDialog alert11;
    private ChatRoomViewModel chatRoomViewModel;
    private Spinner categorySpinner, subcategorySpinner;
    /**
     * Set by the send button and cleared by the dialog's OK button. setFilterDialog returns at
     * once while it is false, so a category load that no send tap started opens no dialog.
     */
    private boolean isSendButtonClicked = false;
    /**
     * Static flag that other code can raise; onResume consumes it once, setting it back to false
     * and reloading both thread lists.
     */
    public static boolean isPagerefresh = false;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.discussion_adda_parent, container, false);

        // Resize mode keeps the bottom compose bar above the soft keyboard instead of letting the
        // keyboard cover it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        viewpager_forum_frag = v.findViewById(R.id.viewpager_forum_frag);
        // Cleared for each new view so that a refresh request left from an earlier view is not
        // acted on by the next onResume.
        isPagerefresh = false;

        if (viewpager_forum_frag != null)
            viewpager_forum_frag.setPageMargin(5);
        // A limit of 4 with only four pages keeps every page alive once built, so the stored tab
        // fragments remain usable for fetchListData calls.
        viewpager_forum_frag.setOffscreenPageLimit(4);

        childFragmentManager = getChildFragmentManager();
        open_forum_tv = v.findViewById(R.id.open_forum_tv);
        chatroom_tv = v.findViewById(R.id.chatroom_tv);
        my_group_tv = v.findViewById(R.id.my_group_tv);
        my_doubt_tv = v.findViewById(R.id.my_doubt_tv);

        // Pager indices are 0 My Doubts, 1 My Groups, 2 Open Forum and 3 Chatroom, matching the
        // order of SectionsPagerAdapter.TITLES and the cases in setDefaultSelection.
        open_forum_tv.setOnClickListener(v1 -> viewpager_forum_frag.setCurrentItem(2, true));
        my_group_tv.setOnClickListener(v12 -> viewpager_forum_frag.setCurrentItem(1, true));
        my_doubt_tv.setOnClickListener(v13 -> viewpager_forum_frag.setCurrentItem(0, true));
        chatroom_tv.setOnClickListener(view -> viewpager_forum_frag.setCurrentItem(3, true));

        thread_text = v.findViewById(R.id.editMessage);
        ImageView buttonSend = v.findViewById(R.id.buttonSend);
        ll_send_message = v.findViewById(R.id.ll_send_message);
        addAttachmentButton = v.findViewById(R.id.add_attachment_image_view);
        cancelAttachment = v.findViewById(R.id.cancel_image_view);
        fab = v.findViewById(R.id.fab_forum);
        // Must come after fab and ll_send_message are looked up, because setDefaultSelection
        // changes their visibility as well as styling the tab labels.
        setDefaultSelection(0);


        show_selected_image = v.findViewById(R.id.show_selected_image);
        // Opens the picked attachment full screen, passing the current Uri under the key "url".
        show_selected_image.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), FullImageActivityForForum.class);
            intent.putExtra("url", uri);
            startActivity(intent);
        });

        // Only page selection matters: each swipe or tap that lands on a page restyles the tabs
        // and sets the FAB and compose bar for that page.
        viewpager_forum_frag.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setDefaultSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // nothing to do here
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // nothing to do here
            }
        });

        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scoped to the activity, so repeated taps receive the same view model.
                // isParentFragLiveData gets a boolean when the category load finishes.
                chatRoomViewModel = ViewModelProviders.of(getActivity()).get(ChatRoomViewModel.class);
                chatRoomViewModel.isParentFragLiveData.observe(getViewLifecycleOwner(), isParentFragLiveData);
                if (Connection.getInstance(getActivity()).isOnline()) {
                    SessionManager sessionManager = SessionManager.getInstance(getActivity());
                    showProgressDialog();
                    // Set before the request so that the observer's call to setFilterDialog goes
                    // on to build the dialog.
                    isSendButtonClicked = true;
                    // Requests the category and subcategory list using the ids saved in the
                    // session; the outcome comes back only through isParentFragLiveData.
                    chatRoomViewModel.getCateandSubCategory(true, sessionManager.getCategoryIdforAdda(), sessionManager.getSubCategoryIdforAdda());
                } else {
                    Toast.makeText(getActivity(), "No Internet Connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        addAttachmentButton.setOnClickListener(view -> selectImage());

        // Drops the attachment and brings back the add button so another image can be picked.
        cancelAttachment.setOnClickListener(view -> {
            cancelAttachment.setVisibility(View.GONE);
            uri = null;
            addAttachmentButton.setVisibility(View.VISIBLE);
        });

        // Opens the compose bar with a fresh state: any earlier attachment is cleared, the FAB
        // hides itself, and the editor takes focus with the keyboard raised.
        fab.setOnClickListener(view -> {
            ll_send_message.setVisibility(View.VISIBLE);
            addAttachmentButton.setVisibility(View.VISIBLE);
            show_selected_image.setVisibility(View.GONE);
            uri = null;
            fab.setVisibility(View.GONE);
            thread_text.requestFocus();
            CommonUtils.showKeyBoard(getActivity());
        });

        // Close control on the compose bar. It hides the keyboard, discards the text and
        // attachment, clears the preview image and brings the FAB back.
        v.findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.hidekeyboard(Objects.requireNonNull(getActivity()), v);
                ll_send_message.setVisibility(View.GONE);
                fab.setVisibility(View.VISIBLE);
                uri = null;
                thread_text.setText("");
                show_selected_image.setImageResource(0);
            }
        });


        forumViewModel = ViewModelProviders.of(getActivity()).get(ForumViewModel.class);
        // Each update is unwrapped through getContentIfNotHandled, and only non-null content is
        // acted on. The type number selects the action.
        forumViewModel.getForumViewModel().observe(
                getViewLifecycleOwner(), new androidx.lifecycle.Observer<Events<ForumViewModel.ForumViewData>>() {
                    @Override
                    public void onChanged(@Nullable Events<ForumViewModel.ForumViewData> forumViewDataEvents) {
                        if (forumViewDataEvents != null) {
                            ForumViewModel.ForumViewData forumViewData = forumViewDataEvents.getContentIfNotHandled();
                            if (forumViewData != null) {
                                // After a successful type 1 event, setData gives the pager its
                                // pages; until then the tabs have nothing to show. A failed type 1
                                // event hides the FAB and shows the server message if there is
                                // one.
                                if (forumViewData.type == 1) {
                                    if (forumViewData.isSuccess) {
                                        setData();
                                    } else {
                                        fab.setVisibility(View.GONE);
                                        if (forumViewData.message != null)
                                            Toast.makeText(getActivity(), forumViewData.message, Toast.LENGTH_SHORT).show();
                                    }
                                }

                                else if (forumViewData.type == 7) {
                                    // Type 7 ends a post started from the category dialog, so the
                                    // post's progress dialog is closed for either result.
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    if (forumViewData.isSuccess) {
                                        uri = null;
                                        thread_text.setText("");
                                        ll_send_message.setVisibility(View.GONE);
                                        show_selected_image.setImageResource(0);
                                        // The FAB returns only on Open Forum, matching
                                        // setDefaultSelection, where position 2 is the only page
                                        // that shows it.
                                        if (viewpager_forum_frag != null && viewpager_forum_frag.getCurrentItem() == 2) {
                                            fab.setVisibility(View.VISIBLE);
                                        }
                                        // Reloads both thread lists so that the new thread
                                        // appears. Either page may not be built yet, hence the
                                        // null checks.
                                        if (open_forum_frag != null)
                                            ((AllThreadsFragment) open_forum_frag).fetchListData();
                                        if (mydoubtfrag != null)
                                            ((MyThreadsFragment) mydoubtfrag).fetchListData();
                                    }
                                    // Shown for both success and failure, so the user always sees
                                    // the server's message.
                                    Toast.makeText(getActivity(), forumViewData.message, Toast.LENGTH_LONG).show();
                                }
                                else if (forumViewData.type == 20) {
                                    // Types 20 and 21 only show and hide the shared progress
                                    // indicator for work done elsewhere.
                                    showProgressDialog();
                                } else if (forumViewData.type == 21) {
                                    hideProgressDialog();
                                }
                            }
                        }

                    }
                }
        );


        // The send listener reads this field only when it is tapped, after this assignment has
        // run. A false value only ends the progress indicator. A true value opens the dialog from
        // the view model's current category list, or shows a toast if that list is null.
        isParentFragLiveData = isLoaded -> {
            hideProgressDialog();
            if (isLoaded) {
                ArrayList<Category_beanNew> category_beanNews = chatRoomViewModel.getCateSubCateListViewModel().getValue();
                if (category_beanNews != null) {
                    setFilterDialog(category_beanNews);
                } else {
                    Toast.makeText(getActivity(), "Category not found", Toast.LENGTH_LONG).show();
                }
            }
        };

        SessionManager sessionManager = SessionManager.getInstance(getActivity());
        String studentId = sessionManager.getDiscussionAddaStudentId();
        studentId = sessionManager.getStudentId();
        // Authentication needs the network. When offline, no request is made here and a centered
        // toast is shown instead, so the pager keeps no adapter for now.
        if (Connection.getInstance(getActivity()).isOnline()) {
            forumViewModel.authenticateUserOnDiscussionAdda(studentId);
        } else {
            Toast toast = Toast.makeText(getActivity(), "No Internet Connection ! try again", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is consumed before reloading, so each request to refresh causes a single
        // reload.
        if (isPagerefresh) {
            isPagerefresh = false;
            if (mydoubtfrag != null)
                ((MyThreadsFragment) mydoubtfrag).fetchListData();
            if (open_forum_frag != null)
                ((AllThreadsFragment) open_forum_frag).fetchListData();
        }
    }

    private void setData() {
        // A new adapter is created for each successful type 1 event, and its getItem calls fill
        // the tab fragment fields again.
        viewpager_forum_frag.setAdapter(new SectionsPagerAdapter(childFragmentManager));
        viewpager_forum_frag.setCurrentItem(0, true);

    }


    /**
     * Builds the new thread's request body and sends it. The category and subcategory ids come
     * from the dialog, and path is the uploaded image path, or empty when there is no attachment.
     */
    private void postReply(int categoryId, int subCategoryId, String path) {
        Map<String, Object> map = new HashMap<>();
        String title = thread_text.getText().toString();
        // Keeps at most 99 characters as the title: a 150-character message becomes substring(0,
        // 99), which is 99 characters. An empty message gets the current time in milliseconds as
        // its title.
        if (title.length() > 99) {
            title = title.substring(0, Math.min(title.length(), 99));
        }
        if (title.isEmpty())
            title = System.currentTimeMillis() + "";

        map.put("ImageBinary", "");
        map.put("Title", title);
        // Content keeps the editor's styling as HTML; the cast relies on the EditText text being a
        // SpannableStringBuilder.
        map.put("Content", Html.toHtml((SpannableStringBuilder) thread_text.getText()));
        map.put("IsActive", true);
        map.put("IsPostPermission", true);
        map.put("IsPostReplyPermission", true);
        map.put("CategoryId", categoryId);
        map.put("SubCategoryId", subCategoryId);
        map.put("CreatedType", 1);
        map.put("CreatedBy", SessionManager.getInstance(getActivity()).getDiscussionAddaStudentId());
        map.put("PartnerId", "YOUR_PARTNER_ID");
        map.put("extension", "");
        map.put("ImagePath", path);
        // On tabs 0 and 1 the session batch id is sent, or "-1" if it is empty. Every other tab
        // sends "-1".
        if ((viewpager_forum_frag != null && viewpager_forum_frag.getCurrentItem() == 0) || viewpager_forum_frag.getCurrentItem() == 1) {
            if (SessionManager.getInstance(getActivity()).getBatchId().isEmpty()) {
                map.put("BatchId", "-1");
            } else {
                map.put("BatchId", SessionManager.getInstance(getActivity()).getBatchId());
            }

        } else {
            map.put("BatchId", "-1");
        }
        // The result comes back asynchronously as the type 7 event handled in onCreateView.
        forumViewModel.submitThread(map);

    }


    /**
     * Asks for camera and storage permission together. The picker opens only when both are
     * granted, and a permanent denial leads to the settings dialog instead.
     */
    private void selectImage() {
        try {
            Dexter.withActivity(getActivity())
                    .withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {

                            if (report.areAllPermissionsGranted()) {
                                showImagePickerOptions();
                            }
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                showSettingsDialog();
                            }

                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // Continues the request without any explanation of its own, so the
                            // system prompt is shown again.
                            token.continuePermissionRequest();
                        }
                    }).check();
        } catch (Exception e) {
            // A failure while starting the permission check is printed and shown as a toast
            // containing the exception message.
            e.printStackTrace();
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }


    }


    private void showImagePickerOptions() {
        // Routes the user's choice to the camera or gallery launcher; both use request code 100.
        ImagePickerActivity.showImagePickerOptions(getActivity(), new ImagePickerActivity.PickerOptionListener() {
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


    /**
     * Shown after a permanent denial, because the permission can then only be changed from the
     * app's system settings page.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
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
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        // The package URI points the settings screen at this app's own details page.
        startActivityForResult(intent, 101);
    }


    /**
     * Camera option 0, cropped to a locked 1:1 aspect ratio and scaled so that neither side
     * exceeds 720 pixels.
     */
    private void launchCameraIntent() {
        Intent intent = new Intent(getActivity(), ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 0);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);

        // setting maximum bitmap width and height
        intent.putExtra("set_bitmap_max_width_height", true);
        intent.putExtra("max_width", 720);
        intent.putExtra("max_height", 720);
        startActivityForResult(intent, 100);
    }


    /**
     * Gallery option 1 with the aspect ratio left unlocked and no maximum size requested.
     */
    private void launchGalleryIntent() {
        Intent intent = new Intent(getActivity(), ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 1);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", false);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);
        startActivityForResult(intent, 100);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any OK result that carries a "path" Uri becomes the attachment. The add button is
        // hidden, and Glide loads the image into the preview.
        if (resultCode == Activity.RESULT_OK) {
            uri = data.getParcelableExtra("path");
            if (uri != null) {

                addAttachmentButton.setVisibility(View.GONE);
                show_selected_image.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(uri).into(show_selected_image);
            }
        }

    }

    /**
     * Assigned in onCreateView and registered by the send button; receives whether the category
     * list finished loading.
     */
    private Observer<Boolean> isParentFragLiveData;

    /**
     * Builds the non-cancelable category/subcategory dialog. In each spinner, position 0 is a
     * placeholder, so list index i appears at spinner position i + 1.
     */
    private void setFilterDialog(ArrayList<Category_beanNew> category_beanNews) {
        if (getContext() == null || !isSendButtonClicked)
            return;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        View layoutView = getLayoutInflater().inflate(R.layout.dialog_spinner_view, null);
        categorySpinner = layoutView.findViewById(R.id.category_spinner);
        subcategorySpinner = layoutView.findViewById(R.id.sub_category_spinner);

        Button ok_button = layoutView.findViewById(R.id.ok_button);
        Button cancel_dialog_button = layoutView.findViewById(R.id.cancel_dialog_button);

        cancel_dialog_button.setOnClickListener(view -> {
            if (alert11 != null && alert11.isShowing()) {
                alert11.cancel();
            }
        });

        dialogBuilder.setCancelable(false);

        // With an empty list the category spinner gets no adapter, so no real category can be
        // chosen and OK only shows the selection toast.
        if (category_beanNews.size() > 0) {
            setCategoryData(category_beanNews);
        }
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
                                       long arg3) {
                // Choosing the placeholder resets and disables the subcategory spinner. Any other
                // position p loads the subcategories of category p - 1.
                if (position == 0) {
                    subcategorySpinner.setSelection(0);
                    subcategorySpinner.setEnabled(false);
                } else {
                    setSubCategorySpinnerData(category_beanNews.get(position - 1).lstSubCategory);
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared on every OK tap, even when the selection is incomplete.
                isSendButtonClicked = false;
                // Both spinners must be off their placeholder. For example, category position 2
                // and subcategory position 3 give category_beanNews.get(1) and that category's
                // lstSubCategory.get(2).
                if (categorySpinner.getSelectedItemPosition() != 0 && subcategorySpinner.getSelectedItemPosition() != 0) {

                    if (alert11 != null) alert11.dismiss();
                    dialog = new ProgressDialog(getActivity());
                    dialog.setMessage("please wait ...");
                    dialog.show();
                    if (uri != null) {
                        // With an attachment, the thread is posted only from the upload callback,
                        // using the returned image path. Without one it is posted at once with an
                        // empty path.
                        FirebaseUtils firebaseUtils = new FirebaseUtils();
                        firebaseUtils.uploadFromFile(getActivity(), uri, "YOUR_PARTNER_ID", "-1", imagePath -> {
                            postReply(category_beanNews.get(categorySpinner.getSelectedItemPosition() - 1).CategoryId, category_beanNews.get(categorySpinner.getSelectedItemPosition() - 1).lstSubCategory.get(subcategorySpinner.getSelectedItemPosition() - 1).SubCategoryId, imagePath);
                        });
                    } else {
                        postReply(category_beanNews.get(categorySpinner.getSelectedItemPosition() - 1).CategoryId, category_beanNews.get(categorySpinner.getSelectedItemPosition() - 1).lstSubCategory.get(subcategorySpinner.getSelectedItemPosition() - 1).SubCategoryId, "");
                    }

                } else
                    Toast.makeText(getActivity(), "Please select Category and Subcategory", Toast.LENGTH_LONG).show();
            }
        });

        alert11 = dialogBuilder.create();
        alert11.setView(layoutView);
        alert11.show();
    }

    /**
     * Fills an array of size n + 1 with the placeholder in slot 0 and category i in slot i + 1.
     * For example, 3 categories give [placeholder, c0, c1, c2].
     */
    private void setCategoryData(ArrayList<Category_beanNew> category_beanNews) {
        try {
            String[] spinnerData = new String[category_beanNews.size() + 1];
            for (int i = 0; i < category_beanNews.size(); i++) {
                if (i == 0) spinnerData[i] = "--SELECT CATEGORY--";

                spinnerData[i + 1] = category_beanNews.get(i).CategoryName;
            }

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, spinnerData);
            dataAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            categorySpinner.setAdapter(dataAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setSubCategorySpinnerData(ArrayList<SubcategoryChatRoom> subCategory_beanArrayList) {
        try{
        String[] spinnerData = new String[subCategory_beanArrayList.size() + 1];
        // An empty subcategory list yields a one-slot array holding only the placeholder, so OK
        // stays blocked for that category.
        if (subCategory_beanArrayList.size() == 0) {
            spinnerData[0] = "--SELECT SUBCATEGORY--";
        } else {
            for (int i = 0; i < subCategory_beanArrayList.size(); i++) {
                if (i == 0) spinnerData[i] = "--SELECT SUBCATEGORY--";
                spinnerData[i + 1] = subCategory_beanArrayList.get(i).SubCategoryName;
            }
        }

        // Enabled again here because choosing the category placeholder disabled it.
        subcategorySpinner.setEnabled(true);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, spinnerData);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        subcategorySpinner.setAdapter(dataAdapter);
    } catch (Exception e) {
        e.printStackTrace();
    }
    }

    /**
     * Highlights the tab at position with the highlight color and bold text, and sets the other
     * three white and normal. Every case hides the compose bar, and only position 2 shows the FAB.
     * Positions outside 0 to 3 change nothing.
     */
    public void setDefaultSelection(int position) {
        if (position == 0) {
            fab.setVisibility(View.GONE);
            my_group_tv.setTextColor(getActivity().getResources().getColor(R.color.white));
            chatroom_tv.setTextColor(getActivity().getResources().getColor(R.color.white));
            open_forum_tv.setTextColor(getActivity().getResources().getColor(R.color.white));
            my_doubt_tv.setTextColor(getActivity().getResources().getColor(R.color.test_high_light_color));
            ll_send_message.setVisibility(View.GONE);
            my_doubt_tv.setTypeface(null, Typeface.BOLD);
            my_group_tv.setTypeface(null, Typeface.NORMAL);
            chatroom_tv.setTypeface(null, Typeface.NORMAL);
            open_forum_tv.setTypeface(null, Typeface.NORMAL);

        } else if (position == 1) {
            fab.setVisibility(View.GONE);
            ll_send_message.setVisibility(View.GONE);
            my_doubt_tv.setTextColor(getActivity().getResources().getColor(R.color.white));
            chatroom_tv.setTextColor(getActivity().getResources().getColor(R.color.white));
            open_forum_tv.setTextColor(getActivity().getResources().getColor(R.color.white));
            my_group_tv.setTextColor(getActivity().getResources().getColor(R.color.test_high_light_color));
            my_doubt_tv.setTypeface(null, Typeface.NORMAL);
            my_group_tv.setTypeface(null, Typeface.BOLD);
            chatroom_tv.setTypeface(null, Typeface.NORMAL);
            open_forum_tv.setTypeface(null, Typeface.NORMAL);

        } else if (position == 2) {
            fab.setVisibility(View.VISIBLE);
            ll_send_message.setVisibility(View.GONE);
            my_group_tv.setTextColor(getActivity().getResources().getColor(R.color.white));
            chatroom_tv.setTextColor(getActivity().getResources().getColor(R.color.white));
            my_doubt_tv.setTextColor(getActivity().getResources().getColor(R.color.white));
            open_forum_tv.setTextColor(getActivity().getResources().getColor(R.color.test_high_light_color));
            my_doubt_tv.setTypeface(null, Typeface.NORMAL);
            my_group_tv.setTypeface(null, Typeface.NORMAL);
            chatroom_tv.setTypeface(null, Typeface.NORMAL);
            open_forum_tv.setTypeface(null, Typeface.BOLD);


        } else if (position == 3) {
            fab.setVisibility(View.GONE);
            ll_send_message.setVisibility(View.GONE);
            my_group_tv.setTextColor(getActivity().getResources().getColor(R.color.white));
            my_doubt_tv.setTextColor(getActivity().getResources().getColor(R.color.white));
            open_forum_tv.setTextColor(getActivity().getResources().getColor(R.color.white));
            chatroom_tv.setTextColor(getActivity().getResources().getColor(R.color.test_high_light_color));
            my_doubt_tv.setTypeface(null, Typeface.NORMAL);
            my_group_tv.setTypeface(null, Typeface.NORMAL);
            chatroom_tv.setTypeface(null, Typeface.BOLD);
            open_forum_tv.setTypeface(null, Typeface.NORMAL);
        }


    }

    /**
     * Supplies the four tab pages and stores each created page in the outer fragment's fields so
     * that refreshes can reach it.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        private final String[] TITLES = {"My Doubts", "My Groups", "Open Forum", "Chatroom"};

        public SectionsPagerAdapter(FragmentManager fragmentManager) {
            // Behavior 0 is FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT.
            super(fragmentManager, 0);
        }


        @Override
        public Fragment getItem(int position) {
            if (position == 0) {

                mydoubtfrag = new MyThreadsFragment();
                return mydoubtfrag;
            } else if (position == 1) {
                my_groups_frag = new MyGroupListFragment();
                return my_groups_frag;
            } else if (position == 2) {

                open_forum_frag = new AllThreadsFragment();
                return open_forum_frag;
            } else if (position == 3) {
                chatroom_frag = new ChatRoomGroupListFragment();
                return chatroom_frag;
            } else
                return null;
        }

        @Override
        public int getCount() {
            // Four titles give four pages, so getItem's indices 0 to 3 cover every page and its
            // null branch is never reached through this count.
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }


}
