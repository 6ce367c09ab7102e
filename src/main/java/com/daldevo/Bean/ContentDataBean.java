/*
 * Plain holder for one chapter content item: its title, type, file names, video link and version,
 * plus the ChapterID it belongs to.
 */
package com.daldevo.Bean;

/**
 * One stored content item of a chapter (table ContentDataBean).
 */
public class ContentDataBean {
    public int slNo;
    public int ContentId;
    public String Content;
    public int ContentTypeId;
    public String ContentTitle;
    public String ContentDescription;
    public String FileNames;
    public int IsActive;
    public String EOAURL;
    public String VideoUrl;
    public int ContentVersion;
    public int ChapterID;

    public ContentDataBean() {
    }
}
