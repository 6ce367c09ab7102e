/*
 * Moves test content between JSON strings and the MainDatabase, with each operation wrapped in its
 * own AsyncTask inner class that uses the outer instance's mainDatabase. Most save tasks first
 * delete the rows already stored for the same test, or test and section, and then insert the
 * parsed records, so saving again replaces the data instead of adding to it. A question is stored
 * across three tables: question rows, option rows and matrix-cell rows. The read tasks put those
 * three back together into one list. Each read task fetches in doInBackground and then, in
 * onPostExecute, passes the list to a callback with a flag that is true only when the list is
 * non-empty.
 */
package com.tech.sharInstitute;

import android.content.Context;
import android.os.AsyncTask;

import com.calnovo.Bean.QuestionAnswerBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quariDor.QuestionBankViewModel;
import com.obsanix.Bean.QuestionVideolist;
import com.obsanix.Bean.SubjectiveResultBean;
import com.obsanix.Bean.SubjectiveTestBean;
import com.velvoto.Bean.MatrixOptionItem;
import com.velvoto.Bean.OptionsItem;
import com.velvoto.Bean.TestInstructionBean;
import com.velvoto.Bean.TestSectionBean;
import com.zalvitec.Bean.FilePathBean;
import com.zalvitec.Bean.Question;
import com.zalvitec.RoomDatabase.MainDatabase;
import com.zalvitec.prefrence.DatabaseManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the single database handle that every task uses. The tasks are non-static inner classes,
 * so each one is created through an instance of this class and reaches the database through it.
 */
public class InsertTestDataInDB {
    private MainDatabase mainDatabase;
    public InsertTestDataInDB(Context mContext) {
        // The database is looked up once, here, through the DatabaseManager singleton. Later tasks
        // reuse this handle and do not look it up again.
        mainDatabase = DatabaseManager.getInstance(mContext).getMainDatabase();
    }

    /**
     * Replaces the stored instructions of one test with those in a JSON array, and tags each
     * instruction with the given test id so that fetchInstruction(testId) can find it.
     */
    public class saveTestInstruction extends AsyncTask<Void, Void, Void> {
        private String jsonData, testID;
        public saveTestInstruction(String data, String testID) {
            this.jsonData = data;
            this.testID = testID;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // The delete runs before parsing. If the JSON yields nothing, the test is left with no
            // instruction rows at all.
            mainDatabase.instructionDao().deleteSingleTestInstruction(testID);
            Gson gson = new Gson();
            // TypeToken keeps the generic element type that erasure would otherwise lose. Gson
            // builds an ArrayList for a List target, which is why the result can be assigned to an
            // ArrayList.
            Type type = new TypeToken<List<TestInstructionBean>>() {}.getType();
            ArrayList<TestInstructionBean> sectionList = gson.fromJson(jsonData, type);

            if (sectionList != null) {
                for (int i = 0; i < sectionList.size(); i++) {
                    TestInstructionBean sectionBean = sectionList.get(i);
                    // The id comes from the constructor argument, not from the JSON, so it
                    // overwrites whatever test id the JSON carried.
                    sectionBean.setTestId(testID);
                    mainDatabase.instructionDao().insertMultipleRecord(sectionBean);
                }
            }
            return null;
        }
    }

    /**
     * Loads the stored instructions of one test and reports them to the callback as a JSON string.
     * An empty result reports false together with "[]".
     */
    public class getTestInstruction extends AsyncTask<Void, Void, ArrayList<TestInstructionBean>> {

        FetchImages.TestDataSuccess testDataSuccess;
        String testId;

        public getTestInstruction(FetchImages.TestDataSuccess testDataSuccess, String testId) {
            this.testDataSuccess = testDataSuccess;
            this.testId = testId;
        }

