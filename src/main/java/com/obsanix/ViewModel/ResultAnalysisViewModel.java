/*
 * Drives a screen that walks through a finished test's questions section by section and publishes
 * everything the screen shows through one LiveData of ResultAnalysisViewData, told apart by its
 * type field. getResultAnalysisViewModel must be called first: it creates the LiveData, opens the
 * Room database and loads the section list, which all later calls read. Loading a section's
 * questions goes from getResultQuestions to InsertTestDataInDB.getTestQuestions; when online and
 * that fails, it goes to getQuestionAnalysis over REST. Either way SetVideoLink attaches video
 * links, and setQuestionIndex numbers and filters the list and emits the current question via
 * setData. Navigation, popup filtering and bookmarking all share the questions list and the two
 * index fields, so each changes what the others see.
 */
package com.obsanix.ViewModel;

import android.app.Application;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.Toast;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.calnovo.Bean.GetBookmarkListApiModel;
import com.calnovo.Bean.GetBookmarkQuestionsParameters;
import com.calnovo.BookmarkListRepository;
import com.calnovo.ViewModel.BookmarkApis;
import com.calnovo.ViewModel.BookmarkListner;
import com.common.ApiResponseCallBack;
import com.common.DataFetchState;
import com.common.StandardError;
import com.google.android.exoplayer2.util.Log;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obsanix.Activity.AnswerKeysFragment;
import com.obsanix.Activity.ResultAnalysisCardFragment;
import com.obsanix.Bean.QuestionVideolist;
import com.obsanix.Bean.SectionWise_bean;
import com.tech.humanperitus.R;
import com.tech.imageLoder.FileCache;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.tech.sharInstitute.FetchImages;
import com.tech.sharInstitute.InsertTestDataInDB;
import com.velvoto.Bean.OptionsItem;
import com.zalvitec.Bean.Question;
import com.zalvitec.RoomDatabase.MainDatabase;
import com.zalvitec.prefrence.DatabaseManager;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds navigation state as a pair of indices: currentSectionIndex into the section list and
 * currentQuesIndex into the question list currently loaded, which may cover one section or, after
 * getPopupListQuestions, all sections.
 */
public class ResultAnalysisViewModel extends AndroidViewModel {

    /**
     * Assigned in getResultAnalysisViewModel; the background tasks and bookmark code read it, so
     * none of them can run before that call.
     */
    private MainDatabase mainDatabase;
    private BookmarkListRepository repository;
    /**
     * Filled on a worker thread by getSection; each entry's Total is parsed as an int to turn a
     * section position into a running question number.
     */
    private ArrayList<SectionWise_bean> sectionList;
    /**
     * The list the user is stepping through now, already filtered by the current view type;
     * currentQuesIndex indexes into it.
     */
    private ArrayList<Question> questions;
    /**
     * Created once and reused across calls; every event uses setValue, so emitting must happen on
     * the main thread.
     */
    private MutableLiveData<ResultAnalysisViewData> resultAnalysisViewModel;
    private int currentQuesIndex = 0;
    private int currentSectionIndex = 0;
    /**
     * Remembers whether the last button press was "previous", so that setQuestionIndex can land on
     * the last filtered question when stepping back into an earlier section.
     */
    private boolean isPreviousButton;

    public ResultAnalysisViewModel(Application application) {
        super(application);
        repository = new BookmarkListRepository();
    }

    private ArrayList<SectionWise_bean> getSectionList() {
        return sectionList;
    }

    private void setSectionList(ArrayList<SectionWise_bean> sectionList) {
        this.sectionList = sectionList;
    }

