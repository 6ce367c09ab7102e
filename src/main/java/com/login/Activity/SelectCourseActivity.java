/*
 * Shows a grid of courses loaded through SelectCourseViewModel and lets the user pick one before
 * registering. onCreate subscribes courseDataModelObserver to the view model's LiveData and then
 * asks for the list. The observer toggles the progress bar, copies results into courselists and
 * builds the grid through setCourseData. The adapter reports taps back through ItemSelected, which
 * stores the index in position. The submit button then reads courselists at that index and passes
 * its Courseid to RegisterActivity.
 */
package com.login.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.login.Bean.Courselist;
import com.login.ViewModel.SelectCourseViewModel;
import com.tech.sharInstitute.FilterListItemSelected;
import com.tech.humanperitus.R;
import com.zalvitec.Activity.ParentActivity;

import java.util.ArrayList;

public class SelectCourseActivity extends ParentActivity implements FilterListItemSelected {

    private Button refresh_text;
    private ProgressBar mProgressBar;
    private ArrayList<Courselist> courselists;
    private RecyclerView course_list;
    /**
     * Index of the chosen course in courselists. -1 means nothing has been picked yet, and the
     * submit button checks for that before indexing.
     */
    private int position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_select_course);
        // Created before the observer is registered, because the observer clears and fills this
        // same list.
        courselists = new ArrayList<>();
        FrameLayout header_logo = (FrameLayout) findViewById(R.id.header_logo);
        refresh_text = (Button) findViewById(R.id.refresh_text);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // These screen metrics are read only to size the header below.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes to MainActivity and finishes this screen so it is not left on the back
                // stack.
                startActivity(new Intent(SelectCourseActivity.this, MainActivity.class));
                finish();
            }
        });


        int screenHeight = displayMetrics.heightPixels;
        // The header takes a third of the screen height, using integer division: a 1920 px screen
        // gives a 640 px header.
        header_logo.getLayoutParams().height = screenHeight / 3;
        course_list = (RecyclerView) findViewById(R.id.course_list);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        SelectCourseViewModel selectCourseViewModel = ViewModelProviders.of(this).get(SelectCourseViewModel.class);
        // The observer is attached before the request so it receives the loading and result
        // states. observe binds delivery to this activity's lifecycle.
        selectCourseViewModel.getCourseList().observe(this, courseDataModelObserver);
        selectCourseViewModel.getCourseListFromServer();

        refresh_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry re-requests and hides the button. The button shows again only if the
                // observer gets an empty result or a failure.
                selectCourseViewModel.getCourseListFromServer();
                refresh_text.setVisibility(View.GONE);


            }
        });

        findViewById(R.id.submit_course).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The -1 guard keeps courselists.get from being called with an invalid index when
               // no course was tapped.
               if(position == -1){
                   Toast.makeText(SelectCourseActivity.this, "Please select Batch.", Toast.LENGTH_SHORT).show();
               }else {
                   Intent intent = new Intent(SelectCourseActivity.this, RegisterActivity.class);
                   intent.putExtra("courseid", courselists.get(position).Courseid);
                   startActivity(intent);
                   finish();
               }
            }
        });


    }

    // type: 20 = loading started, 21 = loading finished, 1 = success, 2 = failure
    Observer<SelectCourseViewModel.CourseDataModel> courseDataModelObserver = new Observer<SelectCourseViewModel.CourseDataModel>() {
        // Null data is ignored, and any type other than the four listed leaves the screen
        // unchanged.
        @Override
        public void onChanged(SelectCourseViewModel.CourseDataModel data) {
            if (data != null) {
                if (data.type == 20) {
                    mProgressBar.setVisibility(View.VISIBLE);
                } else if (data.type == 21) {
                    mProgressBar.setVisibility(View.GONE);
                } else if (data.type == 1) {
                    // A null or empty list counts as no data: the retry button and a toast appear,
                    // and any grid already shown stays as it was.
                    if (data.course != null && data.course.size() > 0) {
                        // The contents are replaced in place rather than reassigning the field, so
                        // one list instance is kept for the whole activity.
                        courselists.clear();
                        courselists.addAll(data.course);
                        setCourseData();
                        refresh_text.setVisibility(View.GONE);

                    } else {
                        refresh_text.setVisibility(View.VISIBLE);
                        Toast.makeText(SelectCourseActivity.this, "No data found for Course.", Toast.LENGTH_SHORT).show();
                    }
                } else if (data.type == 2) {
                    refresh_text.setVisibility(View.VISIBLE);
                    Toast.makeText(SelectCourseActivity.this, "Something went wrong ! try again", Toast.LENGTH_SHORT).show();
                }

            }
        }
    };

    /**
     * Builds a new adapter over courselists on each successful load and attaches a three-column
     * vertical grid. This activity is passed as the FilterListItemSelected callback that receives
     * taps.
     */
    private void setCourseData() {
        CourseListAdapter courseListAdapter = new CourseListAdapter(this, courselists, this);
        course_list.setAdapter(courseListAdapter);

        course_list.setHasFixedSize(true);
        // GridLayoutManager extends LinearLayoutManager, so it fits this variable type. Despite
        // the variable name, the grid scrolls vertically with 3 columns.
        LinearLayoutManager horizontalLayoutManagaer
                = new GridLayoutManager(this, 3);
        horizontalLayoutManagaer.setOrientation(RecyclerView.VERTICAL);

        course_list.setLayoutManager(horizontalLayoutManagaer);
    }


    @Override
    public void ItemSelected(int position) {
        System.out.println("SelectCourseActivity.ItemSelected"+position);
        this.position = position;
    }
}
