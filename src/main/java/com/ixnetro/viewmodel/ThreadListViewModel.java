package com.ixnetro.viewmodel;

import android.app.Application;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnetro.datamodel.Thread_list_Bean;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Pages of forum threads from the server: the student's own (My Doubts), the open forum and a
 * group's recent threads, each filtered by category, subcategory, reply state, tag and group.
 */
public class ThreadListViewModel extends AndroidViewModel {
    private static final String THREADS = "https://webapi.exam-service.example/api/GetForumThreadList?";

    public final MutableLiveData<ThreadListViewData> mythreadListViewModel = new MutableLiveData<>();
    public final MutableLiveData<ThreadListViewData> allthreadListViewModel = new MutableLiveData<>();
    private final MutableLiveData<ThreadListViewData> threadListViewModel = new MutableLiveData<>();

    public ThreadListViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<ThreadListViewData> getThreadListViewModel() {
        return threadListViewModel;
    }

    /**
     * Threads the student posted; groupId 0 any group, -1 the open forum only.
     */
    public void getMyThreads(String studentId, int maxCount, int pageNo, boolean isLoader, int type, String categoryIds,
                             String subCategoryIds, int sortType, int replyFilter, int tag, int groupId) {
        load(mythreadListViewModel, studentId, maxCount, pageNo, type, categoryIds, subCategoryIds, groupId, replyFilter, tag);
    }

    /**
     * Threads of the open forum.
     */
    public void getAllThreads(String studentId, int maxCount, int pageNo, boolean isLoader, int type, String categoryIds,
                              String subCategoryIds, int sortType, int replyFilter, int tag) {
        load(allthreadListViewModel, studentId, maxCount, pageNo, type, categoryIds, subCategoryIds, -1, replyFilter, tag);
    }

    /**
     * Threads of one group, newest first.
     */
    public void getRecentThreads(String studentId, int maxCount, int pageNo, boolean isLoader, int type, String categoryIds,
                                 String subCategoryIds, int sortType, int groupId, int replyFilter, int tag) {
        load(threadListViewModel, studentId, maxCount, pageNo, type, categoryIds, subCategoryIds, groupId, replyFilter, tag);
    }

    private void load(MutableLiveData<ThreadListViewData> target, String studentId, int maxCount, int pageNo, int type,
                      String categoryIds, String subCategoryIds, int groupId, int replyFilter, int tag) {
        String url = THREADS + "AddaStudentID=" + Uri.encode(studentId) + "&ThreadType=" + type + "&PageNo=" + pageNo
                + "&MaxCount=" + maxCount + "&CategoryIds=" + Uri.encode(categoryIds == null ? "" : categoryIds)
                + "&SubCategoryIds=" + Uri.encode(subCategoryIds == null ? "" : subCategoryIds) + "&GroupId=" + groupId
                + "&ReplyFilter=" + replyFilter + "&Tagged=" + tag;
        RestApiController.getInstance(getApplication()).get(url, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray jsonArray) {
                ArrayList<Thread_list_Bean> threads = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<Thread_list_Bean>>() {
                }.getType());
                target.setValue(new ThreadListViewData(type, threads));
            }

            @Override
            public void onErrorResponse(String error) {
                target.setValue(new ThreadListViewData(type, new ArrayList<>()));
            }
        });
    }

    /**
     * One page of threads of a list type (1 group, 2 open forum, 3 my doubts).
     */
    public static class ThreadListViewData {
        public int type;
        public ArrayList<Thread_list_Bean> thread_list_beans;

        public ThreadListViewData(int type, ArrayList<Thread_list_Bean> thread_list_beans) {
            this.type = type;
            this.thread_list_beans = thread_list_beans;
        }
    }
}
