/*
 * ResultAnalysisViewModel does the loading, and this fragment observes its LiveData and passes
 * each event to show, which acts on the event's type code. The data of the last rendered question
 * is kept in shown, and the video button, bookmarking and the host's header all work from it.
 * setResultObserver, onClickNextPrevButton, popupQuesList and setHindiText use the view model or
 * the popup that onCreateView creates, so calling them before the view exists throws.
 */
package com.obsanix.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldevo.Activity.NewYoutubeplayerActivity;
import com.google.gson.Gson;
import com.obrotor.activity.Sample;
import com.obrotor.model.DataModel;
import com.obrotor.model.VideoLimitModel;
import com.obsanix.Adapter.ResultMatrixSpinnerAdapter;
import com.obsanix.Adapter.ResultOptionAdapter;
import com.obsanix.ViewModel.ResultAnalysisViewModel;
import com.obsanix.util.ResultQuestionFilterPopUp;
import com.tech.humanperitus.R;
import com.velvoto.Bean.MatrixOptionItem;
import com.velvoto.Bean.OptionsItem;
import com.zalvitec.Activity.ParentFragment;
import com.zalvitec.Bean.Question;
import com.zalvitec.prefrence.ManageBookmark;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;

import java.util.ArrayList;

/**
 * One question of a submitted test's answer key, the page AnswerKeysFragment hosts: the question,
 * its options marked right, wrong and chosen, the student's and the right answer, the explanation
 * and a solution video. It drives ResultAnalysisViewModel and updates the host's header (question
 * number, answer icon, bookmark box, section spinner).
 */
public class ResultAnalysisCardFragment extends ParentFragment {

    public static final int UNATTEMPT = 0;
    public static final int CORRECT = 1;
    public static final int INCORRECT = 2;
    public static final int PARTIALCORRECT = 3;
    public static final int BOOKMARKED = 4;
    public static final int ALLQUESTIONS = 5;

    public static boolean isTextinHindi = false;
    public static boolean isTextinHindiSupported = false;

    /**
     * Set once a question has been rendered and not cleared anywhere in this class.
     */
    public boolean isLoaded = false;
    /**
     * Passed to the filter popup as its header each time a type-3 event opens it.
     */
    public String selectedTypeHeader = "All Questions";

    private ResultAnalysisViewModel resultAnalysisViewModel;
    private ResultQuestionFilterPopUp filterPopUp;
    private String sectionId;
    private String testId;
    /**
     * The event behind the question on screen; it stays null until the first type-4 event, and
     * playVideo and shownQuestion return early while it is.
     */
    private ResultAnalysisViewModel.ResultAnalysisViewData shown;
    private View content;
    private TextView tvGroup, tvBody, tvYourAnswer, tvCorrectAnswer, tvExplanation, tvNoQuestion, btnVideo;
    private RecyclerView optionList;
    private LinearLayout matrixLayout;

    public static ResultAnalysisCardFragment newInstance(String sectionId, int position, String testId) {
        ResultAnalysisCardFragment fragment = new ResultAnalysisCardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sectionId", sectionId);
        bundle.putInt("position", position);
        bundle.putString("testId", testId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.result_analysis_card, container, false);
        // getArguments() is null unless the fragment was built through newInstance or given
        // arguments some other way, and then these reads throw.
        sectionId = getArguments().getString("sectionId");
        testId = getArguments().getString("testId");
        content = view.findViewById(R.id.question_content);
        tvGroup = view.findViewById(R.id.tv_group_text);
        tvBody = view.findViewById(R.id.tv_question_body);
        optionList = view.findViewById(R.id.option_list);
        optionList.setLayoutManager(new LinearLayoutManager(getActivity()));
        matrixLayout = view.findViewById(R.id.matrix_layout);
        tvYourAnswer = view.findViewById(R.id.tv_your_answer);
        tvCorrectAnswer = view.findViewById(R.id.tv_correct_answer);
        tvExplanation = view.findViewById(R.id.tv_explanation);
        tvNoQuestion = view.findViewById(R.id.tv_no_question);
        btnVideo = view.findViewById(R.id.btn_solution_video);
        btnVideo.setOnClickListener(v -> playVideo());

        // The lambda reads resultAnalysisViewModel when it runs, not now, so it depends on the
        // popup firing only after the view model is assigned below. Modes other than 1, 2 and 3
        // are ignored.
        filterPopUp = new ResultQuestionFilterPopUp(getActivity(), (currentItems, isExpand, mode) -> {
            if (mode == 1)
                resultAnalysisViewModel.onFilterItemClick(currentItems);
            else if (mode == 2)
                resultAnalysisViewModel.new getPopupListQuestions(currentItems, isExpand, testId).execute();
            else if (mode == 3 && host() != null)
                host().setViewSelected();
        }, false);

        // Scoped to this fragment, so each page of the host gets its own view model and its own
        // question position.
        resultAnalysisViewModel = ViewModelProviders.of(this).get(ResultAnalysisViewModel.class);
        // Observing with the view's lifecycle owner stops updates once this view is destroyed, and
        // a new observer is added when the view is recreated.
        resultAnalysisViewModel.getResultAnalysisViewModel(testId).observe(getViewLifecycleOwner(), this::show);
        return view;
    }

