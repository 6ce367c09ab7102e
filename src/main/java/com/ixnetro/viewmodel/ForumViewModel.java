/*
 * Drives the forum entry and posting screens: signing the student in, posting a thread, and
 * loading categories and subcategories. Every result goes into the single forumViewData LiveData
 * wrapped in an Events, and the ForumViewData type code tells observers which request it answers.
 * Sign-in should come first, because on success it stores in SessionManager the forum student id
 * and the category and subcategory ids that loadCategories reads later. GetCategoryData and
 * getSubCategoryData are inner classes with an execute method, and both share loadCategories.
 */
package com.ixnetro.viewmodel;

import android.app.Application;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnetro.datamodel.Category_bean;
import com.ixnetro.datamodel.Category_beanNew;
import com.ixnetro.datamodel.SubcategoryBean;
import com.ixnetro.datamodel.SubcategoryChatRoom;
import com.ixnetro.util.Events;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.IResponsePostListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.prefrence.SessionManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * The student's forum session: signs the student in to the forum (type 1) and posts new threads
 * (type 7), and loads the student's categories (type 2) and a category's subcategories (type 4,
 * 5 when they could not be had); each answer is delivered once as an {@link Events}.
 */
public class ForumViewModel extends AndroidViewModel {
    /**
     * Ends with "StudentID=", so the encoded student id is appended directly with no other query
     * values.
     */
    private static final String AUTHENTICATE = "https://webapi.exam-service.example/api/AuthenticateForumUser?StudentID=";
    private static final String SUBMIT_THREAD = "https://webapi.exam-service.example/api/SubmitForumThread?";
    private static final String CATEGORIES = "https://webapi.exam-service.example/api/GetForumCategories?";

    /**
     * One holder for every request type; as with any LiveData, a later answer replaces an earlier
     * one that no observer has read yet.
     */
    private final MutableLiveData<Events<ForumViewData>> forumViewData = new MutableLiveData<>();

    public ForumViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Events<ForumViewData>> getForumViewModel() {
        return forumViewData;
    }

    /**
     * Asks the forum for the student's forum id, categories and partner, and keeps them in the
     * session; type 1 tells whether the student may use the forum.
     */
    public void authenticateUserOnDiscussionAdda(String studentId) {
        RestApiController.getInstance(getApplication()).getJSON(AUTHENTICATE + Uri.encode(studentId), new IResponsePostListener() {
            @Override
            public void onSuccessResponse(JSONObject answer) {
                // Status 1 is success; any other value, or a missing Status, which optInt reads as
                // 0, is a refusal.
                boolean success = answer.optInt("Status") == 1;
                if (success) {
                    SessionManager session = SessionManager.getInstance(getApplication());
                    // Each value is read with optString, so a missing field is stored as an empty
                    // string; PartnerId instead falls back to "NA".
                    session.createLoginSessionforAdda(answer.optString("AddaStudentID"));
                    session.setCategoryIdforAdda(answer.optString("CategoryIds"));
                    session.setSubCategoryIdforAdda(answer.optString("SubCategoryIds"));
                    session.setPartnerId(answer.optString("PartnerId", "NA"));
                }
                // The null fallback gives observers null rather than an empty string when the
                // answer carries no Message.
                forumViewData.setValue(new Events<>(new ForumViewData(1, success, answer.optString("Message", null))));
            }

            @Override
            public void onErrorResponse(String error) {
                // A network failure is reported as a refused sign-in with a fixed message.
                forumViewData.setValue(new Events<>(new ForumViewData(1, false, "Forum is not available, try again")));
            }
        });
    }

    /**
     * Posts a new thread with the given fields (Title, Content, CategoryId, ...); type 7 carries
     * the server's message.
     */
    public void submitThread(Map<String, Object> map) {
        // Keys follow the map's own iteration order; each value is turned to text with
        // String.valueOf and encoded, and a trailing '&' is left on. For example, an ordered map
        // of Title=Hi and CategoryId=3 gives "...?Title=Hi&CategoryId=3&".
        StringBuilder url = new StringBuilder(SUBMIT_THREAD);
        for (Map.Entry<String, Object> entry : map.entrySet())
            url.append(entry.getKey()).append('=').append(Uri.encode(String.valueOf(entry.getValue()))).append('&');
        RestApiController.getInstance(getApplication()).getJSON(url.toString(), new IResponsePostListener() {
            @Override
            public void onSuccessResponse(JSONObject answer) {
                // Success again means Status 1, and the server's Message is passed on either way.
                forumViewData.setValue(new Events<>(new ForumViewData(7, answer.optInt("Status") == 1, answer.optString("Message"))));
            }

            @Override
            public void onErrorResponse(String error) {
                forumViewData.setValue(new Events<>(new ForumViewData(7, false, "Thread not posted, try again")));
            }
        });
    }

