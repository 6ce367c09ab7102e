/*
 * Loads a test's instructions and prepares its subjective answer files for an exam screen,
 * reporting outcomes through one LiveData of InstructionDataModel events whose type code says what
 * happened: 1 for instructions, 2 for a finished time sync, 10 for subjective files ready, and 20
 * and 21 to show and hide progress. getInstructionViewModel must be called first, because it
 * creates the LiveData, the database handle and the image downloader that the other methods use.
 * Instructions come from local storage first and fall back to the web API, whose answer is then
 * saved locally. SyncSubjectivePaper fetches the answer-file list, stores an adjusted test time,
 * then downloads each file in a background task while a shared counter matches each download
 * callback to its bean by position.
 */
package com.velvoto.ViewModel;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tech.imageLoder.ImageLoadedComplete;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.tech.sharInstitute.FetchImages;
import com.tech.sharInstitute.InsertTestDataInDB;
import com.velvoto.Activity.Online_ExamActivity;
import com.velvoto.util.ImageDownLoader;
import com.velvoto.util.SynchTestResponseTimeBwTest;
import com.zalvitec.Bean.FilePathBean;
import com.zalvitec.RoomDatabase.MainDatabase;
import com.zalvitec.prefrence.DatabaseManager;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class InstructionViewModel extends AndroidViewModel {
    /**
     * This is the single channel for every event, and observers tell events apart by
     * InstructionDataModel.type; it is created once and reused by later calls.
     */
    private MutableLiveData<InstructionDataModel> instructionViewModel;
    private MainDatabase mainDatabase;
    /**
     * Holds the latest answer-file list, which the download callback reads by position using
     * totalDownloaded.
     */
    private ArrayList<SubjectivePaperBean> subjectivePaperBeans = new ArrayList<>();
    private ImageDownLoader downLoader;
    private ImageLoadedComplete imageLoaded;
    /**
     * Counts the download callbacks handled since the last sync, and serves both as the index of
     * the bean the next callback belongs to and as the stop test against the list size.
     */
    private int totalDownloaded = 0;

    public InstructionViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Returns the shared LiveData, creating it on the first call, and builds a fresh downloader
     * whose callback turns each finished download into a file-path row. Each call replaces
     * downLoader and imageLoaded, so rows carry the testId of the most recent call.
     */
    public MutableLiveData<InstructionDataModel> getInstructionViewModel(final String testId) {
        mainDatabase = DatabaseManager.getInstance(getApplication()).getMainDatabase();
        if (instructionViewModel == null) {
            instructionViewModel = new MutableLiveData<>();
        }
        // The callback is also kept in imageLoaded so DownLoadImages can invoke it with null when
        // a download throws.
        downLoader = new ImageDownLoader(getApplication(), imageLoaded = new ImageLoadedComplete() {
            @Override
            public void loadedComplete(String imagePath) {

                FilePathBean filePathBean = new FilePathBean();
                // Callbacks are matched to beans by arrival order: the nth callback is taken as
                // the nth bean's file.
                filePathBean.setFileID(subjectivePaperBeans.get(totalDownloaded).Id);
                filePathBean.setTestId(testId);
                filePathBean.setQuestionId(subjectivePaperBeans.get(totalDownloaded).QuestionId);


                // file name is the part after the last backslash of the server path
                String[] separated = subjectivePaperBeans.get(totalDownloaded).AnswerFile.split("\\\\");
                // For example, a server path of Answers\q5.jpg gives q5.jpg; a path with no
                // backslash is used whole.
                String imageName = separated[separated.length - 1];

                // The stored path is the local subjective-paper folder plus that name, not the
                // imagePath the downloader passed in.
                filePathBean.setFilePath(CommonUtils.getSubjectivePaperFilePath(getApplication()) + "/" + imageName);

                // A failed download (no path) is counted but gets no file row.
                if (imagePath != null)
                    new InsertFilePathInDB(filePathBean).execute();
                totalDownloaded = totalDownloaded + 1;
                // Once every bean has had a callback, progress is hidden and type 10 tells the
                // screen the subjective files are ready.
                if (totalDownloaded == subjectivePaperBeans.size()) {
                    showHideProgress(false);
                    setSubjectiveObserver();
                }
            }
        }, true, "" + testId);
        return instructionViewModel;
    }

    /**
     * Emits type 10 with no payload, both after downloads finish and when there is nothing to
     * download or the request fails, so the screen moves on in each case.
     */
    private void setSubjectiveObserver() {
        InstructionDataModel instructionDataModel = new InstructionDataModel();
        instructionDataModel.type = 10;
        instructionViewModel.setValue(instructionDataModel);
    }

    /**
     * Tries the locally saved instruction text first and emits it as type 1 on success, otherwise
     * falls back to the network request. It also sets Online_ExamActivity.isNew to false before
     * loading.
     */
    public void getLocalInstruction(final String testId) {
        Online_ExamActivity.isNew = false;
        InsertTestDataInDB insertTestDataInDB = new InsertTestDataInDB(getApplication());
        insertTestDataInDB.new getTestInstruction(new FetchImages.TestDataSuccess() {
            @Override
            public void onSuccess(boolean isSuccess, String data) {
                if (isSuccess) {
                    InstructionDataModel instructionDataModel = new InstructionDataModel();
                    instructionDataModel.type = 1;
                    instructionDataModel.isSuccess = true;
                    instructionDataModel.result = data;
                    instructionViewModel.setValue(instructionDataModel);
                } else {
                    getTestInstruction(testId);
                }
            }
        }, testId).execute();
    }

    /**
     * Emits type 20 before the request and 21 when it returns. On success it emits type 1 with the
     * JSON text and then saves that text so getLocalInstruction finds it next time; on error it
     * emits type 1 with isSuccess false and no result.
     */
    public void getTestInstruction(final String testId) {
        showHideProgress(true);

        RestApiController apiController = RestApiController.getInstance(getApplication());
        // One model object is shared by both callbacks, and type is set to 1 here so success and
        // failure reach the observer under the same code.
        final InstructionDataModel instructionDataModel = new InstructionDataModel();
        instructionDataModel.type = 1;
        String parms = "?PartnerId=YOUR_PARTNER_ID" +
                "&TestID=" + testId.trim() +
                "&StudentId=" + SessionManager.getInstance(getApplication()).getStudentId();
        apiController.get("http://webapi.exam-portal.example/api/GetTestInstruction" + parms, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {
                showHideProgress(false);
                instructionDataModel.result = response.toString();
                instructionDataModel.isSuccess = true;
                instructionViewModel.setValue(instructionDataModel);

                InsertTestDataInDB insertTestDataInDB = new InsertTestDataInDB(getApplication());
                insertTestDataInDB.new saveTestInstruction(response.toString(), testId).execute();
            }

            @Override
            public void onErrorResponse(String errorResponse) {
                showHideProgress(false);
                instructionDataModel.isSuccess = false;
                instructionViewModel.setValue(instructionDataModel);

            }
        });
    }

    /**
     * Passes the ids and the time value to SynchTestResponseTimeBwTest; type 2 is emitted only
     * from its success callback, so no event is sent here unless that callback runs.
     */
    public void syncTestResponseTime(String testId, String studentId, long testTimeForCalculation) {
        SynchTestResponseTimeBwTest synchTestResponseTimeBwTest = new SynchTestResponseTimeBwTest();

        SynchTestResponseTimeBwTest.Getresponsefromserver getresponsefromserver = new SynchTestResponseTimeBwTest.Getresponsefromserver() {
            @Override
            public void sucessresponse() {
                InstructionDataModel instructionDataModel = new InstructionDataModel();
                instructionDataModel.type = 2;
                instructionViewModel.setValue(instructionDataModel);
            }
        };

        synchTestResponseTimeBwTest.synchTestResponseTimeBwTest(getApplication(), testId, studentId, getresponsefromserver, testTimeForCalculation);
    }

    /**
     * Emits type 20 to show progress or 21 to hide it; network calls here send 20 before starting
     * and 21 when they finish.
     */
    private void showHideProgress(boolean status) {
        InstructionDataModel instructionDataModel = new InstructionDataModel();
        if (status) {
            instructionDataModel.type = 20;
        } else {
            instructionDataModel.type = 21;
        }
        instructionViewModel.setValue(instructionDataModel);
    }

    /**
     * Fetches the server's answer-file list for this test, saves an adjusted test time and
     * downloads every listed file. The no-data, empty-list and error branches each end with type
     * 21 followed by type 10.
     */
    public void SyncSubjectivePaper(final String testId, final long testTime) {
        RestApiController restApiController = RestApiController.getInstance(getApplication());
        showHideProgress(true);
        restApiController.get("http://webapi.exam-portal.example/api/GetSubjectiveFileSync" + "?StudentId=" + SessionManager.getInstance(getApplication()).getStudentId() +
                "&TestId=" + testId + "&PartnerId=YOUR_PARTNER_ID", new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {
                try {
                    // Any element whose Message is "Data Not Available" means there are no files,
                    // so the sync ends at once.
                    for (int i = 0; i < response.length(); i++) {
                        String message = response.getJSONObject(i).getString("Message");
                        if (message.equalsIgnoreCase("Data Not Available")) {
                            showHideProgress(false);
                            setSubjectiveObserver();
                            return;
                        }
                    }
                } catch (Exception e) {

                }


                Type listType = new TypeToken<List<SubjectivePaperBean>>() {
                }.getType();
                // This local list shadows the field, and the field is refilled from it below
                // before the downloads start.
                ArrayList<SubjectivePaperBean> subjectivePaperBeans = new Gson().fromJson(response.toString(), listType);

                if (subjectivePaperBeans.size() > 0) {
                    // The stored time is testTime minus the first bean's TimeElapsed scaled by
                    // 1000. For example, testTime 3600000 and TimeElapsed 600 store 3000000.
                    saveTestTime(getApplication(), testTime - (subjectivePaperBeans.get(0).TimeElapsed * 1000), testId);
                } else {
                    showHideProgress(false);
                    setSubjectiveObserver();
                    return;
                }

                // The field is refilled and the counter zeroed before the task starts, because the
                // download callback indexes this field with totalDownloaded.
                InstructionViewModel.this.subjectivePaperBeans.clear();
                InstructionViewModel.this.subjectivePaperBeans.addAll(subjectivePaperBeans);
                totalDownloaded = 0;
                DownLoadImages downLoadImages = new DownLoadImages(subjectivePaperBeans, testId);
                downLoadImages.execute();
            }

            @Override
            public void onErrorResponse(String errorResponse) {
                showHideProgress(false);
                setSubjectiveObserver();
            }
        });
    }

    /**
     * Writes under the key TestTime plus the test id in the TestQuestions preferences, replacing
     * any earlier value for that test; apply() commits in the background.
     */
    private void saveTestTime(Context con, long time, String testId) {
        SharedPreferences prefs = con.getSharedPreferences("TestQuestions", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("TestTime" + testId, time);
        editor.apply();
    }

    /**
     * Runs off the main thread: clears this test's stored file paths, then asks the downloader for
     * each answer file in list order.
     */
    private class DownLoadImages extends AsyncTask<Void, Void, Void> {
        String testId;
        ArrayList<SubjectivePaperBean> subjectivePaperBeans;

        DownLoadImages(ArrayList<SubjectivePaperBean> subjectivePaperBeans, String testId) {
            this.subjectivePaperBeans = subjectivePaperBeans;
            this.testId = testId;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Old rows for this test are removed first, so the table afterwards holds only rows
            // written during this sync.
            mainDatabase.filePathDao().deleteFilePathTableByTestId(testId);
            for (int i = 0; i < subjectivePaperBeans.size(); i++) {
                try {
                    downLoader.downloadImage(subjectivePaperBeans.get(i).AnswerFile, testId);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed download counts as done, so the progress still ends.
                    new Handler(Looper.getMainLooper()).post(() -> imageLoaded.loadedComplete(null));
                }
            }
            return null;
        }
    }


    /**
     * Inserts one file-path row off the main thread; the download callback starts one such task
     * for each download that reports a path.
     */
    private class InsertFilePathInDB extends AsyncTask<Void, Void, Void> {
        FilePathBean filePathBean;

        InsertFilePathInDB(FilePathBean filePathBean) {
            this.filePathBean = filePathBean;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            mainDatabase.filePathDao().insertOnlySingleRecord(filePathBean);
            return null;
        }
    }

    /**
     * An event sent through the LiveData. type carries the code; isSuccess and result are filled
     * only on type 1 events, and result only when that load succeeded.
     */
    public class InstructionDataModel {
        public int type;
        public boolean isSuccess;
        public String result;
    }

    /**
     * One answer-file entry parsed by Gson from the sync response, so field names must match the
     * JSON keys. Only the first entry's TimeElapsed is used, scaled by 1000 against testTime.
     */
    public class SubjectivePaperBean {
        public int Id;
        public int QuestionId;
        public int addedFrom;
        public String AnswerFile;
        public String AnswerFileName;
        public long TimeElapsed;
    }
}
