/*
 * Holds one package offered for sale as public fields, filled through the public no-argument
 * constructor. Getters cover the exam, course and subject names and ids.
 */
package com.syvelio.model;

/**
 * A package offered for purchase (table BuyPackageModel, primary key packageID).
 */
public class BuyPackageModel {
    public String packageID;
    public String pID;
    public int partnerid;
    public String studentid;
    public String examname;
    public String coursename;
    public String subjectname;
    public int ExamId;
    public int CourseId;
    public int SubjectID;
    /**
     * The list adapter treats only the value 1 as bought.
     */
    public int IsBuy;
    /**
     * Boxed, so unlike the other numeric fields it can be null.
     */
    public Integer isFree;
    public String name;
    public String description;
    public String image;
    public String line1;
    public String line2;
    public String line3;
    public String line4;
    public double price;
    public double discountInPercent;
    /**
     * Kept as a separate value; nothing here computes it from price and discountInPercent.
     */
    public double priceafterDiscount;
    public int pageStart;
    public int pageEnd;
    public int noofTest;
    public int itemType;

    public BuyPackageModel() {
    }

    public String getExamname() {
        return examname;
    }

    public int getExamId() {
        return ExamId;
    }

    public String getCoursename() {
        return coursename;
    }

    public int getCourseId() {
        return CourseId;
    }

    public String getSubjectname() {
        return subjectname;
    }

    public int getSubjectID() {
        return SubjectID;
    }
}
