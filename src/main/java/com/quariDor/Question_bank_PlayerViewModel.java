/*
 * Loads a test's sections, fetches the images those sections reference, counts question statuses,
 * builds the answer strings for submission, and saves test progress. Outcomes go out on one
 * LiveData as TestPlayerData objects, told apart by a numeric type. Section loading starts in
 * getSectionFromServer, which gets a stored response. getSection then picks that cache or the
 * network. After a network fetch, setSectionValues sends one image-URL request per section and
 * collects the replies through the shared sectionResponses and imageList. downloadImages then
 * counts finished downloads in totalDownloaded before the sections are published.
 * getTestPlayerViewModel must run before any publishing method, because each one calls setValue on
 * the field it creates.
 */
package com.quariDor;

import android.app.Application;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tech.humanperitus.R;
import com.tech.imageLoder.ImageDownLoader;
import com.tech.imageLoder.ImageLoadedComplete;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.tech.sharInstitute.FetchImages;
import com.tech.sharInstitute.InsertTestDataInDB;
import com.velvoto.Bean.TestSectionBean;
import com.zalvitec.Bean.Question;
import com.zalvitec.RoomDatabase.MainDatabase;
import com.zalvitec.prefrence.DatabaseManager;
import com.zalvitec.prefrence.SessionManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below carry state between the asynchronous section-loading callbacks instead of
 * passing it through parameters.
 */
public class Question_bank_PlayerViewModel extends AndroidViewModel {

    /**
     * Created lazily by getTestPlayerViewModel. LiveData.setValue must be called on the main
     * thread, and every publishing method here uses it.
     */
    private MutableLiveData<TestPlayerData> testPlayerViewModel;
    /**
     * Reset to 0 in downloadImages.onPreExecute, then raised once per download completion until it
     * equals imageList.size().
     */
    private int totalDownloaded;
    /**
     * Counts replies to the per-section image-URL requests, whether they succeed or fail. It is
     * reset in setSectionValues and compared against the number of sections.
     */
    private int sectionResponses;
    /**
     * Starts false and is set true only in getTestSection. Image URLs are therefore requested only
     * once a network section fetch has happened in this view model; nothing shown resets it.
     */
    private boolean isFetchImages = false;
    /**
     * Gathers image URLs from every section's reply and is cleared each time a non-empty section
     * list is parsed while online.
     */
    private ArrayList<String> imageList = new ArrayList<>();

    public Question_bank_PlayerViewModel(Application application) {
        super(application);

    }

    /**
     * Returns the same instance on every call after the first, so all observers share one stream.
     */
    public MutableLiveData<TestPlayerData> getTestPlayerViewModel() {
        if (testPlayerViewModel == null) {
            testPlayerViewModel = new MutableLiveData<>();
        }
        return testPlayerViewModel;
    }

    /**
     * A progress-only message: type 20 shows the indicator and type 21 hides it, with every other
     * field left at its default.
     */
    private void showHideProgress(boolean isShow) {
        TestPlayerData testPlayerData = new TestPlayerData();
        testPlayerData.type = isShow ? 20 : 21;
        testPlayerViewModel.setValue(testPlayerData);
    }

    //**************TESTcenter******

    private void getSection(String testId, String cacheResponse) {
        if (Connection.getInstance(getApplication()).isOnline()) {
            if (!Test_player_Activity.isNew) {
                if (cacheResponse != null) {
                    try {
                        setSectionValues(cacheResponse, testId);
                    } catch (Exception e) {
                        e.printStackTrace();
                        getTestSection(testId);
                    }
                } else {
                    getTestSection(testId);
                }
            } else {
                getTestSection(testId);
            }
        } else {
            if (cacheResponse != null) {
                try {
                    setSectionValues(cacheResponse, testId);
                } catch (JSONException e) {
                    setObserver(false, null);
                }
            } else {
                setObserver(false, null);
            }
        }

    }

