package com.ixnetro.datamodel;

/**
 * One forum subcategory (table SubcategoryBean), grouped under its CategoryId.
 */
public class SubcategoryBean {
    public int slId;
    public int SubCategoryId;
    public int CategoryId;
    public String SubCategoryName;
    public String Content;
    public String CategoryName;
    public boolean EnableThread;

    public SubcategoryBean() {
    }
}
