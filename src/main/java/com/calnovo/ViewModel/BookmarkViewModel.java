/*
 * Holds the bookmarked questions loaded from the local database and publishes display data for
 * them through one LiveData. A caller first obtains the LiveData with getBookmarkViewModel, which
 * also sets the starting index. getTest then loads the list on a background thread, and on the
 * main thread it stores the list and publishes the current question and a load result. Navigation,
 * filter selection and the popup list all read the shared list and currentQuestionIndex, then push
 * a new BookmarkViewData. Removal deletes on the server first, then locally, and reloads from
 * index 0.
 */
package com.calnovo.ViewModel;

import android.app.Application;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.Toast;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.calnovo.Activity.BookmarkAnalysisCardFragment;
import com.calnovo.Bean.QuestionAnswerBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obsanix.Activity.ResultAnalysisCardFragment;
import com.obsanix.ViewModel.ResultAnalysisViewModel;
import com.tech.humanperitus.R;
import com.tech.imageLoder.FileCache;
import com.velvoto.Bean.OptionsItem;
import com.zalvitec.prefrence.DatabaseManager;
import com.zalvitec.prefrence.ManageBookmark;
import com.zalvitec.util.CommonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookmarkViewModel extends AndroidViewModel {

    /**
     * Set by getTest's result or emptied after a removal; manageQA, setBookmark and navigation
     * index into it, so it is null until the first load completes.
     */
    private ArrayList<QuestionAnswerBean> questionAnswerBeans;
    /**
     * Zero-based position of the shown question; it reaches the view as currentQuestionIndex + 1.
     */
    private int currentQuestionIndex = 0;
    /**
     * Single LiveData for every kind of update; BookmarkViewData.type tells the observer which
     * fields are filled.
     */
    private MutableLiveData<BookmarkViewData> bookmarkViewModel;

    public BookmarkViewModel(Application application) {
        super(application);
    }

    private ArrayList<QuestionAnswerBean> getQuestionAnswerBeans() {
        return questionAnswerBeans;
    }

    private void setQuestionAnswerBeans(ArrayList<QuestionAnswerBean> questionAnswerBeans) {
        this.questionAnswerBeans = questionAnswerBeans;
    }

    /**
     * Creates the LiveData once and keeps it for later calls, so each setObserver depends on this
     * having run first; every call also overwrites the current index with the one passed in.
     */
    public MutableLiveData<BookmarkViewData> getBookmarkViewModel(int currentQuestionIndex) {
        if (bookmarkViewModel == null) {
            bookmarkViewModel = new MutableLiveData<>();
        }
        this.currentQuestionIndex = currentQuestionIndex;
        return bookmarkViewModel;
    }


    /**
     * Acts on the question at currentQuestionIndex. Adding stores the whole bean locally through
     * ManageBookmark, with the current time in milliseconds as text. Removing goes through the
     * server and touches local storage only on success.
     */
    public void setBookmark(boolean isBookmark, ResultAnalysisViewModel.BookmarkStatus bookmarkStatus) {
        final QuestionAnswerBean qaBean = getQuestionAnswerBeans().get(currentQuestionIndex);
        if (isBookmark) {
            // Adding neither calls bookmarkStatus nor republishes, and the list in memory stays as
            // it is.
            new ManageBookmark(getApplication()).new markQuestion(qaBean.questionid, qaBean.testId, qaBean.sectionId, qaBean.bodytext, qaBean.Hindibodytext,
                    qaBean.HindiGrouptxt, qaBean.GroupText, qaBean.IsMultiChoice, qaBean.questiontypeid, qaBean.Options, qaBean.status, qaBean.question_stat, true, qaBean.selAnswers,
                    qaBean.Anstext, qaBean.explanation, qaBean.explain_hindi, qaBean.questNumber, false, "" + System.currentTimeMillis(), qaBean.sectionName, qaBean.testName, qaBean.displayType, 1).execute();

        } else {
            // questionid is stored as text and must parse as an integer here, or Integer.parseInt
            // throws before any request is made.
            new BookmarkApis().bookmarkQues("delete", qaBean.testId, Integer.parseInt(qaBean.questionid), new BookmarkListner() {
                @Override
                public void getResponse(JSONObject response) {
                    // Only a JSON object whose Status equals "1", ignoring case, counts as
                    // success; a null response or any other status leaves the list, index and
                    // bookmark state unchanged.
                    if (response != null && response.optString("Status").equalsIgnoreCase("1")) {
                        new ManageBookmark(getApplication()).new unmarkQuestion(qaBean.questionid, qaBean.testId, qaBean.sectionId).execute();
                        // Emptying the list and resetting to 0 before the reload means the
                        // reloaded list is shown from its first bookmark, and until it arrives
                        // manageQA returns early on the empty list.
                        setQuestionAnswerBeans(new ArrayList<>());
                        currentQuestionIndex = 0;
                        new getTest().execute();
                        Toast.makeText(getApplication(), "Question removed from Bookmark!", Toast.LENGTH_SHORT).show();
                        bookmarkStatus.markStatus(false);

                    }
                }

                @Override
                public void getArrayResponse(JSONArray response) {
                    // An array response is treated as failure, and the caller is told the question
                    // is still bookmarked.
                    Toast.makeText(getApplication(), "Not able to delete bookmark !", Toast.LENGTH_SHORT).show();
                    bookmarkStatus.markStatus(true);

                }


            });


        }
    }

    /**
     * Jumps straight to the chosen position and republishes; the index is not range-checked here.
     */
    public void onFilterItemClick(int index) {
        this.currentQuestionIndex = index;
        manageQA();
    }


    /**
     * Reads every stored bookmark off the main thread, then hands the result to onPostExecute on
     * the main thread, where setValue may be called; the DAO result is cast to ArrayList.
     */
    public class getTest extends AsyncTask<Void, Void, ArrayList<QuestionAnswerBean>> {

        @Override
        protected ArrayList<QuestionAnswerBean> doInBackground(Void... params) {
            ArrayList<QuestionAnswerBean> list = (ArrayList<QuestionAnswerBean>) DatabaseManager.getInstance(getApplication()).getMainDatabase().bookmarkListDao().fetchAllBookmarkList();
            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<QuestionAnswerBean> questionAnswerBeans) {
            super.onPostExecute(questionAnswerBeans);
            setQuestionAnswerBeans(questionAnswerBeans);
            // manageQA publishes the current question as type 6 first; the type 2 value is set
            // right after, so the LiveData ends holding type 2.
            manageQA();

            // The third argument carries whether any bookmark was loaded, not a preview flag, and
            // the list passed is empty.
            setObserver(2, new ArrayList<>(), questionAnswerBeans.size() != 0);

        }
    }


    /**
     * Moves one step and clamps at both ends. With 5 bookmarks at index 4, Next makes it 5, which
     * is >= 5, so it returns to 4 with a toast and nothing is published; Prev at index 0 makes it
     * -1 and it resets to 0.
     */
    public void onClickNextPrevButton(boolean isPrev) {
        currentQuestionIndex = isPrev ? currentQuestionIndex - 1 : currentQuestionIndex + 1;
        if (!isPrev && currentQuestionIndex >= getQuestionAnswerBeans().size()) {
            Toast.makeText(getApplication(), "You are on Last Question.", Toast.LENGTH_SHORT).show();
            currentQuestionIndex--;
        } else if (isPrev && currentQuestionIndex <= -1) {
            currentQuestionIndex = 0;
            Toast.makeText(getApplication(), "You are on First Question.", Toast.LENGTH_SHORT).show();
        } else {
            manageQA();
        }

    }


    /**
     * Publishes list-level updates: type 2 after loading and type 3 for the question popup.
     */
    private void setObserver(int type, ArrayList<QuestionAnswerBean> questionAnswerBeans, boolean isFromPreview) {
        BookmarkViewData bookmarkViewData = new BookmarkViewData();
        bookmarkViewData.type = type;
        bookmarkViewData.questionAnswerBeans = questionAnswerBeans;
        bookmarkViewData.isFromPreview = isFromPreview;
        bookmarkViewModel.setValue(bookmarkViewData);

    }

    /**
     * Publishes the type 6 view of a single question; the raw dateTime is formatted with
     * CommonUtils.getDate before sending.
     */
    private void setObserver(int onlineAnswerStatus, String BodyText, String explanation, String GroupText, String uranswer, String correctanswer, int index, boolean isSubjective, String testId, ArrayList<OptionsItem> optionsItems, String sectionName, int questionTypeId,
                             String displayType, int questionId, String status, String dateTime, String testName) {
        BookmarkViewData bookmarkViewData = new BookmarkViewData();
        bookmarkViewData.type = 6;
        bookmarkViewData.onlineAnswerStatus = onlineAnswerStatus;
        bookmarkViewData.BodyText = BodyText;
        bookmarkViewData.answerstatusintext = status;
        bookmarkViewData.exp = explanation;
        bookmarkViewData.bookmarkDate = CommonUtils.getDate(dateTime);
        bookmarkViewData.GroupText = GroupText;
        bookmarkViewData.uranswer = uranswer;
        bookmarkViewData.correctanswer = correctanswer;
        bookmarkViewData.isSubjective = isSubjective;
        bookmarkViewData.index = index;
        bookmarkViewData.testId = testId;
        bookmarkViewData.optionsItems = optionsItems;
        bookmarkViewData.sectionName = sectionName;
        bookmarkViewData.questionTypeId = questionTypeId;
        bookmarkViewData.testName = testName;
        bookmarkViewData.displayType = displayType;
        bookmarkViewData.questionId = questionId;
        bookmarkViewModel.setValue(bookmarkViewData);

    }

    /**
     * Sends the whole current list as type 3 so the view can offer a question picker.
     */
    public void getPopupListQuestions(boolean isFromPreview) {
        setObserver(3, getQuestionAnswerBeans(), isFromPreview);
    }

    /**
     * Builds the type 6 data for the question at currentQuestionIndex, choosing Hindi or English
     * text from the fragment's static isTextinHindi flag. An empty list publishes nothing.
     */
    private void manageQA() {
        if (getQuestionAnswerBeans().size() == 0)
            return;
        QuestionAnswerBean questionAnswerBean = getQuestionAnswerBeans().get(currentQuestionIndex);
        boolean isSubjective = false;
        String uranswer = "";
        String correctanswer = "";
        String bodyText = BookmarkAnalysisCardFragment.isTextinHindi ? questionAnswerBean.getHindibodytext() : questionAnswerBean.getBodytext();

        // The first pattern replaces each tag that ends a line, with its line break, by a space. The
        // second then removes a leading tag. &nbsp; becomes a space and &amp; an '&', so
        // "A &amp; B" reads "A & B". The same four steps repeat for the explanation and group text.
        bodyText = bodyText.replaceAll("<[^<>\n]*>\n", " ");
        bodyText = bodyText.replaceFirst("^<(.*?)>", " ");
        bodyText = bodyText.replaceAll("&nbsp;", " ");
        bodyText = bodyText.replaceAll("&amp;", "&");

        // The null, "null" and empty checks apply only to the English explanation. If it passes,
        // Hindi mode shows explain_hindi, or an empty string when that field is null.
        String exp = questionAnswerBean.explanation == null || questionAnswerBean.explanation.equalsIgnoreCase("null") || questionAnswerBean.explanation.isEmpty() ? "" : BookmarkAnalysisCardFragment.isTextinHindi ? (questionAnswerBean.explain_hindi == null ? "" : questionAnswerBean.explain_hindi) : questionAnswerBean.explanation;

        exp = exp.replaceAll("<[^<>\n]*>\n", " ");
        exp = exp.replaceFirst("^<(.*?)>", " ");
        exp = exp.replaceAll("&nbsp;", " ");
        exp = exp.replaceAll("&amp;", "&");
        String GroupText;
        int onlineAnswerStatus = 0;

        String answerstatusintext;



        // Status codes map to an icon and a label: 0 UnAttempted, 1 Correct, 2 Wrong, 3 Partial
        // Correct with the wrong icon, and any other value falls back to UnAttempted.
        if (questionAnswerBean.status == 0) {
            onlineAnswerStatus = R.drawable.notattempt;
            answerstatusintext = "UnAttempted";
        } else if (questionAnswerBean.status == 1) {
            onlineAnswerStatus = R.drawable.correct;
            answerstatusintext = "Correct";

        } else if (questionAnswerBean.status == 2) {
            onlineAnswerStatus = R.drawable.wreong;
            answerstatusintext = "Wrong";
        } else if (questionAnswerBean.status == 3) {
            onlineAnswerStatus = R.drawable.wreong;
            answerstatusintext = "Partial Correct";


        } else {
            onlineAnswerStatus = R.drawable.notattempt;
            answerstatusintext = "UnAttempted";

        }


        if (BookmarkAnalysisCardFragment.isTextinHindi) {
            GroupText = questionAnswerBean.getHindiGrouptxt() == null ? "" : questionAnswerBean.getHindiGrouptxt();
        } else {
            GroupText = questionAnswerBean.getGroupText() == null ? "" : questionAnswerBean.getGroupText();
        }

        GroupText = GroupText.replaceAll("<[^<>\n]*>\n", " ");
        GroupText = GroupText.replaceFirst("^<(.*?)>", " ");
        GroupText = GroupText.replaceAll("&nbsp;", " ");
        GroupText = GroupText.replaceAll("&amp;", "&");
        ArrayList<OptionsItem> optionsItems = new ArrayList<>();

        // Question type 2 is treated as subjective, so the answers are shown as text lines instead
        // of options.
        if (questionAnswerBean.getQuestiontypeid() == 2) {
            isSubjective = true;
            // A null, empty or "null" selected answer reads as unattempted; a correct answer line
            // is added only when Anstext is not null.
            if (questionAnswerBean.selAnswers != null && !questionAnswerBean.selAnswers.equalsIgnoreCase("") && !questionAnswerBean.selAnswers.equalsIgnoreCase("null")) {

                uranswer = "Your Answer = " + Html.fromHtml(questionAnswerBean.selAnswers);

                if (questionAnswerBean.Anstext != null)
                    correctanswer = "Correct Answer =" + Html.fromHtml(questionAnswerBean.Anstext);
            } else {
                uranswer = "Your Answer = UnAttempted";
            }
        } else {
            Type type = new TypeToken<List<OptionsItem>>() {
            }.getType();

            // Every other type decodes the Options JSON into OptionsItem objects with Gson.
            ArrayList<OptionsItem> arrayList = new Gson().fromJson(questionAnswerBean.getOptions(), type);

            for (int j = 0; j < arrayList.size(); j++) {
                OptionsItem optionsItem = arrayList.get(j);
                optionsItem.setOptionText((BookmarkAnalysisCardFragment.isTextinHindi ? arrayList.get(j).getOptionTextHindi() : arrayList.get(j).getOptionText()).replaceAll(FileCache.testbaseurl, "file://" + CommonUtils.getTestFileContentPath(getApplication(), "").getAbsolutePath() + "/"));


                // selAnswers and optId are compared as strings: selAnswers "3" marks the option
                // whose optId is 3, and a null selAnswers becomes the text "null".
                String selAns = "" + questionAnswerBean.selAnswers;
                if (selAns.equals("" + optionsItem.getOptId()))
                    optionsItem.setIsStudentAnswer(true);
                else
                    optionsItem.setIsStudentAnswer(false);


                optionsItems.add(optionsItem);
            }
        }

        // The published index is one-based, so the first bookmark shows as 1; questionid is parsed
        // again as an integer here.
        setObserver(onlineAnswerStatus, bodyText, exp, GroupText, uranswer, correctanswer, currentQuestionIndex + 1, isSubjective, questionAnswerBean.testId, optionsItems, getQuestionAnswerBeans().get(currentQuestionIndex).sectionName,
                questionAnswerBean.getQuestiontypeid(), questionAnswerBean.displayType, Integer.parseInt(questionAnswerBean.questionid), answerstatusintext, questionAnswerBean.time, questionAnswerBean.testName);


    }

    /**
     * Carries one update to the view. Types 2 and 3 fill questionAnswerBeans and isFromPreview,
     * type 6 fills the per-question fields, and the rest keep their defaults.
     */
    public class BookmarkViewData {
        public int type;
        public ArrayList<QuestionAnswerBean> questionAnswerBeans;
        public boolean isFromPreview;


        /**
         * Holds a drawable resource id chosen in manageQA, not the raw status code.
         */
        public int onlineAnswerStatus;
        public String BodyText;
        public String answerstatusintext;
        public String exp, GroupText, uranswer, correctanswer;
        public boolean isSubjective;
        public String testId;
        public int index;
        public ArrayList<OptionsItem> optionsItems;
        public String sectionName;
        public int questionTypeId;
        public String displayType;
        public String testName;
        public int questionId;
        /**
         * Date text made from the bean's time field by CommonUtils.getDate.
         */
        public String bookmarkDate;
    }
}
