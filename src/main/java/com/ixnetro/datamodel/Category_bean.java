package com.ixnetro.datamodel;

/**
 * One forum category (table Category_bean).
 */
public class Category_bean {
    public int slId;
    public int CategoryId;
    public String CategoryName;

    public Category_bean() {
    }
}
