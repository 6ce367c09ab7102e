package com.quariDor;

import android.app.Application;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tech.humanperitus.R;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.velvoto.Bean.MatrixOptionItem;
import com.velvoto.Bean.OptionsItem;
import com.velvoto.Bean.TestSectionBean;
import com.zalvitec.Bean.Question;
import com.zalvitec.RoomDatabase.MainDatabase;
import com.zalvitec.prefrence.DatabaseManager;
import com.zalvitec.prefrence.SessionManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * View model of a question-bank question page: walks the stored questions of the section in the
 * chosen mode and keeps each answer's result in the stored test (Question.questionStatus 1
 * unattempted, 0 skipped, 5 correct, 6 incorrect; isQuestionMarked; timePerQuestion). Events: 1
 * select section, 2 submit result, 3 section locked, 4 no question, 5 filter list, 6 question, 7
 * toast, 8 share of competitors right, 20/21 show/hide progress.
 */
public class QuestionBankViewModel extends AndroidViewModel {
    public static final int STATUS_SKIPPED = 0;
    public static final int STATUS_UNATTEMPTED = 1;
    private static final String BASE_URL = "https://webapi.exam-service.example/api/";

    private MutableLiveData<SuperAwesomeData> superAwesomeData;
    private ArrayList<TestSectionBean> sections = new ArrayList<>();
    private ArrayList<Question> questions = new ArrayList<>();
    private ArrayList<Question> popupQuestions = new ArrayList<>();
    private String sectionId;
    private int currentSectionIndex;
    private int currentQuesIndex;
    private int startIndex;
    private boolean isPreviousButton;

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

    private MainDatabase getDatabase() {
        return DatabaseManager.getInstance(getApplication()).getMainDatabase();
    }

    private Question getCurrentQuestion() {
        return currentQuesIndex < questions.size() ? questions.get(currentQuesIndex) : null;
    }

    private void send(int type) {
        SuperAwesomeData data = new SuperAwesomeData();
        data.type = type;
        superAwesomeData.setValue(data);
    }

    private void sendMessage(int type, boolean isSuccess, String result) {
        SuperAwesomeData data = new SuperAwesomeData();
        data.type = type;
        data.isSuccess = isSuccess;
        data.result = result;
        superAwesomeData.setValue(data);
    }

    /**
     * Loads a section's questions with their options and shows the first one that fits the mode
     * (resume: from the stored index on; after a Previous that crossed into it, the last one).
     */
    public class getTestQuestions extends AsyncTask<Void, Void, ArrayList<Question>> {
        private final String sectionId;
        private final String testId;
        private final int sectionIndex;
        private final int viewType;
        private final boolean isCalledFromButton;
        private ArrayList<TestSectionBean> sectionList;

        public getTestQuestions(String sectionId, String testId, int sectionIndex, int viewType, boolean isCalledFromButton) {
            this.sectionId = sectionId;
            this.testId = testId;
            this.sectionIndex = sectionIndex;
            this.viewType = viewType;
            this.isCalledFromButton = isCalledFromButton;
        }

        @Override
        protected ArrayList<Question> doInBackground(Void... voids) {
            MainDatabase database = getDatabase();
            sectionList = new ArrayList<>(database.testSectionDao().fetchAllSectionList(testId));
            ArrayList<Question> list = new ArrayList<>(database.questionListDao().fetchQuestions(testId, sectionId));
            for (Question question : list) {
                question.sectionIndex = sectionIndex;
                question.Options = new ArrayList<>(database.optionItemDao().fetchAllOptionList(question.getQuestionId(), testId));
                if (question.getQuestionType() == 3) {
                    for (OptionsItem option : question.Options) {
                        if (option.getColumnNumber() == 1)
                            option.matrixOptionItems = new ArrayList<>(database.matrixOptionItemDao().fetchAllMatrixOption(testId, question.getQuestionId(), option.getOptId()));
                    }
                }
            }
            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<Question> list) {
            sections = sectionList;
            QuestionBankViewModel.this.sectionId = sectionId;
            currentSectionIndex = sectionIndex;
            questions = list;
            if (isCalledFromButton) {
                SuperAwesomeData data = new SuperAwesomeData();
                data.type = 1;
                data.subType = sectionIndex;
                superAwesomeData.setValue(data);
            }
            if (list.isEmpty()) {
                currentQuesIndex = 0;
                send(4);
                return;
            }
            boolean fromEnd = isCalledFromButton && isPreviousButton;
            int start = fromEnd ? list.size() - 1 : 0;
            if (!isCalledFromButton && viewType == Test_player_Activity.RESUME)
                start = Math.max(0, Math.min(startIndex, list.size() - 1));
            int index = findQuestion(start, fromEnd ? -1 : 1, viewType);
            if (index == -1) {
                send(4);
                return;
            }
            currentQuesIndex = index;
            showQuestion();
        }
    }

