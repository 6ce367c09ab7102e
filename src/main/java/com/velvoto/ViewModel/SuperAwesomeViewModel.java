package com.velvoto.ViewModel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.velvoto.Activity.Online_ExamActivity;
import com.velvoto.Activity.SuperAwesomeCardFragment;
import com.velvoto.Bean.OptionsItem;
import com.zalvitec.Bean.Question;
import com.zalvitec.RoomDatabase.MainDatabase;

import java.util.ArrayList;

/**
 * The question page of the exam player: walks the questions of the current section and keeps the
 * answers in the stored test (Question.questionStatus, isQuestionMarked, timePerQuestion,
 * OptionsItem.questionSelected, MatrixOptionItem.isOptionSelected; a fill-in answer is the text of
 * its single option). Events as in QuestionPlayerViewModel.
 */
public class SuperAwesomeViewModel extends QuestionPlayerViewModel {
    /** Question.questionStatus of an answered question. */
    public static final int STATUS_ATTEMPTED = 3;

    public SuperAwesomeViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<SuperAwesomeData> getSuperAwesomeViewModel(String testId) {
        if (superAwesomeData == null)
            superAwesomeData = new MutableLiveData<>();
        return superAwesomeData;
    }

    /**
     * Loads a section's questions with their options and shows the first one (after a Previous
     * that crossed into it, the last one) that fits the current filter.
     */
    public class getTestQuestions extends SectionLoader {
        public getTestQuestions(String sectionId, String testId, int sectionIndex, boolean isCalledFromButton) {
            super(sectionId, testId, sectionIndex, isCalledFromButton);
        }

        @Override
        protected void onLoaded(ArrayList<Question> list) {
            boolean hindi = false;
            for (Question question : list)
                hindi = hindi || notEmpty(question.getBodyTextHindi());
            SuperAwesomeCardFragment.isTextinHindiSupported = hindi;
        }

        @Override
        protected void showFirst(boolean fromEnd) {
            int index = findQuestion(fromEnd ? questions.size() - 1 : 0, fromEnd ? -1 : 1, Online_ExamActivity.currentViewType);
            currentQuesIndex = index != -1 ? index : (fromEnd ? questions.size() - 1 : 0);
            showQuestion();
        }
    }

    @Override
    protected void loadSection(String sectionId, String testId, int sectionIndex, int viewType) {
        new getTestQuestions(sectionId, testId, sectionIndex, true).execute();
    }

    @Override
    protected boolean inHindi(Question question) {
        return SuperAwesomeCardFragment.isTextinHindi && notEmpty(question.getBodyTextHindi());
    }

    /**
     * Stores a tick on an option of the current question; a single-choice question keeps only the
     * latest.
     */
    public void setQuestionOption(int optionId, boolean isChecked, String testId) {
        Question question = getCurrentQuestion();
        if (question == null)
            return;
        MainDatabase database = getDatabase();
        String questionId = "" + question.getQuestionId();
        if (isChecked && !question.isIsMultiChoice()) {
            database.optionItemDao().updateAllOptionSelection(0, questionId, testId);
            for (OptionsItem option : question.Options)
                option.setQuestionSelected(0);
        }
        database.optionItemDao().updateOptionSelection(isChecked ? 1 : 0, optionId, questionId, testId);
        for (OptionsItem option : question.Options) {
            if (option.getOptId() == optionId)
                option.setQuestionSelected(isChecked ? 1 : 0);
        }
        onOptionsChanged(question, testId);
    }

    /**
     * A question counts as answered while any of its options is ticked.
     */
    @Override
    protected void onOptionsChanged(Question question, String testId) {
        boolean answered = false;
        for (OptionsItem option : question.Options)
            answered = answered || option.getQuestionSelected() == 1;
        setStatus(question, answered ? STATUS_ATTEMPTED : STATUS_SKIPPED, testId);
    }

    @Override
    protected void onSubjectiveAnswer(Question question, String text, String testId) {
        if (!text.trim().isEmpty())
            setStatus(question, STATUS_ATTEMPTED, testId);
        else if (question.questionStatus == STATUS_ATTEMPTED)
            setStatus(question, STATUS_SKIPPED, testId);
    }
}
