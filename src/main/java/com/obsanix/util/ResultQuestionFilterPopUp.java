/*
 * Shows a dialog of five filter buttons (all, incorrect, unattempted, bookmarked, correct) over a
 * question list, and reports every event through one callback whose mode argument says what
 * happened. popupQuesList builds the dialog, highlights the current filter and asks the callback
 * for that filter's list with mode 2. showFilterView takes a filtered list back: it stores the
 * view type in a static field of one of two screens, signals modes 3 and 4, and either fills the
 * list or shows a "no questions" notice. Tapping a listed question reports its index with mode 1
 * and closes the dialog. rcAdapter and noquestions are set only on the popup path, so
 * showFilterView with isExpand true relies on popupQuesList(..., true) having run first.
 */
package com.obsanix.util;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.obsanix.Activity.AnswerKeysFragment;
import com.obsanix.Activity.ResultAnalysisCardFragment;
import com.tech.humanperitus.R;
import com.velvoto.Activity.Online_ExamActivity;
import com.zalvitec.Adapter.NewFilterRecyclerViewAdapter;
import com.zalvitec.Bean.Question;

import java.util.ArrayList;

public class ResultQuestionFilterPopUp {
    private Context mContext;
    private NewFilterRecyclerViewAdapter rcAdapter;
    /**
     * Receives every event from this class, from question taps, filter button taps and
     * showFilterView.
     */
    private PopUpQuestionSelected popUpQuestionSelected;
    /**
     * Set only when the dialog is built; showFilterView toggles it on its expand path.
     */
    private TextView noquestions;
    /**
     * Chooses whether showFilterView writes the view type to Online_ExamActivity or to
     * AnswerKeysFragment.
     */
    private boolean fromTestPayer;


    /**
     * Constructor
     *
     * @param context                Context
     * @param popUpQuestionSelected  Call back for handlering the Question index value
     * @param fromQuestionTestPlayer Value for checking weather the call is from TestPlayer or AnswerkeyFragment
     */
    public ResultQuestionFilterPopUp(Context context, PopUpQuestionSelected popUpQuestionSelected, boolean fromQuestionTestPlayer) {
        this.mContext = context;
        this.popUpQuestionSelected = popUpQuestionSelected;
        this.fromTestPayer = fromQuestionTestPlayer;

    }


    /**
     * Listen to popUpFooter question selected
     */
    public interface PopUpQuestionSelected {
        /**
         * Modes used here: 1 means a question index was picked; 2 means a filter view type was
         * requested, with isExpand telling dialog from inline use; 3 always arrives as (1, false);
         * 4 carries the view type with isExpand true only when the filtered list is non-empty.
         */
        void onQuestionSelected(int currentItems, boolean isExpand, int mode);
    }

