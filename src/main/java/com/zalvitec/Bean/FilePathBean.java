package com.zalvitec.Bean;

/**
 * A local file that belongs to a subjective test (table FilePathBean). fileID tells the kinds
 * apart, for example 1 for an answer file and 2 for a reviewed file.
 */
public class FilePathBean {
    public int slNo;
    public int fileID;
    public String filePath;
    public String testId;
    public String sectionId;
    public int questionId;

    public FilePathBean() {
    }

    public int getFileID() {
        return fileID;
    }

    public void setFileID(int fileID) {
        this.fileID = fileID;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }
}
