/*
 * Reads the stored answer sheets of one question, posts them to the preview pager, and deletes a
 * sheet first on the server and then locally. getMutableLiveData must be called first. It sets the
 * test and question ids that both the list load and the delete use, and it creates the LiveData
 * that setType and the loader post to. After a successful delete the list is reloaded, and the
 * pager is told which page to show.
 */
package com.velvoto.ViewModel;

import android.app.Application;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tech.humanperitus.R;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Bean.FilePathBean;
import com.zalvitec.RoomDatabaseAccess.FilePathDao;
import com.zalvitec.prefrence.DatabaseManager;
import com.zalvitec.prefrence.SessionManager;

import org.json.JSONArray;

import java.io.File;
import java.util.ArrayList;

/**
 * The answer sheets of one question of a subjective test, for the preview pager: type 1 carries
 * the list and the page to show, 2 a finished deletion, 20 and 21 show and hide progress.
 */
public class SubjectivePreviewViewModel extends AndroidViewModel {

    /**
     * Prefix ending in the student id parameter; the test and file parameters are appended after
     * the id.
     */
    private static final String DELETE_ANSWER = "https://webapi.exam-service.example/api/DeleteSubjectiveAnswer?StudentId=";

    private MutableLiveData<SubjectivePreviewData> mutableLiveData;
    private String testId;
    private int questionId;
    /**
     * Last posted list. DeletePreviewFromServer looks up the sheet's position and local path here.
     */
    private ArrayList<FilePathBean> filePathBeans = new ArrayList<>();

    public SubjectivePreviewViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * A call with new ids changes the ids used by later loads and deletes, but keeps the same
     * LiveData so observers stay attached.
     */
    public MutableLiveData<SubjectivePreviewData> getMutableLiveData(String testId, int questionId) {
        this.testId = testId;
        this.questionId = questionId;
        if (mutableLiveData == null)
            mutableLiveData = new MutableLiveData<>();
        return mutableLiveData;
    }

    /**
     * Reads the question's sheets from the database and posts them (type 1) with the page to show.
     */
    public class GetFilePathList extends AsyncTask<Void, Void, ArrayList<FilePathBean>> {
        private final int position;

        public GetFilePathList(int position) {
            this.position = position;
        }

        @Override
        protected ArrayList<FilePathBean> doInBackground(Void... voids) {
            return new ArrayList<>(dao().fetchFilePathList(testId, questionId));
        }

        @Override
        protected void onPostExecute(ArrayList<FilePathBean> list) {
            filePathBeans = list;
            SubjectivePreviewData data = new SubjectivePreviewData();
            data.type = 1;
            data.filePathBeans = list;
            // Clamps the requested page into the list: with 3 sheets, a request for page 3 gives
            // 2. With an empty list, min gives -1 and max lifts it to 0.
            data.viewPagerPosition = Math.max(0, Math.min(position, list.size() - 1));
            mutableLiveData.setValue(data);
        }
    }

    /**
     * Deletes the sheet on the server, then its local copy and row, and posts the list again
     * showing the page that took its place.
     */
    public void DeletePreviewFromServer(final int fileId) {
        // If no sheet has the id, position stays 0 and path stays null, so only the server and
        // database deletes are tried and the pager returns to the first page. With duplicate ids
        // the last match wins.
        int index = 0;
        String path = null;
        for (int i = 0; i < filePathBeans.size(); i++) {
            if (filePathBeans.get(i).getFileID() == fileId) {
                index = i;
                path = filePathBeans.get(i).getFilePath();
            }
        }
        final int position = index;
        final String filePath = path;
        setType(20);
        String url = DELETE_ANSWER + SessionManager.getInstance(getApplication()).getStudentId()
                + "&TestId=" + testId + "&FileId=" + fileId;
        RestApiController.getInstance(getApplication()).get(url, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {
                setType(21);
                // A status other than "1" leaves the local file and row in place and shows the
                // server's message.
                if (!"1".equals(response.optJSONObject(0).optString("Status"))) {
                    Toast.makeText(getApplication(), response.optJSONObject(0).optString("Message"), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (filePath != null)
                    new File(filePath).delete();
                dao().deleteFilePathByFileId(testId, fileId);
                setType(2);
                // Reloading with the deleted sheet's index shows the sheet that moved into its
                // place. Deleting the last of 3 (index 2) leaves 2 sheets, and the clamp shows
                // index 1.
                new GetFilePathList(position).execute();
            }

            @Override
            public void onErrorResponse(String errorResponse) {
                setType(21);
                Toast.makeText(getApplication(), R.string.no_internet, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setType(int type) {
        SubjectivePreviewData data = new SubjectivePreviewData();
        data.type = type;
        mutableLiveData.setValue(data);
    }

    private FilePathDao dao() {
        return DatabaseManager.getInstance(getApplication()).getMainDatabase().filePathDao();
    }

    public class SubjectivePreviewData {
        public int type;
        public ArrayList<FilePathBean> filePathBeans = new ArrayList<>();
        public int viewPagerPosition;
    }
}