    private AnswerKeysFragment host() {
        return getParentFragment() instanceof AnswerKeysFragment ? (AnswerKeysFragment) getParentFragment() : null;
    }

    /**
     * Type 1 selects a section in the host's spinner, 2 swaps the content for the no-question
     * message, 3 opens the filter popup, 4 renders a question, and 20 and 21 show and hide
     * progress. Other codes do nothing.
     */
    private void show(ResultAnalysisViewModel.ResultAnalysisViewData data) {
        AnswerKeysFragment host = host();
        switch (data.type) {
            case 1:
                // The bounds check skips an index the spinner lacks: with three sections, index 3
                // is ignored.
                if (host != null && host.tabsdropdown.getAdapter() != null && data.index < host.tabsdropdown.getAdapter().getCount())
                    host.tabsdropdown.setSelection(data.index);
                break;
            case 2:
                content.setVisibility(View.GONE);
                tvNoQuestion.setVisibility(View.VISIBLE);
                break;
            case 3:
                filterPopUp.showFilterView(data.index, data.isFromPreview, data.questionAnswerList, selectedTypeHeader);
                // Opened from preview, the popup only lists the questions. Otherwise the first
                // question of the filtered list becomes the current one, and an empty list is
                // skipped so get(0) cannot throw.
                if (!data.isFromPreview && !data.questionAnswerList.isEmpty())
                    resultAnalysisViewModel.setData(data.questionAnswerList.get(0));
                break;
            case 4:
                showQuestion(data, host);
                break;
            case 20:
                showProgressDialog(true);
                break;
            case 21:
                hideProgressDialog();
                break;
        }
    }

    private void showQuestion(ResultAnalysisViewModel.ResultAnalysisViewData data, AnswerKeysFragment host) {
        shown = data;
        isLoaded = true;
        // A static flag, so it is set for every AnswerKeysFragment instance, not just this host.
        AnswerKeysFragment.isCountDownStarted = true;
        content.setVisibility(View.VISIBLE);
        tvNoQuestion.setVisibility(View.GONE);
        // A null or empty group text hides the view, but setText still runs, with an empty string,
        // so no old text survives.
        tvGroup.setVisibility(data.GroupText == null || data.GroupText.isEmpty() ? View.GONE : View.VISIBLE);
        tvGroup.setText(data.GroupText == null ? "" : Html.fromHtml(data.GroupText));
        tvBody.setText(Html.fromHtml(data.BodyText1 == null ? "" : data.BodyText1));
        // Type 3 is the matrix layout; for it, and for subjective questions, the option list is
        // hidden, yet it still gets an adapter, built on an empty list when optionsItems is null.
        boolean isMatrix = data.singleQuestionType == 3;
        optionList.setVisibility(data.isSubjective || isMatrix ? View.GONE : View.VISIBLE);
        optionList.setAdapter(new ResultOptionAdapter(getActivity(), data.optionsItems == null ? new ArrayList<>() : data.optionsItems, data.questionId));
        // Passing an empty list to a non-matrix question clears rows left over from an earlier
        // matrix question.
        showMatrix(isMatrix ? data.optionsItems : new ArrayList<>());
        tvYourAnswer.setVisibility(data.uranswer == null || data.uranswer.isEmpty() ? View.GONE : View.VISIBLE);
        tvYourAnswer.setText(data.uranswer);
        tvCorrectAnswer.setText(data.correctanswer);
        tvExplanation.setVisibility(data.isExpanationVisible ? View.VISIBLE : View.GONE);
        tvExplanation.setText(data.exp1 == null ? "" : Html.fromHtml(data.exp1));
        btnVideo.setVisibility(data.COAID > 0 || (data.videolink != null && data.videolink.startsWith("http")) ? View.VISIBLE : View.GONE);
        if (host != null) {
            host.tvQuestionCount.setText(getString(R.string.question_number, data.index));
            host.answer_status.setImageResource(data.onlineAnswerStatus);
            host.markquestion.setChecked(data.markChecked);
            // Navigation buttons are re-enabled and the host's dialog dismissed only after a
            // question has arrived.
            host.previousButton.setEnabled(true);
            host.nextButton.setEnabled(true);
            host.dismisscustomDialog();
        }
    }

    /** A matrix question: per row, what the student chose and the right columns. */
    private void showMatrix(ArrayList<OptionsItem> rows) {
        // Cleared first so showing another question does not stack its rows under the previous
        // ones.
        matrixLayout.removeAllViews();
        for (OptionsItem row : rows) {
            // Only options in column 1 that carry matrix items become rows; all others are
            // skipped.
            if (row.getColumnNumber() != 1 || row.matrixOptionItems == null)
                continue;
            // The cell list is a title cell followed by the row's items: marker A, text Iron and
            // three items give four cells, and four is also the count passed to the adapter.
            ArrayList<MatrixOptionItem> cells = new ArrayList<>();
            MatrixOptionItem title = new MatrixOptionItem();
            title.setOptionText(row.getMarker() + ". " + row.getOptionText());
            cells.add(title);
            cells.addAll(row.matrixOptionItems);
            // Both spinners share the same cells and differ only in the last flag given to the
            // adapter.
            Spinner chosen = new Spinner(getActivity());
            chosen.setAdapter(new ResultMatrixSpinnerAdapter(getActivity(), cells, cells.size(), false));
            Spinner right = new Spinner(getActivity());
            right.setAdapter(new ResultMatrixSpinnerAdapter(getActivity(), cells, cells.size(), true));
            matrixLayout.addView(chosen);
            matrixLayout.addView(right);
        }
    }

