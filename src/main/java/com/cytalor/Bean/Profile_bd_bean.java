/*
 * Plain public fields for one student profile, filled by Gson from the server's JSON by field name
 * and stored as the only row of its table.
 */
package com.cytalor.Bean;

/**
 * The student's stored profile (table Profile_bd_bean).
 */
public class Profile_bd_bean {
    public int slNo;
    public String STUDENTID;
    public String FullName;
    public String Email;
    public String Photo;
    public String BatchName;
    public String UniqueSudentId;
    public String MobileNumber;
    public String PartnerId;
    public String STUDNETSTUS;
    public String Address;
    public String Gender;
    public int IsApproved;
    public int BatchId;

    public Profile_bd_bean() {
    }
}
