/*
 * Shows result rows with test name, marks, rank, percentile and percentage, drawn from a private
 * copy of the list. A tap on a row whose result is still in progress only shows a toast.
 * Otherwise, when online, it opens WebView_URL for objective tests or
 * SubjectivePaperResultActivity for subjective ones, always with the same extras. Offline,
 * GetSummaryData checks the local database for stored section data on a background thread. It
 * opens the same screen when data is found, otherwise it shows a toast.
 */
package com.zenvinex.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.assignment.TestPackageProductWiseBean;
import com.obsanix.Activity.SubjectivePaperResultActivity;
import com.obsanix.Activity.WebView_URL;
import com.obsanix.Bean.SectionWise_bean;
import com.tech.humanperitus.R;
import com.tech.internetconnection.Connection;
import com.zalvitec.prefrence.DatabaseManager;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class DashboardResultAdapter extends RecyclerView.Adapter<DashboardResultAdapter.MyViewHolder> {
    private ArrayList<TestPackageProductWiseBean> resultItems;
    private NumberFormat nf;
    private String studentID;
    private Context context;

    public DashboardResultAdapter(ArrayList<TestPackageProductWiseBean> asyncTestDs, Context context) {
        // Copied so that setList's clear does not empty the caller's list.
        this.resultItems = new ArrayList<>(asyncTestDs);
        this.context = context;
        nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        studentID = prefs.getString("studentId", null);
    }

    /**
     * resultItems is always set by the constructor, so this always replaces the rows and redraws
     * them all.
     */
    public void setList(List<TestPackageProductWiseBean> list) {
        if (resultItems != null) {
            resultItems.clear();
            resultItems.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return resultItems.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvTestName, tvScore, tvRank, tvProgres, resultButton, percentage;
        RelativeLayout mainlayout;
        @SuppressLint("SetTextI18n")
        private MyViewHolder(View itemView) {
            super(itemView);
            tvTestName = itemView.findViewById(R.id.tv_test_name1);
            percentage = itemView.findViewById(R.id.incorrect_data);
            tvScore = itemView.findViewById(R.id.correct_data);
            tvRank = itemView.findViewById(R.id.percentile_data);
            tvProgres = itemView.findViewById(R.id.Q_m_t_data);
            mainlayout = itemView.findViewById(R.id.mainlayout);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dash_result_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int index) {
        // The adapter position is captured once here and used both for binding and for the click
        // handler.
        final int position = holder.getAdapterPosition();

        holder.mainlayout.setTag(position);
        holder.mainlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final TestPackageProductWiseBean bean = resultItems.get(position);
                // A value of 1 blocks opening the result, whether or not the device is online.
                if (bean.ResultInProgess == 1) {
                    Toast.makeText(context, "Result is in Process. Please wait for sometime.", Toast.LENGTH_LONG).show();
                } else {
                    if (Connection.getInstance(context).isOnline()) {
                        int position1 = (int) v.getTag();
                        Intent intent;
                        // Objective tests open the web view screen and subjective tests open the
                        // paper result screen; the extras are the same for both.
                        if (!bean.IsSubjective) {
                            intent = new Intent(context, WebView_URL.class);
                        } else {
                            intent = new Intent(context, SubjectivePaperResultActivity.class);
                        }
                        intent.putExtra("testName", bean.getTestName());
                        intent.putExtra("testId", bean.getTestId());
                        intent.putExtra("ShowSummary", true);
                        intent.putExtra("ShowTopicAnalysis", true);
                        intent.putExtra("ShowQuestionAnalysis", true);
                        context.startActivity(intent);
                    } else {
                        // Offline, the result opens only if section data for this test was stored
                        // earlier.
                        new GetSummaryData(position).execute();
                    }
                }
            }
        });

        holder.tvTestName.setText(resultItems.get(position).getTestName());
        holder.tvScore.setText(resultItems.get(position).getMarks());
        holder.tvRank.setText(resultItems.get(position).getRank());
        holder.tvProgres.setText(resultItems.get(position).getPercentile());
        // Formatted with at most two decimals, e.g. "66.6666" shows 66.67 and "50.0" shows 50. A
        // null or non-numeric value makes parsing throw and is shown raw.
        try {
            double percentage = Double.parseDouble(resultItems.get(position).getPercentage());
            DecimalFormat decimalFormat = new DecimalFormat("##.##");
            holder.percentage.setText(decimalFormat.format(percentage));
        } catch (Exception e) {
            holder.percentage.setText(resultItems.get(position).getPercentage());
        }
    }

    /**
     * Captures the row item on the UI thread when it is created, queries the local database in
     * doInBackground off the main thread, and acts on the result in onPostExecute on the main
     * thread.
     */
    private class GetSummaryData extends AsyncTask<Void, Void, SectionWise_bean> {
        int position;
        final TestPackageProductWiseBean item;

        GetSummaryData(int position) {
            this.position = position;
            this.item = resultItems.get(position);
        }

        @Override
        protected SectionWise_bean doInBackground(Void... voids) {
            // Looks up section data by the test id with the fixed second argument 2; null means
            // nothing is stored.
            return DatabaseManager.getInstance(context).getMainDatabase().sectionWiseDao().fetchSection(item.getTestId(), 2);
        }

        @Override
        protected void onPostExecute(SectionWise_bean sectionWise_bean) {
            // The row captured when the task was created is used when the lookup finishes.
            final TestPackageProductWiseBean bean = item;
            // Only the presence of a record matters; its contents are not read before the screen
            // opens.
            if (sectionWise_bean != null) {
                Intent intent;
                if (!bean.IsSubjective) {
                    intent = new Intent(context, WebView_URL.class);
                } else {
                    intent = new Intent(context, SubjectivePaperResultActivity.class);
                }
                intent.putExtra("testName", bean.getTestName());
                intent.putExtra("testId", bean.getTestId());
                intent.putExtra("ShowSummary", true);
                intent.putExtra("ShowTopicAnalysis", true);
                intent.putExtra("ShowQuestionAnalysis", true);
                context.startActivity(intent);
            } else {
                Toast.makeText(context, "No Offline Data Available for " + bean.getTestName() + ". Check Internet Connection!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