    /**
     * A positive COAID opens the protected player with the Vimeo id, keys and the session data,
     * and the student id in the limit model. Otherwise videolink goes to NewYoutubeplayerActivity
     * as filenamelink, with an empty content extra.
     */
    private void playVideo() {
        if (shown == null)
            return;
        if (shown.COAID > 0) {
            VideoLimitModel videoLimitModel = new VideoLimitModel();
            videoLimitModel.studentId = SessionManager.getInstance(getActivity()).getStudentId();
            DataModel dataModel = new DataModel(shown.VimeoId, shown.SecretKey, shown.AuthKey, SessionManager.getInstance(getActivity()).getData(), videoLimitModel);
            Sample.UriSample.navigate(getActivity(), dataModel, false);
        } else {
            Intent intent = new Intent(getActivity(), NewYoutubeplayerActivity.class);
            intent.putExtra("content", "");
            intent.putExtra("filenamelink", shown.videolink);
            startActivity(intent);
        }
    }

    /**
     * sectionId is replaced here because later bookmarks use it; the section's questions are
     * loaded at position asynchronously and arrive through the observed LiveData.
     */
    public void setResultObserver(String sectionId, int position) {
        this.sectionId = sectionId;
        resultAnalysisViewModel.new getResultQuestions(sectionId, testId, position, false).execute();
    }

    public void onClickNextPrevButton(boolean isPrevious) {
        // Presses are ignored until the view model holds a question list.
        if (resultAnalysisViewModel.getQuestions() != null)
            resultAnalysisViewModel.onClickNextPrevButton(isPrevious, testId, 0);
    }

    public void popupQuesList(int viewType, boolean isPopup) {
        filterPopUp.popupQuesList(viewType, isPopup);
    }

    public void setHindiText() {
        resultAnalysisViewModel.setHindiText();
    }

    /**
     * Bookmarks the shown question on the server (or removes its bookmark) and, once the server
     * has it, in the device's bookmark list; the callback gets whether it is bookmarked now.
     */
    public void setMarkQuestion(final boolean isMarked, final ResultAnalysisViewModel.BookmarkStatus status) {
        // With no question shown, or none in the loaded list that has the shown id, the callback
        // gets false and nothing is sent.
        final Question question = shownQuestion();
        if (question == null) {
            status.markStatus(false);
            return;
        }
        resultAnalysisViewModel.setBookmark(isMarked, sectionId, testId, isSuccess -> {
            if (isMarked && isSuccess)
                saveBookmark(question);
            else if (!isMarked && !isSuccess)
                new ManageBookmark(getActivity()).new unmarkQuestion(String.valueOf(question.getQuestionId()), testId, question.sectionId).execute();
            // The callback always gets the server's result, whichever branch ran above.
            status.markStatus(isSuccess);
        });
    }

    /**
     * A linear search over the view model's list by question id; the first match wins.
     */
    private Question shownQuestion() {
        if (shown == null || resultAnalysisViewModel.getQuestions() == null)
            return null;
        for (Question question : resultAnalysisViewModel.getQuestions())
            if (question.getQuestionId() == shown.questionId)
                return question;
        return null;
    }

    private void saveBookmark(Question question) {
        AnswerKeysFragment host = host();
        // The section name is the host's languageList entry at sectionIndex, or an empty string
        // when the host or list is missing or the index is out of range, for example index 2 with
        // two names.
        String sectionName = host != null && host.languageList != null && question.sectionIndex < host.languageList.length
                ? host.languageList[question.sectionIndex] : "";
        // The save time is the current time in the yyyy-MM-dd'T'HH:mm:ss pattern, and the test
        // name is the activity intent's testName extra, which is null when that extra is absent.
        new ManageBookmark(getActivity()).new markQuestion(String.valueOf(question.getQuestionId()), testId, question.sectionId,
                question.getBodyText(), question.getBodyTextHindi(), question.getGroupTextHindi(), question.getGroupText(),
                String.valueOf(question.isIsMultiChoice()), question.getQuestionType(), new Gson().toJson(question.Options),
                question.getAnswerStatus(), question.questionStatus, true, question.getUserAnswer(), question.getAnsText(),
                question.getExpl(), question.getExplHindi(), question.questionIndex, false,
                CommonUtils.getTime(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss"), sectionName,
                getActivity().getIntent().getStringExtra("testName"), question.getDisplayType(), 1).execute();
    }
}
