package com.zenvinex.Activity;

/**
 * The main screen under the name older screens open it by.
 */
public class NavigationNewActivity extends BottomNavigationActivity {
}
