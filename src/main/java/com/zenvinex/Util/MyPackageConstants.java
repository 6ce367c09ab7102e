package com.zenvinex.Util;

/**
 * The modules the main screen opens from its drawer and cards.
 */
public class MyPackageConstants {

    /**
     * Title of the screen a package's product opens in (My courses).
     */
    public static final String MY_PRODUCT_CONTENT = "Course Content";

    /**
     * Class of that screen, for BottomNavigationActivity.getFragment.
     */
    public static final String MY_COURSES = "com.syvelio.fragment.ProductContentFragment";

    public enum ModuleType {
        QUESTION_OF_THE_DAY, TEST_CENTER, STUDY_MATERIAL, ONLINEVIDEOS, NOTIFICATION, BOOKMARK,
        BUYPACKAGE, PROFILE, SHAREAPP, LOGOUT, FORUM, VIDEO, RESULT, QUESTION_BANK
    }
}
