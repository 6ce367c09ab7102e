/*
 * Shared base of the question players: loads a section's questions with their options from the
 * Room database, keeps the current section and question index, moves between questions and across
 * sections under a view-type filter, and writes answers, bookmarks, time and status back. Every
 * event reaches the screen through the superAwesomeData LiveData, which subclasses create; each
 * sender calls setValue on it, so it must exist before any load or send. A SectionLoader fills the
 * questions, sections and section id that navigation, the filter list and the answer setters then
 * read. Subclasses decide how the first question is picked, which language is shown and how an
 * answer changes the status.
 */
package com.velvoto.ViewModel;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tech.humanperitus.R;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.velvoto.Activity.Online_ExamActivity;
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
 * What the online-test and question-bank question pages share: walking the stored questions of a
 * section (filters, bookmarks, next/previous across sections) and storing the answers. Events: 1
 * select section, 2 submit result, 3 section locked, 4 no question, 5 filter list, 6 question, 7
 * toast, 20/21 show/hide progress. The view types ALLQUESTIONS (4) and MARKED (2) are the same in
 * both players.
 */
public abstract class QuestionPlayerViewModel extends AndroidViewModel {
    /** Question.questionStatus: left without an answer, never left without an answer. */
    public static final int STATUS_SKIPPED = 0;
    /**
     * findQuestion also compares statuses directly with the view type, so a filter value equal to
     * a status selects the questions in that status.
     */
    public static final int STATUS_UNATTEMPTED = 1;
    /**
     * Prefix that endpoint names and query strings are appended to.
     */
    protected static final String BASE_URL = "https://webapi.exam-service.example/api/";

    protected MutableLiveData<SuperAwesomeData> superAwesomeData;
    /**
     * Replaced as a whole by each finished SectionLoader; currentQuesIndex points into this list.
     */
    protected ArrayList<Question> questions = new ArrayList<>();
    protected int currentQuesIndex;
    private ArrayList<TestSectionBean> sections = new ArrayList<>();
    /**
     * Result of the last filter-list query. onFilterItemClick resolves tapped positions against
     * it, so a tap maps to the list the user saw.
     */
    private ArrayList<Question> popupQuestions = new ArrayList<>();
    /**
     * Set only when a section finishes loading; a getPopupListQuestions created before that
     * returns an empty list.
     */
    private String sectionId;
    private int currentSectionIndex;
    /**
     * Remembered from the Next/Previous that started a cross-section load, so the loader can open
     * the new section at its end after a Previous.
     */
    private boolean isPreviousButton;

    protected QuestionPlayerViewModel(Application application) {
        super(application);
    }

    protected MainDatabase getDatabase() {
        return DatabaseManager.getInstance(getApplication()).getMainDatabase();
    }

    /**
     * Returns null when the index is past the end, e.g. in an empty section where the index was
     * reset to 0. Callers check for null before using the result.
     */
    protected Question getCurrentQuestion() {
        return currentQuesIndex < questions.size() ? questions.get(currentQuesIndex) : null;
    }

    /**
     * Posts an event with only its type set. LiveData.setValue must run on the main thread, so
     * this must be called from there.
     */
    protected void send(int type) {
        SuperAwesomeData data = new SuperAwesomeData();
        data.type = type;
        superAwesomeData.setValue(data);
    }

    protected void sendMessage(int type, boolean isSuccess, String result) {
        SuperAwesomeData data = new SuperAwesomeData();
        data.type = type;
        data.isSuccess = isSuccess;
        data.result = result;
        superAwesomeData.setValue(data);
    }

    /**
     * Loads a section's questions with their options, then lets showFirst pick the one to show.
     */
    protected abstract class SectionLoader extends AsyncTask<Void, Void, ArrayList<Question>> {
        private final String sectionId;
        private final String testId;
        private final int sectionIndex;
        protected final boolean isCalledFromButton;
        private ArrayList<TestSectionBean> sectionList;

        protected SectionLoader(String sectionId, String testId, int sectionIndex, boolean isCalledFromButton) {
            this.sectionId = sectionId;
            this.testId = testId;
            this.sectionIndex = sectionIndex;
            this.isCalledFromButton = isCalledFromButton;
        }

        /**
         * Runs off the main thread and changes none of the view model's fields; results stay in
         * locals and sectionList until onPostExecute.
         */
        @Override
        protected ArrayList<Question> doInBackground(Void... voids) {
            MainDatabase database = getDatabase();
            sectionList = new ArrayList<>(database.testSectionDao().fetchAllSectionList(testId));
            ArrayList<Question> list = new ArrayList<>(database.questionListDao().fetchQuestions(testId, sectionId));
            for (Question question : list) {
                // Stamps each question with the position of its section in the section list.
                question.sectionIndex = sectionIndex;
                question.Options = new ArrayList<>(database.optionItemDao().fetchAllOptionList(question.getQuestionId(), testId));
                // Type 3 questions are matrices: only options in column 1 get their cells loaded.
                if (question.getQuestionType() == 3) {
                    for (OptionsItem option : question.Options) {
                        if (option.getColumnNumber() == 1)
                            option.matrixOptionItems = new ArrayList<>(database.matrixOptionItemDao().fetchAllMatrixOption(testId, question.getQuestionId(), option.getOptId()));
                    }
                }
            }
            return list;
        }

