/*
 * Serves the exam player's test-level data on one LiveData whose type field tells the events
 * apart. Each inner AsyncTask reads Room in doInBackground and sets its result in onPostExecute,
 * on the main thread. getSectionFromServer falls back to fetchSections when nothing is stored, and
 * that fetch hands the raw JSON to InsertTestDataInDB for saving while it emits.
 * countQuestionsType and submitTest both walk the stored questions of one test: the first counts
 * states, the second encodes selected options and time per question.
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
import com.tech.sharInstitute.InsertTestDataInDB;
import com.velvoto.Bean.MatrixOptionItem;
import com.velvoto.Bean.OptionsItem;
import com.velvoto.Bean.TestSectionBean;
import com.zalvitec.Bean.Question;
import com.zalvitec.RoomDatabase.MainDatabase;
import com.zalvitec.prefrence.DatabaseManager;
import com.zalvitec.prefrence.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Test-level work of Online_ExamActivity: the sections (type 1), the question counts for the
 * submit summary (type 3) and the answer strings to submit (type 4); 20/21 show/hide progress.
 */
public class TestPlayerViewModel extends AndroidViewModel {
    private static final String BASE_URL = "https://webapi.exam-service.example/api/";
    /**
     * Created by getTestPlayerViewModel. showHideProgress, setSections and the tasks write to it
     * directly, so that getter must run before any of them.
     */
    private MutableLiveData<TestPlayerData> testPlayerData;

    public TestPlayerViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<TestPlayerData> getTestPlayerViewModel() {
        if (testPlayerData == null)
            testPlayerData = new MutableLiveData<>();
        return testPlayerData;
    }

    private MainDatabase getDatabase() {
        return DatabaseManager.getInstance(getApplication()).getMainDatabase();
    }

    private void showHideProgress(boolean show) {
        TestPlayerData data = new TestPlayerData();
        // 20 shows the indicator and 21 hides it.
        data.type = show ? 20 : 21;
        testPlayerData.setValue(data);
    }

    private void setSections(boolean isSuccess, ArrayList<TestSectionBean> arrayList) {
        TestPlayerData data = new TestPlayerData();
        data.type = 1;
        data.isSuccess = isSuccess;
        data.arrayList = arrayList;
        testPlayerData.setValue(data);
    }

    /**
     * The test's sections as stored on the device; when none are stored they are fetched from the
     * server and stored.
     */
    public class getSectionFromServer extends AsyncTask<Void, Void, ArrayList<TestSectionBean>> {
        private final String testId;

        public getSectionFromServer(String testId) {
            this.testId = testId;
        }

        @Override
        protected ArrayList<TestSectionBean> doInBackground(Void... voids) {
            // Runs off the main thread; the result is handled in onPostExecute.
            return new ArrayList<>(getDatabase().testSectionDao().fetchAllSectionList(testId));
        }

        @Override
        protected void onPostExecute(ArrayList<TestSectionBean> sections) {
            // Stored sections win. The server is asked only when none are stored and the device is
            // online; otherwise type 1 goes out with isSuccess false and no list.
            if (!sections.isEmpty()) {
                setSections(true, sections);
            } else if (Connection.getInstance(getApplication()).isOnline()) {
                fetchSections(testId);
            } else {
                setSections(false, null);
            }
        }
    }

    private void fetchSections(final String testId) {
        showHideProgress(true);
        // The id is trimmed only for the request; each section and saveTestSection get testId as
        // passed in.
        String url = BASE_URL + "GetTestSection?TestID=" + testId.trim()
                + "&StudentId=" + SessionManager.getInstance(getApplication()).getStudentId();
        RestApiController.getInstance(getApplication()).get(url, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray jsonArray) {
                showHideProgress(false);
                try {
                    ArrayList<TestSectionBean> sections = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        TestSectionBean section = new TestSectionBean();
                        section.setTestId(testId);
                        // ID and Name are required: a missing one throws JSONException and the
                        // whole reply becomes a failure with nothing saved. Instruction and
                        // SecTimeInMin fall back to empty strings.
                        section.setID(jsonObject.getString("ID"));
                        section.setName(jsonObject.getString("Name"));
                        section.setInstruction(jsonObject.optString("Instruction"));
                        section.setSecTimeInMin(jsonObject.optString("SecTimeInMin"));
                        sections.add(section);
                    }
                    // The save starts only after every object has parsed; it runs as its own task
                    // while the list is emitted at once.
                    new InsertTestDataInDB(getApplication()).new saveTestSection(jsonArray.toString(), testId).execute();
                    setSections(true, sections);
                } catch (JSONException e) {
                    setSections(false, null);
                }
            }

