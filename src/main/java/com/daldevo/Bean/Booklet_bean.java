/*
 * One booklet as parsed by Gson from the booklet list answer and stored in Room;
 * StudyMaterialFragment shows BookletName and TotalChapterCount and passes EBookletId on to the
 * chapter list.
 */
package com.daldevo.Bean;

/**
 * One study-material booklet (table Booklet_bean).
 */
public class Booklet_bean {
    public int slNo;
    public String EBookletId;
    public String BookletName;
    public String BookletCoverImage;
    public String BookletDescription;
    public String PartnerId;
    public String IsEBookLetActive;
    public String EBookletCreateDate;
    public String EbookletTotalHtml;
    public String EbookletTotalFile;
    public String EbookletTotalVideo;
    public String EbookletTotalChapters;
    public String EbookletTotalStudent;
    public String EbookletTotalFileSize;
    public String ExamGroupName;
    public String ChapterVersion;
    public String TotalChapterCount;
    public String ExamGroupId;
    public String ChapterList;
    public String EBookLetCategoryId;
    public String EBookLetCategoryName;

    /**
     * Public no-argument constructor for code that creates the bean reflectively, such as Gson and
     * Room.
     */
    public Booklet_bean() {
    }
}
