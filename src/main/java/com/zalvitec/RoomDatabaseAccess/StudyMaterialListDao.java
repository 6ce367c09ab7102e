/*
 * Declares how the stored study-material booklets are cleared, inserted in bulk and read back.
 */
package com.zalvitec.RoomDatabaseAccess;

import com.daldevo.Bean.Booklet_bean;

import java.util.List;

/**
 * The stored study-material booklets (table Booklet_bean).
 */
public interface StudyMaterialListDao {
    void deleteStudyMaterialTable();

    void insertBooklets(List<Booklet_bean> booklets);

    List<Booklet_bean> fetchBooklets();
}
