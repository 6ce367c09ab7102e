/*
 * A plain data holder with public fields and accessors. MultiSpinnerAdapter reads its text and ids
 * and toggles isOptionSelected as the user ticks cells.
 */
package com.velvoto.Bean;

/**
 * One cell of a matrix question (table MatrixOptionItem): the pair of a column-one option
 * (mainOptionId) and a column-two option (matrixOptionId).
 */
public class MatrixOptionItem {
    public int slNo;
    /**
     * Kept as a String here, while OptionsItem stores its testId as an int.
     */
    public String testId;
    public String sectionId;
    public int mainOptionId;
    public int matrixOptionId;
    /**
     * 1 when ticked, 0 otherwise. MultiSpinnerAdapter tests for exactly 1, both when drawing the
     * checkbox and when joining the ticked text.
     */
    public int isOptionSelected;
    public String questionId;
    /**
     * May hold HTML markup; MultiSpinnerAdapter renders it through Html.fromHtml.
     */
    public String optionText;
    public String marker;
    /**
     * This class has no setter for it, so outside the class it can only be written as a public
     * field.
     */
    public int isCorrectAnswer;

    public MatrixOptionItem() {
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public int getMainOptionId() {
        return mainOptionId;
    }

    public void setMainOptionId(int mainOptionId) {
        this.mainOptionId = mainOptionId;
    }

    public int getMatrixOptionId() {
        return matrixOptionId;
    }

    public void setMatrixOptionId(int matrixOptionId) {
        this.matrixOptionId = matrixOptionId;
    }

    public int getIsOptionSelected() {
        return isOptionSelected;
    }

    public void setIsOptionSelected(int isOptionSelected) {
        this.isOptionSelected = isOptionSelected;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getOptionText() {
        return optionText;
    }

    public void setOptionText(String optionText) {
        this.optionText = optionText;
    }

    public String getMarker() {
        return marker;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }

    /** 1 when this cell is part of the correct answer, else 0. */
    public int isCorrectAnswer() {
        return isCorrectAnswer;
    }
}
