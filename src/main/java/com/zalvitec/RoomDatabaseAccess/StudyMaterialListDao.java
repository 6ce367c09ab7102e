package com.zalvitec.RoomDatabaseAccess;

/**
 * The stored study-material booklets (table Booklet_bean).
 */
public interface StudyMaterialListDao {
    void deleteStudyMaterialTable();
}
