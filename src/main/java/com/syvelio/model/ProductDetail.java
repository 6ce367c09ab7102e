package com.syvelio.model;

/**
 * A product inside a package (table ProductDetail, primary key productID + packageID).
 */
public class ProductDetail {
    public int productID;
    public String packageID;
    public int proType;
    public String name;
    public double price;
    public String pID;
    public int partnerid;
    public double discountInPercent;
    public double priceafterDiscount;
    public String image;
    public String description;

    public ProductDetail() {
    }
}
