/*
 * Shows question-bank tests as rows in a RecyclerView and sends a row tap through a
 * TestAdapterViewModelNew shared by the hosting activity. The ViewModel's LiveData results then
 * drive progress dialogs, alerts and toasts. The constructor reads the stored student id, gets the
 * ViewModel and registers one observer tied to the activity's lifecycle, and onStop removes that
 * observer. A tap clears isAdapter, creates a fresh ProgressDialog and records the row position
 * before calling the ViewModel. Once a result with resultType 1 arrives, the observer hands a
 * Bundle to the OnClickSelectedAdapter callback and sets isAdapter back to true, so later
 * emissions are ignored until the next tap.
 */
package com.quariDor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

import com.tech.humanperitus.R;
import com.velvoto.Activity.TestList;
import com.velvoto.Adapter.PackagelistAdapter;
import com.velvoto.Bean.TestPackageBean;
import com.zalvitec.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class TestListAdapterForQB extends RecyclerView.Adapter<TestListAdapterForQB.MyViewHolder> {
    private List<TestPackageBean> testItems;
    private Context context;
    /**
     * Row position of the most recent tap; openTestInstruction passes it to the callback, so it is
     * set before the ViewModel is asked to load.
     */
    private int pos;
    private OnClickSelectedAdapter filterListItemSelected;
    private TestAdapterViewModelNew testAdapterViewModel;
    private Observer<TestAdapterViewModelNew.TestAdapterDataModel> testAdapterDataModelObserver;
    private String studentID;
    /**
     * Progress dialog created anew on each tap; the observer updates, shows and dismisses it, and
     * it stays null until the first tap.
     */
    private ProgressDialog Dialog;
    /**
     * Gate for the observer: while it is true every emission is skipped. It starts with the
     * caller's value, a tap sets it to false, and opening the instructions sets it to true again.
     */
    private boolean isAdapter;

    public static final String QuestionsPrefName = "TestResultQuestions";

    /**
     * The context must be a FragmentActivity that is also a LifecycleOwner, since it is cast to
     * both types. setProgressObserver is not stored in a field; only the observer uses it, for
     * types 20 and 21.
     */
    public TestListAdapterForQB(ArrayList<TestPackageBean> arrayList, Context context, boolean isAdapter, PackagelistAdapter.setProgressObserver setProgressObserver, OnClickSelectedAdapter filterListItemSelected) {
        this.isAdapter = isAdapter;
        testItems = arrayList;
        this.context = context;
        this.filterListItemSelected = filterListItemSelected;

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Stays null if no student id is stored; whatever is read here is sent with every tap.
        studentID = sharedPreferences.getString("studentId", null);
        testAdapterViewModel = ViewModelProviders.of((FragmentActivity) context).get(TestAdapterViewModelNew.class);


        testAdapterDataModelObserver = new Observer<TestAdapterViewModelNew.TestAdapterDataModel>() {
            @Override
            public void onChanged(TestAdapterViewModelNew.TestAdapterDataModel testAdapterDataModel) {

                // Drops every emission while the gate is closed, including the latest value that
                // LiveData redelivers when observation starts.
                if (TestListAdapterForQB.this.isAdapter)
                    return;

                if (testAdapterDataModel != null) {
                    if (testAdapterDataModel.valueType == 1) {
                        // On success with resultType 1, marks the test true in TestList.testStatus
                        // under the Message key, clears isRunning, closes the dialog and opens the
                        // instructions; any other success only moves the dialog's progress bar.
                        if (testAdapterDataModel.isSuccess) {
                            if (testAdapterDataModel.resultType == 1) {
                                TestList.testStatus.put(testAdapterDataModel.Message, true);
                                TestList.isRunning = false;
                                if (Dialog != null)
                                    Dialog.dismiss();
                                openTestInstruction(testAdapterDataModel.TestDurationMinutes, testAdapterDataModel.TestID, testAdapterDataModel.TestName, testAdapterDataModel.isPaperSubjective);
                                TestListAdapterForQB.this.isAdapter = true;
                            } else {
                                if (Dialog != null)
                                    if (Dialog.isShowing())
                                        Dialog.setProgress(testAdapterDataModel.progress);
                            }
                        } else {
                            // On failure, records false under the same key, closes the dialog and
                            // tells the user that the download did not finish.
                            TestList.testStatus.put(testAdapterDataModel.Message, false);
                            TestList.isRunning = false;
                            if (Dialog != null)
                                Dialog.dismiss();
                            android.widget.Toast.makeText(context, "Test is not downloaded completely. Please check your Internet!", android.widget.Toast.LENGTH_SHORT).show();
                        }
                    } else if (testAdapterDataModel.valueType == 3) {
                        // Turns the dialog created by the tap into a horizontal bar that starts at
                        // 0 and cannot be dismissed by touching outside it.
                        Dialog.setMessage("Please wait your Test is loading...");
                        Dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        Dialog.setProgress(0);
                        Dialog.show();
                        Dialog.setCanceledOnTouchOutside(false);
                    } else if (testAdapterDataModel.valueType == 4) {
                        // Shows a non-cancelable alert with the ViewModel's message; pressing
                        // Close also dismisses the progress dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Alert");
                        builder.setIcon(R.drawable.alert);
                        builder.setCancelable(false);
                        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                                if (Dialog != null)
                                    Dialog.dismiss();
                            }
                        });
                        builder.setMessage(testAdapterDataModel.Message);
                        AlertDialog alert = builder.create();
                        alert.show();
                    } else if (testAdapterDataModel.valueType == 5) {
                        // For resultType 1, opens the instructions even when isSuccess is false
                        // and then shows the message as a toast; for resultType 2, only the toast
                        // is shown.
                        if (testAdapterDataModel.resultType == 1) {
                            openTestInstruction(testAdapterDataModel.TestDurationMinutes, testAdapterDataModel.TestID, testAdapterDataModel.TestName, testAdapterDataModel.isPaperSubjective);
                            TestListAdapterForQB.this.isAdapter = true;
                            if (!testAdapterDataModel.isSuccess)
                                Toast.makeText(context, testAdapterDataModel.Message, Toast.LENGTH_SHORT).show();
                        } else if (testAdapterDataModel.resultType == 2) {
                            Toast.makeText(context, testAdapterDataModel.Message, Toast.LENGTH_SHORT).show();
                        }
                    }  else if (testAdapterDataModel.valueType == 20) {
                        // Types 20 and 21 show and hide the host's progress indicator through the
                        // callback given to the constructor.
                        setProgressObserver.progressDialog(true);
                    } else if (testAdapterDataModel.valueType == 21) {
                        setProgressObserver.progressDialog(false);
                    }
                }
            }
        };

        // Bound to the activity's lifecycle, so observation ends when the activity is destroyed;
        // onStop removes the observer earlier.
        testAdapterViewModel.getTestAdapterViewModel().observe((LifecycleOwner) context, testAdapterDataModelObserver);

    }

    /**
     * Saves the duration and test id in the default preferences. Then it passes name, id and the
     * subjective flag in a Bundle, together with the last tapped position, to the selection
     * callback.
     */
    private void openTestInstruction(String TestDurationMinutes, String TestID, String testName, boolean isPaperSubjective) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("TotalDuration", TestDurationMinutes);
        editor.putString("testId", TestID);
        editor.apply();
        Bundle bundle = new Bundle();
        bundle.putString("testName", testName);
        bundle.putString("testId", TestID);
        bundle.putBoolean("is_paper_subjective", isPaperSubjective);
        filterListItemSelected.onClickPerform(pos,bundle);
    }


    /**
     * Refills the list that was passed at construction and redraws every row; nothing happens if
     * that list is null. The elements are copied in, so later changes to the given list are not
     * seen.
     */
    public void setList(List<TestPackageBean> arrayList) {
        if (testItems != null) {
            testItems.clear();
            testItems.addAll(arrayList);
            TestListAdapterForQB.this.notifyDataSetChanged();
        }
    }

    public void onStop() {
        testAdapterViewModel.getTestAdapterViewModel().removeObserver(testAdapterDataModelObserver);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.test_list_item_new, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder,  int position) {

        holder.tvTestName.setText(testItems.get(position).TestName);
        holder.tvDuration.setText("Total Questions ");
        // Appends the question count as a coloured span at size 16 after the fixed label.
        holder.tvDuration.append(CommonUtils.setSpanText(testItems.get(position).TotalQuestion, context.getResources().getColor(R.color.skippedcolor),16));
        // A teststatus of 2 shows Progress and 3 shows Completed; any other value, such as 0,
        // shows Start with its own background.
        int status = testItems.get(position).teststatus;
        String startStatus = "";

        if (status == 2){
            holder.status.setBackground(context.getResources().getDrawable(R.drawable.round_corner_progress));
            startStatus = "Progress";
        }else if (status == 3){
            holder.status.setBackground(context.getResources().getDrawable(R.drawable.round_corner_completed));
            startStatus = "Completed";
        }else {
            holder.status.setBackground(context.getResources().getDrawable(R.drawable.round_corner_start));
            startStatus = "Start";
        }
        holder.status.setText(startStatus);

        holder.mainlayout.setTag(position);

        holder.mainlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gate is opened and a new dialog is made before the ViewModel call, so the
                // observer handles the replies for this tap; position is the value captured when
                // this row was bound.
                isAdapter = false;
                Dialog = new ProgressDialog(context);
                pos = position;
                testAdapterViewModel.onClick(testItems.get(position).TestId, testItems.get(position), studentID);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must not be null, because size is called on it
        // directly.
        return testItems.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout questionLayout;
        TextView tvTestName, tvDuration, status;
        RelativeLayout mainlayout;

        /**
         * Looks up the row views once for each inflated item, so onBindViewHolder can reuse them
         * on every bind.
         */
        private MyViewHolder(View itemView) {
            super(itemView);
            questionLayout = itemView.findViewById(R.id.question_layout);
            tvTestName = itemView.findViewById(R.id.tv_test_name1);
            tvDuration = itemView.findViewById(R.id.total_quest);
            status = itemView.findViewById(R.id.status);
            mainlayout = itemView.findViewById(R.id.mainlayout);
        }
    }

}
