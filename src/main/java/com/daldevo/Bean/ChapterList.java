/*
 * One chapter of a booklet, parsed by Gson and stored in Room; before storing,
 * StudyMaterialFragment overwrites bookletId with the open booklet's id, and fetchChapters and
 * deleteChapters key on it.
 */
package com.daldevo.Bean;

/**
 * One chapter of a booklet (table ChapterList).
 */
public class ChapterList {
    public int slNo;
    public String bookletId;
    /**
     * Passed on as the chapterid extra when the chapter is opened.
     */
    public int ChapterID;
    public String ChapterName;
    public String ChapterDescription;
    public String Partnerid;
    public String IsActive;
    public String ChapterCreateDate;
    public String ActiveTill;
    public String ExamGroupName;
    public int TotalAssign;
    public int ChapterTotalRead;
    public int ChapterTotalUnRead;
    /**
     * These three counts make up the chapter row's subtitle.
     */
    public int ChapterTotalHtml;
    public int ChapterTotalFile;
    public int ChapterTotalVideo;
    public int ChapterFileSizes;
    public String ChapterNotes;
    public String ChapterCoverImage;
    public String ContentVersion;
    public String TotalChapterContentCount;
    public String IsRevision;
    public String TestId;
    public int productid;

    public ChapterList() {
    }
}
