/*
 * A plain holder with public fields and accessors for one option. It carries the option's text in
 * two languages, its answer flags and its matrix column.
 */
package com.velvoto.Bean;

import java.util.ArrayList;

/**
 * One answer option of a question (table OptionsItem). For a matrix question the column-one
 * options carry their grid cells in matrixOptionItems, which is not a column.
 */
public class OptionsItem {
    public int slNo;
    /**
     * An int flag with a plain getter and setter; this class puts no rule on its values.
     */
    public int questionSelected;
    /**
     * Stored as an int, unlike the String testId of MatrixOptionItem and TestSectionBean.
     */
    public int testId;
    public String questionId;
    public String sectionId;
    public String OptionText;
    public String OptionTextHindi;
    public int OptId;
    /**
     * Written through setIsAnswer. This class has no getter for it, so it is read through the
     * public field.
     */
    public boolean IsAnswer;
    /**
     * Read through isIsStudentAnswer(), an accessor name built from the field name.
     */
    public boolean IsStudentAnswer;
    public String Marker;
    public int ColumnNumber;

    /**
     * Left null by the constructor; the caller decides when to create and fill it.
     */
    public ArrayList<MatrixOptionItem> matrixOptionItems;

    public OptionsItem() {
    }

    public int getQuestionSelected() {
        return questionSelected;
    }

    public void setQuestionSelected(int questionSelected) {
        this.questionSelected = questionSelected;
    }

    public void setTestId(int testId) {
        this.testId = testId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getOptionText() {
        return OptionText;
    }

    public void setOptionText(String optionText) {
        OptionText = optionText;
    }

    public String getOptionTextHindi() {
        return OptionTextHindi;
    }

    public void setOptionTextHindi(String optionTextHindi) {
        OptionTextHindi = optionTextHindi;
    }

    public int getOptId() {
        return OptId;
    }

    public void setOptId(int optId) {
        OptId = optId;
    }

    public void setIsAnswer(boolean isAnswer) {
        IsAnswer = isAnswer;
    }

    public boolean isIsStudentAnswer() {
        return IsStudentAnswer;
    }

    public void setIsStudentAnswer(boolean isStudentAnswer) {
        IsStudentAnswer = isStudentAnswer;
    }

    public String getMarker() {
        return Marker;
    }

    public void setMarker(String marker) {
        Marker = marker;
    }

    public int getColumnNumber() {
        return ColumnNumber;
    }

    public void setColumnNumber(int columnNumber) {
        ColumnNumber = columnNumber;
    }
}