        @Override
        protected ArrayList<TestInstructionBean> doInBackground(Void... voids) {
            // The cast assumes the DAO hands back an ArrayList implementation of its list.
            ArrayList<TestInstructionBean> sectionList = (ArrayList<TestInstructionBean>) mainDatabase.instructionDao().fetchInstruction(testId);
            return sectionList;
        }

        @Override
        protected void onPostExecute(ArrayList<TestInstructionBean> sectionList) {
            if (sectionList.size() != 0) {
                testDataSuccess.onSuccess(true, new Gson().toJson(sectionList));
            } else {
                testDataSuccess.onSuccess(false,  new Gson().toJson(sectionList));
            }
        }
    }

    /**
     * Replaces the sections of one test. This task parses with org.json and maps four keys by hand
     * instead of using Gson. Each array element must contain SecTimeInMin, ID, Name and
     * Instruction.
     */
    public class saveTestSection extends AsyncTask<Void, Void, Void> {
        private String testId, jsonData;
        public saveTestSection(String jsonData, String testID) {
            this.jsonData = jsonData;
            this.testId = testID;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                mainDatabase.testSectionDao().deleteSingleSectionTable(testId);
                // A missing key or bad JSON throws inside this try. Sections inserted before the
                // bad element stay in the table, and any sections after it are skipped.
                JSONArray jsonArray = new JSONArray(jsonData);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    TestSectionBean sectionTestBean = new TestSectionBean();
                    sectionTestBean.setSecTimeInMin(jsonObject1.getString("SecTimeInMin"));
                    sectionTestBean.setID(jsonObject1.getString("ID"));
                    sectionTestBean.setTestId(testId);
                    sectionTestBean.setName(jsonObject1.getString("Name"));
                    sectionTestBean.setInstruction(jsonObject1.getString("Instruction"));
                    mainDatabase.testSectionDao().insertMultipleRecord(sectionTestBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }


    /**
     * Loads one test's sections and reports them as JSON. Unlike getTestInstruction, its
     * constructor takes the test id first and the callback second.
     */
    public class getTestSection extends AsyncTask<Void, Void, ArrayList<TestSectionBean>> {
        private FetchImages.TestDataSuccess testDataSuccess;
        private String testId;
        public getTestSection (String testId,  FetchImages.TestDataSuccess testDataSuccess) {
            this.testId = testId;
            this.testDataSuccess = testDataSuccess;
        }

        @Override
        protected ArrayList<TestSectionBean> doInBackground(Void... voids) {
            ArrayList<TestSectionBean> sectionList = (ArrayList<TestSectionBean>) mainDatabase.testSectionDao().fetchAllSectionList(testId);
            return sectionList;
        }

        @Override
        protected void onPostExecute(ArrayList<TestSectionBean> sectionList) {
            if (sectionList.size() != 0) {
                testDataSuccess.onSuccess(true, new Gson().toJson(sectionList));
            } else {
                testDataSuccess.onSuccess(false, new Gson().toJson(sectionList));
            }
        }
    }


    /**
     * Replaces the questions of one section, together with their options and matrix cells. The
     * same JSON is read twice: Gson builds the question rows, and org.json walks the raw objects
     * to build the option and matrix rows.
     */
    public class saveTestQuestion extends AsyncTask<Void, Void, Void> {
        private String jsonData;
        private String testId;
        private String sectionId;

        public saveTestQuestion(String data , String testId, String sectionId) {
            this.jsonData = data;
            this.testId = testId;
            this.sectionId = sectionId;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // All three tables are cleared for this test and section before any insert. The option
            // delete takes sectionId first while the other two take testId first, so keep each
            // call's argument order as it is.
            mainDatabase.questionListDao().deleteSingleQuestionTable(testId,sectionId);
            mainDatabase.optionItemDao().deleteSingleOptionTable(sectionId,testId);
            mainDatabase.matrixOptionItemDao().deleteTableBySectionId(testId,sectionId);

            Gson gson = new Gson();
            Type type = new TypeToken<List<Question>>() {}.getType();
            ArrayList<Question> fincalList = gson.fromJson(jsonData, type);


            if (fincalList != null) {
                for (int i = 0; i < fincalList.size(); i++) {
                    Question question = fincalList.get(i);
                    question.testId = (testId);
                    question.sectionId = sectionId;
                    // questionIndex is the 1-based position in the JSON array, so the third
                    // element is stored as 3. Every freshly saved question also gets
                    // questionStatus 1.
                    question.questionIndex = i+1;

                    question.questionStatus = 1;

                    mainDatabase.questionListDao().insertMultipleRecord(question);
                }
                // Writes the number of parsed questions onto the section row, for example 25 for a
                // 25-element array. This only happens when parsing produced a list.
                mainDatabase.testSectionDao().updateSectionQuestionValue(fincalList.size(), sectionId, testId);
            }
            try {
                JSONArray lstQuestionJsonArray = new JSONArray(jsonData);
                for (int i = 0; i < lstQuestionJsonArray.length(); i++) {
                    JSONObject jsonObject = lstQuestionJsonArray.getJSONObject(i);
                    String questionId = jsonObject.getString("QuestionId");

                    // A type 2 question gets one option row that carries only its ids; its Options
                    // array is never read. Type 1 stores every option. Any other type needs a
                    // ColumnNumber on each option, and the code then treats the question as a
                    // matrix.
                    if (jsonObject.getInt("QuestionType") == 2) {
                        OptionsItem optionsItem = new OptionsItem();
                        optionsItem.setQuestionId(questionId);
                        optionsItem.setSectionId(sectionId);
                        // testId must be a numeric string here. If parsing fails, the outer catch
                        // stops all remaining option and matrix saving, but the question rows are
                        // already inserted by then.
                        optionsItem.setTestId(Integer.parseInt(testId));
                        mainDatabase.optionItemDao().insertMultipleRecord(optionsItem);
                    } else {
                        JSONArray optionJsonArray = jsonObject.getJSONArray("Options");
                        ArrayList<OptionsItem> mainMatrixOptio = new ArrayList<OptionsItem>();
                        ArrayList<OptionsItem> sideMatrixOption = new ArrayList<OptionsItem>();
                        for (int j = 0; j < optionJsonArray.length(); j++) {
                            JSONObject jsonObject1 = optionJsonArray.getJSONObject(j);

                            OptionsItem optionsItem = new OptionsItem();
                            optionsItem.setQuestionId(questionId);
                            optionsItem.setSectionId(sectionId);
                            optionsItem.setTestId(Integer.parseInt(testId));
                            optionsItem.setOptId(jsonObject1.getInt("OptId"));
                            optionsItem.setIsAnswer(jsonObject1.getBoolean("IsAnswer"));
                            optionsItem.setOptionText(jsonObject1.getString("OptionText"));
                            optionsItem.setMarker(jsonObject1.getString("Marker"));
                            optionsItem.setOptionTextHindi(jsonObject1.getString("OptionTextHindi"));
                            if (jsonObject.getInt("QuestionType") == 1) {
                                mainDatabase.optionItemDao().insertMultipleRecord(optionsItem);
                            } else {
                                optionsItem.setColumnNumber(jsonObject1.getInt("ColumnNumber"));
                                // Only column-1 options are stored as option rows, and they become
                                // the matrix rows. Column-2 options are kept in memory only, as
                                // the matrix columns. Any other column number is dropped.
                                if (optionsItem.getColumnNumber() == 1) {
                                    mainMatrixOptio.add(optionsItem);
                                    mainDatabase.optionItemDao().insertMultipleRecord(optionsItem);
                                } else if (optionsItem.getColumnNumber() == 2) {
                                    sideMatrixOption.add(optionsItem);
                                }
                            }
                        }
                        // Builds the full grid of rows by columns. For example, 4 row options and
                        // 5 column options give 20 matrix-cell inserts.
                        if (jsonObject.getInt("QuestionType") == 3) {
                            for (int j = 0; j < mainMatrixOptio.size(); j++) {
                                // One cell object is made per row. Inside the inner loop only its
                                // column id, marker and text change before each insert.
                                MatrixOptionItem matrixOptionItem = new MatrixOptionItem();
                                matrixOptionItem.setQuestionId(questionId);
                                matrixOptionItem.setTestId(testId);
                                matrixOptionItem.setSectionId(sectionId);
                                // Every cell starts unselected. Only the result-saving task below
                                // marks selections.
                                matrixOptionItem.setIsOptionSelected(0);

                                matrixOptionItem.setMainOptionId(mainMatrixOptio.get(j).getOptId());
                                for (int k = 0; k < sideMatrixOption.size(); k++) {
                                    matrixOptionItem.setMatrixOptionId(sideMatrixOption.get(k).getOptId());
                                    matrixOptionItem.setMarker(sideMatrixOption.get(k).getMarker());
                                    matrixOptionItem.setOptionText(sideMatrixOption.get(k).getOptionText());
                                    mainDatabase.matrixOptionItemDao().insertMultipleRecord(matrixOptionItem);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Rebuilds the questions of one section for display. It fetches the question rows, then each
     * question's options, then the cells of each column-1 option in a matrix question, and reports
     * the whole nested list as JSON.
     */
    public class getTestQuestions extends AsyncTask<Void, Void, ArrayList<Question>> {
        private FetchImages.TestDataSuccess testDataSuccess;
        private String testId;
        private String sectionId;
        public getTestQuestions (String testId,String sectionId,  FetchImages.TestDataSuccess testDataSuccess) {
            this.testDataSuccess = testDataSuccess;
            this.testId = testId;
            this.sectionId = sectionId;
        }

        @Override
        protected ArrayList<Question> doInBackground(Void... voids) {
            // This costs one query for the questions, one per question for options, and one per
            // matrix row option for cells.
            ArrayList<Question> fincalList =(ArrayList<Question>) mainDatabase.questionListDao().fetchQuestions(testId,sectionId);
            if (fincalList.size() != 0) {
                for (int i = 0 ;i < fincalList.size(); i ++ ) {
                    // Options are fetched by question id and test id only, not by section.
                    fincalList.get(i).Options = (ArrayList<OptionsItem>) mainDatabase.optionItemDao().fetchAllOptionList(fincalList.get(i).getQuestionId(),testId);
                    if (fincalList.get(i).getQuestionType() == 3) {
                        for (int j = 0 ;j < fincalList.get(i).Options.size(); j++ ) {
                            // Only column-1 options carry cells, which matches how
                            // saveTestQuestion stored them: one cell per row option and column
                            // pair.
                            if (fincalList.get(i).Options.get(j).getColumnNumber() == 1) {
                                fincalList.get(i).Options.get(j).matrixOptionItems = (ArrayList<MatrixOptionItem>) mainDatabase.matrixOptionItemDao().fetchAllMatrixOption(testId,fincalList.get(i).getQuestionId(),fincalList.get(i).Options.get(j).getOptId());
                            }
                        }
                    }
                }
            }
            return fincalList;
        }

        @Override
        protected void onPostExecute(ArrayList<Question> fincalList) {
            if (fincalList.size() != 0) {
                testDataSuccess.onSuccess(true, new Gson().toJson(fincalList));
            } else {
                testDataSuccess.onSuccess(false, new Gson().toJson(fincalList));
            }
        }
    }

    /**
     * Stores a section's questions for result review. The storage matches saveTestQuestion, with
     * three differences: each question gets its video link from the stored video table;
     * questionStatus and the section count are left alone; and matrix cells are marked from
     * UserAnswer and from objMatrixCorrectAnswer. The constructor takes the JSON last.
     */
    public class saveResultQuestions extends AsyncTask<Void, Void, Void> {
        private String jsonData;
        private String testId;
        private String sectionId;

        public saveResultQuestions(String testId,String sectionId,  String data) {
            this.jsonData = data;
            this.sectionId = sectionId;
            this.testId = testId;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            mainDatabase.questionListDao().deleteSingleQuestionTable(testId,sectionId);
            mainDatabase.optionItemDao().deleteSingleOptionTable(sectionId,testId);
            mainDatabase.matrixOptionItemDao().deleteTableBySectionId(testId,sectionId);

            Gson gson = new Gson();
            Type type = new TypeToken<List<Question>>() {}.getType();
            ArrayList<Question> fincalList = gson.fromJson(jsonData, type);

            // The null check sits in the loop condition, so a null parse simply inserts no
            // questions.
            for (int i = 0; fincalList != null && i < fincalList.size(); i++) {
                // A link found for this question id overrides any video URL the JSON gave. When
                // there is no row or no link, the JSON value stays.
                QuestionVideolist questionVideo = mainDatabase.questionVideoDao().fetchsinglevideo(fincalList.get(i).getQuestionId());
                if (questionVideo != null && questionVideo.VideoLink  != null) {
                    fincalList.get(i).setVedioURL(questionVideo.VideoLink);
                }
                Question question = fincalList.get(i);
                question.testId = (testId);
                question.sectionId = sectionId;
                // Gives the same 1-based position as in saveTestQuestion, so both tasks index
                // questions the same way.
                question.questionIndex = i+1;
                mainDatabase.questionListDao().insertMultipleRecord(question);
            }

            try {
                JSONArray lstQuestionJsonArray = new JSONArray(jsonData);
                for (int i = 0; i < lstQuestionJsonArray.length(); i++) {
                    JSONObject jsonObject = lstQuestionJsonArray.getJSONObject(i);
                    String questionId = jsonObject.getString("QuestionId");

                    if (jsonObject.getInt("QuestionType") == 2) {
                        OptionsItem optionsItem = new OptionsItem();
                        optionsItem.setQuestionId(questionId);
                        optionsItem.setSectionId(sectionId);
                        optionsItem.setTestId(Integer.parseInt(testId));
                        mainDatabase.optionItemDao().insertMultipleRecord(optionsItem);
                    } else {
                        JSONArray optionJsonArray = jsonObject.getJSONArray("Options");
                        ArrayList<OptionsItem> mainMatrixOptio = new ArrayList<OptionsItem>();
                        ArrayList<OptionsItem> sideMatrixOption = new ArrayList<OptionsItem>();
                        for (int j = 0; j < optionJsonArray.length(); j++) {
                            JSONObject jsonObject1 = optionJsonArray.getJSONObject(j);

                            OptionsItem optionsItem = new OptionsItem();
                            optionsItem.setQuestionId(questionId);
                            optionsItem.setSectionId(sectionId);
                            optionsItem.setTestId(Integer.parseInt(testId));
                            optionsItem.setOptId(jsonObject1.getInt("OptId"));
                            optionsItem.setIsAnswer(jsonObject1.getBoolean("IsAnswer"));
                            optionsItem.setOptionText(jsonObject1.getString("OptionText"));
                            optionsItem.setMarker(jsonObject1.getString("Marker"));
                            optionsItem.setOptionTextHindi(jsonObject1.getString("OptionTextHindi"));
                            if (jsonObject.getInt("QuestionType") == 1) {
                                mainDatabase.optionItemDao().insertMultipleRecord(optionsItem);
                            } else {
                                optionsItem.setColumnNumber(jsonObject1.getInt("ColumnNumber"));
                                if (optionsItem.getColumnNumber() == 1) {
                                    mainMatrixOptio.add(optionsItem);
                                    mainDatabase.optionItemDao().insertMultipleRecord(optionsItem);
                                } else {
                                    sideMatrixOption.add(optionsItem);
                                }
                            }
                        }
                        if (jsonObject.getInt("QuestionType") == 3)
                        {
                            // The user's matrix answer is split into pairs; a pair naming both option ids marks that cell as selected
                            String s = jsonObject.getString("UserAnswer");
                            // For example, "(5,7)(6,8)" splits into "", "5,7)" and "6,8)", and
                            // "(5:7,8),(6:9)" into "", "5:7,8)," and "6:9)": a piece names its row
                            // before the first ':' or ',' and its columns up to ')'. The leading
                            // empty piece matches no cell.
                            String[] split = s.split("\\(");
                            for (int j = 0; j < mainMatrixOptio.size(); j++) {
                                MatrixOptionItem matrixOptionItem = new MatrixOptionItem();
                                matrixOptionItem.setQuestionId(questionId);
                                matrixOptionItem.setTestId(testId);
                                matrixOptionItem.setSectionId(sectionId);
                                matrixOptionItem.setIsOptionSelected(0);

                                matrixOptionItem.setMainOptionId(mainMatrixOptio.get(j).getOptId());
                                for (int k = 0; k < sideMatrixOption.size(); k++) {
                                    matrixOptionItem.setMatrixOptionId(sideMatrixOption.get(k).getOptId());
                                    matrixOptionItem.setMarker(sideMatrixOption.get(k).getMarker());
                                    matrixOptionItem.setOptionText(sideMatrixOption.get(k).getOptionText());

                                    // The cell is inserted before it is matched against the
                                    // answer, because the update below finds the row by its ids
                                    // and needs it to exist already.
                                    mainDatabase.matrixOptionItemDao().insertMultipleRecord(matrixOptionItem);
                                    // Take row 5 and column 7 with the answer "(5,7)(6,8)". The
                                    // piece "5,7)" has no ':', so sep is 1 at the comma and close
                                    // is 3. The prefix "5" matches the row, and ",7," contains
                                    // ",7,", so the cell is marked. Wrapping both sides in commas
                                    // stops column 7 from matching a listed 17.
                                    for (int l = 0; l < split.length; l++) {
                                       String piece = split[l].replace(" ", "");
                                       int close = piece.indexOf(')');
                                       // A ':' is used only when it appears after the first
                                       // character. Otherwise the first ',' separates the row from
                                       // the columns, so "5:7,8)" yields row "5" and columns
                                       // "7,8".
                                       int sep = piece.indexOf(':') > 0 ? piece.indexOf(':') : piece.indexOf(',');
                                       if (sep > 0 && close > sep
                                               && piece.substring(0, sep).equals(String.valueOf(mainMatrixOptio.get(j).getOptId()))
                                               && ("," + piece.substring(sep + 1, close) + ",").contains("," + sideMatrixOption.get(k).getOptId() + ",")) {
                                           // The update matches on row id, column id, test and
                                           // question, not on section. Its returned count is only
                                           // printed.
                                           int j1 = mainDatabase.matrixOptionItemDao().updateMatrixOption(1,
                                                   mainMatrixOptio.get(j).getOptId(),
                                                   sideMatrixOption.get(k).getOptId(),
                                                   testId, questionId);

                                           System.out.println("saveResultQuestions.doInBackground : " + j1);
                                       }
                                    }
                                }
                            }
                            // Each correct pair is passed in the same positions as the row and
                            // column ids in the selection update above, so ColumnOne is matched as
                            // the row and ColumnTwo as the column. This step runs only for type 3
                            // questions, after every cell of the grid has been inserted.
                            JSONArray matrixArray = jsonObject.getJSONArray("objMatrixCorrectAnswer");
                            for (int j = 0 ; j < matrixArray.length(); j++) {
                                JSONObject object = matrixArray.getJSONObject(j);
                                int columnOne = object.getInt("ColumnOne");
                                int columnTwo = object.getInt("ColumnTwo");
                                mainDatabase.matrixOptionItemDao().updateMatrixCorrectOption(1,
                                                        columnOne,
                                                        columnTwo,
                                                        testId,
                                                        questionId);

                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Works like getTestQuestions but can filter by question type, and it hands the list itself to
     * a QuestionBankViewModel callback instead of a JSON string.
     */
    public class GetTestQuestionsByType extends AsyncTask<Void, Void, ArrayList<Question>> {
        private QuestionBankViewModel.QuestionDataInterface testDataSuccess;
        private String testId;
        private String sectionId;
        private int quesType;

        public GetTestQuestionsByType(String testId,String sectionId,int quesType, QuestionBankViewModel.QuestionDataInterface testDataSuccess) {
            this.testDataSuccess = testDataSuccess;
            this.testId = testId;
            this.sectionId = sectionId;
            this.quesType = quesType;
        }

        @Override
        protected ArrayList<Question> doInBackground(Void... voids) {
            ArrayList<Question> fincalList;
            // Types 4 and 9 skip the filter and load every question of the section. Any other
            // value goes to fetchQuestionsByType.
            if (quesType == 4 || quesType == 9)
            {
                fincalList =(ArrayList<Question>) mainDatabase.questionListDao().fetchQuestions(testId,sectionId);
            }else {
                fincalList =(ArrayList<Question>) mainDatabase.questionListDao().fetchQuestionsByType(testId,sectionId,quesType);
            }

            if (fincalList.size() != 0) {
                for (int i = 0 ;i < fincalList.size(); i ++ ) {
                    // Options and matrix cells are attached in the same way as in
                    // getTestQuestions, so the filtered list has the same nested shape.
                    fincalList.get(i).Options = (ArrayList<OptionsItem>) mainDatabase.optionItemDao().fetchAllOptionList(fincalList.get(i).getQuestionId(),testId);
                    if (fincalList.get(i).getQuestionType() == 3) {
                        for (int j = 0 ;j < fincalList.get(i).Options.size(); j++ ) {
                            if (fincalList.get(i).Options.get(j).getColumnNumber() == 1) {
                                fincalList.get(i).Options.get(j).matrixOptionItems = (ArrayList<MatrixOptionItem>) mainDatabase.matrixOptionItemDao().fetchAllMatrixOption(testId,fincalList.get(i).getQuestionId(),fincalList.get(i).Options.get(j).getOptId());
                            }
                        }
                    }
                }
            }
            return fincalList;
        }

        @Override
        protected void onPostExecute(ArrayList<Question> fincalList) {
            if (fincalList.size() != 0) {
                testDataSuccess.onSuccess(true, fincalList);
            } else {
                testDataSuccess.onSuccess(false, fincalList);
            }
        }
    }

    /**
     * Parses a bookmark list and inserts it with one list call. Nothing is deleted first, so what
     * happens to repeated bookmarks depends on the DAO's insert.
     */
    public class saveBookmarkData extends AsyncTask<Void, Void, Void> {
        String jsonData;

        public saveBookmarkData(String data) {
            this.jsonData = data;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<QuestionAnswerBean>>() {}.getType();
            ArrayList<QuestionAnswerBean> fincalList = gson.fromJson(jsonData, type);
            mainDatabase.bookmarkListDao().insertMultipleListRecord(fincalList);
            return null;
        }
    }

    /**
     * Stores a single file-path row for a test section. It is used only by
     * SaveSubjectiveResultQuestions, which passes 1 or 2 as the file id.
     */
    private class SaveFilePath extends AsyncTask<Void, Void, Void>
    {
        String testId;
        String sectionId;
        int fileId;
        String filePath;

        SaveFilePath(String testId, String sectionID, int fileId, String filePath)
        {
            this.testId = testId;
            this.filePath = filePath;
            this.sectionId = sectionID;
            this.fileId = fileId;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            FilePathBean filePathBean = new FilePathBean();
            filePathBean.setTestId(testId);
            filePathBean.setSectionId(sectionId);
            filePathBean.setFilePath(filePath);
            filePathBean.setFileID(fileId);
            mainDatabase.filePathDao().insertOnlySingleRecord(filePathBean);
            return null;
        }
    }


    /**
     * Saves subjective result data from one JSON object. When isDataToBeSaved is true, it first
     * replaces the test-level record and its file paths. In every case it replaces the section's
     * subjective question rows.
     */
    public class SaveSubjectiveResultQuestions extends AsyncTask<Void, Void, Void> {
        String testId;
        String sectionId;
        String sectionData;
        private boolean isDataToBeSaved;

        public SaveSubjectiveResultQuestions (String testId,String sectionId,String sectionData, boolean isDataToBeSaved) {
            this.sectionData = sectionData;
            this.sectionId = sectionId;
            this.testId = testId;
            this.isDataToBeSaved = isDataToBeSaved;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try
            {
                JSONObject jsonObject = new JSONObject(sectionData);
                if (isDataToBeSaved)
                {
                    // These two deletes clear rows by test id across all sections, while the
                    // question delete below is scoped to one section.
                    mainDatabase.filePathDao().deleteFilePathTableByTestId(testId);
                    mainDatabase.subjtectiveTestDao().deleteSubjectiveTestByTestId(testId);
                    JSONObject objSubjectiveTest = jsonObject.getJSONObject("objSubjectiveTest");
                    Gson gson = new Gson();
                    Type type = new TypeToken<SubjectiveTestBean>() {}.getType();
                    // objSubjectiveTest is converted back to text so that Gson can map it onto the
                    // bean.
                    SubjectiveTestBean subjectiveTestBean = gson.fromJson(objSubjectiveTest.toString(), type);
                    mainDatabase.subjtectiveTestDao().insertMultipleRecord(subjectiveTestBean);

                    JSONArray lstAnswerFiles = jsonObject.getJSONArray("lstSubjectiveAnswer");
                    for (int i=0;i<lstAnswerFiles.length();i++)
                    {
                        JSONObject answerFile = lstAnswerFiles.getJSONObject(i);
                        // Each answer entry yields two file rows: id 1 for AnswerFile and id 2 for
                        // ReviewedFile. They are written by separately queued tasks, not inline,
                        // so they may not be stored yet when this method returns.
                        new SaveFilePath(testId,sectionId, 1, answerFile.getString("AnswerFile")).execute(new Void[0]);
                        new SaveFilePath(testId,sectionId, 2, answerFile.getString("ReviewedFile")).execute(new Void[0]);
                    }
                }
                // Runs whether or not isDataToBeSaved is set. A call with the flag off therefore
                // refreshes only the question rows of the section.
                mainDatabase.subjectivePaperDao().deleteTableByTestId(testId, sectionId);
                JSONArray lstsubjectiveQuestions = jsonObject.getJSONArray("lstSubjectiveQuestion");
                Gson gson = new Gson();
                Type type = new TypeToken<List<SubjectiveResultBean>>() {}.getType();
                ArrayList<SubjectiveResultBean> fincalList = gson.fromJson(lstsubjectiveQuestions.toString(), type);
                // The parsed beads do not carry their own test and section, so both ids are
                // stamped from the constructor before the insert.
                for (int i=0;i<fincalList.size();i++)
                {
                    fincalList.get(i).setTestId(testId);
                    fincalList.get(i).setSectionId(sectionId);
                }
                // The whole list goes in with one call. If lstSubjectiveQuestion is missing, the
                // catch above ends the task before anything is inserted, so the section is left
                // with no question rows after the delete.
                mainDatabase.subjectivePaperDao().insertMultipleListRecord(fincalList);


            }catch (Exception e)
            {
                e.printStackTrace();
            }

            return null;
        }
    }
}
