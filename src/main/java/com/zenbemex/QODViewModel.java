/*
 * Loads the day's question-of-the-day tabs and questions, first from the local Room database and,
 * when it holds none, from the web server, and reports each step to the screen through one
 * LiveData of QODViewData whose type code says what changed. getQODViewModel must run first, since
 * it creates the LiveData and opens the database that every task and notify method uses. The local
 * path is getLocalTabs, then getQuestionList. The server path is getQODTabs, then saveTabList,
 * fetchQuestion, getQODQuestionsList and saveQODQuestion, whose completion posts the tabs. The
 * cached tab and question lists are matched by position, which getQuestionData, updateOptionValue
 * and insertQODResponse all rely on. Submitting sends the selected option ids, records them
 * locally and posts a result code.
 */
package com.zenbemex;

import android.app.Application;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.RoomDatabase.MainDatabase;
import com.zalvitec.prefrence.DatabaseManager;
import com.zalvitec.prefrence.SessionManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;

/**
 * QOD Module: QOD View Model
 */
public class QODViewModel extends AndroidViewModel {
    /**
     * The only channel to the view; it stays null until getQODViewModel creates it, so that call
     * must come before anything that posts a value.
     */
    private MutableLiveData<QODViewData> qodViewDataLiveData;
    private MainDatabase mainDatabase;
    /**
     * Tabs for the current date, filled either from the server response or from the database;
     * index i belongs with questionList index i.
     */
    private ArrayList<TabList_db_bean> tabList_db_beans;
    /**
     * Questions for the current date; getQuestionData and insertQODResponse read it with the same
     * position they use for the tab list.
     */
    private ArrayList<QuestionList_db_bean> questionList;


    public ArrayList<TabList_db_bean> getTabList_db_beans() {
        return tabList_db_beans;
    }

    public void setTabList_db_beans(ArrayList<TabList_db_bean> tabList_db_beans) {
        this.tabList_db_beans = tabList_db_beans;
    }

    public ArrayList<QuestionList_db_bean> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(ArrayList<QuestionList_db_bean> questionList) {
        this.questionList = questionList;
    }

    public QODViewModel(Application application) {
        super(application);
       }

    /**
     * Creates the observable data if needed and attaches the local database.
     *
     * @return the observable QOD view data
     */
    public MutableLiveData<QODViewData> getQODViewModel() {
        // The LiveData is kept across calls so existing observers stay attached, while the
        // database reference is fetched again on every call.
        if (qodViewDataLiveData == null) {
            qodViewDataLiveData = new MutableLiveData<>();
        }
        mainDatabase = DatabaseManager.getInstance(getApplication()).getMainDatabase();
        return qodViewDataLiveData;
    }

