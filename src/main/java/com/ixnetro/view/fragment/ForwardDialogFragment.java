/*
 * Shows a dialog for picking a chat group to forward a thread into. It reads the thread ID and the
 * current group ID from its arguments, asks a dialog-scoped ChatGroupViewModel for the groups and
 * lists them with "Open Group" added at the top and the current group removed. Tapping a row
 * stores that group's ID and title, and the save button sends the thread ID and that group ID to
 * forwardThread. The threadId reply either opens the forwarded thread's details and closes the
 * dialog, or shows an alert. Size comes from the dialogheight and dialogwidth arguments in
 * onStart.
 */
package com.ixnetro.view.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import com.ixnetro.adapter.ForwardGroupListAdapter;
import com.ixnetro.datamodel.ChatGroupModel;
import com.ixnetro.view.activity.ViewThreadsDetailsNewActivity;
import com.ixnetro.viewmodel.ChatGroupViewModel;
import com.tech.humanperitus.R;

public class ForwardDialogFragment extends DialogFragment  {

     private   RecyclerView groupList;
     private   ProgressBar mpProgressBar;
     private   TextView save_tagged, no_group;
     private   int threadid;
     public static final String TAG = "forward_dialog";
    /**
     * batchId stays -1 until a row is tapped, which is also the ID given to "Open Group";
     * pregroupId is the group left out of the list.
     */
    private int batchId=-1,pregroupId;
    private String groupName;

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        int height = -1, width = -1;
        if (getArguments() != null) {
            height = getArguments().getInt("dialogheight");
            width = getArguments().getInt("dialogwidth");
        }

        if (dialog != null) {
            // Window size is a share of the passed dimensions: width 1000 and height 2000 give 850
            // by 1500.
            dialog.getWindow().setLayout((int)(width*.85),(int)(height*.75));
            dialog.getWindow().setWindowAnimations(R.style.AppTheme_Slide);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.forward_dialog_frag, container, false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        initview(root);

        if (getArguments() != null) {
            // Both IDs fall back to -1 when their key is absent.
            threadid = getArguments().getInt("Threadid", -1);
            pregroupId = getArguments().getInt("groupId", -1);
        }
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getActivity());
        groupList.setLayoutManager(verticalLayoutManager);
      // Scoped to this dialog fragment, so both observers below and the save button use one
      // instance.
      final   ChatGroupViewModel chatGroupViewModel = new ViewModelProvider(this).get(ChatGroupViewModel.class);
        chatGroupViewModel.forumGroupModelMutableLiveData.observe(getViewLifecycleOwner(), data -> {
            mpProgressBar.setVisibility(View.GONE);
            if (data != null) {
                final ArrayList<ChatGroupModel> list = new ArrayList<>(data);
                // "Open Group" is prepended with ID -1 before filtering. When pregroupId is -1 it
                // is removed like any other match. A copy of the emitted list is changed.
                list.add(0,new ChatGroupModel(-1,"Open Group"));
                // After a removal, i is decremented so the element shifted into slot i is checked
                // too; every match is removed.
                for(int i=0;i<list.size();i++){
                    if(list.get(i).GroupID==pregroupId){
                        list.remove(i--);
                    }
                }
                // The list can end up empty: with no groups emitted and pregroupId -1, "Open
                // Group" is removed and the no-group text shows.
                if (list.size() > 0) {
                    no_group.setVisibility(View.GONE);
                    ForwardGroupListAdapter addPersonAdapter = new ForwardGroupListAdapter(getActivity(), list,position -> {
                    batchId=list.get(position).GroupID;
                    groupName=list.get(position).Title;

                });
                    groupList.setAdapter(addPersonAdapter);
                } else {
                    no_group.setVisibility(View.VISIBLE);
                }
            }

        });

        // Shown before each request; both observers hide it when their reply arrives.
        mpProgressBar.setVisibility(View.VISIBLE);
        chatGroupViewModel.getChatGroupList(1);

        save_tagged.setOnClickListener(view -> {
            mpProgressBar.setVisibility(View.VISIBLE);
            chatGroupViewModel.forwardThread(threadid,batchId);
        });
        chatGroupViewModel.threadId.observe(getViewLifecycleOwner(), integer -> {
            mpProgressBar.setVisibility(View.GONE);
            // A positive ID is taken as success; zero or less shows an alert whose Ok closes the
            // alert and this dialog.
            if(integer>0){
                Intent intent=new Intent(getActivity(), ViewThreadsDetailsNewActivity.class);
                intent.putExtra("Threadid",integer);
                intent.putExtra("groupName",groupName);
                // Carries the target group ID as a String, matching groupName from the chosen
                // target group.
                intent.putExtra("groupId",""+batchId);

                startActivity(intent);
                dismiss();
            }else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Alert");
                builder.setIcon(R.drawable.alert);
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        dismiss();
                    }
                });

                builder.setMessage("Thread is already forwarded in this group.");
                AlertDialog alertDialog = builder.create();
                alertDialog.show();

            }

        });
        return root;
    }

    /**
     * Both close controls dismiss without calling forwardThread.
     */
    private void initview(View root) {
        groupList = root.findViewById(R.id.person_list_for_tagging);
        ImageView cross = root.findViewById(R.id.cross);
        mpProgressBar = root.findViewById(R.id.tag_pb);
        save_tagged = root.findViewById(R.id.save_tagged);
        no_group = root.findViewById(R.id.no_group);
        cross.setOnClickListener(view -> dismiss());
        root.findViewById(R.id.cancel_tv).setOnClickListener(view -> dismiss());
    }

}
