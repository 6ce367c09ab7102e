/*
 * Declares clearing, reading and inserting of the stored student profile rows.
 */
package com.zalvitec.RoomDatabaseAccess;

import com.cytalor.Bean.Profile_bd_bean;

import java.util.List;

/**
 * The stored student profile (table Profile_bd_bean).
 */
public interface ProfileDetailsDao {
    void deleteAllProfileTable();

    List<Profile_bd_bean> fetchProfileData();

    void insertProfile(Profile_bd_bean profile);
}