    public ArrayList<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<Question> questions) {
        this.questions = questions;
    }

    /**
     * Returns the LiveData at once while the section list loads in the background, so the list can
     * still be null right after this returns; each call reloads sections.
     */
    public MutableLiveData<ResultAnalysisViewData> getResultAnalysisViewModel(String testId) {
        if (resultAnalysisViewModel == null) {
            resultAnalysisViewModel = new MutableLiveData<>();
        }
        mainDatabase = DatabaseManager.getInstance(getApplication()).getMainDatabase();
        // getSection only stores the list and posts no event, so observers learn nothing until a
        // question load emits.
        new getSection(testId).execute();
        return resultAnalysisViewModel;

    }

    /**
     * action true means "previous", false means "next". The index is moved first and then checked.
     * Example: three loaded questions, index 2, next pressed: the index becomes 3, which is at
     * least 3, so the code either stops at the last section or moves to the next one.
     */
    public void onClickNextPrevButton(boolean action, String testId, int currentSectionIndex) {
        isPreviousButton = action;
        if (action) {
            currentQuesIndex--;
        } else {
            currentQuesIndex++;
        }
        if (!action && currentQuesIndex >= questions.size()) {
            // When the current section is the last, or there is only one section, the step is
            // undone, so the index goes back to the last question and a toast is shown.
            if (this.currentSectionIndex == getSectionList().size() - 1 || getSectionList().size() == 1) {
                Toast.makeText(getApplication(), getApplication().getString(R.string.last_question), Toast.LENGTH_SHORT).show();
                currentQuesIndex--;
            } else {
                // Starting a new section resets the question index to 0 before the new section's
                // questions load.
                ++this.currentSectionIndex;
                currentQuesIndex = 0;
                setSectionObserver(this.currentSectionIndex);
                // A SectionId holding "####" is cut to the part after the first separator; that
                // part is the section key used for loading.
                String sectionName = getSectionList().get(this.currentSectionIndex).SectionId;

                if (sectionName.contains("####")) {
                    sectionName = getSectionList().get(this.currentSectionIndex).SectionId.split("####")[1];
                }
                // isCalledFromButton is true so the task keeps the index just set instead of
                // resetting it to 0.
                new getResultQuestions(sectionName, testId, this.currentSectionIndex, true).execute();
            }
        } else if (action && currentQuesIndex <= -1) {
            // In the first section the index is clamped back to 0 and a toast is shown instead of
            // moving.
            if (this.currentSectionIndex == 0) {
                currentQuesIndex = 0;
                Toast.makeText(getApplication(), getApplication().getString(R.string.first_question), Toast.LENGTH_SHORT).show();
            } else {
                --this.currentSectionIndex;
                // Points at the previous section's last question by its Total count; in filtered
                // views setQuestionIndex replaces this with the filtered list's last position
                // because isPreviousButton is set.
                currentQuesIndex = Integer.parseInt(getSectionList().get(this.currentSectionIndex).Total) - 1;
                setSectionObserver(this.currentSectionIndex);
                String sectionName = getSectionList().get(this.currentSectionIndex).SectionId;
                if (sectionName.contains("####")) {
                    sectionName = getSectionList().get(this.currentSectionIndex).SectionId.split("####")[1];
                }
                new getResultQuestions(sectionName, testId, this.currentSectionIndex, true).execute();
            }
        } else {
            // Inside the loaded list the section is read from the question itself, because after a
            // popup load one list holds questions from several sections.
            this.currentSectionIndex = questions.get(currentQuesIndex).sectionIndex;
            setSectionObserver(questions.get(currentQuesIndex).sectionIndex);
            setData(questions.get(currentQuesIndex));
        }
    }

    // type 20 shows the progress, 21 hides it
    private void showHideProgress(boolean show) {
        // Carries only a type, with no question data; observers are expected to act on the type
        // alone.
        ResultAnalysisViewData resultAnalysisViewData = new ResultAnalysisViewData();
        resultAnalysisViewData.type = show ? 20 : 21;
        resultAnalysisViewModel.setValue(resultAnalysisViewData);

    }

    /**
     * Loads the test's section rows off the main thread; it has no onPostExecute, so completion is
     * not signalled.
     */
    private class getSection extends AsyncTask<Void, Void, Void> {
        String testId;

        getSection(String testId) {
            this.testId = testId;
        }

        @Override
        protected Void doInBackground(Void... args) {
            ArrayList<SectionWise_bean> sectionList = new ArrayList<>(mainDatabase.sectionWiseDao().fetchAllList(testId, 1));
            setSectionList(sectionList);
            return null;
        }
    }


    /**
     * position holds the section key from the "####" split, not a list index; sectionIndex is the
     * position in the section list.
     */
    public class getResultQuestions extends AsyncTask<Void, Void, String> {
        String position;
        String testId;
        int sectionIndex;
        boolean isCalledFromButton;

        public getResultQuestions(String position, String testId, int sectionIndex, boolean isCalledFromButton) {
            this.testId = testId;
            this.position = position;
            this.sectionIndex = sectionIndex;
            this.isCalledFromButton = isCalledFromButton;
        }

        @Override
        protected String doInBackground(Void... args) {
            // The initial, non-button load always starts at the first question, while button loads
            // keep the index chosen by onClickNextPrevButton.
            if (!isCalledFromButton) {
                currentQuesIndex = 0;
            }
            // These shared fields are written here on the worker thread before any question data
            // arrives.
            currentSectionIndex = sectionIndex;

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The two branches differ only on failure: online, a failed local lookup falls back to
            // the web API; offline, it shows a "no data locally" toast.
            if (Connection.getInstance(getApplication()).isOnline()) {
                new InsertTestDataInDB(getApplication()).new getTestQuestions(testId, position, new FetchImages.TestDataSuccess() {
                    @Override
                    public void onSuccess(boolean isSuccess, String result) {
                        if (isSuccess) {
                            JSONArray jsonArray = null;
                            // The online result is first parsed as a JSONArray just to check it;
                            // if parsing throws, jsonArray stays null and nothing is emitted.
                            try {
                                jsonArray = new JSONArray(result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (jsonArray != null) {
                                Type listType = new TypeToken<List<Question>>() {
                                }.getType();
                                ArrayList<Question> questions = new Gson().fromJson(result, listType);
                                new SetVideoLink().execute(questions);
                            }
                        } else {
                            // Progress is shown only on this fallback path, through
                            // getQuestionAnalysis.
                            getQuestionAnalysis(testId, position);
                        }
                    }
                }).execute();
            } else {
                new InsertTestDataInDB(getApplication()).new getTestQuestions(testId, position, new FetchImages.TestDataSuccess() {
                    @Override
                    public void onSuccess(boolean isSuccess, String result) {
                        if (isSuccess) {
                            Type listType = new TypeToken<List<Question>>() {
                            }.getType();
                            ArrayList<Question> questions = new Gson().fromJson(result, listType);
                            new SetVideoLink().execute(questions);
                        } else {
                            Toast.makeText(getApplication(), getApplication().getString(R.string.no_data_locally), Toast.LENGTH_SHORT).show();
                        }
                    }
                }).execute();
            }
        }
    }

    /**
     * Gives each question its overall number and keeps only those the current view type allows.
     * indexNo is the sum of Total over earlier sections; for example, Totals 10 and 15 with the
     * current section at 2 give indexNo 25, so the question at i 0 gets number 26. The number
     * comes from the position in the unfiltered list, so a filtered question keeps its real
     * number.
     */
    private void setQuestionIndex(ArrayList<Question> questions) {
        try {
            int indexNo = 0;
            for (int i = 0; i < currentSectionIndex; i++) {
                indexNo = indexNo + Integer.parseInt(getSectionList().get(i).Total);
            }

            final ArrayList<Question> tmpQuestions = new ArrayList<>();
            // View type 5 keeps every question. Type 4 keeps those with isQuestionMarked 1. Any
            // other value keeps questions whose answer status equals that value.
            if (AnswerKeysFragment.currentViewType == 5) {
                for (int i = 0; i < questions.size(); i++) {
                    questions.get(i).questionIndex = (indexNo + i + 1);
                }
                tmpQuestions.addAll(questions);
            } else {
                for (int i = 0; i < questions.size(); i++) {
                    if (AnswerKeysFragment.currentViewType == 4) {
                        if (questions.get(i).isQuestionMarked == 1) {
                            questions.get(i).questionIndex = (indexNo + i + 1);
                            tmpQuestions.add(questions.get(i));
                        }
                    } else {
                        if (questions.get(i).getAnswerStatus() == AnswerKeysFragment.currentViewType) {
                            questions.get(i).questionIndex = (indexNo + i + 1);
                            tmpQuestions.add(questions.get(i));
                        }
                    }
                }
                // Only the filtered branch honours a "previous" press this way; with view type 5,
                // the index set by onClickNextPrevButton stays.
                if (isPreviousButton) {
                    currentQuesIndex = tmpQuestions.size() - 1;
                }
            }

            setQuestions(tmpQuestions);
            // An empty filtered section emits type 2 instead of a question. Any exception here,
            // such as a non-numeric Total, is only printed, and no event is posted.
            if (tmpQuestions.size() != 0) {
                setData(this.questions.get(currentQuesIndex));
            } else {
                // type 2: no question to show
                ResultAnalysisViewData rData = new ResultAnalysisViewData();
                rData.type = 2;
                resultAnalysisViewModel.setValue(rData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * doInBackground tags and enriches the questions on a worker thread; onPostExecute then hands
     * them to setQuestionIndex on the main thread, where setValue is allowed.
     */
    private class SetVideoLink extends AsyncTask<ArrayList<Question>, Void, ArrayList<Question>> {

        @Override
        protected void onPostExecute(ArrayList<Question> questions) {
            setQuestionIndex(questions);
        }

        @SafeVarargs
        @Override
        protected final ArrayList<Question> doInBackground(ArrayList<Question>... lists) {
            for (int i = 0; i < lists[0].size(); i++) {
                // Stamps the section index as it stands when the task runs; later navigation reads
                // it back in onClickNextPrevButton.
                lists[0].get(i).sectionIndex = currentSectionIndex;
                QuestionVideolist videolist = mainDatabase.questionVideoDao().fetchsinglevideo(lists[0].get(i).getQuestionId());
                // A question keeps whatever video URL it already had when there is no row or the
                // row's link is null.
                if (videolist != null && videolist.VideoLink != null) {
                    lists[0].get(i).setVedioURL(videolist.VideoLink);
                }
            }
            return lists[0];
        }
    }


    /**
     * Fetches a section's analysed questions from the server when the local lookup failed. On
     * success it starts saving the raw JSON locally and, at the same time, parses it and continues
     * through SetVideoLink like the local path. On error it only hides the progress.
     */
    private void getQuestionAnalysis(final String testId, final String position) {
        showHideProgress(true);

        // The test id is trimmed; the section key arrives as position and is sent as SectionId,
        // with the student id read from the session.
        final String QueryParameters = "?PartnerId=PARTNER_ID_PLACEHOLDER&TestID=" + testId.trim() + "&StudentId=" + SessionManager.getInstance(getApplication()).getStudentId() + "&SectionId=" + position;
        RestApiController.getInstance(getApplication()).get("http://webapi.exams.example/api/GetQuestionAnalysis" + QueryParameters, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray jsonRootObject) {
                showHideProgress(false);

                try {
                    InsertTestDataInDB insertTestDataInDB = new InsertTestDataInDB(getApplication());
                    // Saving runs as its own task and is not awaited, so parsing and display do
                    // not wait for the write.
                    insertTestDataInDB.new saveResultQuestions(testId, position, jsonRootObject.toString()).execute();

                    Type listType = new TypeToken<List<Question>>() {
                    }.getType();
                    ArrayList<Question> questions = new Gson().fromJson(jsonRootObject.toString(), listType);
                    new SetVideoLink().execute(questions);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String errorMsg) {
                showHideProgress(false);

            }
        });
    }

    /**
     * Syncs server bookmarks into the local question table and reports progress through the
     * caller's state LiveData. postValue is used, so the callback may come on any thread. It only
     * sets bookmarks to 1 and never clears local ones absent from the response; an empty response
     * is reported as an error, not as success.
     */
    public void getBookmarkList(MutableLiveData<DataFetchState> stateMachine, GetBookmarkQuestionsParameters parameters, String testId){
        stateMachine.postValue(DataFetchState.Loading.INSTANCE);
        repository.getBookmarkQuestions(parameters, new ApiResponseCallBack<GetBookmarkListApiModel>() {
            @Override
            public void onSuccess(GetBookmarkListApiModel response) {
                if(!response.isEmpty()) {
                    ArrayList<Question> questionArrayList =new ArrayList<>(mainDatabase.questionListDao().fetchAllQuestions(testId));
                    for(int i =0;i<response.size();i++){
                        for (int j=0;j<questionArrayList.size();j++){
                            // Each server entry is compared with every local question of the test;
                            // testId must parse as an int or this throws inside the callback.
                            if(response.get(i).getTestId()==Integer.parseInt(testId)&&response.get(i).getQuestionId() ==questionArrayList.get(j).getQuestionId()){
                                int status = mainDatabase.questionListDao().updateBookmark(testId, response.get(i).getQuestionId(), 1);
                                System.out.println("all status" + status);
                                System.out.println("all status value " + (response.get(i).getTestId() == Integer.parseInt(testId)&&response.get(i).getQuestionId() ==questionArrayList.get(j).getQuestionId()));
                            }
                        }
                    }
                    stateMachine.postValue(DataFetchState.Success.INSTANCE);
                }else {
                    stateMachine.postValue(new DataFetchState.Error(new StandardError("No Bookmark found")));
                }
            }

            @Override
            public void onFailure(StandardError error) {
                stateMachine.postValue(new DataFetchState.Error(error));
            }
        });
    }
    /**
     * Builds one combined list across all sections for a filter type, with options attached, for
     * the popup or preview list. The constructor resets both indices to 0, so the first question
     * of the combined list becomes current.
     */
    public class getPopupListQuestions extends AsyncTask<Void, Void, Void> {
        ArrayList<Question> questionAnswerListTemp = new ArrayList<>();
        int type;
        boolean isFromPreview;
        String testId;

        public getPopupListQuestions(int type, boolean isFromPreview, String testId) {
            this.type = type;
            this.isFromPreview = isFromPreview;
            this.testId = testId;
            currentQuesIndex = 0;
            currentSectionIndex = 0;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            int totalQuesFilterCount = 0;
            for (int i = 0; i < getSectionList().size(); i++) {
                String sectionId = getSectionList().get(i).SectionId;
                if (sectionId.contains("####"))
                    sectionId = getSectionList().get(i).SectionId.split("####")[1];
                ArrayList<Question> questionAnswerList = new ArrayList<>();
                // INCORRECT also pulls PARTIALCORRECT rows for the same section, so both show
                // under one filter; types not named here go straight to
                // fetchResultFilterQuestions.
                if (type == ResultAnalysisCardFragment.ALLQUESTIONS) {
                    questionAnswerList = new ArrayList<>(mainDatabase.questionListDao().fetchQuestions(testId, sectionId));
                } else if (type == ResultAnalysisCardFragment.BOOKMARKED) {
                    questionAnswerList = new ArrayList<>(mainDatabase.questionListDao().fetchSectionMarkedQuestions(testId, sectionId));
                } else if (type == ResultAnalysisCardFragment.INCORRECT) {
                    questionAnswerList = new ArrayList<>(mainDatabase.questionListDao().fetchResultFilterQuestions(testId, type, sectionId));
                    questionAnswerList.addAll(mainDatabase.questionListDao().fetchResultFilterQuestions(testId, ResultAnalysisCardFragment.PARTIALCORRECT, sectionId));
                } else {
                    questionAnswerList = new ArrayList<>(mainDatabase.questionListDao().fetchResultFilterQuestions(testId, type, sectionId));
                }

                // updating correct question index number
                if (i != 0) {
                    totalQuesFilterCount = totalQuesFilterCount + Integer.parseInt(getSectionList().get(i - 1).Total);
                    for (int j = 0; j < questionAnswerList.size(); j++) {
                        questionAnswerList.get(j).questionIndex = questionAnswerList.get(j).questionIndex + totalQuesFilterCount;
                        questionAnswerList.get(j).sectionIndex = i;
                    }
                }
                questionAnswerListTemp.addAll(questionAnswerList);
            }
            if (questionAnswerListTemp.size() != 0) {
                for (int i = 0; i < questionAnswerListTemp.size(); i++) {
                    // Options are loaded per question after filtering; for question type 3,
                    // options in column 1 also get their matrix items.
                    questionAnswerListTemp.get(i).Options = new ArrayList<>(mainDatabase.optionItemDao().fetchAllOptionList(questionAnswerListTemp.get(i).getQuestionId(), testId));
                    if (questionAnswerListTemp.get(i).getQuestionType() == 3) {
                        for (int k = 0; k < questionAnswerListTemp.get(i).Options.size(); k++) {
                            if (questionAnswerListTemp.get(i).Options.get(k).getColumnNumber() == 1) {
                                questionAnswerListTemp.get(i).Options.get(k).matrixOptionItems = new ArrayList<>(mainDatabase.matrixOptionItemDao().fetchAllMatrixOption(testId, questionAnswerListTemp.get(i).getQuestionId(), questionAnswerListTemp.get(i).Options.get(k).getOptId()));
                            }
                        }
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Publishes the list as a type 3 event first; when the requested type differs from
            // AnswerKeysFragment.currentViewType, it then shows the first question as well.
            setQuestions(questionAnswerListTemp);
            if (questionAnswerListTemp.size() > 0) {
                setSectionObserver(questionAnswerListTemp.get(0).sectionIndex);
            }
            setObserver(type, questionAnswerListTemp, isFromPreview);
            if (type != AnswerKeysFragment.currentViewType) {
                if (questionAnswerListTemp.size() != 0) {
                    if (currentQuesIndex < questionAnswerListTemp.size()) {
                        setData(questions.get(0));
                    }
                }
            }
            super.onPostExecute(aVoid);
        }
    }

    /**
     * position is read both as an overall question number, checked against the running Totals, and
     * as an index into questions. For example, Totals 10 and 15 with position 12 give section 1.
     * If position passes every Total, the section index is left unchanged.
     */
    public void onFilterItemClick(int position) {
        int totalSizeTemp = 0;
        for (int i = 0; i < getSectionList().size(); i++) {
            totalSizeTemp = totalSizeTemp + Integer.parseInt(getSectionList().get(i).Total);

            if (position < totalSizeTemp) {
                currentSectionIndex = i;
                break;
            }

        }
        setSectionObserver(currentSectionIndex);
        currentQuesIndex = position;
        setData(questions.get(currentQuesIndex));
    }

    // type 1: select the given section
    private void setSectionObserver(int sectionIndex) {
        ResultAnalysisViewData rData = new ResultAnalysisViewData();
        rData.type = 1;
        rData.index = sectionIndex;
        resultAnalysisViewModel.setValue(rData);
    }

    // type 3: question list; the filter type is passed on as the index
    private void setObserver(int index, ArrayList<Question> questionAnswerList, boolean isFromPreview) {
        // index carries the filter type, not a question position, for this event type.
        ResultAnalysisViewData rData = new ResultAnalysisViewData();
        rData.index = index;
        rData.type = 3;
        rData.isFromPreview = isFromPreview;
        rData.questionAnswerList = questionAnswerList;
        resultAnalysisViewModel.setValue(rData);
    }

    /**
     * Re-renders the current question so setData picks its text again under the current language
     * flag; it does nothing on an empty list or an index past the end.
     */
    public void setHindiText() {
        if (getQuestions().size() != 0) {
            if (currentQuesIndex < getQuestions().size())
                setData(getQuestions().get(currentQuesIndex));
        }
    }

    /**
     * The in-memory flag is flipped before the server answers and is not rolled back on failure.
     * Adding does not write the local table, but a successful delete does. status receives the
     * state the checkbox should show: true on a successful add, false on a failed add or a
     * successful delete, and true on an array reply to a delete.
     */
    public void setBookmark(final boolean isBookmarked, final String position, final String testId, final BookmarkStatus status) {
        if(questions.isEmpty()){
            return;
        }
        final Question question = questions.get(currentQuesIndex);
        questions.get(currentQuesIndex).isQuestionMarked = isBookmarked ? 1 : 0;
        if (isBookmarked) {
            new BookmarkApis().bookmarkQues("add", testId, question.getQuestionId(), new BookmarkListner() {
                @Override
                public void getResponse(JSONObject res) {
                    if (res != null) {
                        // Success is a "Status" field equal to "1", compared without case; a null
                        // reply calls nothing.
                        if (res.optString("Status").equalsIgnoreCase("1")) {
                            status.markStatus(true);
                            Toast.makeText(getApplication(), getApplication().getString(R.string.question_bookmarked), Toast.LENGTH_SHORT).show();
                        } else {
                            status.markStatus(false);
                        }
                    }
                }

                @Override
                public void getArrayResponse(JSONArray res) {
                    status.markStatus(false);
                }
            });
        } else {
            new BookmarkApis().bookmarkQues("delete", testId, question.getQuestionId(), new BookmarkListner() {
                @Override
                public void getResponse(JSONObject res) {
                    if (res != null) {
                        if (res.optString("Status").equalsIgnoreCase("1")) {
                            Toast.makeText(getApplication(), getApplication().getString(R.string.bookmark_removed), Toast.LENGTH_SHORT).show();

                            // isBookmarked is false on this path, so the local row is set to 0.
                            new BookmarkQuestion(testId,isBookmarked).execute();
                            status.markStatus(false);
                        }
                    }
                }

                @Override
                public void getArrayResponse(JSONArray res) {
                    status.markStatus(true);
                }
            });
        }

    }

    /**
     * Called back with the bookmark state the screen should show after the request; see
     * setBookmark for which outcome gives which value.
     */
    public interface BookmarkStatus {
        void markStatus(boolean isSuccess);
    }

    /**
     * Reads questions at currentQuesIndex when the task runs, not when it was created, so the row
     * updated follows the index at that moment; the full list is then fetched only to be logged.
     */
    private class BookmarkQuestion extends AsyncTask<Void, Void, Void> {
        boolean isMarked;
        String testId;

        BookmarkQuestion(String testId, boolean isMarked) {
            this.testId = testId;
            this.isMarked = isMarked;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            int status = mainDatabase.questionListDao().
                    updateBookmark(testId, questions.get(currentQuesIndex).getQuestionId(), isMarked ? 1 : 0);
            Log.e("status bookmark", String.valueOf(status));
            ArrayList<Question> questionAnswerList = new ArrayList<>(mainDatabase.questionListDao().fetchAllQuestions(testId));
            Log.e("status bookmark after mark", String.valueOf(questionAnswerList));

            return null;
        }
    }
    public void setData(final Question questionAnswer) {
        try {
            int indexNo = 0;
            for (int i = 0; i < currentSectionIndex; i++) {
                indexNo = indexNo + Integer.parseInt(getSectionList().get(i).Total);
            }
            final int questionNo = questionAnswer.questionIndex;
            final boolean isMarked = questionAnswer.isQuestionMarked == 1;
            String BodyText = ResultAnalysisCardFragment.isTextinHindi ? questionAnswer.getBodyTextHindi() : questionAnswer.getBodyText();
            File root = CommonUtils.getTestFileContentPath(getApplication(), "");
            String newBodyText = BodyText.replaceAll(FileCache.testbaseurl, "file://" + root.getAbsolutePath() + "/");
            String exp1 = "";
            boolean isExpanationVisible = false;
            // The explanation shows only when its default text is non-null, not the text "null"
            // and not empty; in the other language, a missing translation shows as an empty
            // string.
            if (questionAnswer.getExpl() != null && !questionAnswer.getExpl().equalsIgnoreCase("null") && !questionAnswer.getExpl().isEmpty()) {
                isExpanationVisible = true;
                exp1 = ResultAnalysisCardFragment.isTextinHindi ? (questionAnswer.getExplHindi() == null ? "" : questionAnswer.getExplHindi()) : questionAnswer.getExpl();
                root = CommonUtils.getTestFileContentPath(getApplication(), "");
                exp1 = exp1.replaceAll(FileCache.testbaseurl, "file://" + root.getAbsolutePath() + "/");
            }

            int onlineAnswerStatus;
            // Status 1 maps to the correct_small drawable, statuses 2, 3 and 5 to wreong, and 0 or
            // any other value to notattempt; later answer text depends on which drawable was
            // chosen.
            if (questionAnswer.getAnswerStatus() != 0) {
                if (questionAnswer.getAnswerStatus() == 1) {
                    onlineAnswerStatus = R.drawable.correct_small;
                } else if (questionAnswer.getAnswerStatus() == 2 || questionAnswer.getAnswerStatus() == 3 || questionAnswer.getAnswerStatus() == 5) {
                    onlineAnswerStatus = R.drawable.wreong;
                } else {
                    onlineAnswerStatus = R.drawable.notattempt;
                }
            } else {
                onlineAnswerStatus = R.drawable.notattempt;
            }
            // The language switch is offered only when the alternative body text is non-null, not
            // "null" and longer than 5 characters; this sets a static flag shared with the
            // fragment.
            if (questionAnswer.getBodyTextHindi() != null && !questionAnswer.getBodyTextHindi().equalsIgnoreCase("null") && questionAnswer.getBodyTextHindi().length() > 5) {
                ResultAnalysisCardFragment.isTextinHindiSupported = true;
            } else {
                ResultAnalysisCardFragment.isTextinHindiSupported = false;
            }
            ArrayList<OptionsItem> optionbeans = new ArrayList<OptionsItem>();
            String GroupText = ResultAnalysisCardFragment.isTextinHindi ? questionAnswer.getGroupTextHindi() : questionAnswer.getGroupText();
            if (GroupText != null) {
                root = CommonUtils.getTestFileContentPath(getApplication(), "");
                GroupText = GroupText.replaceAll(FileCache.testbaseurl, "file://" + root.getAbsolutePath() + "/");
            }
            String uranswer = "";
            String correctanswer = "";
            boolean isSubjective = false;
            // Question type 2 is shown as free text: the user's answer and the answer text are run
            // through Html.fromHtml, and an unanswered question shows "Unattempted" with no
            // correct answer.
            if (questionAnswer.getQuestionType() == 2) {
                isSubjective = true;
                if (questionAnswer.getUserAnswer() != null && !questionAnswer.getUserAnswer().equalsIgnoreCase("") && !questionAnswer.getUserAnswer().equalsIgnoreCase("null")) {
                    uranswer = "Your Answer = " + Html.fromHtml(questionAnswer.getUserAnswer());
                    if (questionAnswer.getAnsText() != null) {
                        correctanswer = "Correct Answer =" + Html.fromHtml(questionAnswer.getAnsText());
                    } else {
                        correctanswer = "Correct Answer = ";
                    }
                } else {
                    uranswer = "Your Answer = " + "Unattempted";
                    correctanswer = "";
                }
            } else {
                String ansWer = "Your Answer = ";
                String uranswerTemp = "";
                correctanswer = "";
                StringBuilder uranswerBuilder = new StringBuilder(ansWer);
                StringBuilder ansWerBuilder = new StringBuilder("Correct Answer = ");
                for (int i = 0; i < questionAnswer.Options.size(); i++) {
                    OptionsItem optionbean = questionAnswer.Options.get(i);
                    optionbean.setOptionText(ResultAnalysisCardFragment.isTextinHindi ? questionAnswer.Options.get(i).getOptionTextHindi() : questionAnswer.Options.get(i).getOptionText());
                    optionbean.setOptionText(optionbean.getOptionText().replaceAll(FileCache.testbaseurl, "file://" + root.getAbsolutePath() + "/"));
                    // Matching uses contains on the stored answer, so a user answer of "3,4" marks
                    // the options with ids 3 and 4.
                    if (questionAnswer.getUserAnswer().contains("" + optionbean.getOptId()) || questionAnswer.getUserAnswer().equals("" + optionbean.getOptId())) {
                        optionbean.setIsStudentAnswer(true);
                    } else {
                        optionbean.setIsStudentAnswer(false);
                    }
                    // For an unattempted question the user-answer line stays empty even if some
                    // option matched.
                    if (onlineAnswerStatus == R.drawable.notattempt) {
                        uranswer = "";
                    } else if (optionbean.isIsStudentAnswer()) {
                        uranswerBuilder.append(optionbean.getMarker());
                        uranswerBuilder.append(" ");
                        uranswerTemp = uranswerBuilder.toString();
                        uranswer = uranswerTemp;
                    }

                    // Multi-choice lists every correct marker after the label, such as "Correct
                    // Answer = A C "; single choice keeps only the last correct option, in
                    // brackets.
                    if (questionAnswer.isIsMultiChoice()) {
                        if (optionbean.IsAnswer) {
                            ansWerBuilder.append(optionbean.getMarker());
                            ansWerBuilder.append(" ");
                            uranswerTemp = ansWerBuilder.toString();
                            correctanswer = uranswerTemp;
                        }
                     } else {
                          if (optionbean.IsAnswer) {
                            correctanswer = "Correct Answer = " + " (" + optionbean.getMarker() + ")";
                        }
                    }

                    // The option objects are the question's own, changed in place, so their text
                    // now holds the chosen language and local file URLs.
                    optionbeans.add(optionbean);
                }
            }
            setObserver(newBodyText, exp1, GroupText, uranswer, correctanswer, isExpanationVisible, onlineAnswerStatus, isSubjective, isMarked, optionbeans,questionAnswer);



        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    // type 4: single question details
    private void setObserver(String BodyText1, String exp1, String GroupText, String uranswer, String correctanswer,
                             boolean isExpanationVisible, int onlineAnswerStatus, boolean isSubjective, boolean isMarked, ArrayList<OptionsItem> optionbeans,Question question) {

        // Copies the prepared strings together with the question's number, id, type, video link
        // and video access fields, so the screen needs nothing else to draw the question.
        ResultAnalysisViewData data = new ResultAnalysisViewData();
        data.index = question.questionIndex;
        data.type = 4;
        data.exp1 = exp1;
        data.optionsItems = optionbeans;
        data.BodyText1 = BodyText1;
        data.videolink = question.getVedioURL();
        data.GroupText = GroupText;
        data.uranswer = uranswer;
        data.correctanswer = correctanswer;
        data.isExpanationVisible = isExpanationVisible;
        data.onlineAnswerStatus = onlineAnswerStatus;
        data.singleQuestionType = question.getQuestionType();
        data.matrixQuestionType = question.getDisplayType();
        data.questionId = question.getQuestionId();
        data.isSubjective = isSubjective;
        data.markChecked = isMarked;

        data.COAID =question.COAID;
        data.AuthKey =question.AuthKey;
        data.VimeoId = question.VimeoId;
        data.SecretKey = question.SecretKey;

        resultAnalysisViewModel.setValue(data);
    }
    /**
     * One instance per event, and only the fields for its type are filled: type 1 sets index, type
     * 2 sets nothing more, type 3 sets index, list and isFromPreview, type 4 sets the question
     * details, and types 20 and 21 set only the type.
     */
    public class ResultAnalysisViewData {
        public int index;
        public int type;
        /**
         * Starts as an empty list, so observers of events other than type 3 see no nulls here.
         */
        public ArrayList<Question> questionAnswerList = new ArrayList<>();
        public String exp1;
        public ArrayList<OptionsItem> optionsItems;
        public String BodyText1;
        public String videolink;
        public String GroupText;
        public String uranswer;
        public String correctanswer;
        public boolean isExpanationVisible;
        public int onlineAnswerStatus;
        public boolean isFromPreview;
        public int singleQuestionType;
        public String matrixQuestionType;
        public int questionId;
        public boolean isSubjective = false;
        public boolean markChecked;

        public int COAID;
        public String VimeoId;
        public String AuthKey;
        public String SecretKey ;



        public ResultAnalysisViewData() {
        }
    }
}