    /**
     * Asks for the forum categories the student may use (the session's ids); type 2 carries them.
     */
    public class GetCategoryData {
        /**
         * Uses the category ids stored at sign-in; with none stored, an empty CategoryIds value is
         * sent.
         */
        public void execute() {
            SessionManager session = SessionManager.getInstance(getApplication());
            loadCategories(session.getCategoryIdforAdda(), new IResponseListener() {
                @Override
                public void onSuccessResponse(JSONArray jsonArray) {
                    ForumViewData data = new ForumViewData(2, true, null);
                    data.category_beans = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<Category_bean>>() {
                    }.getType());
                    forumViewData.setValue(new Events<>(data));
                }

                @Override
                public void onErrorResponse(String error) {
                    ForumViewData data = new ForumViewData(2, false, "Categories not loaded, try again");
                    // An empty list rather than null, so observers of type 2 can read
                    // category_beans without a null check.
                    data.category_beans = new ArrayList<>();
                    forumViewData.setValue(new Events<>(data));
                }
            });
        }
    }

    /**
     * Asks for the subcategories of one category the student may use; type 4 carries them, type 5
     * an empty list when they could not be had.
     */
    public class getSubCategoryData {
        private final int categoryId;

        public getSubCategoryData(int categoryId) {
            this.categoryId = categoryId;
        }

        public void execute() {
            // Only this category id is asked for, together with all the subcategory ids stored in
            // the session.
            loadCategories(String.valueOf(categoryId), new IResponseListener() {
                @Override
                public void onSuccessResponse(JSONArray jsonArray) {
                    ArrayList<Category_beanNew> categories = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<Category_beanNew>>() {
                    }.getType());
                    ForumViewData data = new ForumViewData(4, true, null);
                    data.subcategoryBeans = new ArrayList<>();
                    // Keeps only the matching category and skips one whose subcategory list is
                    // null, then flattens each subcategory into a bean carrying its category's id
                    // and name. For example, category 3 with subcategories 10 and 11 gives two
                    // beans, (3,10) and (3,11).
                    for (Category_beanNew category : categories) {
                        if (category.CategoryId != categoryId || category.lstSubCategory == null)
                            continue;
                        for (SubcategoryChatRoom sub : category.lstSubCategory) {
                            SubcategoryBean bean = new SubcategoryBean();
                            bean.CategoryId = category.CategoryId;
                            bean.CategoryName = category.CategoryName;
                            bean.SubCategoryId = sub.SubCategoryId;
                            bean.SubCategoryName = sub.SubCategoryName;
                            data.subcategoryBeans.add(bean);
                        }
                    }
                    forumViewData.setValue(new Events<>(data));
                }

                @Override
                public void onErrorResponse(String error) {
                    // A failure uses its own type 5 instead of type 4 with isSuccess false, and
                    // still carries an empty list.
                    ForumViewData data = new ForumViewData(5, false, "Subcategories not loaded, try again");
                    data.subcategoryBeans = new ArrayList<>();
                    forumViewData.setValue(new Events<>(data));
                }
            });
        }
    }

    /**
     * A null id string is sent as empty; the subcategory ids always come from the session,
     * whatever the caller.
     */
    private void loadCategories(String categoryIds, IResponseListener listener) {
        String subCategoryIds = SessionManager.getInstance(getApplication()).getSubCategoryIdforAdda();
        String url = CATEGORIES + "CategoryIds=" + Uri.encode(categoryIds == null ? "" : categoryIds)
                + "&SubCategoryIds=" + Uri.encode(subCategoryIds == null ? "" : subCategoryIds);
        RestApiController.getInstance(getApplication()).get(url, listener);
    }

    /**
     * One answer: type 1 sign-in, 2 categories, 4/5 subcategories, 7 thread posted, 20/21
     * show/hide progress.
     */
    public static class ForumViewData {
        public int type;
        public boolean isSuccess;
        public String message;
        /**
         * Set only on type 2 answers; null on every other type.
         */
        public ArrayList<Category_bean> category_beans;
        /**
         * Set only on type 4 and 5 answers; null on every other type.
         */
        public ArrayList<SubcategoryBean> subcategoryBeans;

        /**
         * Only the common fields are set here; callers fill in the list that belongs to their
         * type.
         */
        public ForumViewData(int type, boolean isSuccess, String message) {
            this.type = type;
            this.isSuccess = isSuccess;
            this.message = message;
        }
    }
}
