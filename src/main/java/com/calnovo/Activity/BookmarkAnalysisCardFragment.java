/*
 * Inflates the card and looks up its views once. It then asks BookmarkViewModel for the data at
 * the question index in its arguments and starts the test load. Each posted BookmarkViewData is
 * routed by its type: 6 fills the card and the host's header; 2, unless it comes from a preview,
 * hides the card and shows the host's empty state; 3 opens a picker of the bookmarked questions.
 * The three public methods at the end only forward to the view model.
 */
package com.calnovo.Activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnovo.ViewModel.BookmarkViewModel;
import com.obsanix.Adapter.ResultOptionAdapter;
import com.obsanix.ViewModel.ResultAnalysisViewModel;
import com.tech.humanperitus.R;
import com.zalvitec.Activity.ParentFragment;

import java.util.ArrayList;

/**
 * One bookmarked question, the page BookmarkKeysFragment hosts: the question, its options marked
 * right, wrong and chosen, the student's and the right answer and the explanation; it drives
 * BookmarkViewModel and fills the host's header (answer icon and status, bookmark date, box).
 */
public class BookmarkAnalysisCardFragment extends ParentFragment {

    public static boolean isTextinHindi = false;

    private BookmarkViewModel bookmarkViewModel;
    private View content;
    private TextView tvGroup, tvBody, tvYourAnswer, tvCorrectAnswer, tvExplanation, tvNoQuestion;
    private RecyclerView optionList;

    /**
     * onCreateView reads back the "questionindex" key, so the key spelled here and the one read
     * there must stay the same.
     */
    public static BookmarkAnalysisCardFragment newInstance(String sectionId, int questionIndex) {
        BookmarkAnalysisCardFragment fragment = new BookmarkAnalysisCardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sectionId", sectionId);
        bundle.putInt("questionindex", questionIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.result_analysis_card, container, false);
        content = view.findViewById(R.id.question_content);
        tvGroup = view.findViewById(R.id.tv_group_text);
        tvBody = view.findViewById(R.id.tv_question_body);
        optionList = view.findViewById(R.id.option_list);
        optionList.setLayoutManager(new LinearLayoutManager(getActivity()));
        tvYourAnswer = view.findViewById(R.id.tv_your_answer);
        tvCorrectAnswer = view.findViewById(R.id.tv_correct_answer);
        tvExplanation = view.findViewById(R.id.tv_explanation);
        tvNoQuestion = view.findViewById(R.id.tv_no_question);
        // The solution video button is hidden on every bookmark card.
        view.findViewById(R.id.btn_solution_video).setVisibility(View.GONE);

        // ViewModelProviders.of(this) scopes the view model to this fragment, so each page holds
        // its own BookmarkViewModel and its own position.
        bookmarkViewModel = ViewModelProviders.of(this).get(BookmarkViewModel.class);
        // The arguments come from newInstance; without them getArguments() is null and this line
        // throws. Observing with the view's lifecycle stops updates once the view is destroyed.
        bookmarkViewModel.getBookmarkViewModel(getArguments().getInt("questionindex")).observe(getViewLifecycleOwner(), this::show);
        // getTest is an inner class of the view model, so it is created through that instance. It
        // starts only after the observer is attached, so the data it posts reaches show.
        bookmarkViewModel.new getTest().execute();
        return view;
    }

    /**
     * The cast requires this card to be shown inside a BookmarkKeysFragment activity; any other
     * host throws ClassCastException here.
     */
    private BookmarkKeysFragment host() {
        return (BookmarkKeysFragment) getActivity();
    }

    private void show(BookmarkViewModel.BookmarkViewData data) {
        // Type 6 carries a full question and fills both the card and the host's header.
        if (data.type == 6) {
            BookmarkKeysFragment.isCountDownStarted = true;
            content.setVisibility(View.VISIBLE);
            tvNoQuestion.setVisibility(View.GONE);
            // The group line is hidden when its text is null or only blank space, and it is
            // cleared when null.
            tvGroup.setVisibility(data.GroupText == null || data.GroupText.trim().isEmpty() ? View.GONE : View.VISIBLE);
            tvGroup.setText(data.GroupText == null ? "" : Html.fromHtml(data.GroupText));
            tvBody.setText(Html.fromHtml(data.BodyText == null ? "" : data.BodyText));
            optionList.setVisibility(data.isSubjective ? View.GONE : View.VISIBLE);
            // A null option list is replaced with an empty one, so the adapter always gets a list.
            // Options are hidden anyway for subjective questions.
            optionList.setAdapter(new ResultOptionAdapter(getActivity(), data.optionsItems == null ? new ArrayList<>() : data.optionsItems, data.questionId));
            tvYourAnswer.setVisibility(data.uranswer == null || data.uranswer.isEmpty() ? View.GONE : View.VISIBLE);
            tvYourAnswer.setText(data.uranswer);
            tvCorrectAnswer.setText(data.correctanswer);
            tvExplanation.setVisibility(data.exp == null || data.exp.trim().isEmpty() ? View.GONE : View.VISIBLE);
            tvExplanation.setText(data.exp == null ? "" : Html.fromHtml(data.exp));
            BookmarkKeysFragment host = host();
            host.setTitle(data.testName);
            host.answer_status.setImageResource(data.onlineAnswerStatus);
            host.status_text.setText(data.answerstatusintext);
            host.bookmark_date.setText(data.bookmarkDate);
            host.markquestion.setChecked(true);
            host.nodata.setVisibility(View.GONE);
        } else if (data.type == 2 && !data.isFromPreview) {
            content.setVisibility(View.GONE);
            host().markquestion.setChecked(false);
            host().nodata.setVisibility(View.VISIBLE);
        } else if (data.type == 3) {
            showQuestionList(data);
        }
    }

    /** The bookmarked questions by their text; a pick shows that one. */
    private void showQuestionList(BookmarkViewModel.BookmarkViewData data) {
        // Each entry is numbered from 1, and its HTML is turned into plain text and trimmed, so
        // "<p>What is 2+2?</p>" at index 0 reads "1. What is 2+2?". The chosen index passed on
        // stays zero-based.
        String[] items = new String[data.questionAnswerBeans.size()];
        for (int i = 0; i < items.length; i++)
            items[i] = (i + 1) + ". " + Html.fromHtml(data.questionAnswerBeans.get(i).bodytext == null ? "" : data.questionAnswerBeans.get(i).bodytext).toString().trim();
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.bookmarked_questions)
                .setItems(items, (dialog, which) -> bookmarkViewModel.onFilterItemClick(which))
                .show();
    }

    public void setMarkQuestion(boolean isMarked, ResultAnalysisViewModel.BookmarkStatus status) {
        bookmarkViewModel.setBookmark(isMarked, status);
    }

    public void setNextPreviousButton(boolean isPrevious) {
        bookmarkViewModel.onClickNextPrevButton(isPrevious);
    }

    public void popUpQuestion() {
        bookmarkViewModel.getPopupListQuestions(true);
    }
}