        /**
         * Publishes the load on the main thread in this order: shared state, the onLoaded hook,
         * the section event, then either the no-question event or showFirst. Observers therefore
         * see the section switch before the question.
         */
        @Override
        protected void onPostExecute(ArrayList<Question> list) {
            sections = sectionList;
            QuestionPlayerViewModel.this.sectionId = sectionId;
            currentSectionIndex = sectionIndex;
            questions = list;
            onLoaded(list);
            // Only loads started with isCalledFromButton announce the section as event 1, with its
            // index in subType.
            if (isCalledFromButton) {
                SuperAwesomeData data = new SuperAwesomeData();
                data.type = 1;
                data.subType = sectionIndex;
                superAwesomeData.setValue(data);
            }
            // An empty section resets the index to 0, so getCurrentQuestion returns null and the
            // answer calls do nothing until another section loads.
            if (list.isEmpty()) {
                currentQuesIndex = 0;
                send(4);
                return;
            }
            // Starts from the end only for a Previous that crossed sections; a load not started by
            // a button ignores isPreviousButton.
            showFirst(isCalledFromButton && isPreviousButton);
        }

        /**
         * Called with the loaded questions before any event is sent.
         */
        protected void onLoaded(ArrayList<Question> list) {
        }

        /**
         * Shows the first question of the (non-empty) section; fromEnd after a Previous that
         * crossed into it.
         */
        protected abstract void showFirst(boolean fromEnd);
    }

    /**
     * Starts the loader of a neighbouring section (reached by Next/Previous).
     */
    protected abstract void loadSection(String sectionId, String testId, int sectionIndex, int viewType);

    /**
     * The first question from start on, stepping by step, that fits the view type; -1 if none.
     */
    protected int findQuestion(int start, int step, int viewType) {
        // The loop stops at either end of the list, so start may be -1 or size. For example,
        // Previous from index 0 starts at -1 and returns -1 at once.
        for (int i = start; i >= 0 && i < questions.size(); i += step) {
            Question question = questions.get(i);
            // A question fits if the view type shows everything, or if the type is MARKED and the
            // question is bookmarked. Otherwise it fits if its status equals the view type; MARKED
            // is never matched against the status.
            if (showsAll(viewType)
                    || (viewType == Online_ExamActivity.MARKED && question.isQuestionMarked == 1)
                    || (viewType != Online_ExamActivity.MARKED && question.questionStatus == viewType))
                return i;
        }
        return -1;
    }

    /**
     * Whether the view type lets every question through.
     */
    protected boolean showsAll(int viewType) {
        return viewType == Online_ExamActivity.ALLQUESTIONS;
    }

    /**
     * Whether the current question is shown in its Hindi text.
     */
    protected boolean inHindi(Question question) {
        // Default keeps the main text; subclasses override this to pick Hindi.
        return false;
    }

    protected void showQuestion() {
        Question question = getCurrentQuestion();
        if (question == null)
            return;
        boolean hindi = inHindi(question);
        SuperAwesomeData data = new SuperAwesomeData();
        data.type = 6;
        data.index = currentQuesIndex;
        // Position label such as "5/20": the question's own number over the count of questions
        // loaded for this section.
        data.value = question.questionIndex + "/" + questions.size();
        data.markquestion = question.isQuestionMarked == 1;
        data.questionId = question.getQuestionId();
        data.BodyText = "Q." + question.questionIndex;
        // Null texts become empty strings, so the view receives no null text.
        data.BodyTextLinear = nonNull(hindi ? question.getBodyTextHindi() : question.getBodyText());
        data.groupText = nonNull(hindi ? question.getGroupTextHindi() : question.getGroupText());
        data.explanation = nonNull(question.getExpl());
        data.isSubjective = question.getQuestionType() == 2;
        // A fill-in answer is held in the text of the question's first option; with no options the
        // text is empty.
        data.subjectiveText = data.isSubjective && !question.Options.isEmpty() ? nonNull(question.Options.get(0).getOptionText()) : "";
        // Anything other than a matrix (type 3) is shown with single-question layout 1.
        data.singleQuestionType = question.getQuestionType() == 3 ? 3 : 1;
        data.optionsItems = question.Options;
        data.isMulti = question.isIsMultiChoice();
        // A blank or missing display type falls back to "Radio".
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
        // Time accumulates across visits: 30 then 15 seconds store 45.
        question.timePerQuestion += seconds;
        getDatabase().questionListDao().updateTimePerQuestion(question.timePerQuestion, question.getQuestionId(), testId);
        // Only an untouched question becomes skipped; an answered or already skipped question
        // keeps its status.
        if (question.questionStatus == STATUS_UNATTEMPTED)
            setStatus(question, STATUS_SKIPPED, testId);
    }

