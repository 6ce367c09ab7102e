package com.ixnetro.datamodel;

/**
 * A subcategory of a forum category (see {@link Category_beanNew}).
 */
public class SubcategoryChatRoom {
    public int SubCategoryId;
    public String SubCategoryName;
    public int ResponceSetting;
    public int ViewSetting;
}
