/*
 * Lists chat groups in a RecyclerView and opens ForumChatplayerActivity for the tapped group. The
 * fragment-scoped ChatGroupViewModel is observed, then asked for the list with
 * getChatGroupList(0); each emission hides the progress bar and either installs a fresh adapter or
 * shows the no-data message.
 */
package com.ixnetro.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnetro.adapter.ChatGroupListAdapter;
import com.ixnetro.view.activity.ForumChatplayerActivity;
import com.ixnetro.viewmodel.ChatGroupViewModel;
import com.tech.humanperitus.R;
import com.zalvitec.Activity.ParentFragment;

public class ChatRoomGroupListFragment extends ParentFragment<ChatGroupViewModel> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chatroom_group_list, container, false);
        final RecyclerView recyclerView = view.findViewById(R.id.thread_list);
        final ProgressBar progressBar = view.findViewById(R.id.progress_bar);
        final TextView no_data_text = view.findViewById(R.id.no_data_text);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // ViewModelProvider(this) ties the view model to this fragment, so it is not shared with
        // other fragments of the activity.
        viewModel = new ViewModelProvider(this).get(ChatGroupViewModel.class);
        viewModel.chatGroupModelMutableLiveData.observe(getViewLifecycleOwner(), allChatGroupListModel -> {
            progressBar.setVisibility(View.GONE);
            // A null and an empty list both show the no-data text; a non-empty list builds a new
            // adapter on each emission, and the click callback reads from that emission's list.
            if (allChatGroupListModel != null && allChatGroupListModel.size() > 0) {
                no_data_text.setVisibility(View.GONE);
                recyclerView.setAdapter(new ChatGroupListAdapter(getActivity(), allChatGroupListModel, (position) -> {
                    Intent intent = new Intent(getActivity(), ForumChatplayerActivity.class);
                    // Title is sent twice, as contenttitle and groupname, together with the group
                    // id, the description and the AlwaysOpen and OnlyForAdmin values.
                    intent.putExtra("contenttitle", allChatGroupListModel.get(position).Title);
                    intent.putExtra("contentId", allChatGroupListModel.get(position).GroupID);
                    intent.putExtra("groupdesc", allChatGroupListModel.get(position).Groupdesc);
                    intent.putExtra("AlwaysOpen", allChatGroupListModel.get(position).AlwaysOpen);
                    intent.putExtra("OnlyForAdmin", allChatGroupListModel.get(position).OnlyForAdmin);
                    intent.putExtra("groupname", allChatGroupListModel.get(position).Title);
                    startActivity(intent);
                }, true));
            } else {
                no_data_text.setVisibility(View.VISIBLE);
                no_data_text.setText(R.string.no_data_found);
            }
        });
        progressBar.setVisibility(View.VISIBLE);
        viewModel.getChatGroupList(0);
        return view;
    }

}
