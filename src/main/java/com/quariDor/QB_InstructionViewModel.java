/*
 * Drives a test-instruction screen by posting InstructionDataModel events on one LiveData, where
 * the type field tells observers what happened: 1 instruction result, 2 response-time sync done, 5
 * question counts, 10 subjective sync finished, 20 and 21 show and hide progress.
 * getInstructionViewModel must be called before the other methods, because it creates the
 * LiveData, the database handle and the downloader whose callback they rely on. An instruction is
 * read from local storage first and fetched from the server only when no local copy is found; a
 * fetched instruction is then stored. Subjective answer files are synced by listing them from the
 * server, downloading each one, and recording a file-path row for each download that succeeds,
 * with the shared bean list and totalDownloaded linking every download callback to its bean.
 */
package com.quariDor;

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
import com.zalvitec.Bean.Question;
import com.zalvitec.RoomDatabase.MainDatabase;
import com.zalvitec.prefrence.DatabaseManager;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QB_InstructionViewModel extends AndroidViewModel {

  /**
   * One LiveData carries every kind of event; it is created the first time getInstructionViewModel
   * runs and reused on later calls.
   */
  private MutableLiveData<InstructionDataModel> instructionViewModel;
  private MainDatabase mainDatabase;
  private ImageDownLoader downLoader;
  private ImageLoadedComplete imageLoaded;

  /**
   * Beans of the current subjective sync; the download callback pairs its Nth invocation with the
   * Nth bean here.
   */
  private ArrayList<SubjectivePaperBean> subjectivePaperBeans = new ArrayList<>();
  /**
   * Counts download callbacks, failures included; when it equals the list size, the sync is
   * reported finished.
   */
  private int totalDownloaded = 0;

  public QB_InstructionViewModel(@NonNull Application application) {
    super(application);
  }

  public MutableLiveData<InstructionDataModel> getInstructionViewModel(
      final String testId) {
    mainDatabase = DatabaseManager.getInstance(getApplication()).getMainDatabase();
    if (instructionViewModel == null) {
      instructionViewModel = new MutableLiveData<>();
    }
    // A new downloader and callback are created on every call, replacing the ones from any earlier
    // call, and imageLoaded keeps the callback so the failure path can call it directly.
    downLoader = new ImageDownLoader(getApplication(), imageLoaded = new ImageLoadedComplete() {
      @Override
      public void loadedComplete(String filePath) {
        FilePathBean filePathBean = new FilePathBean();
        filePathBean.setFileID(
            subjectivePaperBeans.get(totalDownloaded).Id);
        filePathBean.setTestId(testId);
        filePathBean.setQuestionId(
            subjectivePaperBeans.get(totalDownloaded).QuestionId);
        // The regex matches a single backslash, so an AnswerFile such as Answers\T5\q1.pdf yields
        // q1.pdf as the last segment.
        String[] splt = subjectivePaperBeans.get(totalDownloaded).AnswerFile
            .split("\\\\");
        String fileName = splt[splt.length - 1];
        // The stored path is built from the bean's file name and the local subjective folder, not
        // from the filePath argument.
        filePathBean.setFilePath(
            CommonUtils.getSubjectivePaperFilePath(getApplication())
                + "/" + fileName);
        // A failed download (no path) is counted but gets no file row.
        if (filePath != null)
          new InsertFilePathInDB(filePathBean).execute();
        totalDownloaded++;
        // With three beans, the third callback brings the count to 3, which hides progress and
        // posts type 10.
        if (totalDownloaded == subjectivePaperBeans.size()) {
          showHideProgress(false);
          setSubjectiveObserver();
        }
      }
    }, true, testId + "");
    return instructionViewModel;
  }

  public void setTestStatus(String testId) {
    // A testId that isn't numeric makes parseInt throw NumberFormatException before the task
    // starts.
    new UpdateTestStatus().execute(Integer.parseInt(testId));
  }

  private void setSubjectiveObserver() {
    InstructionDataModel instructionDataModel = new InstructionDataModel();
    instructionDataModel.type = 10;
    instructionViewModel.setValue(instructionDataModel);
  }

  public void getLocalInstruction(final String testId) {
    // Sets a static flag on Online_ExamActivity before the local lookup begins.
    Online_ExamActivity.isNew = false;
    (new InsertTestDataInDB(getApplication()))
        .new getTestInstruction(new FetchImages.TestDataSuccess() {
          @Override
          public void onSuccess(boolean isLocal, String instruction) {
            // isLocal false means no stored instruction was found, so the method falls back to the
            // network request.
            if (isLocal) {
              InstructionDataModel instructionDataModel = new InstructionDataModel();
              instructionDataModel.type = 1;
              instructionDataModel.isSuccess = true;
              instructionDataModel.result = instruction;
              instructionViewModel.setValue(instructionDataModel);
            } else {
              getTestInstruction(testId);
            }
          }
        }, testId).execute();
  }

  public void getTestInstruction(final String testId) {
    // Progress is shown before the request and hidden on both the success and the error path.
    showHideProgress(true);
    RestApiController restApiController =
        RestApiController.getInstance(getApplication());
    final InstructionDataModel instructionDataModel = new InstructionDataModel();
    instructionDataModel.type = 1;

    StringBuilder paramData = new StringBuilder();
    paramData.append("?PartnerId=YOUR_PARTNER_ID");
    paramData.append("&TestID=").append(testId.trim());
    paramData.append("&StudentId=")
        .append(SessionManager.getInstance(getApplication()).getStudentId());

    restApiController.get("https://api.example/api/GetTestInstruction" + paramData.toString(),
        new IResponseListener() {
          @Override
          public void onSuccessResponse(JSONArray jsonArray) {
            showHideProgress(false);
            // Observers receive the raw JSON array text as the result.
            instructionDataModel.result = jsonArray.toString();
            instructionDataModel.isSuccess = true;
            // After posting, the same JSON text is saved for this test through InsertTestDataInDB.
            instructionViewModel.setValue(instructionDataModel);
            (new InsertTestDataInDB(getApplication()))
                .new saveTestInstruction(jsonArray.toString(), testId).execute();
          }

          @Override
          public void onErrorResponse(String statusCode) {
            showHideProgress(false);
            // On error the result stays null, and only isSuccess and type 1 are meaningful.
            instructionDataModel.isSuccess = false;
            instructionViewModel.setValue(instructionDataModel);
          }
        });
  }

  /**
   * Posts a type 2 event from the success callback of the response-time sync.
   */
  public void syncTestResponseTime(String testId, String studentId, long responseTime) {
    new SynchTestResponseTimeBwTest()
        .synchTestResponseTimeBwTest(getApplication(), testId, studentId,
            new SynchTestResponseTimeBwTest.Getresponsefromserver() {
              @Override
              public void sucessresponse() {
                InstructionDataModel instructionDataModel = new InstructionDataModel();
                instructionDataModel.type = 2;
                instructionViewModel.setValue(instructionDataModel);
              }
            }, responseTime);
  }

  private void showHideProgress(boolean isShow) {
    InstructionDataModel loadingModel = new InstructionDataModel();
    // 20 means show the progress indicator and 21 means hide it.
    loadingModel.type = isShow ? 20 : 21;
    instructionViewModel.setValue(loadingModel);
  }

  public void SyncSubjectivePaper(final String testId, final long countdowntime) {
    RestApiController restApiController = RestApiController.getInstance(getApplication());
    showHideProgress(true);
    StringBuilder paramData = new StringBuilder();
    paramData.append("?StudentId=")
        .append(SessionManager.getInstance(getApplication()).getStudentId());
    paramData.append("&TestId=").append(testId);
    paramData.append("&PartnerId=YOUR_PARTNER_ID");
    restApiController.get("https://api.example/api/GetSubjectiveFileSync" + paramData.toString(),
        new IResponseListener() {
          @Override
          public void onSuccessResponse(JSONArray jsonArray) {

            // A Message of Data Not Available on any element ends the sync with no downloads; if
            // an element has no Message, getString throws, the exception is ignored, and the array
            // is parsed as beans.
            boolean notAvailable = false;
            try {
              for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String messageText = jsonObject.getString("Message");
                if (messageText.equalsIgnoreCase("Data Not Available")) {
                  notAvailable = true;
                  break;
                }
              }
              if (notAvailable) {
                showHideProgress(false);
                setSubjectiveObserver();
                return;
              }
            } catch (Exception e) {
            }
            Gson gson = new Gson();
            Type type = new TypeToken<List<SubjectivePaperBean>>() {
            }.getType();
            ArrayList<SubjectivePaperBean> subjectivePaperBeans =
                gson.fromJson(jsonArray.toString(), type);
            if (subjectivePaperBeans.size() > 0) {
              // TimeElapsed is multiplied by 1000 to match countdowntime: 3,600,000 minus 600 ×
              // 1000 stores 3,000,000. Only the first bean's value is used.
              long remainingTime =
                  (countdowntime - subjectivePaperBeans.get(0).TimeElapsed * 1000);
              saveTestTime(getApplication(), remainingTime, testId);
            } else {
              // An empty list ends the sync the same way as the no-data case.
              showHideProgress(false);
              setSubjectiveObserver();
              return;
            }
            // Replaces the contents of the field the download callback indexes into and restarts
            // totalDownloaded.
            QB_InstructionViewModel.this.subjectivePaperBeans.clear();
            QB_InstructionViewModel.this.subjectivePaperBeans.addAll(subjectivePaperBeans);
            totalDownloaded = 0;
            // Progress stays visible until the last download callback hides it.
            new DownLoadImages(subjectivePaperBeans, testId).execute();
          }

          @Override
          public void onErrorResponse(String statusCode) {
            showHideProgress(false);
            setSubjectiveObserver();
          }
        });
  }

  /**
   * Stored under the key TestTime plus the test id in the TestQuestions preferences; apply writes
   * in the background.
   */
  private void saveTestTime(Context context, long spentTime, String testId) {
    SharedPreferences.Editor editor = context
        .getSharedPreferences("TestQuestions", Context.MODE_PRIVATE).edit();
    editor.putLong("TestTime" + testId, spentTime);
    editor.apply();
  }

  public void getCount(String testId) {
    // The counts arrive later as a type 5 event, posted from onPostExecute on the main thread.
    new CountQuestionsType(testId).execute();
  }

  private void setCountObserver(int totalCount, int markedCount, int unattemptedCount,
      int attemptedCount, int skippedCount, int correct, int incorrect) {
    InstructionDataModel instructionDataModel = new InstructionDataModel();
    instructionDataModel.totalCount = totalCount;
    instructionDataModel.markedCount = markedCount;
    instructionDataModel.unattemptedCount = unattemptedCount;
    instructionDataModel.skippedCount = skippedCount;
    instructionDataModel.correct = correct;
    instructionDataModel.incorrect = incorrect;
    instructionDataModel.attemptedCount = attemptedCount;
    instructionDataModel.type = 5;
    instructionViewModel.setValue(instructionDataModel);
  }

  /**
   * Gson fills these fields by name from the server JSON, and AnswerFile is a backslash-separated
   * path whose last segment becomes the local file name.
   */
  public class SubjectivePaperBean {

    public int Id;
    public int QuestionId;
    public String AnswerFileName;
    public String AnswerFile;
    public int addedFrom;
    public long TimeElapsed;
  }

  /**
   * The type field decides which other fields matter: result and isSuccess for 1, the counts for
   * 5, and none for the other types.
   */
  public class InstructionDataModel {

    public String result;
    public boolean isSuccess;
    public int type;
    public int totalCount;
    public int markedCount;
    public int unattemptedCount;
    public int attemptedCount;
    public int skippedCount;
    public int correct;
    public int incorrect;

  }

  /**
   * Replaces the test's status row with status 2 by deleting the old row and inserting a new one.
   */
  private class UpdateTestStatus extends AsyncTask<Integer, Void, Void> {

    @Override
    protected Void doInBackground(Integer... integers) {
      mainDatabase.testStatusDao().deleteTestStatuseByTestId(integers[0]);
      TestStatusBean testStatusBean = new TestStatusBean();
      testStatusBean.setTestId(integers[0]);
      testStatusBean.setTestStatus(2);
      mainDatabase.testStatusDao().insertOnlySingleRecord(testStatusBean);
      return null;
    }
  }

  /**
   * Counting runs off the main thread and setValue runs in onPostExecute. Statuses other than 0,
   * 1, 5 and 6 count only toward total and marked; for example, statuses 1, 5, 6, 0, 3 give total
   * 5 and one each of unattempted, correct, incorrect and skipped, with attempted 2.
   */
  public class CountQuestionsType extends AsyncTask<Void, Void, Void> {

    int total = 0;
    int marked = 0;
    int unattemptcount = 0;
    int attemptcount = 0;
    int skippedcount = 0;
    int correct = 0;
    int incorrect = 0;
    String testId;

    public CountQuestionsType(String testId) {
      this.testId = testId;
    }

    @Override
    protected Void doInBackground(Void... voids) {

      ArrayList<Question> bankQuestions =
          (ArrayList<Question>) DatabaseManager
              .getInstance(getApplication()).getMainDatabase()
              .questionListDao().fetchAllQuestions(testId);

      // Status codes: 1 unattempted, 5 correct, 6 incorrect, 0 skipped
      for (int i = 0; i < bankQuestions.size(); i++) {
        Question question = bankQuestions.get(i);
        total++;
        if (question.isQuestionMarked == 1) {
          marked++;
        }
        if (question.questionStatus == 1) {
          unattemptcount++;
        } else if (question.questionStatus == 5) {
          correct++;
          attemptcount++;
        } else if (question.questionStatus == 6) {
          incorrect++;
          attemptcount++;
        } else if (question.questionStatus == 0) {
          skippedcount++;
        }
      }
      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {

      setCountObserver(total, marked, unattemptcount, attemptcount, skippedcount, correct,
          incorrect);
      super.onPostExecute(aVoid);
    }
  }

  /**
   * Reads the stored question index for the test and hands it to the callback on the main thread.
   */
  public class GetTestLastIndex extends AsyncTask<Void, Void, Integer> {

    int testid;
    private OnDatabaseupdate onDatabaseupdate;

    public GetTestLastIndex(String testid,
        OnDatabaseupdate onDatabaseupdate) {
      this.testid = Integer.parseInt(testid);
      this.onDatabaseupdate = onDatabaseupdate;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
      return DatabaseManager
          .getInstance(getApplication()).getMainDatabase().testStatusDao()
          .fetchTestQuesIndex(testid);
    }

    @Override
    protected void onPostExecute(Integer integer) {
      super.onPostExecute(integer);
      onDatabaseupdate.onUpdated(true, integer);
    }
  }

  /**
   * Sets the test's progress status to 1 and every question's status to 1, which the count legend
   * treats as unattempted, then reports index 0.
   */
  public class UpdateAllQuestionStatus extends AsyncTask<Integer, String, String> {

    private String testId;
    private OnDatabaseupdate onDatabaseupdate;

    public UpdateAllQuestionStatus(String testId, OnDatabaseupdate onDatabaseupdate) {
      this.testId = testId;
      this.onDatabaseupdate = onDatabaseupdate;
    }

    @Override
    protected String doInBackground(Integer... integers) {
      mainDatabase.testStatusDao()
          .updateTestProgressStatus(Integer.parseInt(testId), 1);
      mainDatabase.questionListDao()
          .updateAllQuestionStatus(1, testId);
      return "";
    }

    @Override
    protected void onPostExecute(String s) {
      super.onPostExecute(s);
      onDatabaseupdate.onUpdated(true, 0);
    }
  }

  /**
   * The index argument carries data only from GetTestLastIndex; UpdateAllQuestionStatus always
   * passes 0.
   */
  public interface OnDatabaseupdate {

    void onUpdated(boolean isSuccess, int index);
  }

  private class DownLoadImages extends AsyncTask<Void, Void, Void> {

    ArrayList<SubjectivePaperBean> subjectivePaperBeans;
    String testId;

    DownLoadImages(ArrayList<SubjectivePaperBean> subjectivePaperBeans, String testId) {
      this.subjectivePaperBeans = subjectivePaperBeans;
      this.testId = testId;
    }

    @Override
    protected Void doInBackground(Void... voids) {
      // Old file-path rows for the test are removed first, so only rows from this sync remain.
      mainDatabase.filePathDao().deleteFilePathTableByTestId(testId);
      for (int i = 0; i < subjectivePaperBeans.size(); i++) {
        try {
          downLoader
              .downloadImage(subjectivePaperBeans.get(i).AnswerFile, testId);
        } catch (Exception e) {
          // The failure call is posted to the main looper because loadedComplete can reach
          // setValue, which must run on the main thread.
          e.printStackTrace();
          // A failed download counts as done, so the progress still ends.
          new Handler(Looper.getMainLooper()).post(() -> imageLoaded.loadedComplete(null));
        }
      }
      return null;
    }
  }

  /**
   * Inserts one file-path row off the main thread.
   */
  private class InsertFilePathInDB extends AsyncTask<Void, Void, Void> {

    FilePathBean filePathBean;

    InsertFilePathInDB(FilePathBean filePathBean) {
      this.filePathBean = filePathBean;
    }

    @Override
    protected Void doInBackground(Void... voids) {
      mainDatabase.filePathDao()
          .insertOnlySingleRecord(filePathBean);
      return null;
    }
  }

}
