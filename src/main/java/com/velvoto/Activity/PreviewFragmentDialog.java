/*
 * A full-screen transparent activity that pages through a question's file previews and lets the
 * user delete the one on screen. Data comes only from SubjectivePreviewViewModel's LiveData, keyed
 * by testId and questionId. Type 1 replaces the file list and refreshes the pager, type 2 records
 * that a deletion happened, and types 20 and 21 show or hide the progress dialog. Once a deletion
 * has been recorded, leaving by cancel or back sets result code 3.
 */
package com.velvoto.Activity;

import android.app.ActionBar;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.tech.humanperitus.R;
import com.velvoto.ViewModel.SubjectivePreviewViewModel;
import com.velvoto.ViewModel.SubjectivePreviewViewModel.SubjectivePreviewData;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;
import com.zalvitec.Activity.ParentActivity;
import com.zalvitec.Bean.FilePathBean;

import java.util.ArrayList;

public class PreviewFragmentDialog extends ParentActivity {

    private ViewPager mPager;
    private PageIndicator mIndicator;
    PreviewAdapter mAdapter;
    /**
     * Set only on a type 2 update and never cleared, so any later exit reports result 3.
     */
    private boolean isPreviewDeleted = false;

    /**
     * The activity's view of the current files, replaced wholesale on each type 1 update; the
     * adapter keeps its own copy.
     */
    private ArrayList<FilePathBean> filePathBeans = new ArrayList<>();

    public ArrayList<FilePathBean> getFilePathBeans() {
        return filePathBeans;
    }

    public void setFilePathBeans(ArrayList<FilePathBean> filePathBeans) {
        this.filePathBeans = filePathBeans;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        if (actionBar != null)
            actionBar.hide();
        setContentView(R.layout.aa_preview_dialog_fragment);

        Window window = getWindow();
        if (window != null) {
            window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        String testId = getIntent().getStringExtra("testId");
        int questionId = getIntent().getIntExtra("questionId", 0);

        mPager = findViewById(R.id.preview_pager);
        // The pager does not restore its own saved state with the activity, so after recreation
        // its pages come only from ViewModel data.
        mPager.setSaveFromParentEnabled(false);
        mIndicator = findViewById(R.id.preview_indicator);
        ((CirclePageIndicator) mIndicator).setSnap(true);

        // Starts empty and is filled by the first type 1 update.
        mAdapter = new PreviewAdapter(getSupportFragmentManager(), new ArrayList<>());
        mPager.setAdapter(mAdapter);
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Without a recorded deletion the result stays at its default, RESULT_CANCELED.
        findViewById(R.id.cancel_text_view).setOnClickListener(v -> {
            if (isPreviewDeleted) {
                setResult(3);
            }
            finish();
        });

        SubjectivePreviewViewModel subjectivePreviewViewModel = ViewModelProviders.of(this).get(SubjectivePreviewViewModel.class);
       Observer<SubjectivePreviewData> obs = new Observer<SubjectivePreviewData>() {
            @Override
            public void onChanged(SubjectivePreviewData subjectivePreviewData) {
                if (subjectivePreviewData != null) {
                    if (subjectivePreviewData.type == 2) {
                        isPreviewDeleted = true;
                    } else if (subjectivePreviewData.type == 1) {
                        setFilePathBeans(subjectivePreviewData.filePathBeans);
                        // An empty list closes the screen, which happens for example after the
                        // last file is deleted.
                        if (filePathBeans.size() == 0) {
                            if (isPreviewDeleted) {
                                setResult(3);
                            }
                            finish();
                        }
                        // The adapter is refreshed first so the requested position exists, then
                        // the indicator is rebound to the new page count. ViewPager clamps an
                        // out-of-range position, so position 3 with two files shows the last page.
                        new Handler().postDelayed(() -> {
                            mAdapter.notifyData(filePathBeans);
                            mIndicator.setViewPager(mPager);
                            mPager.setCurrentItem(subjectivePreviewData.viewPagerPosition);
                        }, 100);

                    } else if (subjectivePreviewData.type == 20) {
                        showProgressDialog(true);
                    } else if (subjectivePreviewData.type == 21) {
                        closeProgressDialog();
                    }
                }
            }
        };
        // The observer is tied to this activity's lifecycle, so updates stop after it is
        // destroyed.
        subjectivePreviewViewModel.getMutableLiveData(testId, questionId).observe(this,obs);
        // The starting page comes from the "position" extra, defaulting to 0.
        subjectivePreviewViewModel.new GetFilePathList(getIntent().getIntExtra("position", 0)).execute();

        findViewById(R.id.delete_preview).setOnClickListener(v -> {
            int current = mPager.getCurrentItem();
            // The size check makes a tap with no files, or with an index past the list, do
            // nothing.
            if (subjectivePreviewViewModel != null && current < getFilePathBeans().size()) {
                // The file is identified by the FileID of the page currently showing.
                subjectivePreviewViewModel.DeletePreviewFromServer(getFilePathBeans().get(current).getFileID());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Follows the same rule as the cancel button: result 3 only after a deletion.
        if(isPreviewDeleted){
            setResult(3);
        }
        super.onBackPressed();
    }

    public class PreviewAdapter extends FragmentStatePagerAdapter {

        private ArrayList<FilePathBean> filePathBeans;

        private PreviewAdapter(FragmentManager fm, ArrayList<FilePathBean> filePathBeans) {
            super(fm);
            this.filePathBeans = filePathBeans;
        }

        /**
         * Copying into a new list keeps later changes to the activity's list out of the adapter
         * until the next notifyData call.
         */
        private void notifyData(ArrayList<FilePathBean> filePathBeans) {
            if (this.filePathBeans != null) {
                this.filePathBeans = new ArrayList<>();
                this.filePathBeans.addAll(filePathBeans);
                notifyDataSetChanged();
            }
        }

        @Override
        public Fragment getItem(int i) {
            // Each page gets a new fragment carrying that file's path and id as arguments.
            Fragment fragment = new PreviewChildFragment();
            Bundle args = new Bundle();
            args.putString("data", filePathBeans.get(i).getFilePath());
            args.putInt("fileId", filePathBeans.get(i).getFileID());
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return filePathBeans.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page. For example,
            // after deleting page 1 of 3, both remaining pages are recreated from the two-item
            // list, so no stale page is kept.
            return POSITION_NONE;
        }


    }
}
