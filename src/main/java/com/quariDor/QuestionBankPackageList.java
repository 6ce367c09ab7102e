/*
 * Lists test packages in a RecyclerView, fed by TestPackageViewModel's local package LiveData.
 * Each update carries a type: type 1 keeps one exam group and warns when offline, type 4 shows its
 * list unchanged, and types 20 and 21 show or hide the progress dialog. A swipe-to-refresh checks
 * connectivity, reports the result to a parent TestCenter and asks the view model to refresh.
 * Tapping a package passes its Bundle to the hosting BottomNavigationActivity, which opens
 * TestListForQuestionBank.
 */
package com.quariDor;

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

import com.zenvinex.Activity.BottomNavigationActivity;
import com.tech.humanperitus.R;
import com.tech.internetconnection.Connection;
import com.velvoto.Activity.TestCenter;
import com.velvoto.Activity.TestPackage;
import com.velvoto.Bean.Testpackage_bean;
import com.velvoto.ViewModel.TestPackageViewModel;
import com.zalvitec.Activity.ParentFragment;
import com.zalvitec.util.ObserverConstants;

import java.util.ArrayList;
import java.util.List;

public class QuestionBankPackageList extends ParentFragment
{
    private final int eXamGroupId = 569;
    private TestPackageViewModel testPackageViewModel;
    private TestPackageListAdapterNew packagelistAdapter;
    private TextView noPackageTextView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Observer<TestPackageViewModel.TestPackageData> packageObserver;
    /**
     * Replaced by a new filtered list on each type-1 update, and filterData searches this list, so
     * searches run over the exam group's packages rather than over type-4 results.
     */
    private ArrayList<Testpackage_bean> testPackageBeansList;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.frag_question_bank_package_list, container, false);
        RecyclerView rcPackageList = view.findViewById(R.id.lvpackageList);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);
        testPackageBeansList = new ArrayList<>();
        noPackageTextView = view.findViewById(R.id.no_test_package_text_view);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.headercolor);
        rcPackageList.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcPackageList.setLayoutManager(mLayoutManager);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // getActivity() is null once the fragment is detached, and the connectivity check
                // needs an activity.
                if (getActivity() == null)
                    return;
                boolean isOnline = Connection.getInstance(getActivity()).isOnline();
                if (isOnline)
                {
                    if (getParentFragment() instanceof TestCenter)
                    {
                        ((TestCenter) getParentFragment()).setNoInternetStatus(true);
                    }
                    if (testPackageViewModel != null)
                        testPackageViewModel.onRefresh();
                }
                else
                {
                    if (getParentFragment() instanceof TestCenter)
                    {
                        ((TestCenter) getParentFragment()).setNoInternetStatus(false);
                    }
                    Toast.makeText(getActivity(), "No Internet Connection.", Toast.LENGTH_SHORT).show();
                }
                // The spinner stops at once in both branches; it does not wait for refreshed data
                // to arrive.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        // The adapter starts with the empty list built above; real data arrives later through
        // setList in setData.
        packagelistAdapter = new TestPackageListAdapterNew(getActivity(), testPackageBeansList, new OnClickSelectedAdapter()
        {
            @Override
            public void onClickPerform(int pos, Bundle data)
            {
                setFragment(data);
            }
        });
        rcPackageList.setAdapter(packagelistAdapter);
        // Scoped to this fragment, so the same view model outlives a recreated view, and the
        // observer is attached again in each onCreateView.
        testPackageViewModel = ViewModelProviders.of(this).get(TestPackageViewModel.class);
        packageObserver = new Observer<TestPackageViewModel.TestPackageData>()
        {
            @Override
            public void onChanged(final TestPackageViewModel.TestPackageData testPackageData)
            {
                // For example, a type-1 update with 10 packages of which 3 have ExamGroupId 569
                // shows those 3, while a type-4 update of 10 shows all 10.
                if (testPackageData != null)
                {
                    // type 1 keeps only this exam group's packages, type 4 shows the list as given
                    if (testPackageData.type == 1)
                    {
                        testPackageBeansList = new ArrayList<>();
                        for (int i = 0; i < testPackageData.testPackageBeans.size(); i++)
                        {
                            if (testPackageData.testPackageBeans.get(i).ExamGroupId == eXamGroupId)
                            {
                                testPackageBeansList.add(testPackageData.testPackageBeans.get(i));
                            }
                        }
                        setData(testPackageBeansList, true);
                    }
                    else if (testPackageData.type == 4)
                    {
                        ArrayList<Testpackage_bean> testPackageBeans = testPackageData.testPackageBeans;
                        setData(testPackageBeans, false);
                    }
                    // types 20 and 21 toggle the progress dialog
                    if (testPackageData.type == 20)
                    {
                        showProgressDialog(true);
                    }
                    else if (testPackageData.type == 21)
                    {
                        hideProgressDialog();
                    }
                }
            }
        };

        // Tied to the view's lifecycle, so updates stop when the view is destroyed; onDestroyView
        // also removes the observer explicitly.
        testPackageViewModel.getLocalTestPackageList().observe(getViewLifecycleOwner(), packageObserver);

        return view;
    }

    /**
     * The cast requires the host activity to be a BottomNavigationActivity; any other host throws
     * ClassCastException.
     */
    private void setFragment(Bundle data)
    {
        String className = TestListForQuestionBank.class.getName();
        ((BottomNavigationActivity) getActivity()).getFragment(ObserverConstants.FragmentDataConstants.getTestListName, className, data);
    }

    /**
     * Needs onCreateView to have run, because testPackageViewModel is assigned there and is null
     * until then.
     */
    public void filterData(String query)
    {
        testPackageViewModel.filterData(query, testPackageBeansList);
    }

    /**
     * Does nothing before the view model exists or while the fragment is detached.
     */
    public void onRefresh()
    {
        if (testPackageViewModel != null && getActivity() != null)
        {
            testPackageViewModel.onRefresh();
        }
    }

    /**
     * A null list is ignored. An empty list shows the no-package text. The offline toast appears
     * only when isOnlineRequired is true, that is, for type-1 updates. With 0 packages it says
     * there is no connection; with 5 it also says the last synced data is being shown.
     */
    private void setData(List<Testpackage_bean> testPackageBeans, boolean isOnlineRequired)
    {
        if (testPackageBeans != null)
        {
            if (null != packagelistAdapter)
                packagelistAdapter.setList(testPackageBeans);
            noPackageTextView.setVisibility(testPackageBeans.size() == 0 ? View.VISIBLE : View.GONE);
            if (getActivity() != null)
            {
                if (!Connection.getInstance(getActivity()).isOnline() && isOnlineRequired)
                {
                    Toast.makeText(getActivity(), testPackageBeans.size() == 0 ? "No Internet Connection!" : "No Internet Connection! Showing Last Synced Data.", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // testPackageViewModel is assigned in onCreateView, which always runs before
        // onDestroyView, so it is set here.
        testPackageViewModel.getLocalTestPackageList().removeObserver(packageObserver);
    }
}
