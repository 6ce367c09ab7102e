/*
 * Plain record linking a package to its exam, course and subject ids and names; it has public
 * fields and no behaviour.
 */
package com.syvelio.model;

/**
 * A package id mapping (table PackageIdModel, primary key eoaPackageId).
 */
public class PackageIdModel {
    public int packageID;
    public String eoaPackageId;
    public String packageName;
    public int examId;
    public int courseId;
    public int subjectID;
    public String addedDate;
    public String modifiedDate;
    public Integer isactive;
    public String examName;
    public String courseName;
    public String subjectName;

    public PackageIdModel() {
    }
}
