/*
 * Declares the data-access operations for MyPackageModel records: inserting one or several,
 * fetching by id, all or by a paid flag, deleting by id or all, and changing an is-new status.
 */
package com.zalvitec.RoomDatabaseAccess;

import com.syvelio.model.MyPackageModel;

import java.util.List;

public interface MyPackageDao {

    void insertPackage(MyPackageModel myPackageModel);

    void insertPackageList(List<MyPackageModel> packages);

    void insertPackageList(MyPackageModel ... packages);

    void deletePackage(String packageId);

    MyPackageModel fetchPackage(String packageId);

     List<MyPackageModel> fetchAllPackage();

    void deleteAllPackageTable();

    int updateIsNewStatus(String packageId);

    void removeIsNewStatus();

    List<MyPackageModel> fetchPaidOrFreePackage(boolean isPaid);
}
