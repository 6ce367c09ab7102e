package com.notification.Bean;

/**
 * One notification of the notification list (table Notification_db_bean). Publishdate, viewType
 * and NotificationTypeID are not table columns: they come from the server or are set by the list
 * screens (viewType 1 = date header row, 2 = notification row) and are not stored.
 */
public class Notification_db_bean {
    public int slNo;
    public String notificationType;
    public String Id;
    public String Name;
    public String Description;
    public String FilePath;
    public String FileName;
    public String ConcernDate;

    public String Publishdate;
    public int viewType;
    public int NotificationTypeID;

    public Notification_db_bean() {
    }
}
