/*
 * Plain holder for one push notification, filled field by field from a server row and stored as a
 * Room row.
 */
package com.notification.Bean;

/**
 * One push notification (table Push_Notification_db_bean, keyed by currentTimeMillls).
 */
public class Push_Notification_db_bean {
    /**
     * Publish time in ms plus notiId % 1000, or notiId if the date is unparsable.
     */
    public long currentTimeMillls;
    public int notificationType;
    public String Id;
    public String effect;
    public int notiId;
    public String Name;
    public String Description;
    public String FilePath;
    public String FileName;
    public String ConcernDate;
    public boolean IsNew;
    public String dependId;
    public String Publishdate;
    public int viewType;

    public Push_Notification_db_bean() {
    }
}
