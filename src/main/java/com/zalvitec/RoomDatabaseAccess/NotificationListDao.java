package com.zalvitec.RoomDatabaseAccess;

/**
 * The stored notification list (table Notification_db_bean).
 */
public interface NotificationListDao {
    void deleteAllNotificationTable();
}