    public void popupQuesList(int getViewType, boolean isPopup) {
        if (isPopup) {
            AlertDialog showdialog1 = new MaterialAlertDialogBuilder(mContext, R.style.MyRounded_MaterialComponents_MaterialAlertDialog)
                    .setView(R.layout.filter_listview_question).show();
            RecyclerView recyclerView = showdialog1.findViewById(R.id.filter_recycler_view);
            // The adapter starts empty and is filled later by notifyData in showFilterView, so the
            // dialog shows no rows until that call.
            rcAdapter = new NewFilterRecyclerViewAdapter(new ArrayList<>(), questionIndex -> {
                popUpQuestionSelected.onQuestionSelected(questionIndex, false, 1);
                showdialog1.dismiss();
            });

            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(rcAdapter);
            LinearLayoutManager llm = new LinearLayoutManager(mContext);
            llm.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(llm);

            TextView allQuestion = showdialog1.findViewById(R.id.allquestions);
            TextView unattemptbutton = showdialog1.findViewById(R.id.unattempquestions);
            TextView incorrectbutton = showdialog1.findViewById(R.id.attemptquestions);
            TextView markeddbutton = showdialog1.findViewById(R.id.markedquestions);
            TextView correctbutton = showdialog1.findViewById(R.id.skippedques);
            // These two buttons reuse the layout ids for attempted and skipped questions, so their
            // text is overwritten here to match the filters they trigger.
            incorrectbutton.setText("INCORRECT");
            correctbutton.setText("CORRECT");

            // Highlights the button matching the incoming view type; a value matching none of the
            // five constants leaves every button in its unhighlighted layout state.
            if (getViewType == ResultAnalysisCardFragment.ALLQUESTIONS) {
                highlightFilterButton(allQuestion, R.drawable.button_filterquest_all);
            } else if (getViewType == ResultAnalysisCardFragment.INCORRECT) {
                highlightFilterButton(incorrectbutton, R.drawable.button_filterquest_unattemptd);
            } else if (getViewType == ResultAnalysisCardFragment.UNATTEMPT) {
                highlightFilterButton(unattemptbutton, R.drawable.button_filterquest_skipped);
            } else if (getViewType == ResultAnalysisCardFragment.BOOKMARKED) {
                highlightFilterButton(markeddbutton, R.drawable.button_filterquest_marked);
            } else if (getViewType == ResultAnalysisCardFragment.CORRECT) {
                highlightFilterButton(correctbutton, R.drawable.button_filterquest_attempted);
            }

            noquestions = showdialog1.findViewById(R.id.noquestions);

            View.OnClickListener onClickListener;
            allQuestion.setOnClickListener(onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //"ALLQUESTIONS"
                    setFilterButtonColorDefault(allQuestion, unattemptbutton, incorrectbutton, markeddbutton, correctbutton);
                    // Requests the new filter's list with isExpand true, which routes the answer
                    // back into this dialog's adapter instead of a separate alert.
                    setFilterListView(ResultAnalysisCardFragment.ALLQUESTIONS, true);
                    highlightFilterButton(allQuestion, R.drawable.button_filterquest_all);
                }
            });
            unattemptbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //"UNATTEMPT"
                    setFilterButtonColorDefault(allQuestion, unattemptbutton, incorrectbutton, markeddbutton, correctbutton);
                    setFilterListView(ResultAnalysisCardFragment.UNATTEMPT, true);
                    highlightFilterButton(unattemptbutton, R.drawable.button_filterquest_skipped);
                }
            });
            incorrectbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //"INCORRECT"
                    setFilterButtonColorDefault(allQuestion, unattemptbutton, incorrectbutton, markeddbutton, correctbutton);
                    setFilterListView(ResultAnalysisCardFragment.INCORRECT, true);
                    highlightFilterButton(incorrectbutton, R.drawable.button_filterquest_unattemptd);
                }
            });
            markeddbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //"BOOKMARKED"
                    setFilterButtonColorDefault(allQuestion, unattemptbutton, incorrectbutton, markeddbutton, correctbutton);
                    setFilterListView(ResultAnalysisCardFragment.BOOKMARKED, true);
                    highlightFilterButton(markeddbutton, R.drawable.button_filterquest_marked);
                }
            });
            correctbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //"Correct"
                    setFilterButtonColorDefault(allQuestion, unattemptbutton, incorrectbutton, markeddbutton, correctbutton);
                    setFilterListView(ResultAnalysisCardFragment.CORRECT, true);
                    highlightFilterButton(correctbutton, R.drawable.button_filterquest_attempted);
                }
            });

            // Requests the starting filter's list so the dialog opens already populated, once the
            // callback answers through showFilterView.
            setFilterListView(getViewType, true);
            showdialog1.show();
        } else {
            // Without a dialog, only the filter request goes out, with isExpand false, so an empty
            // result is reported by a separate alert instead of the inline label.
            setFilterListView(getViewType, false);
        }
    }

    private void setFilterListView(int position, boolean isExpand) {
        // The view type travels in the index slot; mode 2 is how the receiver tells it apart from
        // a question index.
        popUpQuestionSelected.onQuestionSelected(position, isExpand, 2);
    }

    private void highlightFilterButton(TextView button, int resDrawable) {
        button.setBackgroundResource(resDrawable);
        // Selected buttons pair a coloured drawable with white text; setFilterButtonColorDefault
        // restores the plain drawable and black text.
        button.setTextColor(mContext.getResources().getColor(R.color.white));
    }

    /**
     * The last two parameter names follow the layout ids; callers pass the incorrect and correct
     * buttons in these slots.
     */
    private void setFilterButtonColorDefault(TextView allQuestion, TextView unattemptbutton, TextView incorrectbutton,
                                             TextView markedquestions, TextView skippedQuestions) {

        allQuestion.setBackgroundResource(R.drawable.button_filterquest);
        allQuestion.setTextColor(Color.parseColor("#000000"));

        unattemptbutton.setBackgroundResource(R.drawable.button_filterquest);
        unattemptbutton.setTextColor(Color.parseColor("#000000"));

        incorrectbutton.setBackgroundResource(R.drawable.button_filterquest);
        incorrectbutton.setTextColor(Color.parseColor("#000000"));

        markedquestions.setBackgroundResource(R.drawable.button_filterquest);
        markedquestions.setTextColor(Color.parseColor("#000000"));

        skippedQuestions.setBackgroundResource(R.drawable.button_filterquest);
        skippedQuestions.setTextColor(Color.parseColor("#000000"));
    }


    /**
     * Publishes the view type, signals mode 3, then reports through mode 4 whether filterQues has
     * any questions. When isExpand is true, it updates the open dialog's label and list. When
     * isExpand is false and the list is empty, it shows a toast and an alert titled with
     * exam_title.
     */
    public void showFilterView(int getViewType, boolean isExpand, ArrayList<Question> filterQues, String exam_title) {
        if (fromTestPayer) {
            Online_ExamActivity.currentViewType = getViewType;
        } else {
            AnswerKeysFragment.currentViewType = getViewType;
        }
        // Sent before the list is inspected, so mode 3 arrives even when the filter turns out
        // empty.
        popUpQuestionSelected.onQuestionSelected(1, false, 3);

        if (isExpand) {
            // With an empty list, mode 4 carries false and the inline "no questions" label is
            // shown; a non-empty list hides it and sends true.
            if (filterQues.size() < 1) {
                popUpQuestionSelected.onQuestionSelected(getViewType, false, 4);
                noquestions.setVisibility(View.VISIBLE);
            } else {
                noquestions.setVisibility(View.GONE);
                popUpQuestionSelected.onQuestionSelected(getViewType, true, 4);
            }
            // The adapter exists only after popupQuesList built the dialog; without it, the list
            // data is simply not shown.
            if (rcAdapter != null) {
                rcAdapter.notifyData(filterQues);
            }

        } else {
            if (filterQues.size() < 1) {
                popUpQuestionSelected.onQuestionSelected(getViewType, false, 4);
                Toast.makeText(mContext, "No Questions!", Toast.LENGTH_SHORT).show();
                // The OK handler is empty because the button's default behaviour already dismisses
                // the alert.
                new android.app.AlertDialog.Builder(mContext)
                        .setTitle(exam_title)
                        .setMessage("No Questions Found!")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setIcon(R.drawable.alert)
                        .show();
            } else {
                // For a non-empty list, the static view type is written again and mode 3 is sent a
                // second time, so the receiver sees (1, false, 3) twice on this path.
                if (fromTestPayer) {
                    Online_ExamActivity.currentViewType = getViewType;
                } else {
                    AnswerKeysFragment.currentViewType = getViewType;
                }
                popUpQuestionSelected.onQuestionSelected(1, false, 3);
            }
        }
    }

}
