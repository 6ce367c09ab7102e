/*
 * Lists the student's test packages in an expandable list. The list is filled first from the local
 * database and then, when online, from the server, whose answer replaces both the stored rows and
 * the shown list. packages holds the full last-loaded list, while the adapter may show a filtered
 * subset made by filterData. setList updates both the field and the view; showList updates only
 * the view. Loading is shown by the parent's progress dialog, which the adapter can also raise
 * through its callback, and the adapter can ask for a reload.
 */
package com.velvoto.Activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tech.humanperitus.R;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.velvoto.Adapter.PackagelistAdapter;
import com.velvoto.Bean.TestPackageBean;
import com.velvoto.Bean.Testpackage_bean;
import com.zalvitec.Activity.ParentFragment;
import com.zalvitec.RoomDatabaseAccess.TestPackageDao;
import com.zalvitec.prefrence.DatabaseManager;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * The Test Pack tab of TestCenter: the student's test packages, each opening into its tests
 * (PackagelistAdapter). The stored packages (Testpackage_bean, their tests in TestPackageBean) are
 * shown first and replaced by the server's list (GetTestPackageListByStudentID) when online.
 */
public class TestPackage extends ParentFragment {

    public ExpandableListView listView;
    private PackagelistAdapter adapter;
    /**
     * The complete list from the last load. filterData always searches this rather than the shown
     * subset, so one search does not narrow the next.
     */
    private ArrayList<Testpackage_bean> packages = new ArrayList<>();
    private TextView txt_nopackage;

    public TestPackage() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.test_package, container, false);
        listView = view.findViewById(R.id.lvPackageList);
        txt_nopackage = view.findViewById(R.id.txt_nopackage);
        final SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);

        // The adapter starts empty and is filled by setList below. Its first callback raises or
        // hides the progress dialog; its second reloads from the server with the dialog shown.
        adapter = new PackagelistAdapter(new ArrayList<>(), getActivity(), true, isVisible -> {
            if (isVisible) {
                showProgressDialog(true);
            } else {
                hideProgressDialog();
            }
        }, () -> getPackageList(true));
        listView.setAdapter(adapter);

        swipeRefreshLayout.setColorSchemeResources(R.color.headercolor);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            boolean isOnline = Connection.getInstance(getActivity()).isOnline();
            // Reports the connection state to the enclosing TestCenter, when that is the parent,
            // whether or not the reload goes ahead.
            if (getParentFragment() instanceof TestCenter) {
                ((TestCenter) getParentFragment()).setNoInternetStatus(isOnline);
            }
            if (isOnline) {
                getPackageList(true);
            } else {
                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
            // The swipe spinner is stopped at once; the progress dialog raised by getPackageList
            // marks the loading instead.
            swipeRefreshLayout.setRefreshing(false);
        });

        setList(getLocalPackages());
        if (Connection.getInstance(getActivity()).isOnline()) {
            // Stored packages are shown straight away. The dialog is raised only when none were
            // stored, so a filled list refreshes without blocking the screen.
            getPackageList(packages.isEmpty());
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter.onStop();
    }

    /**
     * Shows the packages whose name, or one of whose tests' names, holds the text.
     */
    public void filterData(String strKey) {
        // Both the key and each name are lowercased, so "MOCK" and "mock" give the same result.
        String key = strKey.toLowerCase();
        ArrayList<Testpackage_bean> filterList = new ArrayList<>();
        for (Testpackage_bean bean : packages) {
            boolean matches = bean.PackageName != null && CommonUtils.checkSearchString(bean.PackageName.toLowerCase(), key);
            for (TestPackageBean test : bean.childitems) {
                // Null names are skipped. Once matches is true, the || stops checking this
                // package's remaining tests.
                matches = matches || (test.TestName != null && CommonUtils.checkSearchString(test.TestName.toLowerCase(), key));
            }
            if (matches) {
                filterList.add(bean);
            }
        }
        showList(filterList);
    }

    private ArrayList<Testpackage_bean> getLocalPackages() {
        TestPackageDao dao = DatabaseManager.getInstance(getActivity()).getMainDatabase().testPackageDao();
        ArrayList<Testpackage_bean> list = new ArrayList<>(dao.fetchTestPackageList());
        // Each package's tests are read by its TestPackageId into childitems, which the package
        // table does not hold.
        for (Testpackage_bean bean : list) {
            bean.childitems = dao.fetchTestListbyPackage(bean.TestPackageId);
        }
        return list;
    }

    private void savePackages(List<Testpackage_bean> list) {
        TestPackageDao dao = DatabaseManager.getInstance(getActivity()).getMainDatabase().testPackageDao();
        // Stored packages are cleared before the new list is inserted, so packages missing from
        // the server's answer are not kept.
        dao.deleteTestPackageTable();
        dao.insertMultipleListRecord(list);
        for (Testpackage_bean bean : list) {
            for (TestPackageBean test : bean.childitems) {
                // Each test takes its package's TestPackageId, the key getLocalPackages passes to
                // fetchTestListbyPackage to read it back.
                test.testPackageId = bean.TestPackageId;
            }
            dao.deleteTestPackageTable(bean.TestPackageId);
            dao.insertPackageList(bean.childitems);
        }
    }

    private void getPackageList(boolean isShowLoading) {
        if (isShowLoading)
            showProgressDialog(true);
        String url = "https://webapi.exam-service.example/api/GetTestPackageListByStudentID?StudentID="
                + SessionManager.getInstance(getActivity()).getStudentId();
        RestApiController.getInstance(getActivity()).get(url, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {
                hideProgressDialog();
                // Once the fragment is detached, getActivity is null, and the database and views
                // are left untouched.
                if (getActivity() == null)
                    return;
                // Gson maps each JSON object in the array to a Testpackage_bean by field name.
                ArrayList<Testpackage_bean> list = new Gson().fromJson(response.toString(), new TypeToken<ArrayList<Testpackage_bean>>() {
                }.getType());
                savePackages(list);
                // Replaces any filtered view with the full new list.
                setList(list);
            }

            @Override
            public void onErrorResponse(String error) {
                hideProgressDialog();
                if (getActivity() != null)
                    Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setList(ArrayList<Testpackage_bean> list) {
        packages = list;
        showList(list);
    }

    private void showList(List<Testpackage_bean> list) {
        adapter.setList(list);
        // An empty list, whether from a load or from a search with no hit, shows txt_nopackage in
        // place of the list.
        txt_nopackage.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
