/*
 * Fragment that lists the tests of one question-bank package through TestListAdapterForQB. It
 * reads the package name and id from its arguments and observes the locally stored list for that
 * id from a TestListViewModelForQB. Each result goes to the adapter, and an empty-state text is
 * switched on or off to match. Swipe-to-refresh asks the ViewModel to reload when online, and a
 * loaded test opens TestInstruction_Fragment through the hosting BottomNavigationActivity. Static
 * fields keep test state across instances, and onCreateView resets TestId and isRunning each time
 * it runs.
 */
package com.quariDor;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvinex.Activity.BottomNavigationActivity;
import com.tech.humanperitus.R;
import com.tech.internetconnection.Connection;
import com.velvoto.Activity.TestCenter;
import com.velvoto.Adapter.PackagelistAdapter;
import com.velvoto.Bean.TestPackageBean;
import com.zalvitec.Activity.ParentFragment;
import com.zalvitec.util.CommonUtils;
import com.zalvitec.util.ObserverConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TestListForQuestionBank extends ParentFragment {
    /**
     * These static fields outlive any single fragment; getLocalTest deletes the test whose id is
     * held in TestId.
     */
    public static HashMap<String, Boolean> testStatus = new HashMap<>();
    public static String TestId = null;
    public static boolean isRunning = false;
    public static boolean isTestSubmitted = false;
    private TestListViewModelForQB testListViewModel;
    /**
     * Full list saved from the last type 1 result; filterData searches this list, and type 2
     * results never replace it.
     */
    private List<TestPackageBean> arrayList;
    private Observer<TestListViewModelForQB.TestListData> testListObserver;
    private RecyclerView testListRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView txt_notest;
    /**
     * Stays 0 when the fragment has no arguments and becomes -1 when the arguments lack Packageid;
     * it selects which stored list is observed and refreshed.
     */
    private int packageid;
    private TestListAdapterForQB adapter;
    private String title;


    public static TestListForQuestionBank getInstance(Bundle bundle) {
        TestListForQuestionBank testListForQB = new TestListForQuestionBank();
        testListForQB.setArguments(bundle);
        return testListForQB;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that filterData has a list to search before any data arrives.
        arrayList = new ArrayList<>();
        setHasOptionsMenu(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.test_list, container, false);

        testListRecyclerView = view.findViewById(R.id.lvTestList);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);
        txt_notest = view.findViewById(R.id.txt_notest);
        TextView header = view.findViewById(R.id.tv_headername);

        String groupname = "My Test";
        // The header text, title and package id are set only when arguments exist; otherwise the
        // title stays null.
        if (getArguments() != null) {
            header.setVisibility(View.VISIBLE);
            title = getArguments().getString("PackageName");
            packageid = getArguments().getInt("Packageid", -1);
            groupname = "Question Bank";
            header.setText(Html.fromHtml("<u>" + groupname + "</u>" + " | "));
            header.append(CommonUtils.setSpanTextwithoutfont(title, getResources().getColor(R.color.headercolor)));

        }

        txt_notest.setVisibility(View.GONE);

        TestId = null;
        isRunning = false;

        // Passing true starts the adapter with its observer gate closed, so ViewModel results are
        // ignored until a row is tapped.
        adapter = new TestListAdapterForQB(new ArrayList<>(), getActivity(), true, new PackagelistAdapter.setProgressObserver() {
            @Override
            public void progressDialog(boolean isShow) {
                if (isShow)
                    showProgressDialog(true);
                else
                    hideProgressDialog();
            }
        }, new OnClickSelectedAdapter() {
            @Override
            public void onClickPerform(int pos, Bundle bundle) {
                // Adds the package name to the adapter's bundle and asks the host activity, cast
                // to BottomNavigationActivity, to show the instructions fragment.
                String fragmentName = TestInstruction_Fragment.class.getName();
                bundle.putString("PackageName", title);
                if (getActivity() != null)
                    ((BottomNavigationActivity) TestListForQuestionBank.this.getActivity()).getFragment(ObserverConstants.FragmentDataConstants.getInstructionName, fragmentName, bundle);
            }
        });

        testListRecyclerView.setHasFixedSize(true);

        testListRecyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        testListRecyclerView.setLayoutManager(manager);

        // SETUP SWIPE TO REFRESH WIDGET
        mSwipeRefreshLayout.setColorSchemeResources(R.color.headercolor);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reports the online state to a TestCenter parent if there is one, and reloads
                // only when online. The spinner is stopped right away in both cases, while loading
                // progress comes through types 20 and 21.
                if (Connection.getInstance(getActivity()).isOnline()) {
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

                // Stop refresh animation
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        // utilize viewModel and observer
        testListViewModel = ViewModelProviders.of(this).get(TestListViewModelForQB.class);
        // Type 1 replaces the saved full list and shows it with the offline toast allowed; type 2
        // shows a list without touching the saved one or toasting; types 20 and 21 show and hide
        // the progress dialog.
        testListObserver = testListData -> {
            if (testListData != null) {
                if (testListData.type == 1) {
                    arrayList = new ArrayList<>();
                    arrayList.addAll(testListData.arrayList);
                    setAdapter(testListData.arrayList, true);
                } else if (testListData.type == 2) {
                    setAdapter(testListData.arrayList, false);
                } else if (testListData.type == 20) {
                    showProgressDialog(true);
                } else if (testListData.type == 21) {
                    hideProgressDialog();
                }
            }
        };

        // observe the locally stored test list
        testListViewModel.getLocalTestList(packageid).observe(getViewLifecycleOwner(), testListObserver);

        return view;
    }

    public void filterData(final String newText) {
        // Filters the saved full list, so clearing the text can bring back every test; the cast
        // holds because that field is only ever assigned ArrayList instances.
        testListViewModel.filterData(newText, (ArrayList<TestPackageBean>) this.arrayList);
    }

    public void testListRefresh() {
        if (testListViewModel != null) {
            testListViewModel.onRefresh(packageid);
        }
    }

    /**
     * Example: offline with 3 tests shows the list and "Showing Last Synced Data"; offline with 0
     * tests hides the list, shows the empty text and suggests trying again.
     */
    private void setAdapter(List<TestPackageBean> arrayList, boolean sendToastMessage) {
        if (adapter != null) {
            adapter.setList(arrayList);
        }

        if (getActivity() != null) {
            // show the empty text or the list
            txt_notest.setVisibility(arrayList.size() > 0 ? View.GONE : View.VISIBLE);
            testListRecyclerView.setVisibility(arrayList.size() > 0 ? View.VISIBLE : View.GONE);

            if (!Connection.getInstance(getActivity()).isOnline() && sendToastMessage) {
                Toast.makeText(getActivity(), arrayList.size() > 0 ? "No Internet Connection. Showing Last Synced Data." : "No Internet Connection. Try Again?", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void getLocalTest(boolean isFrom) {
        // Acts only when isFrom is true and TestId is set: it runs a deleteTest task for that id
        // and then asks for the package's local data again.
        if (isFrom && TestId != null) {
            if ((testListViewModel != null)) {
                TestListViewModelForQB.deleteTest deleteTest = testListViewModel.new deleteTest(TestId);
                deleteTest.execute();
                testListViewModel.getLocalData(packageid);
            }
        }
    }

    public void onBackPressed() {
        if (adapter != null) {
            // Removes the adapter's observer from the activity-scoped ViewModel; otherwise it
            // would stay registered for as long as the activity lives.
            adapter.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the list observer from the LiveData returned for the same package id.
        testListViewModel.getLocalTestList(packageid).removeObserver(testListObserver);
    }
}
