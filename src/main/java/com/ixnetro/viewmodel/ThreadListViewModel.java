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
 * group's recent threads, each filtered by category, subcategory, reply state, tag and group; and
 * the student's threads that were answered (responded) or not (not responded).
 */
public class ThreadListViewModel extends AndroidViewModel {
    private static final String THREADS = "https://webapi.exam-service.example/api/GetForumThreadList?";
    private static final int MAXCOUNT = 30;

    public final MutableLiveData<ThreadListViewData> mythreadListViewModel = new MutableLiveData<>();
    public final MutableLiveData<ThreadListViewData> allthreadListViewModel = new MutableLiveData<>();
    public final MutableLiveData<ThreadListViewData> respondedthreadListViewModel = new MutableLiveData<>();
    public final MutableLiveData<ThreadListViewData> notrespondedthreadListViewModel = new MutableLiveData<>();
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
        load(mythreadListViewModel, studentId, maxCount, pageNo, type, categoryIds, subCategoryIds, groupId, replyFilter, tag, type);
    }

    /**
     * Threads of the open forum.
     */
    public void getAllThreads(String studentId, int maxCount, int pageNo, boolean isLoader, int type, String categoryIds,
                              String subCategoryIds, int sortType, int replyFilter, int tag) {
        load(allthreadListViewModel, studentId, maxCount, pageNo, type, categoryIds, subCategoryIds, -1, replyFilter, tag, type);
    }

    /**
     * Threads of one group, newest first.
     */
    public void getRecentThreads(String studentId, int maxCount, int pageNo, boolean isLoader, int type, String categoryIds,
                                 String subCategoryIds, int sortType, int groupId, int replyFilter, int tag) {
        load(threadListViewModel, studentId, maxCount, pageNo, type, categoryIds, subCategoryIds, groupId, replyFilter, tag, type);
    }

    /**
     * The first page of the student's threads of a type: 1 answered (respondedthreadListViewModel),
     * 2 not answered (notrespondedthreadListViewModel), 3 all (mythreadListViewModel, with the
     * reply filter given); 3 also loads 1 and 2, the other pages of the same list. A category or
     * subcategory of -1 means any.
     */
    public class getThreadList {
        private final int type, categoryId, subCategoryId, replyFilter;
        private final String studentId;

        public getThreadList(int type, String studentId, int categoryId, int subCategoryId, int replyFilter) {
            this.type = type;
            this.studentId = studentId;
            this.categoryId = categoryId;
            this.subCategoryId = subCategoryId;
            this.replyFilter = replyFilter;
        }

        public void execute() {
            if (type == 3) {
                loadMine(mythreadListViewModel, 3, replyFilter);
                loadMine(respondedthreadListViewModel, 1, 1);
                loadMine(notrespondedthreadListViewModel, 2, 0);
            } else if (type == 1) {
                loadMine(respondedthreadListViewModel, 1, 1);
            } else if (type == 2) {
                loadMine(notrespondedthreadListViewModel, 2, 0);
            }
        }

        private void loadMine(MutableLiveData<ThreadListViewData> target, int listType, int filter) {
            load(target, studentId, MAXCOUNT, 0, 3, categoryId == -1 ? "" : String.valueOf(categoryId),
                    subCategoryId == -1 ? "" : String.valueOf(subCategoryId), 0, filter, -1, listType);
        }
    }

    /**
     * Asks for threads of ThreadType type and answers them tagged listType.
     */
    private void load(MutableLiveData<ThreadListViewData> target, String studentId, int maxCount, int pageNo, int type,
                      String categoryIds, String subCategoryIds, int groupId, int replyFilter, int tag, int listType) {
        String url = THREADS + "AddaStudentID=" + Uri.encode(studentId) + "&ThreadType=" + type + "&PageNo=" + pageNo
                + "&MaxCount=" + maxCount + "&CategoryIds=" + Uri.encode(categoryIds == null ? "" : categoryIds)
                + "&SubCategoryIds=" + Uri.encode(subCategoryIds == null ? "" : subCategoryIds) + "&GroupId=" + groupId
                + "&ReplyFilter=" + replyFilter + "&Tagged=" + tag;
        RestApiController.getInstance(getApplication()).get(url, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray jsonArray) {
                ArrayList<Thread_list_Bean> threads = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<Thread_list_Bean>>() {
                }.getType());
                target.setValue(new ThreadListViewData(listType, threads));
            }

            @Override
            public void onErrorResponse(String error) {
                target.setValue(new ThreadListViewData(listType, new ArrayList<>()));
            }
        });
    }

    /**
     * One page of threads of a list type (1 group or responded, 2 open forum or not responded, 3 my
     * doubts).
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
