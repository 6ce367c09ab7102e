/*
 * Declares the notification table operations: three insert forms, an IsNew flag update keyed by
 * currentTimeMillls, a full delete, and two list queries, one filtered by a string argument.
 */
package com.zalvitec.RoomDatabaseAccess;

import com.notification.Bean.Push_Notification_db_bean;

import java.util.List;

public interface Push_NotificationListDao {
    void insertMultipleRecord(Push_Notification_db_bean... Push_notification_db_beans);

    void insertMultipleListRecord(List<Push_Notification_db_bean> Push_notification_db_beanList);

    void insertOnlySingleRecord(Push_Notification_db_bean Push_notification_db_beanList);

    void updateNotificationListTable(boolean isNew, long currentTimeMillls);


    void deleteAllNotificationTable();

    List<Push_Notification_db_bean> fetchAllNotificationList();

    List<Push_Notification_db_bean> fetchAllNotificationListById(String id);
}