    /**
     * Updates memory and the database together, so the filter lists, which query the database,
     * agree with the loaded questions.
     */
    protected void setStatus(Question question, int status, String testId) {
        question.questionStatus = status;
        getDatabase().questionListDao().updateQuestionStatus(status, question.getQuestionId(), testId);
    }

    /**
     * Redraws the current question (after a font size or language change).
     */
    public void setFont(String testId) {
        showQuestion();
    }

    /**
     * Moves to the previous or next question that fits the view type, crossing into the
     * neighbouring section when this one has none left (not in a section-wise test).
     */
    public void onClickNextPrevButton(boolean isPrevious, String testId, int viewType, int timePerQuestion) {
        // The question is left first (time added, possibly marked skipped), even when no other
        // question is found.
        leaveCurrentQuestion(testId, timePerQuestion);
        int step = isPrevious ? -1 : 1;
        // The search starts one step away from the current question. Next at index 3 checks 4, 5
        // and onward; Previous checks 2, 1, 0.
        int index = findQuestion(currentQuesIndex + step, step, viewType);
        if (index != -1) {
            currentQuesIndex = index;
            showQuestion();
            return;
        }
        // No fitting question remains in this section, so the neighbouring section is tried.
        // Before the first or after the last section a toast says so; in a section-wise test event
        // 3 reports it as locked; otherwise the neighbour is loaded.
        int target = currentSectionIndex + step;
        if (target < 0 || target >= sections.size()) {
            sendMessage(7, false, getApplication().getString(isPrevious ? R.string.player_first_question_of_test : R.string.player_last_question_of_test));
        } else if (SessionManager.getInstance(getApplication()).getissectionwisetest(testId)) {
            send(3);
        } else {
            // Stored before the asynchronous load, so its onPostExecute can open at the last
            // question.
            isPreviousButton = isPrevious;
            loadSection(sections.get(target).getID(), testId, target, viewType);
        }
    }