    /**
     * Get Tabs details from webserver
     *
     * @param currentDate : current Date
     */
    private void getQODTabs(final String currentDate) {
        // Posts type 20 so the view shows progress until one of the two callbacks posts type 21.
        showHideProgress(true);
        RestApiController.getInstance(getApplication()).get("http://webapi.quizserver.example/api/GetListOfQODTabsByStudentID?PartnerId=YOUR_PARTNER_ID&StudentID=" + SessionManager.getInstance(getApplication()).getStudentId(), new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {
                showHideProgress(false);
                Gson gson = new Gson();
                // The TypeToken keeps the generic element type so Gson builds TabList_db_bean
                // objects; for a Collection target Gson creates an ArrayList, which makes the
                // assignment below work.
                Type userListType = new TypeToken<Collection<TabList_db_bean>>() {
                }.getType();
                // No tab notification is posted here; it waits for saveQODQuestion to finish, so
                // with an empty response fetchQuestion sends no request and the view never
                // receives tabs.
                ArrayList<TabList_db_bean> arrayList = gson.fromJson(response.toString(), userListType);
                //save tabs to local room database
                new saveTabList(arrayList, currentDate).execute();
                //set and notify Observer once the questions are saved (saveQODQuestion)
                setTabList_db_beans(arrayList);
                //fetch Question from server for respective tabs
                fetchQuestion(arrayList, currentDate);
            }

            @Override
            public void onErrorResponse(String errorResponse) {
                // On failure only the progress indicator is hidden; nothing is saved or posted.
                showHideProgress(false);
            }
        });
    }

    /**
     * fetch Question from server for respective tabs
     *
     * @param arrayList   : arrayList of Tabs
     * @param currentDate : current Date
     */
    private void fetchQuestion(ArrayList<TabList_db_bean> arrayList, String currentDate) {
        // Joins the tab ids with commas, e.g. ids 7, 9 and 12 give "7,9,12".
        String qodIds = "";
        for (int i = 0; i < arrayList.size(); i++) {
            if (qodIds.equalsIgnoreCase(""))
                qodIds = "" + arrayList.get(i).QuestionOfDayId;
            else
                qodIds = qodIds + "," + arrayList.get(i).QuestionOfDayId;
        }
        // An empty tab list leaves the string empty, so no question request is made.
        if (qodIds.length() >= 1)
            getQODQuestionsList(qodIds, currentDate);
    }

    /**
     * fetch question list from server
     *
     * @param qodIds      : QOD Ids comma separated
     * @param currentDate : current Date
     */
    private void getQODQuestionsList(String qodIds, final String currentDate) {
        showHideProgress(true);
        // The whole comma-separated id list goes in the single TabID parameter.
        String url = "?PartnerId=YOUR_PARTNER_ID&TabID=" + qodIds + "&StudentId=" + SessionManager.getInstance(getApplication()).getStudentId();
        String mainURL = "http://webapi.quizserver.example/api/GetGetQODQuestionClass" + url;
        RestApiController.getInstance(getApplication()).get(mainURL, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {
                showHideProgress(false);
                Gson gson = new Gson();
                Type userListType = new TypeToken<Collection<QuestionList_db_bean>>() {
                }.getType();
                ArrayList<QuestionList_db_bean> arrayList = gson.fromJson(response.toString(), userListType);
                //save Questions to room database
                new saveQODQuestion(arrayList, currentDate).execute();
                // The cache is set at once, before the background save has stored the questions
                // and options.
                setQuestionList(arrayList);
            }

            @Override
            public void onErrorResponse(String errorResponse) {
                showHideProgress(false);
            }
        });
    }


    /**
     * Replaces the entire stored tab table with the downloaded tabs, stamped with the date they
     * were loaded for.
     */
    private class saveTabList extends AsyncTask<Void, Void, Void> {
        ArrayList<TabList_db_bean> tabList_db_beans;
        String currentDate;

        saveTabList(ArrayList<TabList_db_bean> tabList_db_beans, String currentDate) {
            this.tabList_db_beans = tabList_db_beans;
            this.currentDate = currentDate;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            //delete Tab list from Database
            mainDatabase.tabListDao().deleteTabList();
            // Stamping the date is what lets getLocalTabs find these rows again with
            // fetchTabList(currentDate); it changes the same beans that are cached in
            // tabList_db_beans.
            for (int i = 0; i < tabList_db_beans.size(); i++) {
                tabList_db_beans.get(i).currentDate = currentDate;
            }
            //Insert TAB LIST Items in the DB
            mainDatabase.tabListDao().insertMultipleListRecord(tabList_db_beans);
            return null;
        }
    }

    /**
     * Replaces the stored questions for the date and their options, then posts the cached tabs
     * once storage is done.
     */
    private class saveQODQuestion extends AsyncTask<Void, Void, Void> {
        ArrayList<QuestionList_db_bean> arrayListTemp;
        String currentDate;

        saveQODQuestion(ArrayList<QuestionList_db_bean> tabList_db_beans, String currentDate) {
            this.arrayListTemp = tabList_db_beans;
            this.currentDate = currentDate;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            //delete Question list from Local Database
            mainDatabase.qodQuestionDao().deleteQuestionCurrentDate(currentDate);
            // Each question gets the date so fetchQuestionList_db_beans(currentDate) and
            // deleteQuestionCurrentDate can find it.
            for (int i = 0; i < arrayListTemp.size(); i++) {
                arrayListTemp.get(i).date = currentDate;
            }
            //insert question to local database
            mainDatabase.qodQuestionDao().insertMultipleListRecord(arrayListTemp);
            // An exception here stops option storage for the remaining questions, but
            // onPostExecute still runs and posts the tabs.
            try {
                for (int m = 0; m < arrayListTemp.size(); m++) {
                    // Options are cleared per question before inserting, so downloading the same
                    // question again does not add duplicate rows.
                    mainDatabase.qodOptionDao().deleteOptionTableByQUestionID(arrayListTemp.get(m).QuestionId);
                    //insert MCQ option Text box to local Database
                    if (arrayListTemp.get(m).QuestionType == 2) {
                        // For QuestionType 2 a single row is stored carrying only the question id,
                        // not the server's option list.
                        QODOptionBean ansBeanObj = new QODOptionBean();
                        ansBeanObj.questionId = arrayListTemp.get(m).QuestionId;
                        mainDatabase.qodOptionDao().insertMultipleRecord(ansBeanObj);
                    } else {

                        // A question whose Options is null stores no option rows.
                        for (int t = 0; arrayListTemp.get(m).Options != null && t < arrayListTemp.get(m).Options.size(); t++) {
                            QODOptionBean ansBeanObj = new QODOptionBean();
                            // The object created on the line above is replaced by the server's
                            // option, so the stored row is that option with its questionId filled
                            // in.
                            ansBeanObj = arrayListTemp.get(m).Options.get(t);
                            ansBeanObj.questionId = arrayListTemp.get(m).QuestionId;
                            mainDatabase.qodOptionDao().insertMultipleRecord(ansBeanObj);
                            //update option selected when same option with answer id found
                            if (("" + arrayListTemp.get(m).Options.get(t).OptId).equalsIgnoreCase(arrayListTemp.get(m).AnswerId)) {
                                // Runs when the option id as text matches AnswerId ignoring case,
                                // e.g. OptId 15 and AnswerId "15"; this two-argument updateOption
                                // is keyed by option id alone.
                                mainDatabase.qodOptionDao().updateOption(1, arrayListTemp.get(m).Options.get(t).OptId);
                            }
                        }
                    }

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Tabs are posted only after questions and options are stored, so a view reacting to
            // type 1 finds the data in place.
            setTabObserver(getTabList_db_beans());
        }
    }

    /**
     * Entry point of loading: reads the stored tabs for the date and chooses between the local and
     * the server path.
     */
    public class getLocalTabs extends AsyncTask<Void, Void, ArrayList<TabList_db_bean>> {
        String currentDate;

        public getLocalTabs(String currentDate) {
            this.currentDate = currentDate;
        }

        @Override
        protected ArrayList<TabList_db_bean> doInBackground(Void... voids) {
            //fetch Tab List from Local Data Base
            return (ArrayList<TabList_db_bean>) mainDatabase.tabListDao().fetchTabList(currentDate);
        }

        @Override
        protected void onPostExecute(ArrayList<TabList_db_bean> arrayList) {
            // No stored tabs for this date means the whole set is downloaded, which also replaces
            // the tab table.
            if (arrayList.size() == 0) {
                getQODTabs(currentDate);//no tabs stored locally, fetch from server
            } else {
                //set and notify Observer
                setTabObserver(arrayList);
                setTabList_db_beans(arrayList);
                //fetch Question from Local database
                new getQuestionList(arrayList, currentDate).execute();
            }
        }
    }

    /**
     * Reads the stored questions for the date and attaches each one's options, falling back to the
     * server when none are stored.
     */
    private class getQuestionList extends AsyncTask<Void, Void, ArrayList<QuestionList_db_bean>> {
        private String currentDate;
        ArrayList<TabList_db_bean> tabList_db_beans;

        getQuestionList(ArrayList<TabList_db_bean> tabList_db_beans, String currentDate) {
            this.tabList_db_beans = tabList_db_beans;
            this.currentDate = currentDate;
        }

        @Override
        protected ArrayList<QuestionList_db_bean> doInBackground(Void... voids) {
            // Options are loaded with one query per question and placed in each question's Options
            // list.
            ArrayList<QuestionList_db_bean> arrayList = (ArrayList<QuestionList_db_bean>) mainDatabase.qodQuestionDao().fetchQuestionList_db_beans(currentDate);
            for (int i = 0; i < arrayList.size(); i++) {
                arrayList.get(i).Options = (ArrayList<QODOptionBean>) mainDatabase.qodOptionDao().fetchAllOptionList(arrayList.get(i).QuestionId);
            }
            return arrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<QuestionList_db_bean> arrayList) {
            if (arrayList.size() == 0) {
                // Only the questions are downloaded here, using the tabs already read from the
                // database.
                fetchQuestion(tabList_db_beans, currentDate);
            } else {
                // No notification is posted for questions; the view requests each one by position
                // through getQuestionData.
                setQuestionList(arrayList);
            }
        }
    }

    public void getQuestionData(int position) {
        // A position beyond the question list is ignored; the tab list is read at the same
        // position, so it must be at least as long.
        if (position >= getQuestionList().size())
            return;
        // Posts type 2 with the question and its tab.
        setQuestionObserver(getQuestionList().get(position), getTabList_db_beans().get(position));
    }

    /**
     * insert QOD Response to server i.e. Answer of Question selected by user
     *
     * @param currentDate : date of the stored questions
     * @param position    : position of the question
     * @param studentId   : student id
     * @param devideId    : device id
     */
    void insertQODResponse(final String currentDate, final int position, String studentId, String devideId) {
        RestApiController restApiController = RestApiController.getInstance(getApplication());
        // Questions and options are read again from the database so that selections written by
        // updateOptionValue are included, rather than the cached list.
        final ArrayList<QuestionList_db_bean> questionList_db_beans = (ArrayList<QuestionList_db_bean>) mainDatabase.qodQuestionDao().fetchQuestionList_db_beans(currentDate);
        for (int i = 0; i < questionList_db_beans.size(); i++) {
            questionList_db_beans.get(i).Options = (ArrayList<QODOptionBean>) mainDatabase.qodOptionDao().fetchAllOptionList(questionList_db_beans.get(i).QuestionId);
        }
        String optionIds = "";
        // Collects the selected option ids, e.g. options 3 and 5 flagged as selected give "3,5".
        for (int k = 0; k < questionList_db_beans.get(position).Options.size(); k++) {
            if (questionList_db_beans.get(position).Options.get(k).questionSelected == 1) {
                if (optionIds.equalsIgnoreCase(""))
                    optionIds = "" + questionList_db_beans.get(position).Options.get(k).OptId;
                else
                    optionIds = optionIds + "," + questionList_db_beans.get(position).Options.get(k).OptId;
            }
        }
        //check question selected by user if not selected then give a toast
        if (optionIds.equalsIgnoreCase("")) {
            // With nothing selected a toast is shown and no request is sent.
            Toast.makeText(getApplication(), "Select Option", Toast.LENGTH_SHORT).show();
            return;
        }
        showHideProgress(true);
        // A final copy is needed because the callback below reads it.
        final String finalOptionId = optionIds;
        String url = "?TabID=" + getTabList_db_beans().get(position).QuestionOfDayId + "&QID=" + questionList_db_beans.get(position).QuestionId + "&OptionId=" + optionIds + "&StudentId=" + studentId + "&DeviceId=" + devideId;
        String mainUrl = "http://webapi.quizserver.example/api/InsertQODResponce" + url;
        restApiController.get(mainUrl, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {
                showHideProgress(false);
                try {
                    //update in local database
                    new updateQuestionAnswerSelected(finalOptionId, questionList_db_beans.get(position).QuestionId).execute();
                    // Each response object is checked; a Status of "1" means accepted, any other
                    // value posts type 5.
                    for (int i = 0; i < response.length(); i++) {
                        if (response.getJSONObject(i).getString("Status").equalsIgnoreCase("1")) {
                            // Both display times "1" post type 3 and both "2" post type 4; any
                            // other combination posts nothing.
                            if (getTabList_db_beans().get(position).AnswerDisplayTime.equalsIgnoreCase("1") && getTabList_db_beans().get(position).ExplDisplayTime.equalsIgnoreCase("1")) {
                                setSubmitObserver(3, "Success", "Thank You for your response.", "", finalOptionId);
                            } else if (getTabList_db_beans().get(position).AnswerDisplayTime.equalsIgnoreCase("2") && getTabList_db_beans().get(position).ExplDisplayTime.equalsIgnoreCase("2")) {

                                // EndTime is parsed as a number and shown with two decimals, e.g.
                                // "6.3" becomes "6.30"; the US locale keeps a dot as separator.
                                String endTime = String.format(java.util.Locale.US, "%.2f", Double.parseDouble(getTabList_db_beans().get(position).EndTime));
                                setSubmitObserver(4, "Success", "Thank You for your response, you will get the correct answer after " + endTime + "pm", "You will get the correct answer and solutions after " + endTime + " pm", finalOptionId);
                            }
                        } else {
                            setSubmitObserver(5, "Alert", "You have already submitted your response for this Question.", "", finalOptionId);
                        }
                    }
                } catch (Exception ex) {
                    // A missing Status or a non-numeric EndTime ends the loop here; the local
                    // update has already been started.
                    ex.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String errorResponse) {
                showHideProgress(false);

            }
        });
    }

    /**
     * Stores the submitted comma-separated option ids as the question's recorded answer.
     */
    private class updateQuestionAnswerSelected extends AsyncTask<Void, Void, Void> {
        String answerId;
        int questionId;

        updateQuestionAnswerSelected(String answerId, int questionId) {
            this.answerId = answerId;
            this.questionId = questionId;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            mainDatabase.qodQuestionDao().updateQuestionSelected(answerId, questionId);
            return null;
        }
    }


    /**
     * Writes a selection change for the question at position in the cached questionList; value is
     * the new flag for optId.
     */
    public class updateOptionValue extends AsyncTask<Void, Void, Void> {
        int value, optId, position;

        public updateOptionValue(int value, int position, int optId) {
            this.value = value;
            this.optId = optId;
            this.position = position;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            //single choice: clear all other options first
            if (!getQuestionList().get(position).IsMultiChoice) {
                // For a single-choice question every option of that question is set to 0 first.
                for (int k = 0; k < getQuestionList().get(position).Options.size(); k++) {
                    mainDatabase.qodOptionDao().updateOption(0, getQuestionList().get(position).QuestionId, getQuestionList().get(position).Options.get(k).OptId);
                }
            }
            // The chosen option is written last, so the reset above cannot undo it.
            mainDatabase.qodOptionDao().updateOption(value, getQuestionList().get(position).QuestionId, optId);
            return null;
        }
    }


    /**
     * Set and notify to observer when question submitted to Webserver
     *
     * @param type           : result type
     * @param title          : dialog title
     * @param message        : dialog message
     * @param infoText       : additional info text
     * @param selectedOption : selected option ids
     */
    private void setSubmitObserver(int type, String title, String message, String infoText, String selectedOption) {
        // A new object is posted each time; fields unrelated to the type keep their defaults.
        QODViewData qodViewData = new QODViewData();
        qodViewData.type = type;
        qodViewData.title = title;
        qodViewData.message = message;
        qodViewData.infoText = infoText;
        qodViewData.selectedOption = selectedOption;
        qodViewDataLiveData.setValue(qodViewData);
    }

    private void setTabObserver(ArrayList<TabList_db_bean> arrayList) {
        QODViewData qodViewData = new QODViewData();
        qodViewData.tabList_db_beans = arrayList;
        // Type 1 carries the tab list.
        qodViewData.type = 1;
        qodViewDataLiveData.setValue(qodViewData);
    }

    private void setQuestionObserver(QuestionList_db_bean questionList_db_bean, TabList_db_bean tabList_db_bean) {
        QODViewData qodViewData = new QODViewData();
        // Type 2 carries one question and its tab.
        qodViewData.type = 2;
        qodViewData.tabList_db_bean = tabList_db_bean;
        qodViewData.questionList_db_bean = questionList_db_bean;
        qodViewDataLiveData.setValue(qodViewData);
    }

    private void showHideProgress(boolean isShow) {
        QODViewData qodViewData = new QODViewData();
        // Type 20 shows progress and 21 hides it.
        qodViewData.type = isShow ? 20 : 21;
        qodViewDataLiveData.setValue(qodViewData);
    }

    /**
     * Payload posted to the view; which fields are set depends on type, and isSuccess is never set
     * by this class.
     */
    public class QODViewData {
        public int type;
        public ArrayList<TabList_db_bean> tabList_db_beans;
        public TabList_db_bean tabList_db_bean;
        public QuestionList_db_bean questionList_db_bean;
        public boolean isSuccess;
        public String message;
        public String selectedOption;
        public String title;
        public String infoText;
    }
}
