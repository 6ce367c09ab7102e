/*
 * Lists the tests for one subject inside TestCenter's Test List tab. TestListViewModel sends typed
 * events through LiveData: full lists, filtered lists, and progress show or hide. A full list
 * refreshes the master copy that later filters start from. Swipe refresh checks connectivity,
 * updates the parent's no-internet banner and asks the view model to refresh. Static fields carry
 * state across screens: TestCenter sets and clears isTestSubmitted around a submission, and
 * getLocalTest then deletes the test held in TestId before refetching the list.
 */
package com.velvoto.Activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tech.humanperitus.R;
import com.tech.internetconnection.Connection;
import com.velvoto.Adapter.PackagelistAdapter;
import com.velvoto.Adapter.TestListAdapter;
import com.velvoto.Bean.Eaxm_db_bean;
import com.velvoto.ViewModel.TestListViewModel;
import com.zalvitec.Activity.ParentFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TestList extends ParentFragment {

    public static HashMap<String, Boolean> testStatus = new HashMap<>();
    private TestListAdapter adapter;
    /**
     * Cleared on every view creation; getLocalTest only deletes and refetches when it is non-null.
     */
    public static String TestId = null;
    private List<Eaxm_db_bean> arrayList;
    /**
     * isTestSubmitted is read and cleared by TestCenter when the Test List page is selected.
     */
    public static boolean isRunning = false, isTestSubmitted;

    private RecyclerView testListRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView txt_notest;

    private TestListViewModel testListViewModel;

    public TestList() {
    }

    public static TestList newInstance() {
        return new TestList();
    }

    public static TestList newInstance(Bundle args) {
        TestList fragment = newInstance();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.test_list, container, false);

        // Master copy handed to filterData; only type 1 events replace it.
        arrayList = new ArrayList<>();

        testListRecyclerView = view.findViewById(R.id.lvTestList);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);
        txt_notest = view.findViewById(R.id.txt_notest);

        txt_notest.setVisibility(View.GONE);

        String subjectId = null;
        if (getArguments() != null) {
            // The "actionid" argument from TestCenter becomes the adapter's subject id; without
            // arguments it stays null.
            subjectId = getArguments().getString("actionid");
        }

        TestId = null;
        isRunning = false;
        adapter = new TestListAdapter(subjectId,
                new ArrayList<>(), getActivity(), true, new PackagelistAdapter.setProgressObserver() {
            @Override
            public void progressDialog(boolean isShown) {
                if (isShown){
                    showProgressDialog(true);
                }else{
                    hideProgressDialog();
                }
            }
        }, new TestListAdapter.Refreshlist() {
            @Override
            public void refresh() {
                testListViewModel.getTestList(true);
            }
        });
        testListRecyclerView.setHasFixedSize(true);
        testListRecyclerView.setAdapter(adapter);

        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        testListRecyclerView.setLayoutManager(layoutManager);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.headercolor);
        // The swipe spinner is stopped right away in both branches; progress while loading comes
        // from the type 20 and 21 events instead.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            if (Connection.getInstance(getActivity()).isOnline()) {
                // When online, true hides TestCenter's banner; when offline, false shows it.
                if (getParentFragment() instanceof TestCenter) {
                    ((TestCenter) getParentFragment()).setNoInternetStatus(true);
                }
                testListRefresh();
            } else {
                if (getParentFragment() instanceof TestCenter) {
                    ((TestCenter) getParentFragment()).setNoInternetStatus(false);
                }
                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
            mSwipeRefreshLayout.setRefreshing(false);
        });

        testListViewModel = ViewModelProviders.of(this).get(TestListViewModel.class);

        Observer<TestListViewModel.TestListData> observer = data -> {
            if (data!=null) {
                if (data.type == 1) {
                    // A full list replaces the master copy and is shown with the offline toast
                    // enabled.
                    arrayList = new ArrayList<>();
                    arrayList.addAll(data.arrayList);
                    setAdapter(data.arrayList, true);
                }else if (data.type == 2) {
                    // A filtered list only changes what is shown, leaving arrayList whole so the
                    // next filter still starts from the full list.
                    setAdapter(data.arrayList, false);
                }else if ((data.type == 20)) {
                    showProgressDialog(true);
                }else if (data.type == 21) {
                    hideProgressDialog();
                }
            }
        };

        // Observed with the fragment view's lifecycle owner, so delivery stops once this
        // fragment's view is gone.
        testListViewModel.getLocalTestList().observe(getViewLifecycleOwner(), observer);

        return view;
    }

    /*Filter data of test center*/
    public void filterData(String strKey) {
        // The cast holds because arrayList is only ever assigned ArrayList instances.
        testListViewModel.filterData(strKey, (ArrayList<Eaxm_db_bean>) arrayList);
    }

    public void testListRefresh(){
        // Ignored before onCreateView has created the view model.
        if (testListViewModel!=null)
            testListViewModel.onRefresh();

    }

    private void setAdapter(List<Eaxm_db_bean> list,boolean isoffline) {

        if (adapter!=null)
            adapter.setList(list);
        if (getActivity()!=null) {

            // An empty list hides the recycler and shows the no-test message; otherwise the
            // reverse.
            txt_notest.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
            testListRecyclerView.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);

            // The toast appears only for full-list events while offline: it reads "Showing Last
            // Synced Data" when rows exist and "Try Again?" when the list is empty.
            if (!Connection.getInstance(getActivity()).isOnline() && isoffline) {
                Toast.makeText(getActivity(), (list.size()>0)?"No Internet Connection. Showing Last Synced Data.":"No Internet Connection. Try Again?", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs only when a refresh is requested, a TestId is set and the view model exists. The delete
     * for that test is started before the list is fetched again.
     */
    void getLocalTest(boolean isRefresh) {
        if (isRefresh && TestId != null && testListViewModel!=null) {
            testListViewModel.new deleteTest(TestId).execute();
            testListViewModel.getTestList(true);
        }
    }

    /**
     * Called from TestCenter.onDestroyView so the adapter can stop its own work when the pager is
     * torn down.
     */
    public void onBackPressed(){
        if (adapter != null)
            adapter.onStop();
    }

}
