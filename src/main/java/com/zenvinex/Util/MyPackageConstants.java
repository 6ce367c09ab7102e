package com.zenvinex.Util;

/**
 * The modules the main screen opens from its drawer and cards.
 */
public class MyPackageConstants {

    public enum ModuleType {
        QUESTION_OF_THE_DAY, TEST_CENTER, STUDY_MATERIAL, ONLINEVIDEOS, NOTIFICATION, BOOKMARK,
        BUYPACKAGE, PROFILE, SHAREAPP, LOGOUT, FORUM, VIDEO, RESULT
    }
}
