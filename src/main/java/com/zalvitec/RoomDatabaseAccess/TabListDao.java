package com.zalvitec.RoomDatabaseAccess;

import com.zenbemex.TabList_db_bean;

import java.util.List;

/**
 * Question-of-the-day tabs (table TabList_db_bean), looked up by the day they were stored for.
 */
public interface TabListDao {
    void insertMultipleListRecord(List<TabList_db_bean> tabList);

    void deleteTabList();

    /**
     * Returns the tabs whose currentDate equals the given day, in the order they were inserted.
     */
    List<TabList_db_bean> fetchTabList(String currentDate);
}
