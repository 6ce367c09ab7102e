package com.velvoto.Bean;

import java.util.List;

/**
 * A test package (table Testpackage_bean). childitems holds the package's tests for the
 * expandable package list and is not stored in the table.
 */
public class Testpackage_bean {
    public int slNo;
    public int TestPackageId;
    public int ExamGroupId;
    public double PackageCost;
    public String PackageName;
    public String Description;
    public String CurrencyCode;
    public String ExamGroupName;
    public String TestList;

    public List<TestPackageBean> childitems;

    public Testpackage_bean() {
    }
}
