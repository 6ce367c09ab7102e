/*
 * Shows test packages as expandable groups whose children are tests, and starts a test when a
 * child row is tapped. For most tests a tap first fetches the server's current time and then calls
 * the shared PackageAdapterViewModel's onClick with that time; for tests with ScheduleTypeId 4 it
 * calls onClick directly with an empty string. The constructor registers one observer on the view
 * model's LiveData, and every later result arrives there, chosen by valueType: download progress
 * and completion, alerts, toasts, slot picking, list refresh and host progress. The isAdapter flag
 * and the Dialog field are shared by the tap handlers and that observer. The host must call onStop
 * to unregister the observer.
 */
package com.velvoto.Adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.tech.humanperitus.R;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponsePostListener;
import com.velvoto.Activity.PickSlotDialog;
import com.velvoto.Activity.TestInstruction_Activity;
import com.velvoto.Activity.TestList;
import com.velvoto.Bean.Testpackage_bean;
import com.velvoto.ViewModel.PackageAdapterViewModel;
import com.zalvitec.Activity.MainApplication;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PackagelistAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * The adapter keeps its own list: the constructor copies the caller's entries, and setList
     * replaces them in place.
     */
    private List<Testpackage_bean> testpackage_beans = new ArrayList<Testpackage_bean>();
    public static final String QuestionsPrefName = "TestResultQuestions";

    private PackageAdapterViewModel testAdapterViewModel;
    private Observer<PackageAdapterViewModel.PackageAdapterDataModel> testAdapterDataModelObserver;
    private String studentID;
    /**
     * A tap on a child row replaces this with a new ProgressDialog. Observer events of valueType 1
     * and 3 act on whichever instance is current.
     */
    private ProgressDialog Dialog;
    /**
     * While this is true the observer ignores every event. ViewModelProviders.of(activity) returns
     * one view model per activity, so this adapter skips its results until one of its own child
     * rows is tapped and sets this to false.
     */
    private boolean isAdapter;

    /**
     * Lets the host show or hide its own progress indicator when the view model emits valueType 20
     * or 21.
     */
    public interface setProgressObserver
    {
        void progressDialog(boolean isVisible);
    }

    /**
     * ctx is cast to FragmentActivity and later to LifecycleOwner, so it must be an activity that
     * is both. The observer is registered once here and stays active until onStop or the end of
     * that lifecycle.
     */
    public PackagelistAdapter(List<Testpackage_bean> testpackage_beans, Context ctx, boolean isAdapterCall, final setProgressObserver progressObserver, TestListAdapter.Refreshlist refreshlist) {

        isAdapter = isAdapterCall;
        this.testpackage_beans.addAll(testpackage_beans);
        this.context = ctx;

        testAdapterViewModel = ViewModelProviders.of((FragmentActivity) ctx).get(PackageAdapterViewModel.class);

        testAdapterDataModelObserver = new Observer<PackageAdapterViewModel.PackageAdapterDataModel>() {
            @Override
            public void onChanged(PackageAdapterViewModel.PackageAdapterDataModel dataModel) {

                if (isAdapter)
                    return;

                if (dataModel != null) {
                    // valueType 1 reports a test download. resultType 1 means it finished: the
                    // test is marked true in TestList.testStatus, keyed by Message, and the
                    // instructions open. Any other resultType is a progress step, applied only
                    // while the dialog is visible.
                    if (dataModel.valueType == 1) {
                        if (dataModel.isSuccess) {

                            if (dataModel.resultType == 1) {

                                TestList.testStatus.put(dataModel.Message, true);
                                TestList.isRunning = false;
                                if (Dialog != null)
                                    Dialog.dismiss();
                                openTestInstruction(dataModel.TestDurationMinutes, dataModel.TestID, dataModel.TestName, dataModel.totalques, dataModel.maxmarks);
                            } else {

                                if (Dialog != null) {
                                    if (Dialog.isShowing()) {
                                        Dialog.setProgress(dataModel.progress);
                                    }
                                }
                            }
                        } else {

                            // A failed download records false for that key and clears
                            // TestList.isRunning, so the test can be tried again.
                            TestList.testStatus.put(dataModel.Message, false);
                            TestList.isRunning = false;
                            if (Dialog != null)
                                Dialog.dismiss();

                            Toast.makeText(ctx, "Test is not downloaded completely. Please check your Internet!", Toast.LENGTH_SHORT).show();
                        }
                    } else if (dataModel.valueType == 3) {

                        // valueType 3 turns the ProgressDialog created by the last tap into a
                        // horizontal bar that starts at 0. Later valueType 1 events advance it.
                        Dialog.setMessage("Please wait your Test is loading...");
                        Dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        Dialog.setProgress(0);
                        Dialog.show();
                        Dialog.setCanceledOnTouchOutside(false);
                    } else if (dataModel.valueType == 4) {

                        // valueType 4 shows the server's message in a modal alert that only its
                        // Close button dismisses.
                        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                        builder.setTitle("Alert");
                        builder.setIcon(R.drawable.alert);
                        builder.setCancelable(false);
                        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.setMessage(dataModel.Message);

                        builder.create().show();


                    } else if (dataModel.valueType == 5) {

                        // valueType 5 with resultType 1 opens the instructions even when isSuccess
                        // is false, and then also toasts the message. resultType 2 shows only the
                        // toast.
                        if (dataModel.resultType == 1) {
                            openTestInstruction(dataModel.TestDurationMinutes, dataModel.TestID, dataModel.TestName, dataModel.totalques, dataModel.maxmarks);
                            if (!dataModel.isSuccess)
                                Toast.makeText(ctx, dataModel.Message, Toast.LENGTH_SHORT).show();
                        } else if (dataModel.resultType == 2) {
                            Toast.makeText(ctx, dataModel.Message, Toast.LENGTH_SHORT).show();
                        }
                    }
                    else if(dataModel.valueType == 6)
                    {

                        // valueType 6 asks the user to pick a slot. The chosen id is sent back
                        // through submitSelectedSlot, together with the TestID from this event.
                        PickSlotDialog pickSlotDialog = new PickSlotDialog(ctx, dataModel.test_slot_list, testSlotId -> {

                            if(testAdapterViewModel!=null)
                                testAdapterViewModel.submitSelectedSlot(dataModel.TestID,testSlotId);
                        });

                        pickSlotDialog.setCancelable(false);
                        pickSlotDialog.show();

                    }
                    else if(dataModel.valueType == 7)
                    {
                        // valueType 7 with resultType 1 asks the host list to reload. Any other
                        // result shows a centered error toast.
                        if(dataModel.resultType == 1)
                            refreshlist.refresh();
                        else
                        {
                            Toast toast = Toast.makeText(ctx, "Something went wrong ! try again", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }else if(dataModel.valueType == 20)
                    {
                        progressObserver.progressDialog(true);
                    }else if(dataModel.valueType == 21)
                    {
                        progressObserver.progressDialog(false);
                    }
                }
            }
        };
        // The observer is tied to the activity's lifecycle, so events are delivered only while the
        // activity is at least started.
        testAdapterViewModel.getTestAdapterViewModel().observe((LifecycleOwner) context, testAdapterDataModelObserver);
    }

    /**
     * Replaces the shown rows with lst and redraws. Groups and children are always read from this
     * list.
     */
    public void setList(List<Testpackage_bean> lst) {

        if (testpackage_beans != null) {
            testpackage_beans.clear();
            testpackage_beans.addAll(lst);
            notifyDataSetChanged();
        }
    }

    /**
     * Unregisters the observer. After this call no view-model event reaches the adapter.
     */
    public void onStop() {
        testAdapterViewModel.getTestAdapterViewModel().removeObserver(testAdapterDataModelObserver);
    }

    /**
     * Stores the duration and test id in the default SharedPreferences. apply() saves them
     * asynchronously. It then passes those values, with the name, question count and maximum
     * marks, as extras to TestInstruction_Activity.
     */
    private void openTestInstruction(String TotalDuration, String testid, String testName, String noofques, String maxmarks) {


        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("TotalDuration", TotalDuration);
        edit.putString("testId", testid);
        edit.apply();
        Intent intent = new Intent(context, TestInstruction_Activity.class);
        intent.putExtra("testId", testid);
        intent.putExtra("TotalDuration", TotalDuration);
        intent.putExtra("testName", testName);
        intent.putExtra("testques", noofques);
        intent.putExtra("maxmarks", maxmarks);
        context.startActivity(intent);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Unlike getChildrenCount, this has no check for null childitems. It is only reached for
        // groups that report children.
        return testpackage_beans.get(groupPosition).childitems.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions. hasStableIds returns true, so they stay stable only while the
        // list order does not change.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int position, boolean isLastChild, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder = null;
        if (v == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = infalInflater
                    .inflate(R.layout.assignment_list_item, null);

            // The student id is read from the session only when a new row view is inflated.
            // Recycled rows reuse the value last stored here.
            studentID = SessionManager.getInstance(context).getStudentId();
            holder = new ViewHolder();
            holder.tvTestName = (TextView) v
                    .findViewById(R.id.tv_test_name1);
            holder.tvDuration = (TextView) v.findViewById(R.id.tv_test_duration1);
            holder.tvMaxMarks = (TextView) v.findViewById(R.id.test_max_marks1);
            holder.tvAction = (TextView) v.findViewById(R.id.tv_action1);
            holder.mainlayout = (RelativeLayout) v.findViewById(R.id.mainlayout);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // The test name is rendered as HTML. The other three fields get a label and a line break,
        // followed by the value in the accent color at size 16.
        holder.tvTestName.setText(Html.fromHtml(testpackage_beans.get(groupPosition).childitems.get(position).TestName));
        holder.tvAction.setText("Question \n");
        holder.tvAction.append(CommonUtils.setSpanText(testpackage_beans.get(groupPosition).childitems.get(position).TotalQuestion, context.getResources().getColor(R.color.colorascent), 16));

        holder.tvMaxMarks.setText("MM \n");
        holder.tvMaxMarks.append(CommonUtils.setSpanText(testpackage_beans.get(groupPosition).childitems.get(position).MaximumMarks, context.getResources().getColor(R.color.colorascent), 16));

        holder.tvDuration.setText("Time \n");
        holder.tvDuration.append(CommonUtils.setSpanText(testpackage_beans.get(groupPosition).childitems.get(position).Duration, context.getResources().getColor(R.color.colorascent), 16));

        holder.mainlayout.setTag(position);
        // A new listener is set on every bind, so it holds the group and child positions of the
        // row's current item.
        holder.mainlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Tests with ScheduleTypeId 4 skip both the connectivity check and the time fetch.
                // All other tests need a connection, and without one only a toast is shown.
                if(testpackage_beans.get(groupPosition).childitems.get(position).ScheduleTypeId!=4)
                {
                    if (Connection.getInstance(context).isOnline()) {
                        checkCurrentDateTime();
                    } else {
                        Toast toast = Toast.makeText(context, "No internet Connection ! Please connect to internet ", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }else
                {
                    // Clearing isAdapter lets this adapter's observer handle the results of this
                    // click. The new dialog is not shown here; a valueType 3 event shows it.
                    isAdapter = false;
                    Dialog = new ProgressDialog(context);
                    testAdapterViewModel.onClick(testpackage_beans.get(groupPosition).childitems.get(position).TestId, testpackage_beans.get(groupPosition).childitems.get(position),studentID,"");
                }


            }

            // Shows a plain progress dialog while the current date and time are fetched from the
            // server. On success it starts the test with that time. On error it only shows a
            // toast.
            private void checkCurrentDateTime() {

                Dialog = new ProgressDialog(context);
                Dialog.setMessage("Fetching current time ...");
                Dialog.show();
                String GET_CURRENTTIME = "http://webapi.example/api/GetCurrentDateTime";

                MainApplication.getInstance().getRestApiController().getJSON(GET_CURRENTTIME, new IResponsePostListener() {
                    @Override
                    public void onSuccessResponse(JSONObject result) {

                        Dialog.dismiss();
                        // optString returns an empty string when "dateTime" is missing, so onClick
                        // then gets the same empty value that a ScheduleTypeId 4 test passes.
                        String currentDate = result.optString("dateTime");


                        isAdapter = false;
                        Dialog = new ProgressDialog(context);
                        testAdapterViewModel.onClick(testpackage_beans.get(groupPosition).childitems.get(position).TestId, testpackage_beans.get(groupPosition).childitems.get(position),studentID,currentDate);

                    }

                    @Override
                    public void onErrorResponse(String result) {

                        Dialog.dismiss();
                        Toast toast = Toast.makeText(context, "Something went wrong. Not able to get Time from server.", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                });
            }
        });
        return v;

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with null childitems reports 0 children, so it cannot be expanded.
        return testpackage_beans.get(groupPosition).childitems != null ? testpackage_beans.get(groupPosition).childitems.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return testpackage_beans.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return testpackage_beans.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        PackageViewHolder holder = null;
        Testpackage_bean tbean = (Testpackage_bean) getGroup(groupPosition);

        if (convertView == null) {
            holder = new PackageViewHolder();
            LayoutInflater inf = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(R.layout.package_list_item, null);
            holder.TestpackageName = (TextView) convertView.findViewById(R.id.packagename);
            holder.showinstruction = (ImageView) convertView.findViewById(R.id.showinstruction);
            holder.parent_layout = (RelativeLayout) convertView.findViewById(R.id.parent_layout);
            holder.expander = (ImageView) convertView.findViewById(R.id.expander);
            convertView.setTag(holder);
        } else {
            holder = (PackageViewHolder) convertView.getTag();
        }

        // Expanded groups get the up arrow and the package background. Collapsed groups get the
        // down arrow on white. Both branches set every value, because recycled views keep their
        // old state.
        if (isExpanded) {
            holder.expander.setColorFilter(ContextCompat.getColor(context, R.color.package_item_un_expander_bg), PorterDuff.Mode.SRC_IN);
            holder.expander.setImageResource(R.drawable.ic_arrow_drop_up_black_24dp);
            holder.parent_layout.setBackgroundColor(context.getResources().getColor(R.color.package_item_bg));
        } else {
            holder.expander.setColorFilter(ContextCompat.getColor(context, R.color.package_item_expander_bg), PorterDuff.Mode.SRC_IN);
            holder.expander.setImageResource(R.drawable.ic_arrow_drop_down_black_24dp);
            holder.parent_layout.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        // A null or empty name clears the text, so a recycled view does not keep the previous
        // package's name.
        if (tbean.PackageName != null && !tbean.PackageName.isEmpty()) {
            holder.TestpackageName.setText(Html.fromHtml(tbean.PackageName));
        } else {
            holder.TestpackageName.setText("");
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the child row's views in the row's tag, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView tvTestName;
        TextView tvDuration;
        TextView tvMaxMarks;
        TextView tvAction;
        RelativeLayout mainlayout;
    }

    static class PackageViewHolder {
        public TextView TestpackageName;
        public ImageView showinstruction;
        RelativeLayout parent_layout;
        public ImageView expander;
    }

}
