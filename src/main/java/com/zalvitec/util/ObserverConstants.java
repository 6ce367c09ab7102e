package com.zalvitec.util;

/**
 * Names shared between screens.
 */
public class ObserverConstants {

    /**
     * Back-stack titles of the fragments BottomNavigationActivity.getFragment opens.
     */
    public static class FragmentDataConstants {
        public static final String getTestListName = "Tests";
        public static final String getInstructionName = "Instructions";
    }
}
