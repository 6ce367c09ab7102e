/*
 * Wraps every subclass layout in a shared navigation drawer. setContentView inflates the base
 * drawer layout and places the requested layout in its container. It then sets up the drawer
 * toggle and fills the header with the student's name, email and image from SessionManager.
 * Tapping a drawer item maps it to a MyPackageConstants.ModuleType, passes that to the abstract
 * displayView, and closes the drawer. onPostCreate runs after BaseActivity's version and swaps the
 * back arrow for the drawer icon. getToolBar is called during setContentView, so the subclass's
 * toolbar must be findable as soon as its layout is inflated.
 */
package com.base.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.base.viewmodel.ParentViewModel;
import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;
import com.zenvinex.Util.MyPackageConstants;
import com.tech.customImageView.RoundedImageView;
import com.tech.humanperitus.R;
import com.zalvitec.prefrence.SessionManager;

import java.util.HashMap;

public abstract class BaseNavigationDrawerActivity<T extends ParentViewModel> extends BaseActivity<T> implements NavigationView.OnNavigationItemSelectedListener {

    private TextView studentNameTextView;
    private TextView studentEmailTextView;
    private RoundedImageView studentImageView;
    private String studentID;

    private NavigationView navigationView;
    private DrawerLayout drawer;


    @Override
    public void setContentView(int layoutResID) {
        // The argument is not used as the content view; the base drawer layout is, and the
        // requested layout is nested inside it below.
        super.setContentView(R.layout.activity_base_navigation);
        FrameLayout frameLayout = findViewById(R.id.base_main_container);
        // Inflating with a null parent ignores the root's layout_ attributes, so the container's
        // default layout params apply.
        frameLayout.addView(getLayoutInflater().inflate(layoutResID, null));
        // Runs inside setContentView, so getToolBar is used here before BaseActivity.onPostCreate
        // assigns the toolbar field.
        setUpNavigationDrawer();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Runs after super has set ic_action_back, so the drawer icon replaces it.
            actionBar.setHomeAsUpIndicator(R.drawable.ic_drawer_new);
        }
    }

    /**
     * Opens the drawer if it is closed; otherwise it clears the checked item and closes it. It
     * does nothing while drawer is null, that is, before setContentView.
     */
    public void toggleDrawer() {
        if (drawer != null && !drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.openDrawer(GravityCompat.START);
        } else if (drawer != null && navigationView != null) {
            uncheckItem();
            drawer.closeDrawer(GravityCompat.START);
        }

    }

    /**
     * Returns whether the drawer was open and closes it as a side effect.
     */
    public boolean isDrawerOpen() {
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            // When navigationView is null it still returns true but leaves the drawer open.
            if (navigationView != null) {
                uncheckItem();
                drawer.closeDrawer(GravityCompat.START);
            }
            return true;
        }
        return false;
    }

    /**
     * Clears the highlighted menu item so the drawer reopens with nothing checked. It dereferences
     * navigationView, so callers check it first.
     */
    private void uncheckItem() {
        MenuItem checkedItem = navigationView.getCheckedItem();
        if (checkedItem != null)
            checkedItem.setChecked(false);
    }

    private void setUpNavigationDrawer() {
        drawer = findViewById(R.id.drawer_layout);

        // Passing the toolbar lets the toggle handle taps on the toolbar's navigation icon;
        // syncState below matches the icon to the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,
                drawer,
                getToolBar(),
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        drawer.addDrawerListener(toggle);

        toggle.syncState();
        navigationView = findViewById(R.id.base_nav_drawer_view);
        // A null tint list keeps the menu icons' own colors instead of tinting them.
        navigationView.setItemIconTintList(null);
        // Expects the navigation view to declare at least one header; index 0 is the first.
        View header = navigationView.getHeaderView(0);

        studentNameTextView = header.findViewById(R.id.student_name_text_view);
        studentEmailTextView = header.findViewById(R.id.student_email_text_view);
        studentImageView = header.findViewById(R.id.imageView);

        navigationView.setNavigationItemSelectedListener(this);

        SessionManager sessionManager = SessionManager.getInstance(this);

        HashMap<String, String> userDetail = sessionManager.getUserDetail();
        // Null when the session map has no "studentID" entry.
        studentID = userDetail.get("studentID");


        // getStudentEmail must not return null, or equalsIgnoreCase throws. An empty email gives
        // an empty text view.
        if (!sessionManager.getStudentEmail().equalsIgnoreCase("")) {
            studentEmailTextView.setText(sessionManager.getStudentEmail());
        } else {
            studentEmailTextView.setText("");
        }

        studentNameTextView.setText(sessionManager.getStudentName());


        // A non-empty image value is loaded with profile_av as both placeholder and error
        // fallback; otherwise profile_av itself is shown. Both cases are cropped to a circle.
        if (!sessionManager.getStudentImage().equalsIgnoreCase("")) {

            Glide.with(this)
                    .load(sessionManager.getStudentImage())
                    .placeholder(R.drawable.profile_av)
                    .error(R.drawable.profile_av)
                    .circleCrop()
                    .into(studentImageView);

        } else {
            Glide.with(this)
                    .load(R.drawable.profile_av)
                    .circleCrop()
                    .into(studentImageView);
        }

    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.

        int id = item.getItemId();

        // Each known menu id maps to one ModuleType. An unknown id calls displayView for none of
        // them, yet the drawer still closes below.
        if (id == R.id.qod) {

            displayView(MyPackageConstants.ModuleType.QUESTION_OF_THE_DAY);

        } else if (id == R.id.question_bank) {
            displayView(MyPackageConstants.ModuleType.QUESTION_BANK);
        } else if (id == R.id.test_center) {

            displayView(MyPackageConstants.ModuleType.TEST_CENTER);

        } else if (id == R.id.my_course) {

            displayView(MyPackageConstants.ModuleType.STUDY_MATERIAL);

        } else if (id == R.id.online_videos) {
            displayView(MyPackageConstants.ModuleType.ONLINEVIDEOS);
        } else if (id == R.id.notification) {


            displayView(MyPackageConstants.ModuleType.NOTIFICATION);

        } else if (id == R.id.bookmark) {

            displayView(MyPackageConstants.ModuleType.BOOKMARK);

        } else if (id == R.id.buy_package) {

            displayView(MyPackageConstants.ModuleType.BUYPACKAGE);

        } else if (id == R.id.profile) {

            displayView(MyPackageConstants.ModuleType.PROFILE);

        } else if (id == R.id.shareapp) {
            displayView(MyPackageConstants.ModuleType.SHAREAPP);

        } else if (id == R.id.logout) {

            displayView(MyPackageConstants.ModuleType.LOGOUT);
        }

        // Looks up the same drawer view again instead of using the drawer field.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        drawer.closeDrawer(GravityCompat.START);

        // Returning false means the tapped item is not shown as selected in the drawer.
        return false;
    }


    public abstract void displayView(MyPackageConstants.ModuleType type);


}
