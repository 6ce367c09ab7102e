package com.zenvinex.viewmodel;

import java.util.ArrayList;

/**
 * The dashboard's recent study material (booklet contents) and recent videos, as the server
 * answers them.
 */
public class RecentStudyListModel {
    public ArrayList<RecentlyStudyMaterialAssigned> recentlyStudyMaterialAssigneds;
    public ArrayList<RecentlyStudyMaterialAssigned> videoStudyMaterialAssigneds;
}
