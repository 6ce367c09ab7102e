/*
 * Lists test results as cards and routes a tap either to the online result page or, when offline,
 * through a check for a stored summary before opening the same page. The constructor keeps the
 * caller's list object itself, sets up a formatter for at most two decimal places, and reads the
 * student id from default shared preferences; that id is appended to each row's MappedUrl to build
 * the page address. onBindViewHolder fills in name, rank, percentile and marks, and highlights the
 * row whose TestID matches resultId. For rows whose ResultInProgess is 1, it shows a refresh
 * control that calls back into the Results activity. An offline tap runs GetSummaryData, which
 * queries the database off the main thread, then starts the activity or shows a toast from
 * onPostExecute.
 */
package com.obsanix.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.obsanix.Activity.Results;
import com.obsanix.Activity.SubjectivePaperResultActivity;
import com.obsanix.Activity.WebView_URL;
import com.obsanix.Bean.Result_db_bean;
import com.obsanix.Bean.SectionWise_bean;
import com.tech.humanperitus.R;
import com.tech.internetconnection.Connection;
import com.zalvitec.prefrence.DatabaseManager;
import com.zalvitec.util.CommonUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.MyViewHolder> {

    /**
     * Shared with the caller, not copied, so setList and the caller both see the same contents.
     */
    private ArrayList<Result_db_bean> resultItems;
    private Context context;
    private String studentID;
    private String resultId;
    private Results results;
    private NumberFormat nf;

    public ResultAdapter(ArrayList<Result_db_bean> resultItems, Context context, Results results, String resultId) {
        this.resultItems = resultItems;
        this.context = context;
        this.results = results;
        this.resultId = resultId;
        // Grouping and decimal separators follow the device's default locale.
        nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        studentID = preferences.getString("studentId", null);
    }

    /**
     * Replaces the contents in place and redraws every row; does nothing when the constructor was
     * given no list.
     */
    public void setList(List<Result_db_bean> resultItems) {
        if (this.resultItems != null) {
            this.resultItems.clear();
            this.resultItems.addAll(resultItems);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return resultItems.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.assignment_list_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final int adapterpostion = holder.getAdapterPosition();

        final Result_db_bean resultbean = resultItems.get(adapterpostion);
        holder.mainlayout.setTag(adapterpostion);
        // Only the row whose TestID equals a non-empty resultId shows the status view; every other
        // row hides it, which also clears it on a recycled holder.
        if (resultId != null && !resultId.isEmpty() && resultId.equals(resultbean.TestID)) {
            holder.videos_status.setVisibility(View.VISIBLE);
        } else {
            holder.videos_status.setVisibility(View.GONE);
        }
        // A value of 1 means the result is still being prepared: the row offers a refresh, and the
        // tap handler below only shows a toast.
        if (resultbean.ResultInProgess == 1) {
            holder.tv_refresh.setVisibility(View.VISIBLE);
            holder.result.setText("In Progress..");
            holder.tv_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    results.onRefresh();
                }
            });
        } else {
            holder.tv_refresh.setVisibility(View.GONE);
            holder.result.setText("View Result");
        }
        holder.mainlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultbean.ResultInProgess != 1) {
                    if (Connection.getInstance(context).isOnline()) {
                        /*If Online then Start The WebView */
                        String resultUrl = resultbean.MappedUrl;
                        // The student id is appended directly to the mapped URL; no separator is
                        // added here.
                        String urlData = resultbean.MappedUrl + studentID;
                        Intent intent;
                        // Subjective tests open SubjectivePaperResultActivity and all others open
                        // WebView_URL; both receive the same extras.
                        if (!resultbean.IsSubjective)
                            intent = new Intent(context, WebView_URL.class);
                        else
                            intent = new Intent(context, SubjectivePaperResultActivity.class);

                        intent.putExtra("url", urlData);
                        intent.putExtra("testName", resultbean.TestName);
                        intent.putExtra("testId", resultbean.TestID);
                        intent.putExtra("ShowSummary", resultbean.ShowSummary);
                        intent.putExtra("ShowTopicAnalysis", resultbean.ShowTopicAnalysis);
                        intent.putExtra("ShowQuestionAnalysis", resultbean.ShowQuestionAnalysis);
                        context.startActivity(intent);
                    } else {
                        // Without a connection, the page opens only if a stored section summary
                        // for this test exists; the lookup runs on a background thread.
                        new GetSummaryData(adapterpostion).execute();
                    }

                } else {
                   /* Result is in progress*/
                    Toast.makeText(context, "Result in progress.", Toast.LENGTH_LONG).show();
                }

            }
        });

        if (resultItems.get(adapterpostion).TestName != null && !resultItems.get(adapterpostion).TestName.isEmpty()) {
            holder.tvTestName.setText(Html.fromHtml(this.resultItems.get(adapterpostion).TestName));
        } else {
            holder.tvTestName.setText("");
        }

        try {
            // The label is written first, so an empty Rank leaves just the label and a new line,
            // while any exception replaces the whole text with NA.
            holder.tvRank.setText("Rank \n");
            if (resultItems.get(adapterpostion).Rank != null && !resultItems.get(adapterpostion).Rank.isEmpty()) {
                holder.tvRank.append(CommonUtils.setSpanText(this.resultItems.get(adapterpostion).Rank, context.getResources().getColor(R.color.headercolor), 16));
            }
        } catch (Exception e) {
            holder.tvRank.setText("Rank \n NA");
        }
        try {
            // A null or non-numeric Percentile throws here and the catch shows NA; otherwise a
            // value such as 87.456 is shown as 87.46.
            double db = Double.parseDouble(this.resultItems.get(adapterpostion).Percentile);
            String value = nf.format(db);
            holder.tvProgres.setText("Progress \n");
            holder.tvProgres.append(CommonUtils.setSpanText(value, context.getResources().getColor(R.color.headercolor), 16));
        } catch (Exception e) {
            e.printStackTrace();
            holder.tvProgres.setText("Progress \n NA");
        }
        try {
            // Marks follows the same rule as Percentile, so 42 shows as 42 and 41.5 as 41.5.
            double db = Double.parseDouble(this.resultItems.get(adapterpostion).Marks);
            String value = nf.format(db);
            holder.tvScore.setText("Score \n");
            holder.tvScore.append(CommonUtils.setSpanText(value, context.getResources().getColor(R.color.headercolor), 16));
        } catch (Exception e) {
            e.printStackTrace();
            holder.tvScore.setText("Score \n NA");
        }

    }


    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvTestName, tvScore, tvRank, tvProgres, tv_refresh, result, videos_status;
        RelativeLayout mainlayout;

        private MyViewHolder(View view) {
            super(view);
            this.tvTestName = (TextView) view.findViewById(R.id.tv_test_name1);
            this.tv_refresh = (TextView) view.findViewById(R.id.publish_date);
            this.tvScore = (TextView) view.findViewById(R.id.tv_test_duration1);
            this.tvRank = (TextView) view.findViewById(R.id.test_max_marks1);
            this.tvProgres = view.findViewById(R.id.tv_action1);

            mainlayout = view.findViewById(R.id.mainlayout);
            result = view.findViewById(R.id.start_test);
            videos_status = view.findViewById(R.id.videos_status);

            result.setText(context.getResources().getString(R.string.view_result));
            // The button background is a top-to-bottom two-colour gradient with a 50 px corner
            // radius, built once per holder rather than on every bind.
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{context.getResources().getColor(R.color.result_button_grad_color1), context.getResources().getColor(R.color.result_button_grad_color2)});
            gradientDrawable.setCornerRadius(50.0f);
            result.setBackground(gradientDrawable);

        }
    }

    /*If Offline then fetch the data From the Database    */
    private class GetSummaryData extends AsyncTask<Void, Void, SectionWise_bean> {
        int position;
        final Result_db_bean item;

        /**
         * The row is read when the task is created, so the position only selects which bean is
         * captured.
         */
        GetSummaryData(int position) {
            this.position = position;
            this.item = resultItems.get(position);
        }

        @Override
        protected SectionWise_bean doInBackground(Void... voids) {
            // Runs on a background thread, looking up the section for this test id with the fixed
            // second argument 2; a null result is treated as no offline data in onPostExecute.
            SectionWise_bean summarydata = DatabaseManager.getInstance(context).getMainDatabase().sectionWiseDao().fetchSection(item.TestID, 2);
            return summarydata;
        }

        @Override
        protected void onPostExecute(SectionWise_bean sectionWise_bean) {
            // The row captured when the task was created is used when the lookup finishes.
            final Result_db_bean resultbean = item;
            if (sectionWise_bean != null) {
                String urlData = resultbean.MappedUrl + studentID;
                Intent intent;
                if (!resultbean.IsSubjective)
                    intent = new Intent(context, WebView_URL.class);
                else
                    intent = new Intent(context, SubjectivePaperResultActivity.class);
                intent.putExtra("url", urlData);
                intent.putExtra("testName", resultbean.TestName);
                intent.putExtra("testId", resultbean.TestID);
                intent.putExtra("ShowSummary", resultbean.ShowSummary);
                intent.putExtra("ShowTopicAnalysis", resultbean.ShowTopicAnalysis);
                intent.putExtra("ShowQuestionAnalysis", resultbean.ShowQuestionAnalysis);
                context.startActivity(intent);
            } else {
                // Reached when nothing is stored for this test; the message names the test and
                // asks the user to check the connection.
                Toast.makeText(context, "No Offline Data Available for " + resultbean.TestName + ". Check Internet Connection!", Toast.LENGTH_SHORT).show();

            }
        }
    }


}