    /**
     * The first question from start on, stepping by step, that fits the mode; -1 if none.
     */
    private int findQuestion(int start, int step, int viewType) {
        for (int i = start; i >= 0 && i < questions.size(); i += step) {
            Question question = questions.get(i);
            if (viewType == Test_player_Activity.ALLQUESTIONS || viewType == Test_player_Activity.RESUME
                    || (viewType == Test_player_Activity.MARKED && question.isQuestionMarked == 1)
                    || (viewType != Test_player_Activity.MARKED && question.questionStatus == viewType))
                return i;
        }
        return -1;
    }

    private void showQuestion() {
        Question question = getCurrentQuestion();
        if (question == null)
            return;
        SuperAwesomeData data = new SuperAwesomeData();
        data.type = 6;
        data.index = currentQuesIndex;
        data.value = question.questionIndex + "/" + questions.size();
        data.markquestion = question.isQuestionMarked == 1;
        data.questionId = question.getQuestionId();
        data.BodyText = "Q." + question.questionIndex;
        data.BodyTextLinear = nonNull(question.getBodyText());
        data.groupText = nonNull(question.getGroupText());
        data.explanation = nonNull(question.getExpl());
        data.isSubjective = question.getQuestionType() == 2;
        data.subjectiveText = data.isSubjective && !question.Options.isEmpty() ? nonNull(question.Options.get(0).getOptionText()) : "";
        data.singleQuestionType = question.getQuestionType() == 3 ? 3 : 1;
        data.optionsItems = question.Options;
        data.isMulti = question.isIsMultiChoice();
        data.matrixQuestionType = notEmpty(question.getDisplayType()) ? question.getDisplayType() : "Radio";
        superAwesomeData.setValue(data);
    }

    /**
     * Adds the seconds spent to the question being left; one left without an answer counts as
     * skipped.
     */
    private void leaveCurrentQuestion(String testId, int seconds) {
        Question question = getCurrentQuestion();
        if (question == null)
            return;
        question.timePerQuestion += seconds;
        getDatabase().questionListDao().updateTimePerQuestion(question.timePerQuestion, question.getQuestionId(), testId);
        if (question.questionStatus == STATUS_UNATTEMPTED)
            setStatus(question, STATUS_SKIPPED, testId);
    }

    private void setStatus(Question question, int status, String testId) {
        question.questionStatus = status;
        getDatabase().questionListDao().updateQuestionStatus(status, question.getQuestionId(), testId);
    }

    /**
     * Redraws the current question (after a font size change).
     */
    public void setFont(String testId) {
        showQuestion();
    }

    /**
     * Moves to the previous or next question that fits the mode, crossing into the neighbouring
     * section when this one has none left.
     */
    public void onClickNextPrevButton(boolean isPrevious, String testId, int viewType, int timePerQuestion) {
        leaveCurrentQuestion(testId, timePerQuestion);
        int step = isPrevious ? -1 : 1;
        int index = findQuestion(currentQuesIndex + step, step, viewType);
        if (index != -1) {
            currentQuesIndex = index;
            showQuestion();
            return;
        }
        int target = currentSectionIndex + step;
        if (target < 0 || target >= sections.size()) {
            sendMessage(7, false, getApplication().getString(isPrevious ? R.string.player_first_question_of_test : R.string.player_last_question_of_test));
        } else if (SessionManager.getInstance(getApplication()).getissectionwisetest(testId)) {
            send(3);
        } else {
            isPreviousButton = isPrevious;
            new getTestQuestions(sections.get(target).getID(), testId, target, viewType, true).execute();
        }
    }

