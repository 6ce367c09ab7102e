package com.syvelio.model;

/**
 * One content item of a product (table ProductContentDataModel, primary key itemId).
 */
public class ProductContentDataModel {
    public int itemId;
    public int itemType;
    public int productID;
    public String name;
    public double price;
    public String pID;
    public int partnerid;
    public String image;
    public String description;
    public String type;

    public ProductContentDataModel() {
    }
}
