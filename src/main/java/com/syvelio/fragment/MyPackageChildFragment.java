/*
 * Lists the user's packages in an expandable list fed by MyPackageViewModel. Observers on the
 * package-id LiveData and on the filter LiveData both pass their lists to setListData, which
 * builds a new expandable adapter or shows the empty-state text. The adapter's item callback asks
 * the hosting BaseBottomNavigationActivity to open the course content screen. Loads are requested
 * through the ViewModel on view creation, on pull-to-refresh, and in onResume when PackageFragment
 * has raised its update flag.
 */
package com.syvelio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.base.activity.BaseBottomNavigationActivity;
import com.google.android.exoplayer2.util.Log;
import com.syvelio.adapter.MyPackageExpandableListAdapter;
import com.syvelio.model.MyPackageModel;
import com.syvelio.viewmodel.MyPackageViewModel;
import com.zenvinex.Util.MyPackageConstants;
import com.tech.humanperitus.R;
import com.zalvitec.Activity.ParentFragment;
import com.zalvitec.prefrence.SessionManager;

import java.util.ArrayList;

public class MyPackageChildFragment extends ParentFragment<MyPackageViewModel> {

    ExpandableListView testListRecyclerView;
    TextView txt_notest;
    private boolean isfree;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.mypackagefragment_expendable, container, false);
        testListRecyclerView = view.findViewById(R.id.lvTestList);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefresh);
        viewModel = ViewModelProviders.of(this).get(MyPackageViewModel.class);
        viewModel.getPackageIdsLiveData().observe(getViewLifecycleOwner(), myPackageModels -> {
            hideProgressDialog();
            setListData(myPackageModels);
        });
        // This observer only shows the progress dialog; it is hidden in the package-id observer
        // when a list arrives.
        viewModel.shouldShowLoader.observe(getViewLifecycleOwner(), shouldShow -> {
            if (shouldShow != null && shouldShow) {
                showProgressDialog();
            }
        });
        txt_notest = view.findViewById(R.id.txt_notest);
        viewModel = ViewModelProviders.of(this).get(MyPackageViewModel.class);
        viewModel.filterListLiveData.observe(getViewLifecycleOwner(), myPackageModels -> setListData(myPackageModels));
        viewModel.getPackageIdsLiveData().removeObservers(this);
        viewModel.getPackageIdsLiveData().observe(getViewLifecycleOwner(), myPackageModels -> setListData(myPackageModels));
        // Data is requested on every view creation, with no check for an already loaded list. The
        // free-or-paid request goes first, then the package data request.
        viewModel.fetchpackagefreeorPaid(isfree);
        viewModel.fetchPackageData();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        swipeRefreshLayout.setColorSchemeResources(R.color.headercolor);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Clears the package id stored in the session and re-registers the observers
                // before requesting data again, so the reload starts without a previously stored
                // package id.
                SessionManager.getInstance(getContext()).setPackageId("");
                viewModel.getPackageIdsLiveData().removeObservers(getViewLifecycleOwner());
                viewModel.shouldShowLoader.removeObservers(getViewLifecycleOwner());
                viewModel.filterListLiveData.removeObservers(getViewLifecycleOwner());
                viewModel.getPackageIdsLiveData().observe(getViewLifecycleOwner(), myPackageModels -> {
                    hideProgressDialog();
                    setListData(myPackageModels);
                });
                viewModel.shouldShowLoader.observe(getViewLifecycleOwner(), shouldShow -> {
                    if (shouldShow != null && shouldShow) {
                        showProgressDialog();
                    }
                });
                viewModel.filterListLiveData.observe(getViewLifecycleOwner(), myPackageModels -> setListData(myPackageModels));
                viewModel.getPackageIdsLiveData().removeObservers(getActivity());
                viewModel.getPackageIdsLiveData().observe(getViewLifecycleOwner(), myPackageModels -> setListData(myPackageModels));
                viewModel.fetchpackagefreeorPaid(isfree);
                viewModel.fetchPackageData();
                // The swipe indicator stops as soon as the requests are made, not when data
                // arrives; the progress dialog from the loader observer covers the load.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", "resume");
        // PackageFragment.isPackageUpdated is a static flag shared between the fragments. It is
        // cleared after the refresh, so one update causes one refresh.
        if (PackageFragment.isPackageUpdated) {
            refreshList();
            PackageFragment.isPackageUpdated = false;
        }
    }

    public void getLocalTest(boolean isLocal) {
    }

    /**
     * With isReset set, the current package-id list is shown again directly. Otherwise filtering
     * is left to the ViewModel, and the list changes only when the filterListLiveData observer
     * receives a value.
     */
    public void filterData(String text, boolean isReset) {
        if (isReset) {
            setListData(viewModel.packageIdsLiveData.getValue());
        } else {
            viewModel.filterData(text);
        }
    }

    public void onBackPressed() {
    }

    public void testListRefresh() {
    }

    /**
     * Calls only fetchpackagefreeorPaid, without the fetchPackageData call that the first load and
     * the swipe refresh also make.
     */
    public void refreshList() {
        viewModel.fetchpackagefreeorPaid(isfree);
    }

    private void setListData(ArrayList<MyPackageModel> myPackageModels) {
        if (myPackageModels != null && myPackageModels.size() > 0) {
            txt_notest.setVisibility(View.GONE);
            testListRecyclerView.setVisibility(View.VISIBLE);
            // The item callback casts the host activity to BaseBottomNavigationActivity, so this
            // fragment must be hosted by that activity type or a tap throws ClassCastException.
            MyPackageExpandableListAdapter adapter = new MyPackageExpandableListAdapter(myPackageModels, getActivity(),
                    (bundle, s) -> {
                        ((BaseBottomNavigationActivity) getActivity()).getFragment(MyPackageConstants.MY_PRODUCT_CONTENT,
                                MyPackageConstants.MY_COURSES, bundle);
                    });
            testListRecyclerView.setAdapter(adapter);

        } else {
            testListRecyclerView.setVisibility(View.GONE);
            txt_notest.setVisibility(View.VISIBLE);
        }
    }


}
