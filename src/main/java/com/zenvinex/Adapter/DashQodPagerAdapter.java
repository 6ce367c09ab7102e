package com.zenvinex.Adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zenbemex.QuestionListFragment;
import com.zenbemex.TabList_db_bean;

import java.util.ArrayList;

/**
 * Pages of the dashboard's question-of-the-day card: one QuestionListFragment per tab (argument
 * "Pos"), titled with the tab's name.
 */
public class DashQodPagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<TabList_db_bean> tabs;

    public DashQodPagerAdapter(FragmentManager fm, ArrayList<TabList_db_bean> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        QuestionListFragment fragment = QuestionListFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putInt("Pos", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).TabName;
    }
}
