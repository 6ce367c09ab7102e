package com.velvoto.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tech.humanperitus.R;
import com.velvoto.Activity.Online_ExamActivity;
import com.velvoto.Adapter.QuestionFilterRecyclerViewAdapter;
import com.zalvitec.Bean.Question;

import java.util.ArrayList;

/**
 * Question filter of the exam player. It reports through PopUpQuestionSelected with a mode: 1 a
 * question was picked (list position, question index), 2 a filter list is wanted (view type,
 * whether the preview dialog shows it), 3 the filter icon should follow the view type.
 */
public class QuestionFilterPopUp {
    private final Context mContext;
    private final PopUpQuestionSelected popUpQuestionSelected;
    private final boolean fromTestPlayer;
    /**
     * rcAdapter, noquestions and dialog exist only after popupQuesList has opened a dialog; before
     * that, showFilterView with isExpand does nothing.
     */
    private QuestionFilterRecyclerViewAdapter rcAdapter;
    private TextView noquestions;
    private AlertDialog dialog;
    /**
     * The filter last chosen in the dialog; a row pick applies this type, not the one the dialog
     * opened with.
     */
    private int dialogViewType;

    /**
     * fromTestPlayer: the chosen view type becomes Online_ExamActivity.currentViewType.
     */
    public QuestionFilterPopUp(Context context, PopUpQuestionSelected popUpQuestionSelected, boolean fromTestPlayer) {
        this.mContext = context;
        this.popUpQuestionSelected = popUpQuestionSelected;
        this.fromTestPlayer = fromTestPlayer;
    }

    public interface PopUpQuestionSelected {
        void onQuestionSelected(int index, int questionIndex, boolean isFiltered, int mode);
    }

    public interface FilterListItemSelected {
        void ItemSelected(int position, int questionIndex);
    }

    /**
     * With isPopup the preview dialog opens on viewType's list; otherwise the filter is applied
     * straight away and the first question of its list is shown.
     */
    public void popupQuesList(int viewType, boolean isPopup) {
        if (!isPopup) {
            // Mode 2 with isFiltered false asks for the list with no dialog at all.
            popUpQuestionSelected.onQuestionSelected(viewType, 0, false, 2);
            return;
        }
        // Inflated with a null parent because the AlertDialog supplies its own container.
        View view = LayoutInflater.from(mContext).inflate(R.layout.filter_listview_question, null);
        dialog = new AlertDialog.Builder(mContext)
                .setView(view)
                .setNegativeButton(R.string.player_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create();
        noquestions = view.findViewById(R.id.noquestions);
        RecyclerView recyclerView = view.findViewById(R.id.filter_recycler_view);
        // Starts empty; rows appear only once showFilterView passes a list while the dialog is
        // open.
        rcAdapter = new QuestionFilterRecyclerViewAdapter(new ArrayList<Question>(), new FilterListItemSelected() {
            @Override
            public void ItemSelected(int position, int questionIndex) {
                // The row came from dialogViewType's list, so that type is made current before the
                // jump.
                setViewType(dialogViewType);
                popUpQuestionSelected.onQuestionSelected(position, questionIndex, false, 1);
                dialog.dismiss();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(rcAdapter);

        // buttons, types and highlights line up by index, one entry per filter.
        final TextView[] buttons = {view.findViewById(R.id.allquestions), view.findViewById(R.id.unattempquestions),
                view.findViewById(R.id.attemptquestions), view.findViewById(R.id.markedquestions), view.findViewById(R.id.skippedques)};
        final int[] types = {Online_ExamActivity.ALLQUESTIONS, Online_ExamActivity.UNATTEMPT, Online_ExamActivity.ATTEMPTED,
                Online_ExamActivity.MARKED, Online_ExamActivity.SKIPPED};
        final int[] highlights = {R.drawable.button_filterquest_all, R.drawable.button_filterquest_unattemptd,
                R.drawable.button_filterquest_attempted, R.drawable.button_filterquest_marked, R.drawable.button_filterquest_skipped};
        for (int i = 0; i < buttons.length; i++) {
            final int selected = i;
            buttons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectFilter(buttons, highlights, selected, types[selected]);
                }
            });
        }
        // Shown before the initial selection, so the list request triggered below targets a
        // visible dialog. A viewType that matches none of the five leaves every button plain and
        // the list empty.
        dialog.show();
        for (int i = 0; i < types.length; i++) {
            if (types[i] == viewType)
                selectFilter(buttons, highlights, i, viewType);
        }
    }

    private void selectFilter(TextView[] buttons, int[] highlights, int selected, int viewType) {
        // Only the selected button gets its own drawable and white text; the others revert to the
        // plain background and black text.
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setBackgroundResource(i == selected ? highlights[i] : R.drawable.button_filterquest);
            buttons[i].setTextColor(i == selected ? Color.WHITE : Color.BLACK);
        }
        dialogViewType = viewType;
        popUpQuestionSelected.onQuestionSelected(viewType, 0, true, 2);
    }

    private void setViewType(int viewType) {
        // Only the exam player's static is updated, and mode 3 goes out either way.
        if (fromTestPlayer)
            Online_ExamActivity.currentViewType = viewType;
        popUpQuestionSelected.onQuestionSelected(0, 0, false, 3);
    }

    /**
     * Shows a filter's questions: in the open preview dialog when isExpand, else by moving to the
     * first of them (an empty list only says so and keeps the current filter).
     */
    public void showFilterView(int viewType, boolean isExpand, ArrayList<Question> filterQues, String examTitle) {
        // Nothing to fill until a dialog has been built.
        if (isExpand) {
            if (rcAdapter == null)
                return;
            // An empty list shows the noquestions label over an empty recycler.
            noquestions.setVisibility(filterQues.isEmpty() ? View.VISIBLE : View.GONE);
            rcAdapter.notifyData(filterQues);
        } else if (filterQues.isEmpty()) {
            // An empty filter both toasts and shows an alert titled with examTitle, and the view
            // type stays as it was.
            Toast.makeText(mContext, R.string.no_question_found, Toast.LENGTH_SHORT).show();
            new AlertDialog.Builder(mContext)
                    .setTitle(examTitle)
                    .setMessage(R.string.no_question_found)
                    .setPositiveButton(android.R.string.ok, null)
                    .setIcon(R.drawable.alert)
                    .show();
        } else {
            // The view type changes only when the filter has questions; mode 1 then moves to the
            // first one's questionIndex with position 0.
            setViewType(viewType);
            popUpQuestionSelected.onQuestionSelected(0, filterQues.get(0).questionIndex, false, 1);
        }
    }
}
