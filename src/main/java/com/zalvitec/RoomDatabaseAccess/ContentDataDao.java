package com.zalvitec.RoomDatabaseAccess;

/**
 * The stored chapter content data (table ContentDataBean).
 */
public interface ContentDataDao {
    void deleteAllContentTable();
}
