/*
 * Turns bottom navigation tabs into fragment position numbers for the abstract setFragment. It
 * records the chosen position in selectedposition. After creation, the "fragid" intent extra picks
 * the first tab. Because setSelectedItemId fires the same listener, the first fragment is shown
 * through the same code path as a user tap. The positions in use are 0, 1, 2, 4 and 6, and the
 * numbers follow this mapping rather than the tab order. For example, buy package is 6 and profile
 * is 4.
 */
package com.base.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.base.viewmodel.ParentViewModel;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tech.humanperitus.R;

public abstract class  BaseBottomNavigationActivity<T extends ParentViewModel> extends BaseNavigationDrawerActivity<T> {

    protected BottomNavigationView bottomNavigationView;

    protected int selectedposition=0;

    /**
     * Returning true marks the tapped item as selected. For an id not in the switch it returns
     * false, which leaves the current selection unchanged and skips setFragment.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = item -> {


        switch (item.getItemId()) {
            case R.id.navigation_home:
                setFragment(0);
                selectedposition = 0;
                return true;
            case R.id.navigation_test_center:
                setFragment(1);
                selectedposition = 1;
                return true;
            case R.id.navigation_study_center:
                setFragment(2);
                selectedposition = 2;
                return true;
            case R.id.navigation_buy_package:
                setFragment(6);
                selectedposition = 6;
                return true;
            case R.id.navigation_myprofile:
                setFragment(4);
                selectedposition = 4;
                return true;
        }
        return false;
    };

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        bottomNavigationView = findViewById(R.id.nav_bottom_view);
        // The listener must be attached before setSelectedItemId below, or the first selection
        // would not call setFragment.
        bottomNavigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // For example, fragid 6 selects navigation_buy_package and so calls setFragment(6). A
        // missing extra defaults to 0 (home), and any other value, such as 3, falls through to
        // home.
        if (getIntent().getIntExtra("fragid", 0) == 0) {
            bottomNavigationView.setSelectedItemId(R.id.navigation_home);
        }else if (getIntent().getIntExtra("fragid", 0) ==1) {
            bottomNavigationView.setSelectedItemId(R.id.navigation_test_center);
        } else if (getIntent().getIntExtra("fragid", 0) ==2) {
            bottomNavigationView.setSelectedItemId(R.id.navigation_study_center);
        }  else if (getIntent().getIntExtra("fragid", 0) ==6) {
            bottomNavigationView.setSelectedItemId(R.id.navigation_buy_package);
        }
        else if (getIntent().getIntExtra("fragid", 0) ==4) {
            bottomNavigationView.setSelectedItemId(R.id.navigation_myprofile);
        } else {
            bottomNavigationView.setSelectedItemId(R.id.navigation_home);
        }
    }

    public abstract Fragment getFragment(String title, String packtype, Bundle bundle);

    public abstract void setFragment(int position);

}
