package com.ixnetro.datamodel;

import java.util.ArrayList;

/**
 * A forum category with its subcategories, as the server sends them for posting and filtering.
 */
public class Category_beanNew {
    public int CategoryId;
    public String CategoryName;
    public int ResponceSetting;
    public int ViewSetting;
    public String UserIds;
    public ArrayList<SubcategoryChatRoom> lstSubCategory;
}
