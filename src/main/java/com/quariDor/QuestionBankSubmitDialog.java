/*
 * Shows a modal results dialog at the end of a question-bank session, built from the counts in
 * TestPlayerData. It fills a progress bar, a correct-over-total figure, an accuracy percentage,
 * per-category counts and a five-slice pie chart. The mode label is chosen from
 * Test_player_Activity.currentViewType. Cancel only closes the dialog, change-mode finishes the
 * player, and submit starts BottomNavigationActivity and then finishes the player. The context
 * must be a Test_player_Activity for those two buttons, and an Activity for the width calculation.
 */
package com.quariDor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.zenvinex.Activity.BottomNavigationActivity;
import com.tech.humanperitus.R;
import com.zalvitec.util.CommonUtils;

import java.util.ArrayList;

public class QuestionBankSubmitDialog
{
    /**
     * A raw-typed list that is rebuilt on each call and holds the chart's PieEntry objects.
     */
    private ArrayList pieEntries;

    public void showSubmitDialog(final Context context, Question_bank_PlayerViewModel.TestPlayerData testPlayerData, String mode, final DialogListener dialogListener)
    {
        pieEntries = new ArrayList<>();
        final Dialog mPopUpDialog = new Dialog(context);
        mPopUpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither the back key nor an outside touch closes the dialog; only the buttons and the
        // session-performance touch area do.
        mPopUpDialog.setCanceledOnTouchOutside(false);
        mPopUpDialog.setCancelable(false);
        mPopUpDialog.setContentView(R.layout.qb_submit_test_dialog);

        ProgressBar mProgressBar = mPopUpDialog.findViewById(R.id.progress_basic);
        final TextView correct = mPopUpDialog.findViewById(R.id.correct);
        final TextView setModeTextView = mPopUpDialog.findViewById(R.id.set_mode);
        final TextView wrongTextView = mPopUpDialog.findViewById(R.id.tv_incorrect);
        final TextView attemptedTextView = mPopUpDialog.findViewById(R.id.attempt);
        final TextView unattemptedTextView = mPopUpDialog.findViewById(R.id.unattempt);
        final TextView skippedTextView = mPopUpDialog.findViewById(R.id.skipped);
        final TextView submit = mPopUpDialog.findViewById(R.id.submit);
        final TextView changeModeTextView = mPopUpDialog.findViewById(R.id.change_mode);
        TextView cancel = mPopUpDialog.findViewById(R.id.cancel);
        final TextView percentageTextView = mPopUpDialog.findViewById(R.id.percent);
        TextView sessionPerformanceTextView = mPopUpDialog.findViewById(R.id.session_perform);
        TextView sessionAccuracyTextView = mPopUpDialog.findViewById(R.id.session_accuracy);
        // label the mode after the player's current view type
        if (Test_player_Activity.currentViewType == 9)
        {
            set_modeoftxt(setModeTextView, "Resume");
        }
        else if (Test_player_Activity.currentViewType == 4)
        {
            set_modeoftxt(setModeTextView, "All Questions");
        }
        else if (Test_player_Activity.currentViewType == 2)
        {
            set_modeoftxt(setModeTextView, "Marked");
        }
        else if (Test_player_Activity.currentViewType == 6)
        {
            set_modeoftxt(setModeTextView, "Incorrect");
        }
        else if (Test_player_Activity.currentViewType == 0)
        {
            set_modeoftxt(setModeTextView, "Skipped");
        }

        // An ACTION_UP whose x falls within the right padding area closes the dialog; for example,
        // with width 300 and total right padding 48, any x from 252 up dismisses. Every event is
        // consumed.
        sessionPerformanceTextView.setOnTouchListener((view, motionEvent) ->
        {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP)
            {
                if (motionEvent.getX() >= sessionPerformanceTextView.getWidth() - sessionPerformanceTextView.getTotalPaddingRight())
                {
                    mPopUpDialog.dismiss();
                }
            }
            return true;
        });

        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                mPopUpDialog.dismiss();
            }
        });

        changeModeTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                mPopUpDialog.dismiss();
                ((Test_player_Activity)context).finish();
            }
        });
        submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                mPopUpDialog.dismiss();
                Intent intent = new Intent(context, BottomNavigationActivity.class);
                // With CLEAR_TOP, if BottomNavigationActivity is already in the task, the
                // activities above it are cleared before it is shown.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                ((Test_player_Activity)context).finish();
            }
        });

        // When time is over, only submit and change-mode remain, so the dialog cannot be dismissed
        // to continue.
        if (testPlayerData.isTimeOver)
        {
            cancel.setVisibility(View.GONE);
        }

        // Total questions is the sum of the four counts. For example, 6 correct, 2 incorrect, 1
        // remaining and 1 skipped give 10, shown as "6/10" and 60% accuracy.
        int questionSize = testPlayerData.incorrect + testPlayerData.correct + testPlayerData.unattemptedCount + testPlayerData.skippedCount;
        mProgressBar.setProgress(testPlayerData.correct);
        mProgressBar.setMax(questionSize);
        // ProgressBarAnimation receives the bar, a start of 0 and an end of the correct count, and
        // runs for 200 ms.
        ProgressBarAnimation anim = new ProgressBarAnimation(mProgressBar, 0, testPlayerData.correct);
        anim.setDuration(200);
        mProgressBar.startAnimation(anim);


        percentageTextView.setText(testPlayerData.correct + "/" + questionSize);
        sessionAccuracyTextView.setText("Session Accuracy ");
        // Integer arithmetic truncates the percentage, so 2 correct of 3 shows 66%.
        sessionAccuracyTextView.append(CommonUtils.setSpanText((testPlayerData.correct * 100 / questionSize) + "% ",
                  context.getResources().getColor(R.color.headercolor),20 ));

        correct.setText(testPlayerData.correct + " Correct");
        wrongTextView.setText(testPlayerData.incorrect + " Wrong");
        // Attempted is correct plus incorrect, and the Remaining label shows unattemptedCount.
        attemptedTextView.setText((testPlayerData.correct + testPlayerData.incorrect) + " Attempted");
        unattemptedTextView.setText((testPlayerData.unattemptedCount) + " Remaining");
        skippedTextView.setText(testPlayerData.skippedCount + " Skipped");

        PieChart pieChart;
        pieChart  = mPopUpDialog.findViewById(R.id.chart);

        // entry data: 0 attempted, 1 correct, 2 incorrect, 3 skipped, 4 remaining
        pieEntries = new ArrayList<>();
        // A count of exactly 1 is stored as 1.1 while every other count, including 0, is used as
        // it is; for example, 1 incorrect and 5 correct give slices of 1.1 and 5.
        if ((testPlayerData.correct + testPlayerData.incorrect) == 1)
        {
            pieEntries.add(new PieEntry(1.1f, Integer.valueOf(0)));
        }
        else
        {
            pieEntries.add(new PieEntry((testPlayerData.correct + testPlayerData.incorrect), Integer.valueOf(0)));
        }
        if (testPlayerData.correct == 1)
        {
            pieEntries.add(new PieEntry(1.1f, Integer.valueOf(1)));
        }
        else
        {
            pieEntries.add(new PieEntry((testPlayerData.correct), Integer.valueOf(1)));
        }
        if (testPlayerData.incorrect == 1)
        {
            pieEntries.add(new PieEntry(1.1f, Integer.valueOf(2)));
        }
        else
        {
            pieEntries.add(new PieEntry(testPlayerData.incorrect, Integer.valueOf(2)));
        }
        if (testPlayerData.skippedCount == 1)
        {
            pieEntries.add(new PieEntry(1.1f, Integer.valueOf(3)));
        }
        else
        {
            pieEntries.add(new PieEntry((testPlayerData.skippedCount), Integer.valueOf(3)));
        }
        if (testPlayerData.unattemptedCount == 1)
        {
            pieEntries.add(new PieEntry(1.1f, Integer.valueOf(4)));
        }
        else
        {
            pieEntries.add(new PieEntry(testPlayerData.unattemptedCount, Integer.valueOf(4)));
        }

        // Slice order matches the colour order passed to setColors below: attempted, correct,
        // incorrect, skipped and remaining.
        PieDataSet dataSet = new PieDataSet(pieEntries , "");
        dataSet.setSliceSpace(0f);

        PieData data = new PieData(dataSet);
        pieChart.setData(data);
        pieChart.animateXY(2000, 2000);

        dataSet.setColors(context.getResources().getColor(R.color.colorPrimaryDark), context.getResources().getColor(R.color.correct_color), context.getResources().getColor(R.color.red),
                context.getResources().getColor(R.color.skipped_color), context.getResources().getColor(R.color.remaining_color));
        dataSet.setValueTextColor(Color.WHITE);
        dataSet.setValueTextSize(10f);

        pieChart.setDrawEntryLabels(false);
        pieChart.getDescription().setEnabled(false);
        dataSet.setDrawValues(false);

          // displayHeight holds the display width divided by 1.1, which becomes the dialog's
          // width; a 1080-pixel-wide display gives about 981.
          double displayHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth()/1.1;

          mPopUpDialog.getWindow().setLayout((int)displayHeight, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopUpDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        mPopUpDialog.show();
    }

    /**
     * Builds "Mode " followed by a font tag and renders it with Html.fromHtml, so only the part
     * such as ": Resume" appears in red.
     */
    private void set_modeoftxt(TextView setModeTextView, String data)
    {
        String dataconstant = ": "+data;
        String colorhtml = "<font color='#EE0000'>"+dataconstant+"</font>";
        String modeis = "Mode "+colorhtml;
        setModeTextView.setText(Html.fromHtml(modeis));
    }
    public interface DialogListener
    {
        void onClick(boolean status);
    }
}
