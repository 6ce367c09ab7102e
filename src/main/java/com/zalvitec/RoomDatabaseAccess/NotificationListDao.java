package com.zalvitec.RoomDatabaseAccess;

import com.notification.Bean.Notification_db_bean;

import java.util.List;

/**
 * The stored notification list (table Notification_db_bean); notificationType holds the
 * notification's category.
 */
public interface NotificationListDao {
    void deleteAllNotificationTable();

    void insertNotifications(List<Notification_db_bean> notifications);

    List<Notification_db_bean> fetchAllNotifications();

    List<Notification_db_bean> fetchNotificationsByType(String notificationType);
}