    /**
     * Setting isFetchImages first makes the following setSectionValues call request image URLs for
     * each section.
     */
    private void getTestSection(String testId) {
        isFetchImages = true;
        showHideProgress(true);
        RestApiController restApiController = RestApiController.getInstance(getApplication());
        // The test id is trimmed before going into the query, so " 42 " is sent as TestID=42. The
        // student id comes from the session.
        String url = "?PartnerId=YOUR_PARTNER_ID&TestID=" + testId.trim() +
                "&StudentId=" + SessionManager.getInstance(getApplication()).getStudentId();
        restApiController.get("http://api.testcenter.example/api/GetTestSection" + url, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray jsonArray) {
                // Progress is hidden before parsing. A malformed reply publishes a failure with a
                // null list.
                showHideProgress(false);
                try {

                    setSectionValues(jsonArray.toString(), testId);

                } catch (JSONException e) {
                    e.printStackTrace();
                    setObserver(false, null);
                }
            }

            @Override
            public void onErrorResponse(String error) {
                showHideProgress(false);
                setObserver(false, null);
            }
        });


    }

    /**
     * optString gives an empty string when SecTimeInMin is absent. getString throws JSONException
     * for a missing ID, Name or Instruction, and the caller chooses the fallback. An empty array
     * publishes success with an empty list.
     */
    private void setSectionValues(String response, String testId) throws JSONException {
        JSONArray jsonArray = new JSONArray(response);
        ArrayList<TestSectionBean> arrayList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            TestSectionBean sectionBean = new TestSectionBean();
            sectionBean.setSecTimeInMin(jsonObject.optString("SecTimeInMin"));
            sectionBean.setID(jsonObject.getString("ID"));
            sectionBean.setName(jsonObject.getString("Name"));
            sectionBean.setInstruction(jsonObject.getString("Instruction"));
            arrayList.add(sectionBean);
        }

        if (arrayList.size() > 0) {
            if (Connection.getInstance(getApplication()).isOnline()) {
                // Both accumulators are cleared before any request goes out, because
                // onSectionImagesReceived compares sectionResponses with the section count.
                imageList.clear();
                sectionResponses = 0;
                if (isFetchImages) {
                    // One request per section. With three sections, the sections are published
                    // only after the third reply arrives.
                    for (int i = 0; i < arrayList.size(); i++) {
                        getImagesURLBySectionID(arrayList.get(i).getID(), testId, i, arrayList);
                    }
                } else {
                    setObserver(true, arrayList);
                }

            } else {
                setObserver(true, arrayList);
            }
        } else {
            setObserver(true, arrayList);
        }

    }

    private void getImagesURLBySectionID(final String sectionId, final String testId, final int position, final ArrayList<TestSectionBean> arrayList) {
        RestApiController restApiController = RestApiController.getInstance(getApplication());
        // Each request shows progress and its reply hides it, so parallel requests produce
        // interleaved show and hide messages.
        showHideProgress(true);
        final String url1 = "?PartnerId=YOUR_PARTNER_ID&SectionId=" + sectionId;
           restApiController.get("http://api.testcenter.example/api/GetImageUrlBySectionId" + url1, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray jsonArray) {
                showHideProgress(false);
                try {
                    // An exception stops reading the rest of this section's entries. URLs already
                    // added stay, and the reply still counts below.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject.getString("ImgUrl") != null) {
                            imageList.add(jsonObject.getString("ImgUrl"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                onSectionImagesReceived(testId, arrayList);
            }

            @Override
            public void onErrorResponse(String error) {
                showHideProgress(false);
                // A failed request is counted as a reply too, so the wait for all sections still
                // ends.
                onSectionImagesReceived(testId, arrayList);
            }
        });


    }

    /**
     * Example: with two sections, the first reply raises the counter to 1 and does nothing. The
     * second raises it to 2 and moves on, starting downloads if any URL was collected or
     * publishing the sections straight away if none was.
     */
    private void onSectionImagesReceived(String testId, ArrayList<TestSectionBean> arrayList) {
        sectionResponses++;
        if (sectionResponses == arrayList.size()) {
            if (imageList.size() > 0) {
                new downloadImages(testId, arrayList).execute();
            } else {
                setObserver(true, arrayList);
            }
        }
    }

    /**
     * onPreExecute resets the counter and shows progress. doInBackground returns null at once.
     * onPostExecute starts the downloads, so the work triggered here begins on the main thread.
     */
    private class downloadImages extends AsyncTask<Void, Void, String> {
        private String testId;
        private ArrayList<TestSectionBean> arrayList;
        private ProgressDialog progressDialog;

        downloadImages(String testId, ArrayList<TestSectionBean> arrayList) {
            this.testId = testId;
            this.arrayList = arrayList;
        }

        @Override
        protected void onPreExecute() {
            // The dialog is created and given a message here, but show is not called in this
            // class. The dismiss below checks isShowing first.
            progressDialog = new ProgressDialog(getApplication());
            progressDialog.setMessage(getApplication().getString(R.string.please_wait));
            // Resetting before the first download starts keeps the count tied to this batch of
            // URLs.
            Question_bank_PlayerViewModel.this.totalDownloaded = 0;
            showHideProgress(true);
        }

        @Override
        protected String doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Sections are published only when the count reaches imageList.size(). Each URL
            // therefore needs exactly one completion call: with four URLs, the fourth call hides
            // progress and posts the sections.
            final ImageLoadedComplete onLoaded = new ImageLoadedComplete() {
                @Override
                public void loadedComplete(String response) {
                    Question_bank_PlayerViewModel.this.totalDownloaded++;

                    if (Question_bank_PlayerViewModel.this.totalDownloaded == imageList.size()) {
                        showHideProgress(false);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        setObserver(true, arrayList);
                    }
                }
            };
            // One downloader handles every URL and receives the test id as a string.
            ImageDownLoader imageDownLoader = new ImageDownLoader(getApplication(), onLoaded, true, testId + "");
            for (String url : imageList) {
                try {
                    imageDownLoader.downloadImage(url, testId);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed download counts as done, so the sections still arrive.
                    onLoaded.loadedComplete(null);
                }
            }
        }

    }

    /**
     * Type 1 carries the section result. Every failure in this class passes a null list, and every
     * success passes a list, which may be empty.
     */
    private void setObserver(boolean isSuccess, ArrayList<TestSectionBean> arrayList) {
        TestPlayerData testPlayerData = new TestPlayerData();
        testPlayerData.isSuccess = isSuccess;
        testPlayerData.arrayList = arrayList;
        testPlayerData.type = 1;
        testPlayerViewModel.setValue(testPlayerData);

    }

    /**
     * The loading entry point. onPostExecute asks InsertTestDataInDB's getTestSection task for
     * stored section data and hands the response to getSection on success, or null otherwise.
     */
    public class getSectionFromServer extends AsyncTask<Void, Void, String> {
        private String testId;

        public getSectionFromServer(String testId) {
            this.testId = testId;
        }

        @Override
        protected void onPostExecute(String s) {

            new InsertTestDataInDB(getApplication()).new getTestSection(testId, new FetchImages.TestDataSuccess() {
                @Override
                public void onSuccess(boolean isSuccess, String response) {
                    if (isSuccess) {
                        getSection(testId, response);
                    } else {
                        getSection(testId, null);
                    }
                }
            }).execute();


            super.onPostExecute(s);
        }

        @Override
        protected String doInBackground(Void... voids) {
            return null;
        }
    }

    //**************TESTcenter******

    public void getcountQuestionsType(ArrayList<Question> mallList) {

        // Counts the caller's list on the current thread. Statuses 1, 5, 6 and 0 exclude one
        // another. Status 2 is counted only as marked, and any other status only in total.
        // Example: statuses [2, 5, 1] give total 3, marked 1, correct 1, unattempted 1. Attempted
        // is always 0 and isTimeOver false.
        int total = 0, marked = 0, correct = 0, incorrect = 0, unattemptcount = 0, skippedcount = 0;

        for (int i = 0; i < mallList.size(); i++) {
            Question question = mallList.get(i);
            total++;
            if (question.questionStatus == 2) {
                marked++;
            }
            if (question.questionStatus == 1) {
                unattemptcount++;
            } else if (question.questionStatus == 5) {
                correct++;
            } else if (question.questionStatus == 6) {
                incorrect++;
            } else if (question.questionStatus == 0) {
                skippedcount++;
            }
        }
        setCountObserver(total, marked, unattemptcount, 0, skippedcount, false, correct, incorrect);

    }

    /**
     * Sets the progress status of the test id passed as the first argument to 3, on a background
     * thread.
     */
    private class UpdateTestcompStatus extends AsyncTask<Integer, Void, Void> {

        @Override
        protected Void doInBackground(Integer... integers) {
            MainDatabase mainDatabase = DatabaseManager.getInstance(getApplication()).getMainDatabase();
            mainDatabase.testStatusDao().updateTestProgressStatus(integers[0], 3);
            return null;
        }
    }

    /**
     * Counts the same way as getcountQuestionsType, but reads the questions from the database for
     * testId. When returnstatus is true it publishes the counts; when false it only may mark the
     * test completed. attemptcount stays 0.
     */
    public class countQuestionsType extends AsyncTask<Void, Void, Void> {

        int total = 0, marked = 0, correct = 0, incorrect = 0, unattemptcount = 0, attemptcount = 0, skippedcount = 0;
        boolean isTimeOver, returnstatus;
        String testId;

        public countQuestionsType(boolean isTimeOver, String testId, boolean returnstatus) {
            this.isTimeOver = isTimeOver;
            this.testId = testId;
            this.returnstatus = returnstatus;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            MainDatabase mainDatabase = DatabaseManager.getInstance(getApplication()).getMainDatabase();
            ArrayList<Question> mallList = (ArrayList<Question>) mainDatabase.questionListDao().fetchAllQuestions(testId);

            // The completion check in this loop passes at most once. correct plus incorrect never
            // exceeds the number of questions read so far, so it equals the list size only on the
            // last question, and only when every status is 5 or 6. An empty list never triggers
            // it. testId must parse as an int.
            for (int i = 0; i < mallList.size(); i++) {
                Question question = mallList.get(i);
                total++;
                if (question.questionStatus == 2) {
                    marked++;
                }
                if (question.questionStatus == 1) {
                    unattemptcount++;
                } else if (question.questionStatus == 5) {
                    correct++;
                } else if (question.questionStatus == 6) {
                    incorrect++;
                } else if (question.questionStatus == 0) {
                    skippedcount++;
                }
                // every question answered: mark the test as completed
                if (!returnstatus && ((correct + incorrect) == mallList.size()))
                    new UpdateTestcompStatus().execute(Integer.parseInt(testId));

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // With returnstatus false nothing is published, so observers see no type 3 message.
            if (returnstatus)
                setCountObserver(total, marked, unattemptcount, attemptcount, skippedcount, isTimeOver, correct, incorrect);

            super.onPostExecute(aVoid);
        }
    }

    /**
     * When online, sets the test status to 3, loads each question's options (plus matrix items for
     * type 3), and encodes the answers. When offline, the database is not touched and a failure
     * with the no-internet message is published.
     */
    public class submitTest extends AsyncTask<Void, Void, Void> {
        String testId;
        boolean isOnline;
        String finaloptionid = "", secondsperquestion = "";

        public submitTest(String testId) {
            this.testId = testId;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Connectivity is read once in the background and reused by onPostExecute, so both
            // steps agree on the path taken.
            isOnline = Connection.getInstance(getApplication()).isOnline();
            if (isOnline) {
                MainDatabase mainDatabase = DatabaseManager.getInstance(getApplication()).getMainDatabase();
                mainDatabase.testStatusDao().updateTestProgressStatus(Integer.parseInt(testId), 3);
                ArrayList<Question> mallList = (ArrayList<Question>) mainDatabase.questionListDao().fetchAllQuestions(testId);

                for (int i = 0; i < mallList.size(); i++) {
                    mallList.get(i).Options = (ArrayList) mainDatabase.optionItemDao().fetchAllOptionList(mallList.get(i).getQuestionId(), testId);
                    if (mallList.get(i).getQuestionType() == 3) {
                        for (int m = 0; m < mallList.get(i).Options.size(); m++) {
                            // Matrix sub-items are loaded only for type 3 options in column 1;
                            // other options keep whatever matrixOptionItems they already had.
                            if (mallList.get(i).Options.get(m).getColumnNumber() == 1)
                                mallList.get(i).Options.get(m).matrixOptionItems = (ArrayList) mainDatabase.matrixOptionItemDao().fetchAllMatrixOption(testId, mallList.get(i).getQuestionId(), mallList.get(i).Options.get(m).getOptId());
                        }
                    }
                }

                // build "questionId-answer;" strings; type 2 is a text input, type 3 a matrix
                for (int i = 0; i < mallList.size(); i++) {
                    // Type 2 uses the first option's text, for example "12-Paris;", so it needs at
                    // least one option. Otherwise, selected plain options add "id,". A selected
                    // option with matrix items adds "(optId:m1,m2),", for example "(7:21,22),".
                    int qid = mallList.get(i).getQuestionId();
                    String optid = "";

                    if (mallList.get(i).getQuestionType() == 2) {
                        optid = mallList.get(i).Options.get(0).getOptionText();
                    } else {
                        for (int j = 0; j < mallList.get(i).Options.size(); j++) {
                            if (mallList.get(i).Options.get(j).matrixOptionItems == null || mallList.get(i).Options.get(j).matrixOptionItems.size() == 0) {
                                if (mallList.get(i).Options.get(j).getQuestionSelected() == 1) {
                                    optid = optid + mallList.get(i).Options.get(j).getOptId() + ',';
                                }
                            } else {
                                if (mallList.get(i).Options.get(j).getQuestionSelected() == 1) {
                                    String opt = "";
                                    for (int m = 0; m < mallList.get(i).Options.get(j).matrixOptionItems.size(); m++) {
                                        if (mallList.get(i).Options.get(j).matrixOptionItems.get(m).getIsOptionSelected() == 1) {
                                            // The group is opened only at the first selected
                                            // matrix item. A selected option with no selected
                                            // items adds just ")," to the answer.
                                            if (opt.equalsIgnoreCase("")) {
                                                opt = opt + "(" + mallList.get(i).Options.get(j).getOptId() + ":";
                                            }
                                            opt = opt + mallList.get(i).Options.get(j).matrixOptionItems.get(m).getMatrixOptionId() + ',';
                                        }
                                    }
                                    if (!opt.equalsIgnoreCase(""))
                                        opt = opt.substring(0, opt.length() - 1);
                                    optid = optid + opt + "),";
                                }
                            }
                        }
                    }

                    // getOptionText may return null for type 2, so an empty answer is substituted
                    // before the length check.
                    if (optid == null)
                        optid = "";
                    // The trailing comma is removed only for types 1 and 3, so "(7:21,22),"
                    // becomes "(7:21,22)". Other non-text types keep it.
                    if (mallList.get(i).getQuestionType() == 1 || mallList.get(i).getQuestionType() == 3) {
                        if (optid.length() > 0)
                            optid = optid.substring(0, optid.length() - 1);
                    }
                    finaloptionid = finaloptionid + qid + "-" + optid + ';';
                    // Built in parallel with the answers, for example "12-30;" for question 12
                    // with a time of 30.
                    secondsperquestion = secondsperquestion + qid + "-" + mallList.get(i).getTimePerQuestion() + ';';
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Either path publishes a type 4 message. On success the error text is empty.
            if (isOnline) {
                setSubmitObserver(true, "", finaloptionid, secondsperquestion);
            } else {
                setSubmitObserver(false, getApplication().getString(R.string.no_internet_connection), "", "");
            }
        }
    }

    /**
     * Type 4 carries the submission strings, with the error message stored in result.
     */
    private void setSubmitObserver(boolean isSuccess, String error, String finaloptionid, String secondsperquestion) {
        TestPlayerData testPlayerData = new TestPlayerData();
        testPlayerData.type = 4;
        testPlayerData.isSuccess = isSuccess;
        testPlayerData.result = error;
        testPlayerData.finaloptionid = finaloptionid;
        testPlayerData.secondsperquestion = secondsperquestion;
        testPlayerViewModel.setValue(testPlayerData);

    }

    /**
     * Saves the last question index for a test. The id is parsed in the constructor, so a
     * non-numeric id throws when the task is created.
     */
    public class UpdateTestStatus extends AsyncTask<Void, Void, Void> {
        int lastquestindex;
        int testid;

        public UpdateTestStatus(String testid, int lastquestindex) {
            this.testid = Integer.parseInt(testid);
            this.lastquestindex = lastquestindex;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            MainDatabase mainDatabase = DatabaseManager.getInstance(getApplication()).getMainDatabase();
            mainDatabase.testStatusDao().updateTestindexStatus(testid, lastquestindex);
            return null;
        }


    }

    /**
     * Type 3 carries every counter along with the time-over flag.
     */
    private void setCountObserver(int total, int marked, int unattemptcount, int attemptcount, int skippedcount, boolean isTimeOver, int correct, int incorrect) {

        TestPlayerData testPlayerData = new TestPlayerData();
        testPlayerData.type = 3;

        testPlayerData.totalCount = total;
        testPlayerData.markedCount = marked;
        testPlayerData.unattemptedCount = unattemptcount;
        testPlayerData.skippedCount = skippedcount;
        testPlayerData.isTimeOver = isTimeOver;
        testPlayerData.correct = correct;
        testPlayerData.incorrect = incorrect;
        testPlayerData.attemptedCount = attemptcount;
        testPlayerViewModel.setValue(testPlayerData);

    }

    /**
     * One message shape for every event. type 20 or 21 is progress; 1 uses isSuccess and
     * arrayList; 3 uses the counts and isTimeOver; 4 uses isSuccess, result, finaloptionid and
     * secondsperquestion. As an inner class, each instance keeps a reference to the view model.
     */
    public class TestPlayerData {
        public int type;
        public ArrayList<TestSectionBean> arrayList;
        public boolean isSuccess;
        public String result;
        public String finaloptionid;
        public String secondsperquestion;
        public int totalCount, markedCount, unattemptedCount, skippedCount, correct, incorrect, attemptedCount;
        public boolean isTimeOver;
    }
}
