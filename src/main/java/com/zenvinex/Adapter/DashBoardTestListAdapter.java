/*
 * Lists tests on the dashboard and, when a row is tapped, passes that test to an activity-scoped
 * view model that runs the download, slot-picking and alert flows. Results come back through one
 * LiveData observer registered in the constructor, which branches on valueType. The observer
 * updates the shared ProgressDialog field, the static TestList status map and the callback
 * interfaces. Rows with schedule type 4 go straight to the view model with an empty time. Other
 * rows first need a connection and fetch the server time. onStop detaches the observer.
 */
package com.zenvinex.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.assignment.TestPackageProductWiseBean;
import com.tech.humanperitus.R;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponsePostListener;
import com.velvoto.Activity.PickSlotDialog;
import com.velvoto.Activity.TestList;
import com.velvoto.Adapter.PackagelistAdapter;
import com.velvoto.Adapter.TestListAdapter;
import com.velvoto.Bean.TestAdapterDataModel;
import com.velvoto.ViewModel.LatestTestAdapterViewModel;
import com.zalvitec.Activity.MainApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DashBoardTestListAdapter extends RecyclerView.Adapter<DashBoardTestListAdapter.MyViewHolder> {
    /**
     * Private copy of the caller's list, so setList can clear and refill it without touching the
     * list that was passed in.
     */
    private List<TestPackageProductWiseBean> testItems;
    private String studentID;
    private Activity context;
    /**
     * One dialog shared by the click handler and the observer. Each click replaces it, so progress
     * and dismiss events always act on the instance created last.
     */
    private ProgressDialog Dialog;
    /**
     * While true, the observer drops every event. The constructor sets the first value and every
     * row click sets it to false.
     */
    private boolean isAdapter;
    public static final String QuestionsPrefName = "TestResultQuestions";

    private LatestTestAdapterViewModel  testAdapterViewModel;
    private Observer<TestAdapterDataModel> testAdapterDataModelObserver;

    /**
     * setProgressObserver and refreshlist are called without a null check when events 20, 21 and 7
     * arrive. openDownloadedTestInterface is checked and may be null.
     */
    public DashBoardTestListAdapter(ArrayList<TestPackageProductWiseBean> testItems, Activity context, boolean isAdapter,
                                    PackagelistAdapter.setProgressObserver setProgressObserver, OpenDownloadedTestInterface openDownloadedTestInterface, TestListAdapter.Refreshlist refreshlist) {
        this.isAdapter = isAdapter;
        this.testItems = new ArrayList<>(testItems);
        this.context = context;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Null when the preference is missing; it is passed to the view model as-is on every
        // click.
        studentID = prefs.getString("studentId", null);

        // context must be a FragmentActivity here and a LifecycleOwner below, or the casts throw
        // ClassCastException. Other users in the same activity get the same view model.
        testAdapterViewModel = ViewModelProviders.of(((FragmentActivity) context)).get(LatestTestAdapterViewModel.class);
        // Reacts to download, alert and slot events published by the view model
        testAdapterDataModelObserver = new Observer<TestAdapterDataModel>() {
            @Override
            public void onChanged(TestAdapterDataModel data) {
                // Reads the field, not the constructor argument, so a click that resets it to
                // false lets later events through.
                if (DashBoardTestListAdapter.this.isAdapter) return;
                if (data != null) {
                    // valueType 1 reports a download. A failure records false, while success with
                    // resultType 1 means complete and any other resultType is a progress step.
                    // data.Message is the key into TestList.testStatus.
                    if (data.valueType == 1) {
                        if (data.isSuccess) {
                            if (data.resultType == 1) {
                                // Records the test as downloaded and clears the running flag
                                // before dismissing the dialog and handing the data on.
                                TestList.testStatus.put(data.Message, true);
                                TestList.isRunning = false;
                                if (Dialog != null) Dialog.dismiss();
                                if (openDownloadedTestInterface != null)
                                    openDownloadedTestInterface.ontestDownloaded(data);
                            } else {
                                // Progress steps are ignored unless the dialog is on screen, e.g.
                                // progress 40 moves the bar only after a valueType 3 event has
                                // shown it.
                                if (Dialog != null && Dialog.isShowing())
                                    Dialog.setProgress(data.progress);
                            }
                        } else {
                            // Any failure, whatever its resultType, marks the test as not
                            // downloaded and ends the run with a toast.
                            TestList.testStatus.put(data.Message, false);
                            TestList.isRunning = false;
                            if (Dialog != null) Dialog.dismiss();
                            Toast.makeText(context, "Test is not downloaded completely. Please check your Internet!", Toast.LENGTH_SHORT).show();
                        }
                    } else if (data.valueType == 3) {
                        // This uses the ProgressDialog created by the last row click, or a new
                        // one if no row has been clicked yet.
                        if (Dialog == null) Dialog = new ProgressDialog(context);
                        // valueType 3 resets the bar to 0 and shows it as horizontal; touches
                        // outside the dialog do not close it.
                        Dialog.setMessage("Please wait your Test is loading...");
                        Dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        Dialog.setProgress(0);
                        Dialog.show();
                        Dialog.setCanceledOnTouchOutside(false);
                    } else if (data.valueType == 4) {
                        // valueType 4 shows a non-cancelable alert with the message; its Close
                        // button also dismisses any progress dialog still showing.
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                        alertDialog.setTitle("Alert");
                        alertDialog.setIcon(R.drawable.alert);
                        alertDialog.setCancelable(false);
                        alertDialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                if (Dialog != null) Dialog.dismiss();
                            }
                        });
                        alertDialog.setMessage(data.Message);
                        alertDialog.create().show();
                    } else if (data.valueType == 5) {
                        // valueType 5 with resultType 1 passes the data on and toasts only on
                        // failure. resultType 2 only toasts, and other result types do nothing.
                        if (data.resultType == 1) {
                            if (openDownloadedTestInterface != null)
                                openDownloadedTestInterface.ontestDownloaded(data);
                            if (!data.isSuccess)
                                Toast.makeText(context, data.Message, Toast.LENGTH_SHORT).show();
                        } else if (data.resultType == 2)
                            Toast.makeText(context, data.Message, Toast.LENGTH_SHORT).show();
                    }
                    else if (data.valueType == 6) {
                        // valueType 6 lists data.test_slot_list; the picked index is sent back
                        // with data.TestID. The dialog cannot be cancelled, so the user must pick
                        // a slot.
                        PickSlotDialog pickSlotDialog = new PickSlotDialog(context, data.test_slot_list, selectedIndex -> {
                            if (testAdapterViewModel != null) {
                                testAdapterViewModel.submitSelectedSlot(data.TestID, selectedIndex);
                            }
                        });
                        pickSlotDialog.setCancelable(false);
                        pickSlotDialog.show();
                    } else if (data.valueType == 7) {
                        // valueType 7 reloads the list on resultType 1, otherwise shows a centered
                        // error toast.
                        if (data.resultType == 1) {
                            refreshlist.refresh();
                        } else {
                            Toast st = Toast.makeText(context, "Something went wrong ! try again", Toast.LENGTH_LONG);
                            st.setGravity(Gravity.CENTER, 0, 0);
                            st.show();
                        }
                    }else if (data.valueType == 20) {
                        // valueTypes 20 and 21 turn the caller's progress indicator on and off.
                        // Any valueType not handled above is ignored.
                        setProgressObserver.progressDialog(true);

                    } else if (data.valueType == 21) {
                        setProgressObserver.progressDialog(false);

                    }
                }
            }
        };
        testAdapterViewModel.getTestAdapterViewModel().observe(((LifecycleOwner) context), testAdapterDataModelObserver);

    }

    /**
     * testItems is always set by the constructor, so this clears and refills every time and then
     * redraws all rows.
     */
    public void setList(List<TestPackageProductWiseBean> list) {
        if (testItems != null) {
            testItems.clear();
            testItems.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Without this call the observer stays attached until the lifecycle owner is destroyed.
     */
    public void onStop() {
        testAdapterViewModel.getTestAdapterViewModel().removeObserver(testAdapterDataModelObserver);
    }

    @Override
    public int getItemCount() {
        return testItems.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_test_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // Holders are never reused, so each bind builds fresh views and the click listener's
        // captured position stays tied to this row.
        holder.setIsRecyclable(false);
        holder.tvDuration.setVisibility(View.GONE);
        // The test name is rendered as HTML, not plain text.
        holder.tvTestName.setText(Html.fromHtml(testItems.get(position).getTestName()));

        holder.mainlayout.setTag(position);

        holder.mainlayout.setOnClickListener(new View.OnClickListener() {
            // Shows a fetch dialog and asks the server for the current time. On success it reads
            // "dateTime" (empty string when absent), reopens event handling and starts the test
            // flow with that time. On error it only dismisses the dialog and shows a toast.
            private void checkCurrentDateTime() {
                Dialog = new ProgressDialog(context);
                Dialog.setMessage("Fetching current time ...");
                Dialog.show();
                MainApplication.getInstance().getRestApiController().getJSON("http://webapi.exam-portal.example/api/GetCurrentDateTime", new IResponsePostListener() {
                    @Override
                    public void onSuccessResponse(JSONObject response) {
                        Dialog.dismiss();
                        String time = response.optString("dateTime");
                        isAdapter = false;
                        // A fresh unshown dialog replaces the dismissed fetch dialog, so the
                        // observer's valueType 3 branch shows a new one.
                        Dialog = new ProgressDialog(context);
                        testAdapterViewModel.onClick(testItems.get(position).getTestId(), testItems.get(position), studentID, time);
                    }

                    @Override
                    public void onErrorResponse(String error) {
                        Dialog.dismiss();
                        Toast st = Toast.makeText(context, "Something went wrong. Not able to get Time from server.", Toast.LENGTH_LONG);
                        st.setGravity(Gravity.CENTER, 0, 0);
                        st.show();
                    }
                });
            }

            @Override
            public void onClick(View v) {
                // Schedule type 4 skips the time lookup and works offline, sending an empty time
                // string.
                if (testItems.get(position).getScheduleTypeId() == 4) {
                    isAdapter = false;
                    Dialog = new ProgressDialog(context);
                    testAdapterViewModel.onClick(testItems.get(position).getTestId(), testItems.get(position), studentID, "");
                } else {
                    // All other schedule types need a connection, since the start time comes from
                    // the server.
                    if (Connection.getInstance(context).isOnline()) {
                        checkCurrentDateTime();
                    } else {
                        Toast st = Toast.makeText(context, "No internet Connection ! Please connect to internet ", Toast.LENGTH_LONG);
                        st.setGravity(Gravity.CENTER, 0, 0);
                        st.show();
                    }
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids equal row indexes, so they shift whenever setList changes the list.
        return position;
    }

    /**
     * Binds only the name, the duration field and the clickable root layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvTestName, tvDuration;
        TextView publish_date;
        TextView status;
        RelativeLayout mainlayout;
        TextView test_max_marks1;
        @SuppressLint("SetTextI18n")
        private MyViewHolder(View itemView) {
            super(itemView);
            tvTestName = itemView.findViewById(R.id.tv_test_name1);
            tvDuration = itemView.findViewById(R.id.tv_test_duration1);
            mainlayout = itemView.findViewById(R.id.mainlayout);
        }
    }

    /**
     * Receives the event data when a valueType 1 download completes or when a valueType 5 event
     * has resultType 1.
     */
    public interface OpenDownloadedTestInterface {
        void ontestDownloaded(TestAdapterDataModel testDownloadedData);
    }
}