    /**
     * Shows the question picked from the last filter list.
     */
    public void onFilterItemClick(String testId, int position, int questionIndex) {
        // Positions outside the last filter list are ignored.
        if (position < 0 || position >= popupQuestions.size())
            return;
        // Matched by question id because the filter list comes from a separate database query, not
        // from the loaded objects. If the id is not in the current section, nothing happens.
        int questionId = popupQuestions.get(position).getQuestionId();
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).getQuestionId() == questionId) {
                // Tapping the current question does not count as leaving it. Leaving another
                // question adds zero seconds but can still mark it skipped.
                if (i != currentQuesIndex)
                    leaveCurrentQuestion(testId, 0);
                currentQuesIndex = i;
                showQuestion();
                return;
            }
        }
    }

    /**
     * The current section's questions of a view type (a status, all, or the marked ones), for
     * the filter list.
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
            // Captures the section id at construction, so the query uses the section that was
            // shown when the filter was opened.
            this.section = sectionId;
        }

        @Override
        protected ArrayList<Question> doInBackground(Void... voids) {
            if (section == null)
                return new ArrayList<>();
            MainDatabase database = getDatabase();
            // ALLQUESTIONS and MARKED have their own queries; any other type is passed to the
            // filter query as a status.
            if (type == Online_ExamActivity.ALLQUESTIONS)
                return new ArrayList<>(database.questionListDao().fetchQuestions(testId, section));
            if (type == Online_ExamActivity.MARKED)
                return new ArrayList<>(database.questionListDao().fetchSectionMarkedQuestions(testId, section));
            return new ArrayList<>(database.questionListDao().fetchSectionFilterQuestions(testId, type, section));
        }

        @Override
        protected void onPostExecute(ArrayList<Question> list) {
            // Stored before the event is posted, so an item tap resolves against exactly this
            // list.
            popupQuestions = list;
            SuperAwesomeData data = new SuperAwesomeData();
            data.type = 5;
            // The view type goes back in index, so the screen knows which filter produced the
            // list.
            data.index = type;
            data.isFromPreview = isFromPreview;
            data.questions = list;
            superAwesomeData.setValue(data);
        }
    }

    /**
     * Marks or unmarks the current question for review.
     */
    public class SetBookmark extends AsyncTask<Void, Void, Void> {
        private final String testId;
        private final int marked;
        private final int questionId;

        /**
         * The in-memory flag changes at once on the creating thread. The question id is captured
         * now, so a later move to another question does not redirect the write.
         */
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
            // With no current question the id is -1, and nothing is written.
            if (questionId != -1)
                getDatabase().questionListDao().updateBookmark(testId, questionId, marked);
            return null;
        }
    }

    /**
     * Stores the typed answer of the current fill-in question.
     */
    public void setSubjectiveAnswerText(String text, String testId) {
        Question question = getCurrentQuestion();
        // Only type 2 (fill-in) questions that have an option take text.
        if (question == null || question.getQuestionType() != 2 || question.Options.isEmpty())
            return;
        OptionsItem option = question.Options.get(0);
        // Unchanged text is ignored, so repeated text callbacks do not rewrite the database or the
        // status; a null stored text compares as empty.
        if (text.equals(nonNull(option.getOptionText())))
            return;
        option.setOptionText(text);
        getDatabase().optionItemDao().updateOptionText(text, "" + question.getQuestionId(), testId);
        onSubjectiveAnswer(question, text, testId);
    }

    /**
     * Called after a changed fill-in answer of the current question was stored.
     */
    protected void onSubjectiveAnswer(Question question, String text, String testId) {
    }

    /**
     * Stores a tick on a matrix cell (row mainOptionId, column matrixOptionId); a row counts as
     * ticked while any of its cells is.
     */
    public void matrixQuestionSelection(int mainOptionId, int matrixOptionId, boolean isChecked, String testId, String questionId, int rowPosition, int optionPosition) {
        MainDatabase database = getDatabase();
        // The cell is stored whichever question is current. The in-memory rows are refreshed only
        // when questionId matches the current question.
        database.matrixOptionItemDao().updateMatrixOption(isChecked ? 1 : 0, mainOptionId, matrixOptionId, testId, questionId);
        Question question = getCurrentQuestion();
        if (question == null || !questionId.equals("" + question.getQuestionId()))
            return;
        for (OptionsItem option : question.Options) {
            if (option.getOptId() == mainOptionId) {
                // Reloads the row's cells from the database, so the in-memory row matches what was
                // just stored.
                option.matrixOptionItems = new ArrayList<>(database.matrixOptionItemDao().fetchAllMatrixOption(testId, question.getQuestionId(), mainOptionId));
                int rowSelected = 0;
                for (MatrixOptionItem cell : option.matrixOptionItems)
                    rowSelected = cell.getIsOptionSelected() == 1 ? 1 : rowSelected;
                option.setQuestionSelected(rowSelected);
                database.optionItemDao().updateOptionSelection(rowSelected, mainOptionId, questionId, testId);
            }
        }
        // Runs after the rows are updated, so the subclass can recompute the status from them.
        onOptionsChanged(question, testId);
    }

    /**
     * Called after the ticked options of the current question changed.
     */
    protected void onOptionsChanged(Question question, String testId) {
    }

    /**
     * Sends the answers (GET SubmitTest) and reports the server's message as event 2.
     */
    public void submitTest(String testId, String studentId, String startDate, String endDate, String finalOptionId, long secondsUsed, String secondsPerQuestion) {
        // When offline, submission fails at once as event 2, with no request and no progress
        // events.
        if (!Connection.getInstance(getApplication()).isOnline()) {
            sendMessage(2, false, getApplication().getString(R.string.no_internet_connection));
            return;
        }
        send(20);
        // Every text value is URL-encoded; secondsUsed is a number and is appended as is.
        String url = BASE_URL + "SubmitTest?TestId=" + encode(testId.trim()) + "&StudentId=" + encode(studentId)
                + "&StartDate=" + encode(startDate) + "&EndDate=" + encode(endDate)
                + "&FinalOptionId=" + encode(finalOptionId) + "&SecondsUsed=" + secondsUsed
                + "&SecondsPerQuestion=" + encode(secondsPerQuestion);
        RestApiController.getInstance(getApplication()).get(url, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray jsonArray) {
                // Progress is hidden before the result event on both the success and error paths.
                send(21);
                JSONObject jsonObject = jsonArray.optJSONObject(0);
                // An empty response array is reported as a failure with the no-data message.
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

    protected static String encode(String value) {
        try {
            // A null value is sent as an empty parameter.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this branch is not reached in
            // practice; if it were, it would return the raw value.
            return value;
        }
    }

    protected static boolean notEmpty(String text) {
        // Text made only of whitespace counts as empty.
        return text != null && !text.trim().isEmpty();
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }

    /**
     * One event class serves all messages; type decides which fields are filled, and the rest keep
     * their defaults.
     */
    public static class SuperAwesomeData {
        public int type;
        /**
         * Section index for event 1.
         */
        public int subType;
        public String result;
        public boolean isSuccess;
        /**
         * Question index for event 6; view type for event 5.
         */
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
