/*
 * Loads the student's result list into a recycler view, first from the local result table and
 * then, when online, from the server, whose answer replaces the table through store. showResults
 * is the one path to the screen: it keeps the full list in resultList and renders only the rows
 * that match filterKey, so filterData can refilter without a network call. onRefresh and onResume
 * call fetchResults again; onResume does so only while the static isFetchTestResult flag is set.
 * store is static so WebView_URL can refill the same table when a test's result is not stored yet.
 */
package com.obsanix.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obsanix.Adapter.ResultAdapter;
import com.obsanix.Bean.Result_db_bean;
import com.tech.humanperitus.R;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.velvoto.Activity.TestCenter;
import com.velvoto.Activity.TestList;
import com.zalvitec.Activity.ParentFragment;
import com.zalvitec.RoomDatabaseAccess.ResultListDao;
import com.zalvitec.prefrence.DatabaseManager;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The Results tab of the Test Center: the student's test results from the server, kept in the
 * Result_db_bean table and shown from there when offline. isFetchTestResult, set when a test is
 * submitted, makes the tab fetch the list again when it is shown next.
 */
public class Results extends ParentFragment {

    /**
     * The student id is appended directly to this address, and WebView_URL uses it too, so both
     * screens fetch and store the same list.
     */
    static final String RESULT_LIST = "https://webapi.exam-service.example/api/GetResultListByStudentID?StudentID=";

    /**
     * Static so another screen can set it without a reference to this fragment; whoever acts on it
     * clears it first, so one setting causes one fetch.
     */
    public static boolean isFetchTestResult;

    /**
     * The full, unfiltered list last shown; filterData refilters from it, and the offline toast
     * checks whether it is empty.
     */
    private final ArrayList<Result_db_bean> resultList = new ArrayList<>();
    /**
     * Never null, because filterData maps null to an empty key, and an empty key lets every row
     * through.
     */
    private String filterKey = "";
    private RecyclerView resultRecyclerView;
    private TextView txtNoResult;

    public Results() {
    }

    public static Results newInstance(Bundle args) {
        Results fragment = new Results();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.result_list_fragment, container, false);
        resultRecyclerView = view.findViewById(R.id.result_list);
        txtNoResult = view.findViewById(R.id.txt_noresult);
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.result_swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.headercolor);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            onRefresh();
            // The swipe spinner stops at once, because fetchResults shows its own progress dialog.
            swipeRefreshLayout.setRefreshing(false);
        });

        // Shows the stored list at once, so the tab has content before the network answers, or
        // without any network.
        showResults(dao().fetchResultList());
        if (Connection.getInstance(getActivity()).isOnline()) {
            // Cleared here because the fetch below already covers a pending request, so the next
            // onResume does not fetch a second time.
            isFetchTestResult = false;
            fetchResults();
        } else {
            // resultList was just filled from the table, so an empty table gets the plain
            // no-internet message and a filled one the offline-results message.
            Toast.makeText(getActivity(), resultList.isEmpty() ? R.string.no_internet : R.string.result_offline, Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFetchTestResult) {
            isFetchTestResult = false;
            onRefresh();
        }
    }

    /**
     * Fetches the list again from the server; offline it says so and keeps the stored list.
     */
    public void onRefresh() {
        boolean online = Connection.getInstance(getActivity()).isOnline();
        // Lets a parent Test Center update its connection state; under any other parent this step
        // is skipped.
        if (getParentFragment() instanceof TestCenter)
            ((TestCenter) getParentFragment()).setNoInternetStatus(online);
        if (online) {
            fetchResults();
        } else {
            Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows only the results whose test name contains the key (all for an empty key).
     */
    public void filterData(String strKey) {
        filterKey = strKey == null ? "" : strKey;
        // A copy is passed because showResults clears resultList before adding the given list;
        // passing resultList itself would leave it empty.
        showResults(new ArrayList<>(resultList));
    }

    private void fetchResults() {
        showProgressDialog(true);
        String studentId = SessionManager.getInstance(getActivity()).getStudentId();
        RestApiController.getInstance(getActivity()).get(RESULT_LIST + studentId, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {
                hideProgressDialog();
                // The fragment may have been detached while the request ran; without an activity
                // there is no context for store and no screen to update.
                if (getActivity() == null)
                    return;
                showResults(store(getActivity(), response));
            }

            @Override
            public void onErrorResponse(String errorResponse) {
                hideProgressDialog();
                if (getActivity() != null)
                    Toast.makeText(getActivity(), R.string.result_fetch_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Keeps the list and shows the part of it that matches the filter; the row of the test
     * submitted last is marked.
     */
    private void showResults(List<Result_db_bean> results) {
        resultList.clear();
        resultList.addAll(results);
        ArrayList<Result_db_bean> shown = new ArrayList<>();
        for (Result_db_bean result : resultList) {
            // The match ignores case because both sides are lower-cased; a null TestName reaches
            // checkSearchString as null.
            if (filterKey.isEmpty() || CommonUtils.checkSearchString(result.TestName == null ? null : result.TestName.toLowerCase(), filterKey.toLowerCase()))
                shown.add(result);
        }
        resultRecyclerView.setAdapter(new ResultAdapter(shown, getActivity(), this, TestList.TestId));
        // An empty filtered list shows the no-result text in place of the list, for example when a
        // filter matches nothing even though resultList holds rows.
        txtNoResult.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
        resultRecyclerView.setVisibility(shown.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Replaces the stored results with the server's answer and returns them as stored.
     */
    static List<Result_db_bean> store(Context context, JSONArray response) {
        List<Result_db_bean> results = new Gson().fromJson(response.toString(), new TypeToken<List<Result_db_bean>>() {
        }.getType());
        ResultListDao dao = DatabaseManager.getInstance(context).getMainDatabase().resultListDao();
        // The table is emptied and refilled, and the list returned is read back from the table
        // rather than being the parsed one, so callers get the rows as stored.
        dao.deleteResultListTable();
        dao.insertResultList(results);
        return dao.fetchResultList();
    }

    private ResultListDao dao() {
        return DatabaseManager.getInstance(getActivity()).getMainDatabase().resultListDao();
    }
}
