/*
 * Stores and removes bookmarked questions in the Room database on a background thread. Both tasks
 * are inner classes, so they use the database of the enclosing ManageBookmark, which comes from
 * DatabaseManager's shared instance. A caller creates ManageBookmark, builds a task from the
 * question's data and calls execute on it. A bookmark is keyed by question id and test id: marking
 * deletes any row with that pair before inserting, and unmarking deletes by the same pair.
 */
package com.zalvitec.prefrence;

import android.content.Context;
import android.os.AsyncTask;

import com.calnovo.Bean.QuestionAnswerBean;
import com.zalvitec.RoomDatabase.MainDatabase;

import java.util.Collections;

/**
 * Keeps the bookmarked questions on the device (table QuestionAnswerBean): markQuestion stores one
 * (replacing an earlier copy of it), unmarkQuestion removes it.
 */
public class ManageBookmark {

    /**
     * Taken from the singleton, so every ManageBookmark shares one database.
     */
    private final MainDatabase mainDatabase;

    public ManageBookmark(Context context) {
        mainDatabase = DatabaseManager.getInstance(context).getMainDatabase();
    }

    public class markQuestion extends AsyncTask<Void, Void, Void> {
        /**
         * Filled entirely in the constructor, on the calling thread; doInBackground only reads it
         * afterwards.
         */
        private final QuestionAnswerBean bean = new QuestionAnswerBean();

        public markQuestion(String questionid, String testId, String sectionId, String bodytext, String hindibodytext,
                            String hindiGrouptxt, String groupText, String isMultiChoice, int questiontypeid, String options,
                            int status, int questionStat, boolean isMarked, String selAnswers, String anstext, String explanation,
                            String explainHindi, int questNumber, boolean isHindiSupported, String time, String sectionName,
                            String testName, String displayType, int type) {
            bean.questionid = questionid;
            bean.testId = testId;
            bean.sectionId = sectionId;
            bean.bodytext = bodytext;
            bean.Hindibodytext = hindibodytext;
            bean.HindiGrouptxt = hindiGrouptxt;
            bean.GroupText = groupText;
            bean.IsMultiChoice = isMultiChoice;
            bean.questiontypeid = questiontypeid;
            bean.Options = options;
            bean.status = status;
            bean.question_stat = questionStat;
            // Boolean flags are stored as 1 for true and 0 for false, and isHindiSupported below
            // follows the same rule.
            bean.isMarked = isMarked ? 1 : 0;
            bean.selAnswers = selAnswers;
            bean.Anstext = anstext;
            bean.explanation = explanation;
            bean.explain_hindi = explainHindi;
            bean.questNumber = questNumber;
            bean.isHindiSupported = isHindiSupported ? 1 : 0;
            bean.time = time;
            bean.sectionName = sectionName;
            bean.testName = testName;
            bean.displayType = displayType;
            bean.type = type;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Deleting first keeps at most one row per question and test, so marking an already
            // bookmarked question replaces its stored copy with the new data.
            mainDatabase.bookmarkListDao().deleteBookmark(bean.questionid, bean.testId);
            mainDatabase.bookmarkListDao().insertMultipleListRecord(Collections.singletonList(bean));
            return null;
        }
    }

    public class unmarkQuestion extends AsyncTask<Void, Void, Void> {
        private final String questionid, testId;

        public unmarkQuestion(String questionid, String testId, String sectionId) {
            this.questionid = questionid;
            this.testId = testId;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Removes every stored row for this question and test pair.
            mainDatabase.bookmarkListDao().deleteBookmark(questionid, testId);
            return null;
        }
    }
}
