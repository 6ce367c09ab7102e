/*
 * Shows one bookmarked question in a pager that has a single page. The title comes from the
 * "testname" extra, and the "questionindex" extra goes to the BookmarkAnalysisCardFragment that
 * the pager adapter creates. The adapter stores that fragment in testResultObjects. The bookmark
 * checkbox and the next, previous and preview buttons forward to that fragment, and each checks
 * for null because the fragment exists only once the pager has instantiated it. Unmarking a
 * question sets BookmarkActivity.isBookmarkDeleted, so the list reloads when the user returns to
 * it.
 */
package com.calnovo.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obsanix.Bean.SectionWise_bean;
import com.tech.humanperitus.R;
import com.zalvitec.Activity.ParentActivity;
import com.zalvitec.util.CustomViewPager;

import java.util.ArrayList;
import java.util.Objects;

public class BookmarkKeysFragment extends ParentActivity {


    public static final String TAG = BookmarkKeysFragment.class.getSimpleName();

    public ArrayList<SectionWise_bean> arrayList;
    public TextView nodata;

    public CheckBox markquestion;
    public CustomViewPager pager;

    public String testId;
    public BookmarkAnalysisCardFragment testResultObjects;
    public ImageView answer_status;
    RelativeLayout relativeLayout;

    TextView bookmark_date;
    TextView status_text;
    public static boolean isCountDownStarted;
    TextView btnNext, btnPrev;
    AlertDialog levelDialog;
    /**
     * The choices offered by the language dialog built in onCreate.
     */
    final String[] items = {"English", "Hindi"};

    int questionindex;
    View buttonLayout;

    public static BookmarkKeysFragment newInstance() {
        return new BookmarkKeysFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.sectionwise_summary1);
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // Calls the overload below, which sets the action bar title. Inside this null check
            // its requireNonNull passes; a missing extra gives a null title.
            setTitle(getIntent().getStringExtra("testname"));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
        }
        // Defaults to 0, the first question, when the extra is absent.
        questionindex = getIntent().getIntExtra("questionindex", 0);
        nodata = findViewById(R.id.nodata);
        buttonLayout = findViewById(R.id.button);
        relativeLayout = findViewById(R.id.relative_top);
        relativeLayout.setVisibility(View.VISIBLE);
        markquestion = findViewById(R.id.markquestion);

        pager = findViewById(R.id.pager);
        answer_status = findViewById(R.id.answer_status);
        bookmark_date = findViewById(R.id.bookmark);
        status_text = findViewById(R.id.status_text);
        btnPrev = findViewById(R.id.btnPrev);
        btnNext = findViewById(R.id.btnNext);

        View btn_priview = findViewById(R.id.btn_priview);
        isCountDownStarted = false;
        markquestion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Read inside onClick, so it already reflects the new checked state after the tap.
                boolean ischecked = markquestion.isChecked();

                if (testResultObjects != null) {
                    // Only an unmark result sets the flag; re-marking during the same visit does
                    // not clear it.
                    testResultObjects.setMarkQuestion(ischecked, isMarked -> {
                        if (!isMarked) {
                            BookmarkActivity.isBookmarkDeleted = true;
                        }

                    });
                } else {
                    // With no fragment yet, the tick the tap just added is undone.
                    markquestion.setChecked(false);
                    Toast.makeText(BookmarkKeysFragment.this, "No Questions to Bookmark!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Removes any checked-change listener, so state changes are handled only through the click
        // listener above.
        markquestion.setOnCheckedChangeListener(null);
        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Next passes false and previous passes true to setNextPreviousButton.
                if (testResultObjects != null)
                    testResultObjects.setNextPreviousButton(false);

            }

        });

        btnPrev.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (testResultObjects != null) {
                    testResultObjects.setNextPreviousButton(true);

                }

            }

        });

        findViewById(R.id.btn_priview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (testResultObjects != null)
                    testResultObjects.popUpQuestion();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Choose Language");

        // -1 means no language is preselected; choosing any item only dismisses the dialog.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int item) {
                 levelDialog.dismiss();
            }
        });
          levelDialog = builder.create();

        // The pager is set last, after all listeners, and creating its page assigns
        // testResultObjects.
        setsectionList();


    }

    public void setTitle(String title) {
        // Throws a NullPointerException if no support action bar has been installed.
        Objects.requireNonNull(getSupportActionBar()).setTitle(title);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    public void setsectionList() {

        MyPagerAdapter myadapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(myadapter);

    }

    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        private MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            // Reuses the stored fragment instead of creating another, so there is only ever one
            // card fragment.
            if (testResultObjects == null)
                testResultObjects = BookmarkAnalysisCardFragment.newInstance("0", questionindex);
            return testResultObjects;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After the activity is recreated, the adapter may return a restored fragment without
            // calling getItem. Assigning it here keeps testResultObjects pointing at the fragment
            // that is actually attached.
            Object item = super.instantiateItem(container, position);
            testResultObjects = (BookmarkAnalysisCardFragment) item;
            return item;
        }

        @Override
        public int getCount() {
            // Always one page, so paging is left to the fragment's next and previous handling.
            return 1;
        }

        /**
         * Neither override calls super, so the adapter never removes the page fragment or saves
         * its state.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public void destroyItem(android.view.View container, int position, Object object) {
        }

    }

}
