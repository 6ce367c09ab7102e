package com.daldevo.ViewModel;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.assignment.MyAssignmentViewModel;
import com.daldevo.Bean.ChapterContent_Bean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.RoomDatabaseAccess.ChapterContentDao;
import com.zalvitec.prefrence.DatabaseManager;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * A chapter's content, kept in Room (table ChapterContent_Bean) and refreshed from the server.
 * It reaches the screens as ChapterContentViewData: type 1 the whole list, 2 a search result, 20
 * a load from the server has started, 21 it has ended.
 */
public class ChapterContentViewModel extends AndroidViewModel {

    private static final String CONTENT_LIST = "https://webapi.exam-service.example/api/GetChapterContentByChapterID";

    public static class ChapterContentViewData {
        public int type;
        public List<ChapterContent_Bean> chapterContent_beans = new ArrayList<>();
    }

    /**
     * Answer to checkCurrentDateTime: true inside the window, false outside, null when the
     * server's time could not be had.
     */
    public final MutableLiveData<Boolean> isReadyforlive = new MutableLiveData<>();
    /**
     * Answer to getContent: the position of the item whose stored copy can be shown, or -1 when
     * none is stored.
     */
    public final MutableLiveData<Integer> storedContentPosition = new MutableLiveData<>();

    private final MutableLiveData<ChapterContentViewData> contentList = new MutableLiveData<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ChapterContentViewModel(@NonNull Application application) {
        super(application);
    }

    private ChapterContentDao dao() {
        return DatabaseManager.getInstance(getApplication()).getMainDatabase().chapterContentDao();
    }

    private void emit(int type, List<ChapterContent_Bean> beans) {
        ChapterContentViewData data = new ChapterContentViewData();
        data.type = type;
        if (beans != null)
            data.chapterContent_beans = beans;
        contentList.setValue(data);
    }

    /**
     * The stored content of the chapter, then the server's when online.
     */
    public LiveData<ChapterContentViewData> getContentList(int chapterId) {
        new getLocalData(chapterId, Connection.getInstance(getApplication()).isOnline()).execute();
        return contentList;
    }

    public void checkCurrentDateTime(String startDate, String endDate) {
        MyAssignmentViewModel.checkServerTime(getApplication(), startDate, endDate, isReadyforlive);
    }

    /**
     * The items of the list whose title holds the text, as a type 2 answer.
     */
    public void filterData(String text, ArrayList<ChapterContent_Bean> list) {
        List<ChapterContent_Bean> found = new ArrayList<>();
        if (list != null) {
            for (ChapterContent_Bean bean : list) {
                if (bean.ContentTitle != null && CommonUtils.checkSearchString(bean.ContentTitle.toLowerCase(), text.toLowerCase()))
                    found.add(bean);
            }
        }
        emit(2, found);
    }

    /**
     * Shows the stored content of a chapter, then, when fromServer is set, loads it from the
     * server, stores it in place of the old and shows it. Answers come after the screen that
     * asked has started.
     */
    public class getLocalData {
        private final int chapterId;
        private final boolean fromServer;

        public getLocalData(int chapterId, boolean fromServer) {
            this.chapterId = chapterId;
            this.fromServer = fromServer;
        }

        public void execute() {
            mainHandler.post(() -> {
                emit(1, dao().fetchAllContentList(String.valueOf(chapterId)));
                if (!fromServer) {
                    emit(21, null);
                    return;
                }
                emit(20, null);
                String studentId = SessionManager.getInstance(getApplication()).getStudentId();
                RestApiController.getInstance(getApplication()).get(CONTENT_LIST + "?StudentID=" + studentId + "&ChapterID=" + chapterId, new IResponseListener() {
                    @Override
                    public void onSuccessResponse(JSONArray result) {
                        List<ChapterContent_Bean> beans = new Gson().fromJson(result.toString(), new TypeToken<List<ChapterContent_Bean>>() {
                        }.getType());
                        dao().deleteContentListTable(String.valueOf(chapterId));
                        dao().insertMultipleListRecord(beans);
                        emit(1, dao().fetchAllContentList(String.valueOf(chapterId)));
                        emit(21, null);
                    }

                    @Override
                    public void onErrorResponse(String error) {
                        emit(21, null);
                    }
                });
            });
        }
    }

    /**
     * Looks up the stored copy of one content item, for reading it offline.
     */
    public class getContent {
        private final int position, chapterId, contentId;

        public getContent(int position, int chapterId, int contentId) {
            this.position = position;
            this.chapterId = chapterId;
            this.contentId = contentId;
        }

        public void execute() {
            ChapterContent_Bean stored = dao().fetchContent(String.valueOf(chapterId), String.valueOf(contentId));
            storedContentPosition.setValue(stored != null && stored.Content != null ? position : -1);
        }
    }
}