            @Override
            public void onErrorResponse(String error) {
                showHideProgress(false);
                setSections(false, null);
            }
        });
    }

    /**
     * Counts the test's questions by state for the submit summary.
     */
    public class countQuestionsType extends AsyncTask<Void, Void, TestPlayerData> {
        private final boolean isTimeOver;
        private final String testId;

        public countQuestionsType(boolean isTimeOver, String testId) {
            this.isTimeOver = isTimeOver;
            this.testId = testId;
        }

        @Override
        protected TestPlayerData doInBackground(Void... voids) {
            TestPlayerData data = new TestPlayerData();
            data.type = 3;
            data.isTimeOver = isTimeOver;
            // Each question adds to totalCount and to exactly one of attempted, skipped or
            // unattempted. Marking is counted on its own, so markedCount overlaps the other
            // counts.
            for (Question question : getDatabase().questionListDao().fetchAllQuestions(testId)) {
                data.totalCount++;
                if (question.isQuestionMarked == 1)
                    data.markedCount++;
                // Any status other than these two counts as unattempted.
                if (question.questionStatus == SuperAwesomeViewModel.STATUS_ATTEMPTED)
                    data.attemptedCount++;
                else if (question.questionStatus == SuperAwesomeViewModel.STATUS_SKIPPED)
                    data.skippedCount++;
                else
                    data.unattemptedCount++;
            }
            return data;
        }

        @Override
        protected void onPostExecute(TestPlayerData data) {
            // isTimeOver is carried through unchanged from the constructor.
            testPlayerData.setValue(data);
        }
    }

    /**
     * Builds the answers to submit from the stored selections: finaloptionid lists the answered
     * questions as "qid-opt,opt;" (a fill-in answer "qid-text;", a matrix "qid-(row:col,col),(…);")
     * and secondsperquestion every question as "qid-secs;".
     */
    public class submitTest extends AsyncTask<Void, Void, TestPlayerData> {
        private final String testId;

        public submitTest(String testId) {
            this.testId = testId;
        }

        @Override
        protected TestPlayerData doInBackground(Void... voids) {
            MainDatabase database = getDatabase();
            StringBuilder finalOptionId = new StringBuilder();
            StringBuilder secondsPerQuestion = new StringBuilder();
            ArrayList<Question> questions = new ArrayList<>(database.questionListDao().fetchAllQuestions(testId));
            for (Question question : questions) {
                int qid = question.getQuestionId();
                // One option query per question.
                ArrayList<OptionsItem> options = new ArrayList<>(database.optionItemDao().fetchAllOptionList(qid, testId));
                String answer = "";
                // Type 2 is a fill-in: the first option's trimmed text is the answer, and blank or
                // missing text leaves the question unanswered.
                if (question.getQuestionType() == 2) {
                    if (!options.isEmpty() && options.get(0).getOptionText() != null)
                        answer = options.get(0).getOptionText().trim();
                } else if (question.getQuestionType() == 3) {
                    // Type 3 is a matrix. Only first-column rows the student selected count, each
                    // with its selected cells; for example, row 11 with cells 5 and 7 and row 12
                    // with cell 8 give "(11:5,7),(12:8)". A selected row with no selected cell is
                    // left out.
                    for (OptionsItem option : options) {
                        if (option.getColumnNumber() != 1 || option.getQuestionSelected() != 1)
                            continue;
                        String cells = "";
                        for (MatrixOptionItem cell : database.matrixOptionItemDao().fetchAllMatrixOption(testId, qid, option.getOptId())) {
                            if (cell.getIsOptionSelected() == 1)
                                cells = cells + (cells.isEmpty() ? "" : ",") + cell.getMatrixOptionId();
                        }
                        if (!cells.isEmpty())
                            answer = answer + (answer.isEmpty() ? "" : ",") + "(" + option.getOptId() + ":" + cells + ")";
                    }
                } else {
                    // Any other type lists the selected option ids joined by commas; options 3 and
                    // 4 give "3,4".
                    for (OptionsItem option : options) {
                        if (option.getQuestionSelected() == 1)
                            answer = answer + (answer.isEmpty() ? "" : ",") + option.getOptId();
                    }
                }
                // Unanswered questions are left out of finaloptionid but still get a time entry.
                // Question 7 answered 3 and 4 in 40 seconds yields "7-3,4;" and "7-40;".
                if (!answer.isEmpty())
                    finalOptionId.append(qid).append('-').append(answer).append(';');
                secondsPerQuestion.append(qid).append('-').append(question.getTimePerQuestion()).append(';');
            }
            TestPlayerData data = new TestPlayerData();
            data.type = 4;
            // Having no stored questions is the only failure. result then holds the
            // no_data_locally text, and both strings are emitted empty.
            data.isSuccess = !questions.isEmpty();
            data.result = data.isSuccess ? "" : getApplication().getString(R.string.no_data_locally);
            data.finaloptionid = finalOptionId.toString();
            data.secondsperquestion = secondsPerQuestion.toString();
            return data;
        }

        @Override
        protected void onPostExecute(TestPlayerData data) {
            testPlayerData.setValue(data);
        }
    }

    /**
     * One holder for every event type; only the fields of the current type are set, and the rest
     * keep their defaults.
     */
    public static class TestPlayerData {
        public int type;
        public boolean isSuccess;
        public ArrayList<TestSectionBean> arrayList;
        public boolean isTimeOver;
        public String finaloptionid;
        public String secondsperquestion;
        public String result;
        /**
         * Set only for type 3.
         */
        public int totalCount, attemptedCount, unattemptedCount, skippedCount, markedCount;
    }
}