    /**
     * Shows the question picked from the last filter list.
     */
    public void onFilterItemClick(String testId, int position, int questionIndex) {
        if (position < 0 || position >= popupQuestions.size())
            return;
        int questionId = popupQuestions.get(position).getQuestionId();
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).getQuestionId() == questionId) {
                if (i != currentQuesIndex)
                    leaveCurrentQuestion(testId, 0);
                currentQuesIndex = i;
                showQuestion();
                return;
            }
        }
    }

    /**
     * The current section's questions of a status (or all, or the marked ones), for the filter
     * list.
     */
    public class getPopupListQuestions extends AsyncTask<Void, Void, ArrayList<Question>> {
        private final int type;
        private final boolean isFromPreview;
        private final String testId;
        private final String section;

        public getPopupListQuestions(int type, boolean isFromPreview, String testId) {
            this.type = type;
            this.isFromPreview = isFromPreview;
            this.testId = testId;
            this.section = sectionId;
        }

        @Override
        protected ArrayList<Question> doInBackground(Void... voids) {
            if (section == null)
                return new ArrayList<>();
            MainDatabase database = getDatabase();
            if (type == Test_player_Activity.ALLQUESTIONS)
                return new ArrayList<>(database.questionListDao().fetchQuestions(testId, section));
            if (type == Test_player_Activity.MARKED)
                return new ArrayList<>(database.questionListDao().fetchSectionMarkedQuestions(testId, section));
            return new ArrayList<>(database.questionListDao().fetchSectionFilterQuestions(testId, type, section));
        }

        @Override
        protected void onPostExecute(ArrayList<Question> list) {
            popupQuestions = list;
            SuperAwesomeData data = new SuperAwesomeData();
            data.type = 5;
            data.index = type;
            data.isFromPreview = isFromPreview;
            data.questions = list;
            superAwesomeData.setValue(data);
        }
    }

    /**
     * Marks or unmarks the current question (bookmark).
     */
    public class SetBookmark extends AsyncTask<Void, Void, Void> {
        private final String testId;
        private final int marked;
        private final int questionId;

        public SetBookmark(boolean isMarked, String testId) {
            this.testId = testId;
            this.marked = isMarked ? 1 : 0;
            Question question = getCurrentQuestion();
            this.questionId = question == null ? -1 : question.getQuestionId();
            if (question != null)
                question.isQuestionMarked = marked;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (questionId != -1)
                getDatabase().questionListDao().updateBookmark(testId, questionId, marked);
            return null;
        }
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
     * Stores the typed answer of the current fill-in question.
     */
    public void setSubjectiveAnswerText(String text, String testId) {
        Question question = getCurrentQuestion();
        if (question == null || question.getQuestionType() != 2 || question.Options.isEmpty())
            return;
        OptionsItem option = question.Options.get(0);
        if (text.equals(nonNull(option.getOptionText())))
            return;
        option.setOptionText(text);
        getDatabase().optionItemDao().updateOptionText(text, "" + question.getQuestionId(), testId);
    }

    /**
     * Stores a tick on a matrix cell (row mainOptionId, column matrixOptionId).
     */
    public void matrixQuestionSelection(int mainOptionId, int matrixOptionId, boolean isChecked, String testId, String questionId, int rowPosition, int optionPosition) {
        MainDatabase database = getDatabase();
        database.matrixOptionItemDao().updateMatrixOption(isChecked ? 1 : 0, mainOptionId, matrixOptionId, testId, questionId);
        Question question = getCurrentQuestion();
        if (question == null || !questionId.equals("" + question.getQuestionId()))
            return;
        for (OptionsItem option : question.Options) {
            if (option.getOptId() == mainOptionId) {
                option.matrixOptionItems = new ArrayList<>(database.matrixOptionItemDao().fetchAllMatrixOption(testId, question.getQuestionId(), mainOptionId));
                int rowSelected = 0;
                for (MatrixOptionItem cell : option.matrixOptionItems)
                    rowSelected = cell.getIsOptionSelected() == 1 ? 1 : rowSelected;
                option.setQuestionSelected(rowSelected);
                database.optionItemDao().updateOptionSelection(rowSelected, mainOptionId, questionId, testId);
            }
        }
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
     * Sends the answers (GET SubmitTest) and reports the server's message as event 2.
     */
    public void submitTest(String testId, String studentId, String startDate, String endDate, String finalOptionId, long secondsUsed, String secondsPerQuestion) {
        if (!Connection.getInstance(getApplication()).isOnline()) {
            sendMessage(2, false, getApplication().getString(R.string.no_internet_connection));
            return;
        }
        send(20);
        String url = BASE_URL + "SubmitTest?TestId=" + encode(testId.trim()) + "&StudentId=" + encode(studentId)
                + "&StartDate=" + encode(startDate) + "&EndDate=" + encode(endDate)
                + "&FinalOptionId=" + encode(finalOptionId) + "&SecondsUsed=" + secondsUsed
                + "&SecondsPerQuestion=" + encode(secondsPerQuestion);
        RestApiController.getInstance(getApplication()).get(url, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray jsonArray) {
                send(21);
                JSONObject jsonObject = jsonArray.optJSONObject(0);
                if (jsonObject == null)
                    sendMessage(2, false, getApplication().getString(R.string.no_data_found));
                else
                    sendMessage(2, "1".equals(jsonObject.optString("Status")), jsonObject.optString("Message"));
            }

            @Override
            public void onErrorResponse(String error) {
                send(21);
                sendMessage(2, false, error);
            }
        });
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private static boolean notEmpty(String text) {
        return text != null && !text.trim().isEmpty();
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }

    /**
     * Receives the stored questions of a section; flag is false when there are none.
     */
    public interface QuestionDataInterface {
        void onSuccess(boolean flag, ArrayList<Question> questions);
    }

    public static class SuperAwesomeData {
        public int type;
        public int subType;
        public String result;
        public boolean isSuccess;
        public int index;
        public boolean isFromPreview;
        public ArrayList<Question> questions;
        public String value;
        public boolean markquestion;
        public String BodyText;
        public String BodyTextLinear;
        public String groupText;
        public String explanation;
        public int questionId;
        public boolean isSubjective;
        public String subjectiveText;
        public int singleQuestionType;
        public ArrayList<OptionsItem> optionsItems;
        public boolean isMulti;
        public String matrixQuestionType;
    }
}
