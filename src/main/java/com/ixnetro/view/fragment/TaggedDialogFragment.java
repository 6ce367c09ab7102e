/*
 * Dialog that shows who is tagged on a thread and, only for the thread's creator, loads a
 * checkable list of people and saves the chosen ones. Arguments from display supply the thread id,
 * the tagged names and the creator id; onCreateView compares the creator with the session's
 * student id to decide between requesting the list and hiding the editing controls. Checkbox
 * callbacks keep currentSelectedItems in step with the list, and the save button joins their user
 * ids into one string for the view model. A true isTagged result marks pages for refresh, closes
 * the dialog and re-runs the host's onResume.
 */
package com.ixnetro.view.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnetro.adapter.PeopleListAdapterForTagging;
import com.ixnetro.datamodel.Tagged_User_List;
import com.ixnetro.view.activity.ViewThreadsDetailsNewActivity;
import com.ixnetro.viewmodel.ThreadDetailsViewModel;
import com.tech.humanperitus.R;
import com.zalvitec.prefrence.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class TaggedDialogFragment  extends DialogFragment {
    /**
     * Fragment-manager tag used when display shows the dialog.
     */
    public static final String TAG ="tag_dialog" ;
    private RecyclerView person_list_for_tagging;
    private int threadid;
    private ThreadDetailsViewModel threadDetailsViewModel;
    private TextView tv_tagged,tv_add_tag;
    private TextView save_tagged;
    private ProgressBar tag_pb;
    /**
     * Created in initview before any listener can add to it, so the check callbacks and the save
     * handler never see null.
     */
    List<Tagged_User_List> currentSelectedItems;
    private String createdby;

    public TaggedDialogFragment() {

    }

    /**
     * Attaches the arguments before showing, so onCreateView can read threadId, taggedPersonName
     * and createdby.
     */
    public static TaggedDialogFragment display(FragmentManager fragmentManager,Bundle args) {
        TaggedDialogFragment exampleDialog = new TaggedDialogFragment();
        exampleDialog.setArguments(args);
        exampleDialog.show(fragmentManager, TAG);
        return exampleDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The height is a fixed pixel value, not a layout constant, so the visible size
            // depends on screen density.
            int height = 1000;
            dialog.getWindow().setLayout(width, height);
            // Only the cross button or a successful save closes the dialog.
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view=inflater.inflate(R.layout.tag_dialog_frag, container, false);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        initview(view);

        if (getArguments()!=null){
           // Without a threadId argument the id is -1; without any arguments it stays 0.
           threadid=getArguments().getInt("threadId",-1);
           String taggedPersonName=getArguments().getString("taggedPersonName");
           createdby=getArguments().getString("createdby");
           if (taggedPersonName != null && !taggedPersonName.isEmpty()){
               tv_tagged.setText(taggedPersonName);
           }
           else {
               tv_tagged.setText("No one tagged in this thread.");
               tv_tagged.setTextColor(getActivity().getResources().getColor(R.color.input_login_hint));
           }

        }


        // Scoped to this dialog, so its live data lives and dies with this fragment.
        threadDetailsViewModel = ViewModelProviders.of(this
        ).get(ThreadDetailsViewModel.class);
        // Shown before the creator check; the non-creator branch hides it again right away.
        tag_pb.setVisibility(View.VISIBLE);


      String studentID = SessionManager.getInstance(getActivity()).getDiscussionAddaStudentId();

        // Only the thread's creator may change the tagged people
        if (createdby != null && createdby.equals(studentID)){
            threadDetailsViewModel.getAdminList(threadid,studentID);

        }else {
           person_list_for_tagging.setVisibility(View.GONE);
           tag_pb.setVisibility(View.GONE);
           save_tagged.setVisibility(View.GONE);
           tv_add_tag.setVisibility(View.GONE);
           // Bottom padding gives the tagged-names text room once the list and buttons are gone.
           tv_tagged.setPadding(0,0,0,70);
        }


        // Hides the progress bar on every result; an empty or null list disables saving and shows
        // a toast instead of a list.
        threadDetailsViewModel.getAdminLiveData.observe(getViewLifecycleOwner(), listData -> {
            tag_pb.setVisibility(View.GONE);

            if (listData != null && listData.size() > 0) {
                save_tagged.setEnabled(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                person_list_for_tagging.setLayoutManager(layoutManager);

                // Each check or uncheck in the adapter adds or removes that person here, so the
                // list always holds the currently ticked people.
                PeopleListAdapterForTagging approvalListAdapter = new PeopleListAdapterForTagging(listData,
                        new PeopleListAdapterForTagging.OnItemCheckListener() {
                            @Override
                            public void onItemCheck(Tagged_User_List item) {
                                currentSelectedItems.add(item);
                            }

                            @Override
                            public void onItemUncheck(Tagged_User_List item) {
                                currentSelectedItems.remove(item);
                            }
                        });
                person_list_for_tagging.setAdapter(approvalListAdapter);
            } else {
                save_tagged.setEnabled(false);
                Toast.makeText(getActivity(), "No Faculty available for tagging", Toast.LENGTH_LONG).show();
            }

        });

        threadDetailsViewModel.isTagged.observe(getViewLifecycleOwner(), isTagged -> {
            // Null counts as failure and shows the error toast.
            if (isTagged != null && isTagged) {
                Toast.makeText(getActivity(), "Successfully updated.", Toast.LENGTH_LONG).show();
                // Static flags ask the discussion list and the details screen to reload when they
                // next resume.
                DiscussionAddaFragment.isPagerefresh = true;
                ViewThreadsDetailsNewActivity.refreshPage = true;
                // The dialog is dismissed before the host's onResume is called; the cast needs the
                // host to be a ViewThreadsDetailsNewActivity.
                TaggedDialogFragment.this.dismiss();
               ((ViewThreadsDetailsNewActivity)getActivity()).onResume();
            } else {
                Toast.makeText(getActivity(), "Something went wrong ! try again", Toast.LENGTH_LONG).show();
            }
        });

        save_tagged.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the ids with ", " and no trailing separator: ids 4 and 9 give "4, 9"; with
                // nothing ticked an empty string is sent.
                StringBuilder items = new StringBuilder();
                if (currentSelectedItems != null) {
                    for (int i = 0; i < currentSelectedItems.size(); i++) {
                        if (i == currentSelectedItems.size() - 1) {
                            items.append(currentSelectedItems.get(i).UserId);
                        } else {
                            items.append(currentSelectedItems.get(i).UserId);
                            items.append(", ");
                        }
                    }
                }
                threadDetailsViewModel.saveAdminList(threadid,items.toString());

            }
        });

        return view;
    }

private void initview(View view) {
    person_list_for_tagging = view.findViewById(R.id.person_list_for_tagging);
    tv_tagged=view.findViewById(R.id.tv_tagged);
    ImageView cross=view.findViewById(R.id.cross);
    tag_pb=view.findViewById(R.id.tag_pb);
    tv_add_tag=view.findViewById(R.id.tv_add_tag);
    save_tagged=view.findViewById(R.id.save_tagged);
    currentSelectedItems=new ArrayList<>();
    cross.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TaggedDialogFragment.this.dismiss();
        }
    });
}
}
