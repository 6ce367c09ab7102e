/*
 * Plain record of one package the student owns, filled by Gson from the server's package list in
 * MyPackageViewModel and kept in the MyPackageModel table; it has public fields and no behaviour.
 */
package com.syvelio.model;

/**
 * A package the student owns (table MyPackageModel, primary key packageID).
 */
public class MyPackageModel {
    public String packageID;
    public String pID;
    public int partnerid;
    public String studentid;
    /**
     * Boxed, so it stays null when the JSON Gson reads has no value for it.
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
    public double priceafterDiscount;
    public int pageStart;
    public int pageEnd;
    public int noofTest;
    public int itemType;
    public String ForumCategoryIds;
    public int isNew;

    public MyPackageModel() {
    }
}
