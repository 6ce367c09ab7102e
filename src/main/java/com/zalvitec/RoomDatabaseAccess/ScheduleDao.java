package com.zalvitec.RoomDatabaseAccess;

/**
 * The stored timetable (table Schedulemodel).
 */
public interface ScheduleDao {
    void deleteTable();
}
