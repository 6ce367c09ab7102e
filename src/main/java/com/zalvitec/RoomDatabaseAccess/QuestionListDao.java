/*
 * Declares the queries for the QuestionList table of Question rows, which are mostly addressed by
 * TestId plus QuestionNumber. It covers inserts that abort on conflict; deletes of the whole
 * table, one test or one question; fetches filtered by section, status, bookmark or type; and
 * updates to per-question time, bookmark and status. Each :name in the SQL must match a method
 * parameter name.
 */
package com.zalvitec.RoomDatabaseAccess;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zalvitec.Bean.Question;

import java.util.List;

@Dao
public interface QuestionListDao {

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertMultipleRecord(Question... listBean);

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertMultipleListRecord(List<Question> listBean);

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertOnlySingleRecord(Question listBean);


    @Query("DELETE FROM QuestionList")
    void deleteQuestionTable();


    @Query("DELETE FROM QuestionList WHERE TestId = :TestId")
    void deleteTableByTestId(String TestId);


    @Query("DELETE FROM QuestionList WHERE TestId = :TestId AND QuestionNumber = :QuestionNumber")
    void deleteSingleQuestionTable(String TestId,String QuestionNumber);


    /**
     * This sorts on QuestionNumber as stored, whereas the section queries below cast it first so
     * that it orders numerically, for example 9 before 10.
     */
    @Query("SELECT * FROM QuestionList WHERE TestId = :mTestId ORDER BY QuestionNumber ASC")
    List<Question> fetchAllQuestions(String mTestId);

    @Query("SELECT * FROM QuestionList WHERE TestId = :mTestId AND SectionName = :sectionName ORDER BY CAST(QuestionNumber AS unsigned ) ASC")
    List<Question> fetchQuestions(String mTestId,String sectionName);

    /**
     * Also sets IsFill to 1 in the same update. The count of rows changed is returned, which is 0
     * when no row has that number in that test.
     */
    @Query("UPDATE QuestionList SET TimePerQuestion=:TimePerQuestion,IsFill=1 WHERE QuestionNumber = :questionNumber AND TestId = :TestId")
    int updateTimePerQuestion(int TimePerQuestion,int questionNumber,String TestId);

    /**
     * Sets the bookmark flag on every question of the test.
     */
    @Query("UPDATE QuestionList SET IsBookMark=:IsBookmark WHERE TestId = :TestId")
    void updateBookmarkByTestId(String TestId,int IsBookmark);

    /**
     * The parameter order is (TestId, questionNumber, IsBookmark), unlike updateQuestionStatus,
     * which takes the new value first.
     */
    @Query("UPDATE QuestionList SET IsBookMark=:IsBookmark WHERE QuestionNumber = :questionNumber AND TestId = :TestId")
    int updateBookmark(String TestId,int questionNumber,int IsBookmark);

    @Query("UPDATE QuestionList SET Status=:status WHERE QuestionNumber = :questionNumber AND TestId = :TestId")
    int updateQuestionStatus(int status,int questionNumber,String TestId);

    /**
     * Gives every question of the test the same status value.
     */
    @Query("UPDATE QuestionList SET Status=:status WHERE TestId = :TestId")
    void updateAllQuestionStatus(int status,String TestId);

    @Query("SELECT * FROM QuestionList WHERE Status = :statusId AND SectionName = :sectionName AND TestId = :mTestId ORDER BY CAST(QuestionNumber AS unsigned ) ASC")
    List<Question> fetchSectionFilterQuestions(String mTestId,int statusId,String sectionName);

    /**
     * Uses the same three conditions as fetchSectionFilterQuestions in a different order, so it
     * returns the same rows.
     */
    @Query("SELECT * FROM QuestionList WHERE TestId = :mTestId AND Status = :statusId AND SectionName = :sectionName ORDER BY CAST(QuestionNumber AS unsigned ) ASC")
    List<Question> fetchResultFilterQuestions(String mTestId,int statusId,String sectionName);

    /**
     * Selects bookmarked questions by comparing IsBookMark with '1', the value updateBookmark and
     * updateBookmarkByTestId write when marking.
     */
    @Query("SELECT * FROM QuestionList WHERE IsBookMark = '1' AND TestId = :mTestId AND SectionName = :sectionName ORDER BY CAST(QuestionNumber AS unsigned ) ASC")
    List<Question> fetchSectionMarkedQuestions(String mTestId,String sectionName);

    @Query("SELECT TimePerQuestion FROM QuestionList WHERE QuestionNumber = :QuestionNumber AND TestId = :mTestId")
    int getPerQuestionTime(String mTestId,int QuestionNumber);

    /**
     * Filters on QuestionNumber only, with no TestId, so the value comes from the first matching
     * row in any test.
     */
    @Query("SELECT QuestionType FROM QuestionList WHERE QuestionNumber = :QuestionNumber")
    int getPerQuestionType(String QuestionNumber);

    @Query("SELECT * FROM QuestionList WHERE QuestionType = :questionType AND SectionName = :sectionName AND TestId = :mTestId ORDER BY CAST(QuestionNumber AS unsigned ) ASC")
    List<Question> fetchQuestionsByType(String mTestId,String sectionName,int questionType);

}
