/*
 * Lists the user's chat groups and opens ThreadsByGroupIdActivity for a tapped group, passing its
 * title and ID as extras. The observer is registered before getChatGroupList(1) runs, and the
 * progress bar shows until the first emission. A null or empty list shows the no-data text
 * instead.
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
import com.ixnetro.view.activity.ThreadsByGroupIdActivity;
import com.ixnetro.viewmodel.ChatGroupViewModel;
import com.tech.humanperitus.R;
import com.zalvitec.Activity.ParentFragment;

public class MyGroupListFragment extends ParentFragment<ChatGroupViewModel> {

        @Override
        public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
            View root = inflater.inflate(R.layout.forum_group_list, container, false);
            RecyclerView groupList = root.findViewById(R.id.thread_list);
            ProgressBar mpProgressBar = root.findViewById(R.id.progress_bar);
            TextView no_group = root.findViewById(R.id.no_data_text);
            groupList.setLayoutManager(new LinearLayoutManager(getActivity()));
            // Assigned to the viewModel field from ParentFragment and scoped to this fragment, so
            // other fragments do not share it.
            viewModel = new ViewModelProvider(this).get(ChatGroupViewModel.class);
            viewModel.forumGroupModelMutableLiveData.observe(getViewLifecycleOwner(), list -> {
                mpProgressBar.setVisibility(View.GONE);
                // Null and empty results are handled alike, by the no-data message.
                if (list != null && list.size() > 0) {
                    no_group.setVisibility(View.GONE);
                    ChatGroupListAdapter addPersonAdapter = new ChatGroupListAdapter(getActivity(), list, position -> {
                        Intent intent=new Intent(getActivity(),ThreadsByGroupIdActivity.class);
                        intent.putExtra("contenttitle", list.get(position).Title);
                        intent.putExtra("groupid", list.get(position).GroupID);
                        startActivity(intent);
                    },false);
                    groupList.setAdapter(addPersonAdapter);
                } else {
                    no_group.setVisibility(View.VISIBLE);
                    no_group.setText(R.string.no_data_found);
                }
            });
            mpProgressBar.setVisibility(View.VISIBLE);
            // Uses the same argument as the request in ForwardDialogFragment.
            viewModel.getChatGroupList(1);
            return root;
        }

}
