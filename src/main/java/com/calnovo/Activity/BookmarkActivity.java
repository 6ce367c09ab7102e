/*
 * Lists the student's bookmarked questions. BookmarkListViewModel loads them, and one observer on
 * bookmarkLiveData rebuilds the adapter each time a result arrives. Tapping an item opens
 * BookmarkKeysFragment with the item's test name and position. The static isBookmarkDeleted flag
 * is set when a question is unmarked there. onResume then requests the list again, and the
 * existing observer shows the new result.
 */
package com.calnovo.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calnovo.Bean.QuestionAnswerBean;
import com.calnovo.ViewModel.BookmarkListViewModel;
import com.common.DataFetchState;
import com.tech.humanperitus.R;
import com.zalvitec.Activity.ParentActivity;

import java.util.ArrayList;

public class BookmarkActivity extends ParentActivity {
    private BookmarkListViewModel bookmarkListViewModel;
    private MutableLiveData<DataFetchState> stateMachine = new MutableLiveData<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView bookmarklist;
    public static final String TAG = BookmarkActivity.class.getSimpleName();
    private ProgressBar progress_circular;
    /**
     * Static, so it is shared with BookmarkKeysFragment across instances; it is cleared in
     * onCreate and after each reload in onResume.
     */
    public static boolean isBookmarkDeleted = false;

    public static BookmarkActivity newInstance() {
        return new BookmarkActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark_list);
        progress_circular = (ProgressBar) findViewById(R.id.progress_circular);
        swipeRefreshLayout = findViewById(R.id.swipeRefresh);

        // Clears any flag left from an earlier visit so the first onResume does not trigger a
        // second load.
        isBookmarkDeleted = false;

        bookmarklist = findViewById(R.id.videoList);
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);

        bookmarkListViewModel = ViewModelProviders.of(this).get(BookmarkListViewModel.class);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.bookmark);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
        }

        TextView nodata = findViewById(R.id.no_data);

        progress_circular.setVisibility(View.VISIBLE);

        // The first call also attaches the observer; the spinner stays visible until the first
        // result arrives.
        getBookmarkData();

        swipeRefreshLayout.setColorSchemeResources(R.color.headercolor);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
               // The refresh indicator is cleared right after the request is sent, not when the
               // data arrives.
               getBookmarkData();
                swipeRefreshLayout.setRefreshing(false);

            }
        });
    }

    private void getBookmarkData() {
        bookmarkListViewModel.getBookmarkQuestions();
        // The observer is attached only once. Later calls just request again and the existing
        // observer receives the result. Without this check, each pull-to-refresh would add another
        // observer and bind the adapter several times per result.
        if (bookmarkListViewModel.bookmarkLiveData.hasObservers()) {
            return;
        }
        bookmarkListViewModel.bookmarkLiveData.observe(this, list -> {
            progress_circular.setVisibility(View.GONE);
            // Both branches bind, so an empty result clears the old list; only the empty branch
            // shows a toast. The casts require the emitted list to be an ArrayList.
            if (!list.isEmpty()) {
                bindAdapter((ArrayList<QuestionAnswerBean>) list);
            } else {
                bindAdapter((ArrayList<QuestionAnswerBean>) list);
                Toast.makeText(this, "No Data found", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void bindAdapter(ArrayList<QuestionAnswerBean> list) {
        // The click gives the item position i; its testName and that position are passed as the
        // "testname" and "questionindex" extras.
        BookmarkListAdapter listAdapter = new BookmarkListAdapter(list, i -> {
            Intent intent = new Intent(this, BookmarkKeysFragment.class);
            intent.putExtra("testname", list.get(i).testName);
            intent.putExtra("questionindex", i);
            startActivity(intent);
        });
        // A new adapter and layout manager are set on every result.
        bookmarklist.setHasFixedSize(true);
        bookmarklist.setAdapter(listAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        bookmarklist.setLayoutManager(layoutManager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, but the flag is false then because onCreate
        // cleared it.
        if (isBookmarkDeleted) {
            progress_circular.setVisibility(View.VISIBLE);
            bookmarkListViewModel.getBookmarkQuestions();
            isBookmarkDeleted = false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
