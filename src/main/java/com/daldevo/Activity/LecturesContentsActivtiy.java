/*
 * Shows the lecture content of one chapter under a toolbar. It reads the chapter id and title from
 * the launching intent, asks ChapterContentViewModel for that chapter's content and observes the
 * result. The pager starts with an empty contentList. It gets a fresh ViewPagerAdapter each time a
 * content update arrives, so its single LectureFragment is rebuilt from the latest list. Other
 * updates on the same stream only show or close the progress dialog.
 */
package com.daldevo.Activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.daldevo.Bean.ChapterContent_Bean;
import com.daldevo.ViewModel.ChapterContentViewModel;
import com.tech.humanperitus.R;
import com.zalvitec.Activity.ParentActivity;
import com.zalvitec.tabsliding.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class LecturesContentsActivtiy extends ParentActivity implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    /**
     * Latest chapter content. A type 1 update replaces the whole list rather than changing it, and
     * ViewPagerAdapter.getItem reads it when the page is built.
     */
    public List<ChapterContent_Bean> contentList;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_assignment_fragment);

        View mToolBarContainer = findViewById(R.id.content_toolbar);
        mToolBarContainer.setVisibility(View.VISIBLE);
        Toolbar mToolbar = (Toolbar) mToolBarContainer.findViewById(R.id.toolbar_actionbar);

        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setElevation(0);
            actionBar.setTitle(getIntent().getStringExtra("chaptername"));
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.headercolor)));
            actionBar.setHomeAsUpIndicator(R.drawable.ic_action_back);
        }

        contentList = new ArrayList<>();
        PagerSlidingTabStrip mSlidingTabLayout = (PagerSlidingTabStrip) findViewById(R.id.tab);
        // The shared layout's tab strip is hidden because the pager only ever has one page.
        mSlidingTabLayout.setVisibility(View.GONE);
        mViewPager = (ViewPager) findViewById(R.id.assign_pager);
        mViewPager.addOnPageChangeListener(this);

        // Falls back to -1 when the intent carries no chapter id, and that value is still passed
        // to getContentList.
        int chapterid=getIntent().getIntExtra("chapterid",-1);
        // Set before any data arrives, so the first page is built from the empty list.
        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));

        ChapterContentViewModel chapterContentViewModel= ViewModelProviders.of(this).get(ChapterContentViewModel.class);
        final Observer<ChapterContentViewModel.ChapterContentViewData> Observer=new Observer<ChapterContentViewModel.ChapterContentViewData>() {
            @Override
            public void onChanged(ChapterContentViewModel.ChapterContentViewData chapterContentViewData) {
                if (chapterContentViewData!=null) {
                    // Type 1 carries the loaded content, and installing a new adapter makes the
                    // pager build its page again from the replaced list. Types 20 and 21 show and
                    // close the progress dialog, and any other type is ignored.
                    if (chapterContentViewData.type==1)
                    {
                        contentList=new ArrayList<>();
                        contentList.addAll(chapterContentViewData.chapterContent_beans);
                        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));

                    }
                    if (chapterContentViewData.type==20)
                        showProgressDialog(true);
                    else if (chapterContentViewData.type==21)
                        closeProgressDialog();
                }
            }
        };
        chapterContentViewModel.getContentList(chapterid).observe(this,Observer);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen, and the item is still passed on to the superclass
        // handler.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {

            // The fragment receives its own copy of contentList, so a later replacement or change
            // of contentList does not reach it.
            if (i==0)
                return  new LectureFragment().getInstance(new ArrayList<>(contentList));
            return null;
        }

        @Override
        public int getCount() {
            // One page only; getItem builds a fragment just for position 0.
            return 1;
        }
    }
}
