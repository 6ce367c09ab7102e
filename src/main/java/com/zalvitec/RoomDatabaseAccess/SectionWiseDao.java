package com.zalvitec.RoomDatabaseAccess;

import com.obsanix.Bean.SectionWise_bean;

import java.util.List;

/**
 * Result analysis rows of tests (table SectionWise_bean).
 */
public interface SectionWiseDao {
    void deleteAllSectionTable();

    List<SectionWise_bean> fetchAllList(String testId, int type);

    /** The first row of the given type for the test, or null when there is none. */
    SectionWise_bean fetchSection(String testId, int type);

    /** Replaces the test's rows of the given type with these. */
    void replaceList(String testId, int type, List<SectionWise_bean> list);
}
