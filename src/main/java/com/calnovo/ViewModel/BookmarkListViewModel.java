/*
 * Asks the repository for one page of up to 100 bookmarks of every kind and maps each item into a
 * QuestionAnswerBean. It then replaces the whole table with them and posts what the table holds
 * afterwards. On failure it posts the table unchanged, so the screen keeps showing the last saved
 * set. Each posted list is a fresh copy. Posting uses postValue, which works from any thread the
 * callback arrives on.
 */
package com.calnovo.ViewModel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.calnovo.Bean.GetBookmarkListApiModel;
import com.calnovo.Bean.GetBookmarkQuestionsParameters;
import com.calnovo.Bean.QuestionAnswerBean;
import com.calnovo.BookmarkListRepository;
import com.common.ApiResponseCallBack;
import com.common.StandardError;
import com.google.gson.Gson;
import com.zalvitec.RoomDatabaseAccess.BookmarkListDao;
import com.zalvitec.prefrence.DatabaseManager;
import com.zalvitec.prefrence.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The student's bookmarked questions: fetched from the server into the QuestionAnswerBean table
 * (which the bookmark detail screen reads by position) and posted from there; without the server,
 * the stored ones.
 */
public class BookmarkListViewModel extends AndroidViewModel {

    /**
     * Only page 1 is requested, so a student with 150 bookmarks gets the first 100 here.
     */
    private static final int PAGE_SIZE = 100;

    public final MutableLiveData<List<QuestionAnswerBean>> bookmarkLiveData = new MutableLiveData<>();
    private final BookmarkListRepository repository = new BookmarkListRepository();

    public BookmarkListViewModel(Application application) {
        super(application);
    }

    public void getBookmarkQuestions() {
        GetBookmarkQuestionsParameters parameters = new GetBookmarkQuestionsParameters("All", "PARTNER_ID_PLACEHOLDER",
                SessionManager.getInstance(getApplication()).getStudentId(), "0", 1, PAGE_SIZE);
        repository.getBookmarkQuestions(parameters, new ApiResponseCallBack<GetBookmarkListApiModel>() {
            @Override
            public void onSuccess(GetBookmarkListApiModel response) {
                List<QuestionAnswerBean> beans = new ArrayList<>();
                for (GetBookmarkListApiModel.GetBookmarkListApiModelItem item : response)
                    beans.add(toBean(item));
                // The table is cleared before the insert, so bookmarks removed on the server also
                // disappear here. An empty response empties the table.
                dao().deleteAllBookmarkTable();
                dao().insertMultipleListRecord(beans);
                // Posts the rows read back from the table, not the mapped beans, so observers see
                // exactly what was stored.
                bookmarkLiveData.postValue(new ArrayList<>(dao().fetchAllBookmarkList()));
            }

            @Override
            public void onFailure(StandardError standardError) {
                // Falls back to whatever an earlier success stored; the list is empty if nothing
                // has ever been stored.
                bookmarkLiveData.postValue(new ArrayList<>(dao().fetchAllBookmarkList()));
            }
        });
    }

    /**
     * Numeric ids become their decimal strings, Options becomes JSON text, and isMarked and type
     * are always 1. A null user answer or display type becomes "", so a user answer of 3 becomes
     * "3".
     */
    private static QuestionAnswerBean toBean(GetBookmarkListApiModel.GetBookmarkListApiModelItem item) {
        QuestionAnswerBean bean = new QuestionAnswerBean();
        bean.questionid = String.valueOf(item.getQuestionId());
        bean.testId = String.valueOf(item.getTestId());
        bean.testName = item.getTestName();
        bean.sectionId = String.valueOf(item.getSectionId());
        bean.sectionName = item.getSubjectName();
        bean.bodytext = item.getBodyText();
        bean.Hindibodytext = item.getBodyTextHindi();
        bean.GroupId = String.valueOf(item.getGroupId());
        bean.GroupText = item.getGroupText();
        bean.HindiGrouptxt = item.getGroupTextHindi();
        bean.IsMultiChoice = String.valueOf(item.isMultiChoice());
        bean.questiontypeid = item.getQuestionType();
        bean.Options = new Gson().toJson(item.getOptions());
        bean.status = item.getAnswerStatus();
        bean.isMarked = 1;
        bean.selAnswers = item.getUserAnswer() == null ? "" : String.valueOf(item.getUserAnswer());
        bean.Anstext = item.getAnsText();
        bean.explanation = item.getExpl();
        bean.explain_hindi = item.getExplHindi();
        bean.questNumber = item.getQuestionNumber();
        bean.time = item.getCreatedOn();
        bean.displayType = item.getDisplayType() == null ? "" : String.valueOf(item.getDisplayType());
        bean.type = 1;
        return bean;
    }

    /**
     * Looked up on every call rather than held in a field.
     */
    private BookmarkListDao dao() {
        return DatabaseManager.getInstance(getApplication()).getMainDatabase().bookmarkListDao();
    }
}
