/*
 * Lists tests as cards and starts a test when a card is tapped, driving the flow through
 * TestAdapterViewModel and reacting to its LiveData events. For tests whose ScheduleTypeId is not
 * 4, a tap first fetches the current server time and passes it along. The observer switches on
 * valueType to show download progress, alerts, slot picking or toasts, or to open
 * TestInstruction_Activity, and it writes status into TestList's static fields. The context must
 * be a FragmentActivity, and the host must call onStop to detach the observer.
 */
package com.velvoto.Adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.tech.humanperitus.R;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponsePostListener;
import com.velvoto.Activity.PickSlotDialog;
import com.velvoto.Activity.TestInstruction_Activity;
import com.velvoto.Activity.TestList;
import com.velvoto.Bean.Eaxm_db_bean;
import com.velvoto.ViewModel.TestAdapterViewModel;
import com.zalvitec.Activity.MainApplication;
import com.zalvitec.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TestListAdapter extends RecyclerView.Adapter<TestListAdapter.MyViewHolder> {

    public static final String QuestionsPrefName = "TestResultQuestions";
    private List<Eaxm_db_bean> testItems;
    private Context context;
    private String test_id;
    private String studentID;
    private ProgressDialog Dialog;
    /**
     * While this is true, the observer ignores every event. A card tap sets it to false, so events
     * from then on are handled.
     */
    private boolean isAdapter;

    private Observer<TestAdapterViewModel.TestAdapterDataModel> testAdapterDataModelObserver;
    private TestAdapterViewModel testAdapterViewModel;

    /**
     * setProgressObserver and refreshlist are not stored in fields. The observer captures them, so
     * they live as long as the observer stays registered.
     */
    public TestListAdapter(String test_id, ArrayList<Eaxm_db_bean> testItems, Context context, boolean isAdapter, PackagelistAdapter.setProgressObserver setProgressObserver, Refreshlist refreshlist) {
        this.isAdapter = isAdapter;
        this.testItems = testItems;
        this.context = context;
        this.test_id = test_id;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // The student id is read once here. It is null when nothing is stored, and it is passed on
        // unchanged with each tap.
        studentID = sharedPref.getString("studentId", null);
        // The view model is scoped to the activity, so adapters in the same activity share one
        // instance and its LiveData. Each adapter registers its own observer on it.
        testAdapterViewModel = ViewModelProviders.of((FragmentActivity) context).get(TestAdapterViewModel.class);
        testAdapterDataModelObserver = new Observer<TestAdapterViewModel.TestAdapterDataModel>() {
            @Override
            public void onChanged(TestAdapterViewModel.TestAdapterDataModel testAdapterDataModel) {
                if (TestListAdapter.this.isAdapter) {
                    return;
                }
                if (testAdapterDataModel != null) {
                    // valueType 1 reports a download. Success with resultType 1 marks the test
                    // true in TestList.testStatus under the Message key, closes the dialog and
                    // opens the instructions. Any other success result only moves the progress
                    // bar. Failure marks the test false and shows a toast.
                    if (testAdapterDataModel.valueType == 1) {
                        if (testAdapterDataModel.isSuccess) {
                            if (testAdapterDataModel.resultType == 1) {
                                TestList.testStatus.put(testAdapterDataModel.Message, true);
                                TestList.isRunning = false;
                                if (Dialog != null)
                                    Dialog.dismiss();
                                openTestInstruction(testAdapterDataModel.TestDurationMinutes, testAdapterDataModel.TestID, testAdapterDataModel.TestName, testAdapterDataModel.isPaperSubjective, testAdapterDataModel.totalques, testAdapterDataModel.maxmarks);
                            } else {
                                // Progress is applied only while the dialog is showing, so updates
                                // that arrive after dismissal are dropped.
                                if (Dialog != null && Dialog.isShowing()) {
                                    Dialog.setProgress(testAdapterDataModel.progress);
                                }
                            }
                        } else {
                            TestList.testStatus.put(testAdapterDataModel.Message, false);
                            TestList.isRunning = false;
                            if (Dialog != null)
                                Dialog.dismiss();
                            Toast.makeText(context, "Test is not downloaded completely. Please check your Internet!", Toast.LENGTH_SHORT).show();
                        }
                    } else if (testAdapterDataModel.valueType == 3) {
                        // valueType 3 turns the ProgressDialog created on tap into a horizontal
                        // bar starting at 0. It relies on a click having already set Dialog.
                        Dialog.setMessage("Please wait your Test is loading...");
                        Dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        Dialog.setProgress(0);
                        Dialog.show();
                        Dialog.setCanceledOnTouchOutside(false);
                    } else if (testAdapterDataModel.valueType == 4) {
                        // valueType 4 shows an alert with the message. Only the Close button
                        // dismisses it.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Alert");
                        builder.setIcon(R.drawable.alert);
                        builder.setCancelable(false);

                        builder.setPositiveButton(
                                "Close",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                        builder.setMessage(testAdapterDataModel.Message);
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    } else if (testAdapterDataModel.valueType == 5) {
                        // For valueType 5, resultType 1 opens the instructions even when isSuccess
                        // is false and then also toasts the message. resultType 2 only toasts.
                        if (testAdapterDataModel.resultType == 1) {
                            openTestInstruction(testAdapterDataModel.TestDurationMinutes, testAdapterDataModel.TestID, testAdapterDataModel.TestName, testAdapterDataModel.isPaperSubjective, testAdapterDataModel.totalques, testAdapterDataModel.maxmarks);
                            if (!testAdapterDataModel.isSuccess) {
                                Toast.makeText(context, testAdapterDataModel.Message, Toast.LENGTH_SHORT).show();
                            }
                        } else if (testAdapterDataModel.resultType == 2) {
                            Toast.makeText(context, testAdapterDataModel.Message, Toast.LENGTH_SHORT).show();
                        }
                    } else if (testAdapterDataModel.valueType == 6) {
                        // valueType 6 lets the user pick a slot. The chosen value is sent back
                        // with this event's test id, and back presses or outside taps do not
                        // dismiss the dialog.
                        PickSlotDialog pickSlotDialog = new PickSlotDialog(context, testAdapterDataModel.test_slot_list, new PickSlotDialog.PickSlotDialogListener() {
                            @Override
                            public void pickSlot(String the_value) {
                                if (testAdapterViewModel != null) {
                                    testAdapterViewModel.submitSelectedSlot(testAdapterDataModel.TestID, the_value);
                                }
                            }
                        });
                        pickSlotDialog.setCancelable(false);
                        pickSlotDialog.show();
                    } else if (testAdapterDataModel.valueType == 7) {
                        // For valueType 7, resultType 1 asks the host to reload the list; any
                        // other result shows a centered error toast.
                        if(testAdapterDataModel.resultType==1){
                            refreshlist.refresh();
                        }else{
                            Toast toast = Toast.makeText(context, "Something went wrong ! try again", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    } else if (testAdapterDataModel.valueType == 20) {
                        // valueTypes 20 and 21 show and hide the host's progress indicator. Any
                        // other valueType does nothing.
                        setProgressObserver.progressDialog(true);

                    } else if (testAdapterDataModel.valueType == 21) {
                        setProgressObserver.progressDialog(false);
                    }
                }
            }
        };
        // The activity is the lifecycle owner, so events are delivered only while it is at least
        // started.
        testAdapterViewModel.getTestAdapterViewModel().observe((LifecycleOwner) context, testAdapterDataModelObserver);
    }

    /**
     * The duration and test id are written to default preferences and also passed as extras.
     * apply() writes asynchronously, while the activity starts at once.
     */
    private void openTestInstruction(
            String totalduration,
            String testid,
            String testname,
            boolean isPaperSubjective,
            String testques,
            String maxmarks) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("TotalDuration", totalduration);
        editor.putString("testId", testid);

        editor.apply();

        Intent intent = new Intent(context, TestInstruction_Activity.class);
        intent.putExtra("testId", testid);
        intent.putExtra("is_paper_subjective", isPaperSubjective);
        intent.putExtra("TotalDuration", totalduration);
        intent.putExtra("testName", testname);
        intent.putExtra("testques", testques);
        intent.putExtra("maxmarks", maxmarks);
        context.startActivity(intent);
    }

    /**
     * Refills the same list object in place. If the adapter was built with a null list, this does
     * nothing and nothing is redrawn.
     */
    public void setList(List<Eaxm_db_bean> testItems) {
        if (this.testItems != null) {
            this.testItems.clear();
            this.testItems.addAll(testItems);
            notifyDataSetChanged();
        }
    }

    /**
     * LiveData would otherwise keep this observer until the activity is destroyed, so the host
     * calls this to detach it earlier.
     */
    public void onStop() {
        testAdapterViewModel.getTestAdapterViewModel().removeObserver(testAdapterDataModelObserver);
    }

    @Override
    public int getItemCount() {
        return testItems.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvTestName, tvDuration, tvMaxMarks, tvAction, videos_status;
        RelativeLayout mainlayout;

        private MyViewHolder(View itemView) {
            super(itemView);
            tvTestName = (TextView) itemView.findViewById(R.id.tv_test_name1);
            videos_status = (TextView) itemView.findViewById(R.id.videos_status);
            tvDuration = (TextView) itemView.findViewById(R.id.tv_test_duration1);
            tvMaxMarks = (TextView) itemView.findViewById(R.id.test_max_marks1);
            tvAction = (TextView) itemView.findViewById(R.id.tv_action1);
            mainlayout = (RelativeLayout) itemView.findViewById(R.id.mainlayout);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.assignment_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Each metric is drawn as a label, a line break, and then the value in the accent color at
        // size 16.
        holder.tvAction.setText("Question" + " \n");
        holder.tvAction.append(CommonUtils.setSpanText(testItems.get(position).TotalQuestion, context.getResources().getColor(R.color.colorascent), 16));
        holder.tvMaxMarks.setText("MM" + " \n");
        holder.tvMaxMarks.append(CommonUtils.setSpanText(testItems.get(position).MaximumMarks, context.getResources().getColor(R.color.colorascent), 16));
        holder.tvDuration.setText("Time" + " \n");
        holder.tvDuration.append(CommonUtils.setSpanText(testItems.get(position).TestDurationMinutes, context.getResources().getColor(R.color.colorascent), 16));

        // The status label appears only on the card whose TestID equals the constructor's test_id.
        // A null or empty test_id, or a mismatch, hides it.
        if (test_id != null && !test_id.isEmpty() && test_id.equals(testItems.get(position).TestID)) {
            holder.videos_status.setVisibility(View.VISIBLE);
        } else if (test_id != null && !test_id.isEmpty() && !test_id.equals(testItems.get(position).TestID)) {
            holder.videos_status.setVisibility(View.GONE);
        } else {
            holder.videos_status.setVisibility(View.GONE);
        }

        holder.tvTestName.setText(testItems.get(position).TestName);
        holder.mainlayout.setTag(position);
        holder.mainlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ScheduleTypeId 4 skips the online check and the time fetch, and sends an empty
                // string as the time. Other types need connectivity and send the server time.
                if (testItems.get(position).ScheduleTypeId != 4) {
                    if (Connection.getInstance(context).isOnline()) {
                        checkCurrentDateTime();
                    } else {
                        Toast toast = Toast.makeText(context, "No internet Connection ! Please connect to internet ", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } else {
                    isAdapter = false;
                    // A new ProgressDialog is created but not shown here. The observer shows it
                    // when a valueType 3 event arrives.
                    Dialog = new ProgressDialog(context);
                    testAdapterViewModel.onClick(testItems.get(position).TestID, testItems.get(position), studentID, "");
                }

            }

            // Shows a spinner while fetching the time. On success it takes the dateTime field
            // (optString gives an empty string if that field is missing) and forwards it with the
            // tapped item. On error it shows only a toast, and no test starts.
            private void checkCurrentDateTime() {
                Dialog = new ProgressDialog(context);
                Dialog.setMessage("Fetching current time ...");
                Dialog.show();
                MainApplication.getInstance().getRestApiController().getJSON("http://webapi.timecenter.example/api/GetCurrentDateTime", new IResponsePostListener() {
                    @Override
                    public void onSuccessResponse(JSONObject jsonObject) {
                        Dialog.dismiss();
                        String jsonString = jsonObject.optString("dateTime");
                        isAdapter = false;
                        // Replaces the dismissed time-fetch dialog with a fresh one for the
                        // download-progress events.
                        Dialog = new ProgressDialog(context);
                        testAdapterViewModel.onClick(testItems.get(position).TestID, testItems.get(position), studentID, jsonString);
                    }

                    @Override
                    public void onErrorResponse(String error) {
                        Dialog.dismiss();
                        Toast toast = Toast.makeText(context, "Something went wrong. Not able to get Time from server.", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                });

            }
        });
    }

    /**
     * The host implements this to reload its list after a successful valueType 7 event.
     */
    public interface Refreshlist {
        void refresh();
    }


}
