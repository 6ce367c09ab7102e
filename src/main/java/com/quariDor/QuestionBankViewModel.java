package com.quariDor;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.velvoto.ViewModel.QuestionPlayerViewModel;
import com.zalvitec.Bean.Question;
import com.zalvitec.RoomDatabase.MainDatabase;
import com.zalvitec.prefrence.SessionManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * View model of a question-bank question page: walks the stored questions of the section in the
 * chosen mode and keeps each answer's result in the stored test (Question.questionStatus 1
 * unattempted, 0 skipped, 5 correct, 6 incorrect; isQuestionMarked; timePerQuestion). Events as in
 * QuestionPlayerViewModel, plus 8 share of competitors right.
 */
public class QuestionBankViewModel extends QuestionPlayerViewModel {
    private int startIndex;

    public QuestionBankViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The page's events; startIndex is where a resumed session begins.
     */
    public MutableLiveData<SuperAwesomeData> getSuperAwesomeViewModel(String testId, int startIndex) {
        if (superAwesomeData == null) {
            superAwesomeData = new MutableLiveData<>();
            this.startIndex = startIndex;
        }
        return superAwesomeData;
    }

    public ArrayList<Question> getQuestions() {
        return questions;
    }

    public int getCurrentQuesIndex() {
        return currentQuesIndex;
    }

    /**
     * Loads a section's questions with their options and shows the first one that fits the mode
     * (resume: from the stored index on; after a Previous that crossed into it, the last one).
     */
    public class getTestQuestions extends SectionLoader {
        private final int viewType;

        public getTestQuestions(String sectionId, String testId, int sectionIndex, int viewType, boolean isCalledFromButton) {
            super(sectionId, testId, sectionIndex, isCalledFromButton);
            this.viewType = viewType;
        }

        @Override
        protected void showFirst(boolean fromEnd) {
            int start = fromEnd ? questions.size() - 1 : 0;
            if (!isCalledFromButton && viewType == Test_player_Activity.RESUME)
                start = Math.max(0, Math.min(startIndex, questions.size() - 1));
            int index = findQuestion(start, fromEnd ? -1 : 1, viewType);
            if (index == -1) {
                send(4);
                return;
            }
            currentQuesIndex = index;
            showQuestion();
        }
    }

    @Override
    protected void loadSection(String sectionId, String testId, int sectionIndex, int viewType) {
        new getTestQuestions(sectionId, testId, sectionIndex, viewType, true).execute();
    }

    @Override
    protected boolean showsAll(int viewType) {
        return viewType == Test_player_Activity.ALLQUESTIONS || viewType == Test_player_Activity.RESUME;
    }

    /**
     * Stores the pick on the current question with its result (status 5 right, 6 wrong, scored
     * on the phone against the stored answer).
     */
    public void setQuestionOption(int optionId, boolean isChecked, String testId, int status) {
        Question question = getCurrentQuestion();
        if (question == null)
            return;
        MainDatabase database = getDatabase();
        String questionId = "" + question.getQuestionId();
        if (isChecked && !question.isIsMultiChoice())
            database.optionItemDao().updateAllOptionSelection(0, questionId, testId);
        database.optionItemDao().updateOptionSelection(isChecked ? 1 : 0, optionId, questionId, testId);
        setStatus(question, status, testId);
    }

    /**
     * Sends the student's pick (GET SyncQuestionBankResponse) and reports the share of students
     * who got the question right as event 8.
     */
    public void syncResponsetoServer(String testId, String questionId, String optionId, int correctOptionId, int seconds) {
        if (!Connection.getInstance(getApplication()).isOnline())
            return;
        String url = BASE_URL + "SyncQuestionBankResponse?StudentId=" + encode(SessionManager.getInstance(getApplication()).getStudentId())
                + "&TestId=" + encode(testId.trim()) + "&QuestionId=" + encode(questionId) + "&OptionId=" + encode(optionId)
                + "&CorrectOptionId=" + correctOptionId + "&TimeTaken=" + seconds;
        RestApiController.getInstance(getApplication()).get(url, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray jsonArray) {
                JSONObject jsonObject = jsonArray.optJSONObject(0);
                if (jsonObject != null && "1".equals(jsonObject.optString("Status")))
                    sendMessage(8, true, jsonObject.optString("CorrectPercent") + "%");
            }

            @Override
            public void onErrorResponse(String error) {
            }
        });
    }

    /**
     * Receives the stored questions of a section; flag is false when there are none.
     */
    public interface QuestionDataInterface {
        void onSuccess(boolean flag, ArrayList<Question> questions);
    }
}
