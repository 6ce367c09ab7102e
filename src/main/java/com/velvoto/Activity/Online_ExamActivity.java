/*
 * Runs a timed online test: section data is loaded through TestPlayerViewModel, and its questions
 * are shown in one SuperAwesomeCardFragment hosted by a pager under a CountDownTimer clock. The
 * ViewModel's LiveData drives the flow by message type: type 1 delivers the sections, type 3
 * requests submission, type 4 confirms it, and types 20 and 21 show and hide a progress dialog.
 * Remaining time, and for section-wise tests the current section index, are written to the
 * "TestQuestions" preferences under per-test keys in onStop and read back in onCreate, so a
 * reopened test resumes where it stopped. Progress is saved through SynchTestResponseTimeBwTest
 * every five minutes of countdown and whenever the screen stops before submission.
 */
package com.velvoto.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tech.humanperitus.R;
import com.tech.internetconnection.Connection;
import com.tech.sharInstitute.CustomPopupMenuDialog;
import com.tech.sharInstitute.OnMenuItemSelected;
import com.velvoto.Bean.TestSectionBean;
import com.velvoto.ViewModel.TestPlayerViewModel;
import com.velvoto.util.OfflineTestModal;
import com.velvoto.util.SynchTestResponseTimeBwTest;
import com.velvoto.util.TestPlayerDialog;
import com.zalvitec.Activity.ParentActivity;
import com.zalvitec.prefrence.DatabaseManager;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;
import com.zalvitec.util.CustomViewPager;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class Online_ExamActivity extends ParentActivity implements SwipeRefreshLayout.OnRefreshListener, OnMenuItemSelected {
    /**
     * Question filter codes. currentViewType holds one of them, setViewSelected maps each to a
     * filter icon, and they are passed to popupQuesList to choose which questions are listed.
     */
    public static final int SKIPPED = 0;
    public static final int UNATTEMPT = 1;
    public static final int MARKED = 2;
    public static final int ATTEMPTED = 3;
    public static final int ALLQUESTIONS = 4;
    /**
     * Font sizes that serve both as the value stored in SuperAwesomeCardFragment.fontType and as
     * the case labels in setDefaultView. The values are distinct, so exactly one option is
     * highlighted for any stored size.
     */
    public static final int FONT_TYPE_SMALLEST = 13;
    public static final int FONT_TYPE_SMALLER = 15;
    public static final int FONT_TYPE_NORMAL = 17;
    public static final int FONT_TYPE_LARGER = 20;
    public static final int FONT_TYPE_LARGEST = 22;
    /**
     * Private preferences file that holds the resume state (remaining time, section index and
     * per-section entries), with keys built from the test id.
     */
    public static final String QuestionsPrefName = "TestQuestions";
    /**
     * Static, so it outlives any single activity instance. onCreate and the back-press
     * confirmation reset it to ALLQUESTIONS.
     */
    public static int currentViewType = ALLQUESTIONS;
    /**
     * Static flag set by startCountDown and reset in onCreate. onResume, the submit dialog and the
     * filter menu check it before touching the timer or the question lists.
     */
    public static boolean isCountDownStarted = false;
    public static boolean isNew = false;
    public CheckBox markquestion;
    public ArrayList<TestSectionBean> arrayList;
    public CustomViewPager pager;
    public CountDownTimer mCountDownTimer;
    /**
     * The single question fragment, created lazily in MyPagerAdapter.getItem. It stays null until
     * the pager requests its page, which is why most handlers check it first.
     */
    public SuperAwesomeCardFragment testResultObjects;
    public TextView tvQuestionCount;
    public Spinner tabsdropdown;
    public TextView tvTime;
    public String studentId, testId, testname;
    public String TestDuration;
    SharedPreferences mprePreferences;
    public String[] languageList;
    /**
     * Remaining time in milliseconds, where -1 means not yet known. startCountDown replaces -1
     * with the full duration of the test or current section, and every tick overwrites it so
     * onStop can persist it.
     */
    public long totalmiliseconds = -1;
    TextView btnNext;
    TextView btnPrev;
    ImageView questionfontsize;
    /**
     * Reason tag sent with saved progress. It defaults to "Minimize" and becomes "Submit",
     * "AutoSubmit" or "BackPress" depending on how the test is left.
     */
    private String callfromminimize = "Minimize";
    public int count = 0, sectioncount = 0;
    /**
     * Ticks counted since the last Next or Previous press. It is handed to getNextPreviousQuestion
     * and then reset to 0.
     */
    private int timePerQuestion = 0;
    private NumberFormat mNumberFormat;
    /**
     * Remaining time at the last periodic save. onTick compares it with totalmiliseconds to
     * trigger a save every five minutes.
     */
    private Long saveTestDataTimeStamp;
    private ImageView image_filter;
    private CustomPopupMenuDialog popupMenuDialog;
    private boolean isFromOnPaused;
    /**
     * When true, the timer pauses in the background: onPause cancels it and onResume rebuilds it
     * from the stored remaining time.
     */
    private boolean IsTimerEnableInBg = true;
    private TestPlayerViewModel.TestPlayerData myTestData;
    private Handler handler;
    private SwipeRefreshLayout swipeonline;
    TestPlayerViewModel testAdapterViewModel;
    private Runnable runnable;

    private TextView smallest, smaller, normal, larger, largest;

    private String startDate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        setContentView(R.layout.activity_online__exam);
        CommonUtils.restrictscreenshot(this);
        tvQuestionCount = (TextView) findViewById(R.id.tvQuestionCount);
        // Clears the fragment's static language flags so a language chosen in a previous test does
        // not carry into this one.
        SuperAwesomeCardFragment.isTextinHindiSupported = false;
        SuperAwesomeCardFragment.isTextinHindi = false;
        currentViewType = ALLQUESTIONS;

        pager = (CustomViewPager) findViewById(R.id.pager);
        swipeonline = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layoutonline);

        swipeonline.setOnRefreshListener(this);
        swipeonline.setEnabled(false);

        // With the default of false the countdown keeps running through onPause unless the caller
        // passes true.
        IsTimerEnableInBg = getIntent().getBooleanExtra("IsTimerEnableInBg", false);
        mprePreferences = getSharedPreferences(QuestionsPrefName, Context.MODE_PRIVATE);

        arrayList = new ArrayList<>();
        tvTime = (TextView) findViewById(R.id.tvTime);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "DS-DIGIB.TTF");
        tvTime.setTypeface(typeface);
        questionfontsize = (ImageView) findViewById(R.id.questionfontsize);
        tabsdropdown = (Spinner) findViewById(R.id.spinner1);
        image_filter = (ImageView) findViewById(R.id.image_filter);

        markquestion = (CheckBox) findViewById(R.id.markquestion);

        // One dialog instance is reused for every font-size tap; showdialog replaces its content
        // and listeners each time it opens.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        questionfontsize.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                showdialog();
                // Must run after showdialog, because setDefaultView uses the five option views
                // that showdialog looks up; before the first open those fields are null.
                setDefaultView(SuperAwesomeCardFragment.fontType);

            }

            private void showdialog() {
                // Setting the layout again gives fresh option views, so the highlight is rebuilt
                // by setDefaultView instead of kept from the last open.
                dialog.setContentView(R.layout.radiobutton_dialog);
                smallest = (TextView) dialog.findViewById(R.id.smallest);
                smaller = (TextView) dialog.findViewById(R.id.smaller);
                normal = (TextView) dialog.findViewById(R.id.normal);
                larger = (TextView) dialog.findViewById(R.id.larger);
                largest = (TextView) dialog.findViewById(R.id.largest);
                smallest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // Each option stores its size, refreshes the highlight and the fragment
                        // text through setFontIncrease, then closes the dialog.
                        setFontIncrease(FONT_TYPE_SMALLEST);
                        dialog.dismiss();


                    }
                });
                smaller.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        setFontIncrease(FONT_TYPE_SMALLER);
                        dialog.dismiss();


                    }
                });
                normal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        setFontIncrease(FONT_TYPE_NORMAL);
                        dialog.dismiss();


                    }
                });
                larger.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        setFontIncrease(FONT_TYPE_LARGER);
                        dialog.dismiss();


                    }
                });
                largest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        setFontIncrease(FONT_TYPE_LARGEST);
                        dialog.dismiss();


                    }
                });


                dialog.show();
            }
        });
        markquestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isChecked = markquestion.isChecked();
                // The mark is forwarded only once the fragment exists and has loaded; before that,
                // ticking the box changes nothing but the box itself.
                if (testResultObjects != null && testResultObjects.isLoaded) {
                    testResultObjects.setMarkQuestion(isChecked);
                }

            }
        });
        // Only the click listener reacts to the checkbox, so setting its checked state from code
        // does not send a mark to the fragment.
        markquestion.setOnCheckedChangeListener(null);

        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(Online_ExamActivity.this);
        studentId = SessionManager.getInstance(Online_ExamActivity.this).getStudentId();
        testId = getIntent().getStringExtra("testId");
        // Test duration in minutes, stored as text. It is parsed into a number when the timer
        // starts and when the time used is computed.
        TestDuration = defaultSharedPreferences.getString("TotalDuration", "");
        // Pads minutes and seconds to two digits on the clock, so 5 is shown as "05".
        mNumberFormat = new DecimalFormat("00");
        testname = getIntent().getStringExtra("TestName");
        final Toolbar myToolbar = findViewById(R.id.toolbar_top);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView title = (TextView)myToolbar.findViewById(R.id.title);
        title.setText(testname);

        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        isCountDownStarted = false;
        // Section-wise tests lock the section spinner so the user cannot move between separately
        // timed sections.
        if (SessionManager.getInstance(Online_ExamActivity.this).getissectionwisetest(testId)) {


            tabsdropdown.setEnabled(false);

        }

        // The item-selected listener is attached only once the user touches the spinner, so
        // selections made from code during setup do not call setPagerAdapter. Returning false lets
        // the spinner still handle the touch.
        tabsdropdown.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                tabsdropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // A spinner position is a valid arrayList index, because setData builds
                        // the spinner labels from arrayList in the same order.
                        String sectionId = arrayList.get(position).getID();

                        setPagerAdapter(sectionId, position);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                return false;
            }
        });


        image_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When Hindi text is supported, a leading Language entry is added with -1 in its
                // icon slot. The label and icon arrays must stay the same length and order, and
                // the chosen label arrives in onSelected.
                if (SuperAwesomeCardFragment.isTextinHindiSupported)
                    popupMenuDialog = new CustomPopupMenuDialog(Online_ExamActivity.this, getWindowManager().getDefaultDisplay().getWidth(), new String[]{getString(R.string.language), getString(R.string.marked_question), getString(R.string.all_questions), getString(R.string.skipped_question), getString(R.string.attempted_questions), getString(R.string.unattempted_question), getString(R.string.calculator)}, new int[]{-1, R.drawable.marked, R.drawable.question, R.drawable.skip, R.drawable.attempted, R.drawable.unmark, R.drawable.calculater}, Online_ExamActivity.this);
                else
                    popupMenuDialog = new CustomPopupMenuDialog(Online_ExamActivity.this, getWindowManager().getDefaultDisplay().getWidth(), new String[]{getString(R.string.marked_question), getString(R.string.all_questions), getString(R.string.skipped_question), getString(R.string.attempted_questions), getString(R.string.unattempted_question), getString(R.string.calculator)}, new int[]{R.drawable.marked, R.drawable.question, R.drawable.skip, R.drawable.attempted, R.drawable.unmark, R.drawable.calculater}, Online_ExamActivity.this);
                popupMenuDialog.showPopup(image_filter, 2);

            }
        });

        // Handles ViewModel messages by their type code; a null message is ignored.
        Observer<TestPlayerViewModel.TestPlayerData> subScribeToTest = new Observer<TestPlayerViewModel.TestPlayerData>() {
            @Override
            public void onChanged(@Nullable TestPlayerViewModel.TestPlayerData data) {
                if (data != null) {
                    myTestData = data;
                    // Type 1 is the section list load. Only a non-null list replaces arrayList and
                    // rebuilds the spinner and pager.
                    if (data.type == 1) {
                        if (data.isSuccess) {
                            if (data.arrayList != null) {
                                arrayList = data.arrayList;
                                setData();
                            }
                        } else {
                            Toast.makeText(Online_ExamActivity.this, R.string.no_data_locally, Toast.LENGTH_SHORT).show();
                        }
                    } else if (data.type == 3) {
                        // Time over: the test is submitted without a confirmation dialog. The
                        // reason tag becomes "AutoSubmit" only when a fragment exists.
                        if (data.isTimeOver) {

                            if (testResultObjects != null) {

                                callfromminimize = "AutoSubmit";
                            }

                            Toast.makeText(Online_ExamActivity.this, R.string.test_time_over, Toast.LENGTH_LONG).show();

                            testAdapterViewModel.new submitTest(testId).execute();


                        } else {

                            // A submission requested by the user goes through a confirmation
                            // dialog, which pauses the timer while it is open.
                            callfromminimize = "Submit";
                            showSubmitDialog(data);

                        }

                    } else if (data.type == 4) {
                        if (data.isSuccess) {

                            // Seconds used are computed once, so the offline record, the saved
                            // progress and the fragment's submission all report the same value.
                            long secondsUsed = getSecondsUsed();
                            // When the device is offline, the submission is also stored as a local
                            // record through DatabaseManager's offline test DAO.
                            if (!Connection.getInstance(Online_ExamActivity.this).isOnline())
                                DatabaseManager.getInstance(Online_ExamActivity.this).getMainDatabase().offlineTestModalDao().insertOnlySingleRecord(new OfflineTestModal(testId, data.finaloptionid, studentId, "" + (secondsUsed), data.secondsperquestion, "09A40AF5A93B290DE4E9B2751BF23613", "Submit"));
                            saveTestData();
                            testResultObjects.submitTest(data.finaloptionid, secondsUsed, data.secondsperquestion, startDate, studentId);
                        } else {

                            Toast.makeText(Online_ExamActivity.this, data.result, Toast.LENGTH_SHORT).show();

                        }
                    } else if (data.type == 11) {
                        // internet status message: nothing to do here
                    } else if (data.type == 20) {
                        // Types 20 and 21 bracket background work with the progress dialog.
                        showProgressDialog(true);

                    } else if (data.type == 21) {
                        closeProgressDialog();

                    }
                }
            }
        };
        // observe(this) ties delivery to the activity lifecycle, so messages arrive only while the
        // activity is at least started.
        testAdapterViewModel = ViewModelProviders.of(this).get(TestPlayerViewModel.class);
        testAdapterViewModel.getTestPlayerViewModel().observe(this, subScribeToTest);
        // The section fetch starts after the observer is attached, so its type 1 result reaches
        // it.
        testAdapterViewModel.new getSectionFromServer(testId).execute();

        // Restores the resume state: the saved section index and that section's remaining time for
        // section-wise tests, otherwise the whole test's remaining time. A missing key yields -1,
        // which startCountDown treats as a fresh start.
        if (SessionManager.getInstance(Online_ExamActivity.this).getissectionwisetest(testId)) {

            sectioncount = getSectionCount();
            totalmiliseconds = getSectionwiseTestTime();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pager.setCurrentItem(sectioncount);


                }
            }, 500);


        } else
            totalmiliseconds = getTestTime();
        btnPrev = (TextView) findViewById(R.id.btnPrev);
        btnNext = (TextView) findViewById(R.id.btnNext);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passes the ticks spent on the current question, then zeroes the counter so
                // timing for the next question starts at 0.
                testResultObjects.getNextPreviousQuestion(false, timePerQuestion);
                timePerQuestion = 0;

            }
        });
        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same as Next but moves backwards; the time spent is charged to the question
                // being left.
                testResultObjects.getNextPreviousQuestion(true, timePerQuestion);
                timePerQuestion = 0;

            }
        });
        btnPrev.setEnabled(false);
        btnNext.setEnabled(false);
        findViewById(R.id.btn_priview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lists questions using the currently active filter.
                if (testResultObjects != null) testResultObjects.popupQuesList(currentViewType, true);
            }
        });

        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (testResultObjects != null) testResultObjects.submitAnswer();
            }
        });

        Calendar calendar = Calendar.getInstance();
        // The US locale keeps the start timestamp in ASCII digits whatever the device language; it
        // is later passed to the fragment's submitTest.
        startDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(calendar.getTime());

    }

    /**
     * Without sections, returns full duration minus remaining time: a 60-minute test with 45
     * minutes left gives (3,600,000 − 2,700,000) / 1000 = 900. With sections, it adds the full
     * lengths of the sections before sectioncount plus the elapsed part of the current one. For
     * sections of 10, 20 and 30 minutes, sectioncount 1 and 5 minutes left: 600,000 + (1,200,000 −
     * 300,000) = 1,500,000 ms, or 1500 seconds. If the remaining time is still -1, only the
     * completed sections count.
     */
    private long getSecondsUsed() {
        if (!SessionManager.getInstance(this).getissectionwisetest(testId))
            return (TimeUnit.MINUTES.toMillis(Integer.parseInt(TestDuration)) - totalmiliseconds) / 1000;
        long usedMillis = 0;
        for (int i = 0; i < sectioncount && i < arrayList.size(); i++)
            usedMillis += TimeUnit.MINUTES.toMillis(Long.parseLong(arrayList.get(i).getSecTimeInMin()));
        if (sectioncount < arrayList.size() && totalmiliseconds != -1)
            usedMillis += TimeUnit.MINUTES.toMillis(Long.parseLong(arrayList.get(sectioncount).getSecTimeInMin())) - totalmiliseconds;
        return usedMillis / 1000;
    }

    /**
     * Saves progress with the current seconds used and the current reason tag, so callers set
     * callfromminimize first when the reason matters.
     */
    private void saveTestData()
    {
        long secondsUsed = getSecondsUsed();
        new SynchTestResponseTimeBwTest().new saveMyTestData(this, testId, secondsUsed, callfromminimize).execute();

    }

    /**
     * Shows the confirmation with the current clock text. Cancelling restarts the countdown from
     * the stored remaining time, because a cancelled CountDownTimer cannot be resumed and
     * startCountDown builds a new one.
     */
    private void showSubmitDialog(final TestPlayerViewModel.TestPlayerData data) {

        new TestPlayerDialog().showSubmitDialog(this, data, tvTime.getText().toString(), new TestPlayerDialog.DialogListener() {
            @Override
            public void onClick(boolean isSubit) {
                if (isSubit) {
                    if (testResultObjects != null) {
                        // Submission needs the fragment; the outcome comes back through the
                        // observer as type 4.
                        testAdapterViewModel.new submitTest(testId).execute();
                    } else
                        Toast.makeText(Online_ExamActivity.this, R.string.attempt_one_question, Toast.LENGTH_SHORT).show();
                } else {
                    if (isCountDownStarted && totalmiliseconds != 0 && mCountDownTimer != null)
                        startCountDown();
                }
            }
        });
        // The timer is stopped while the dialog is open, so time spent deciding is not charged.
        if (isCountDownStarted && mCountDownTimer != null)
            mCountDownTimer.cancel();
    }

    /**
     * Resets all five options to the plain background, then highlights the one matching fontType
     * with white text. An unknown value leaves none highlighted. It requires showdialog to have
     * run first.
     */
    public void setDefaultView(int fontType) {
        smallest.setBackgroundResource(R.drawable.roundcorner_edittext);
        smaller.setBackgroundResource(R.drawable.roundcorner_edittext);
        normal.setBackgroundResource(R.drawable.roundcorner_edittext);
        larger.setBackgroundResource(R.drawable.roundcorner_edittext);
        largest.setBackgroundResource(R.drawable.roundcorner_edittext);
        switch (fontType) {
            case FONT_TYPE_SMALLEST:

                smallest.setBackgroundResource(R.drawable.roundcorner_fontsize);
                smallest.setTextColor(Color.WHITE);
                break;
            case FONT_TYPE_SMALLER:

                smaller.setBackgroundResource(R.drawable.roundcorner_fontsize);
                smaller.setTextColor(Color.WHITE);


                break;
            case FONT_TYPE_NORMAL:


                normal.setBackgroundResource(R.drawable.roundcorner_fontsize);
                normal.setTextColor(Color.WHITE);
                break;
            case FONT_TYPE_LARGER:


                larger.setBackgroundResource(R.drawable.roundcorner_fontsize);
                larger.setTextColor(Color.WHITE);
                break;
            case FONT_TYPE_LARGEST:


                largest.setBackgroundResource(R.drawable.roundcorner_fontsize);
                largest.setTextColor(Color.WHITE);

                break;


        }
    }

    /**
     * Stores the size in the fragment's static field so question views read it, updates the
     * highlight, and asks an existing fragment to re-apply sizes.
     */
    public void setFontIncrease(int fontType) {


        SuperAwesomeCardFragment.fontType = fontType;
        setDefaultView(SuperAwesomeCardFragment.fontType);

        if (testResultObjects != null)
            testResultObjects.setFontSize();
    }

    /**
     * Every call builds a new CountDownTimer from totalmiliseconds, so pausing is a cancel
     * followed by a later call here. Any exception is caught and printed; in that case the flag
     * above is already true but no timer starts.
     */
    public void startCountDown() {
        try {
            isCountDownStarted = true;
            /**
                if totalmiliseconds value is -1 then set the value
             **/
            if (totalmiliseconds == -1) {
                if (SessionManager.getInstance(Online_ExamActivity.this).getissectionwisetest(testId)) {
                    totalmiliseconds = TimeUnit.MINUTES.toMillis(Long.parseLong(arrayList.get(sectioncount).getSecTimeInMin()));
                } else {
                    totalmiliseconds = TimeUnit.MINUTES.toMillis(Long.parseLong(TestDuration));
                }
            }

            // Baseline for the five-minute save check in onTick.
            saveTestDataTimeStamp = totalmiliseconds;
            /**
             * Creating a countdown on onTick TextView will be changed and every one second CountDown value will decrease by one Second
             */
            mCountDownTimer = new CountDownTimer(totalmiliseconds, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Stored on every tick so onStop and later restarts continue from this value.
                    totalmiliseconds = millisUntilFinished;
                    try {
                        timePerQuestion += 1;

                        // For 125,000 ms: minutes = 2, seconds = 125 − 120 = 5, shown as "02 :
                        // 05". Minutes are not capped at 59, so 90 minutes shows "90 : 00".
                        tvTime.setText(mNumberFormat.format(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)) + " : " +
                                mNumberFormat.format(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                        TimeUnit.MINUTES.toSeconds(
                                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));


                        // Starting from 3,600,000 ms, a save happens once fewer than 3,300,000 ms
                        // remain, and the baseline then moves to the current value, giving a save
                        // roughly every five minutes.
                        if (saveTestDataTimeStamp - totalmiliseconds > TimeUnit.MINUTES.toMillis(5)) {
                            saveTestData();
                            saveTestDataTimeStamp = totalmiliseconds;
                        }
                    } catch (IndexOutOfBoundsException e) {

                    }

                }

                @Override
                public void onFinish() {
                    tvTime.setText(R.string.time_finish);
                    // In section-wise tests, the end of the timer moves to the next section. If
                    // one remains, the time is reset to -1 so startCountDown loads that section's
                    // full length. The user must confirm in a non-cancelable dialog, which is
                    // skipped while the activity is finishing.
                    if (SessionManager.getInstance(Online_ExamActivity.this).getissectionwisetest(testId)) {
                        sectioncount++;
                        if (sectioncount < arrayList.size()) {
                            totalmiliseconds = -1;


                            if (isFinishing())
                                return;
                            AlertDialog.Builder builder = new AlertDialog.Builder(Online_ExamActivity.this);
                            builder.setCancelable(false);
                            builder.setMessage(R.string.move_to_next_section
                            );
                            builder.setPositiveButton(R.string.yes_button, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The timer restarts first with the new section's length; then
                                    // the pager, the spinner and the fragment switch to that
                                    // section, and the index is saved so a reopened test resumes
                                    // there.
                                    startCountDown();
                                    pager.setCurrentItem(sectioncount);
                                    tabsdropdown.setSelection(sectioncount);
                                    setPagerAdapter(arrayList.get(sectioncount).getID(), sectioncount);
                                    saveSectionCount();

                                }
                            });
                            builder.show();


                        } else {

                            // The last section has run out, so the answers are submitted with the
                            // time-over message.
                            tvTime.setText(R.string.test_completed);
                            testResultObjects.submitAnswer(getString(R.string.test_time_over));
                        }

                    } else {

                        tvTime.setText(R.string.test_completed);
                        testResultObjects.submitAnswer(getString(R.string.test_time_over));
                    }

                }
            }.start();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a pause, the timer is restarted only when onPause cancelled it. If it kept running
        // through the pause, starting it again would leave two CountDownTimers running.
        if (isFromOnPaused) {
            if (isCountDownStarted && totalmiliseconds != 0 && mCountDownTimer != null && IsTimerEnableInBg) {
                startCountDown();
            }
        } else {
            if (isCountDownStarted && totalmiliseconds != 0 && mCountDownTimer != null)
                startCountDown();
        }
        isFromOnPaused = false;

    }

    @Override
    protected void onPause() {
        super.onPause();
        isFromOnPaused = true;
        // The timer is cancelled only when background pausing is enabled; otherwise it keeps
        // counting while the screen is hidden.
        if (isCountDownStarted && mCountDownTimer != null && IsTimerEnableInBg)
            mCountDownTimer.cancel();
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks once the activity is being destroyed.
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the resume state only while a fragment exists and the test is not marked
        // submitted. onFinish can move sectioncount past the last section, so it is clamped first:
        // with 3 sections, 3 is saved as 2. Progress is then saved and synchronised with the
        // current reason tag.
        if ((testResultObjects != null) && !TestList.isTestSubmitted) {
            if (SessionManager.getInstance(Online_ExamActivity.this).getissectionwisetest(testId)) {
                saveSectionwiseTestTime(totalmiliseconds);
                if (sectioncount >= arrayList.size()) {
                    sectioncount = arrayList.size() - 1;
                }
                saveSectionCount();
            } else
                saveTestTime(totalmiliseconds);
            saveTestData();
            new SynchTestResponseTimeBwTest().synchMiddleDataToserver(this, testId, callfromminimize);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.video_list, menu);
        // Returning false means the inflated menu is not displayed.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Leaving needs confirmation. Choosing Yes resets the filter, tags the exit "BackPress"
        // and finishes; the following onStop saves progress under that tag if the test is
        // unsubmitted.
        new AlertDialog.Builder(Online_ExamActivity.this).setTitle(getString(R.string.alert)).setMessage(R.string.cancel_current_test).setPositiveButton(getString(R.string.yes_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                currentViewType = ALLQUESTIONS;

                callfromminimize = "BackPress";
                finish();
            }
        }).setNegativeButton(R.string.no_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        })
                .setIcon(R.drawable.alert).show();
    }

    /**
     * The key is "TestTime" plus the test id; getTestTime returns -1 when it is absent.
     */
    public void saveTestTime(long time) {
        SharedPreferences.Editor editor = mprePreferences.edit();
        editor.putLong("TestTime" + testId, time);
        editor.apply();
    }

    public long getTestTime() {
        return mprePreferences.getLong("TestTime" + testId, -1);
    }

    public void saveSectionwiseTestTime(long time) {
        SharedPreferences.Editor editor = mprePreferences.edit();
        editor.putLong("SectionTestTime" + testId, time);
        editor.apply();
    }

    /**
     * The section index is stored per test under "sectioncount" plus the test id, and read back
     * with a default of 0.
     */
    public void saveSectionCount() {
        SharedPreferences.Editor editor = mprePreferences.edit();
        editor.putInt("sectioncount" + testId, sectioncount);
        editor.apply();
    }

    public long getSectionwiseTestTime() {
        return mprePreferences.getLong("SectionTestTime" + testId, -1);
    }

    public int getSectionCount() {
        return mprePreferences.getInt("sectioncount" + testId, 0);
    }

    /**
     * Removes this test's resume entries. The section-time and section-index keys, and the
     * per-section keys built from the test id and each section id, are removed only inside the
     * loop, so with an empty section list they stay in place. All removals are written
     * asynchronously by apply.
     */
    public void removeTestInstandTime() {
        SharedPreferences.Editor editor = mprePreferences.edit();
        if (mprePreferences.contains("Section" + testId))
            editor.remove("Section" + testId);
        if (mprePreferences.contains("TestTime" + testId))
            editor.remove("TestTime" + testId);
        for (TestSectionBean bean : arrayList) {
            if (mprePreferences.contains("SectionTestTime" + testId))
                editor.remove("SectionTestTime" + testId);
            if (mprePreferences.contains("sectioncount" + testId))
                editor.remove("sectioncount" + testId);
            if (mprePreferences.contains(testId + bean.getID()))
                editor.remove(testId + bean.getID());
            if (mprePreferences.contains("SectionTest" + testId + bean.getID()))
                editor.remove("SectionTest" + testId + bean.getID());
        }
        if (mprePreferences.contains(testId + "Instr"))
            editor.remove(testId + "Instr");
        editor.apply();
    }

    @Override
    public void onRefresh() {
        // Shows the fragment's connectivity notice when offline and hides it when online, then
        // ends the refresh animation.
        if (testResultObjects != null)
            testResultObjects.showHideInternetConnectivity(Connection.getInstance(this).isOnline() ? View.GONE : View.VISIBLE);

        swipeonline.setRefreshing(false);


    }


    /**
     * Builds the spinner labels from the section names; a null or blank name becomes "Section n",
     * so an unnamed third section reads "Section 3". It then installs the pager adapter. An empty
     * list shows a no-data toast, and any exception shows the no-internet toast.
     */
    private void setData() {
        try {

            if (arrayList != null && arrayList.size() > 0) {
                languageList = new String[arrayList.size()];
                for (int i = 0; i < arrayList.size(); i++) {
                    languageList[i] = arrayList.get(i).getName();
                    if ((languageList[i] == null) || languageList[i].trim().equalsIgnoreCase(""))
                        languageList[i] = "Section " + (i + 1);

                }

                ArrayAdapter lang_adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, languageList);
                lang_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                tabsdropdown.setAdapter(lang_adapter);
                final MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), arrayList);
                pager.setAdapter(adapter);

                final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        4, getResources().getDisplayMetrics());
                pager.setPageMargin(pageMargin);
                try {
                    // Section-wise tests keep the spinner locked on the restored section, and the
                    // listener is cleared so this selection does not reload the fragment.
                    if (SessionManager.getInstance(Online_ExamActivity.this).getissectionwisetest(testId)) {
                        tabsdropdown.setEnabled(false);
                        tabsdropdown.setSelection(sectioncount);

                        tabsdropdown.setOnItemSelectedListener(null);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else if (arrayList != null)
                Toast.makeText(getApplicationContext(), R.string.no_data_found, Toast.LENGTH_SHORT).show();


        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Points the existing fragment at the given section, so testResultObjects must already be
     * non-null.
     */
    private void setPagerAdapter(String sectionId, int sectionCount) {
        testResultObjects.setObserver(sectionId, sectionCount);


    }

    /**
     * Menu labels are compared case-insensitively against fixed English names; unmatched names are
     * ignored. Language and Calculator return early, and each filter option acts only when the
     * fragment exists and has loaded and the timer has started.
     */
    @Override
    public void onSelected(String name) {

        if (name.equalsIgnoreCase("Language")) {
            new TestPlayerDialog().showLanguageDialog(Online_ExamActivity.this, new TestPlayerDialog.DialogListener() {
                @Override
                public void onClick(boolean check) {
                    // A language switch is applied only when Hindi text is supported and the
                    // questions are loaded; setFontSize re-renders the text in the chosen
                    // language.
                    if (testResultObjects != null && SuperAwesomeCardFragment.isTextinHindiSupported && isCountDownStarted && testResultObjects.isLoaded) {
                        SuperAwesomeCardFragment.isTextinHindi = check;
                        testResultObjects.setFontSize();
                    }
                }
            });
            return;
        }

        if (name.equalsIgnoreCase("Calculator")) {

            CommonUtils.openCalculator(this);
            return;
        } else if (name.equalsIgnoreCase("All Questions")) {

            // Sets the list header text and opens the question list filtered by the matching code.
            if (testResultObjects != null && isCountDownStarted && testResultObjects.isLoaded) {
                testResultObjects.selectedTypeHeader = "All Questions";
                testResultObjects.popupQuesList(Online_ExamActivity.ALLQUESTIONS, false);
            }

        } else if (name.equalsIgnoreCase("Marked Questions")) {
            if (testResultObjects != null && isCountDownStarted && testResultObjects.isLoaded) {
                testResultObjects.selectedTypeHeader = "Marked Questions";
                testResultObjects.popupQuesList(Online_ExamActivity.MARKED, false);
            }

        } else if (name.equalsIgnoreCase("Skipped")) {
            if (testResultObjects != null && isCountDownStarted && testResultObjects.isLoaded) {
                testResultObjects.selectedTypeHeader = "Skipped Questions";
                testResultObjects.popupQuesList(Online_ExamActivity.SKIPPED, false);
            }

        } else if (name.equalsIgnoreCase("UnAttempted")) {
            if (testResultObjects != null && isCountDownStarted && testResultObjects.isLoaded) {
                testResultObjects.selectedTypeHeader = "UnAttempted Questions";
                testResultObjects.popupQuesList(Online_ExamActivity.UNATTEMPT, false);
            }
        } else if (name.equalsIgnoreCase("Attempted")) {
            if (testResultObjects != null && isCountDownStarted && testResultObjects.isLoaded) {
                testResultObjects.selectedTypeHeader = "Attempted Questions";
                testResultObjects.popupQuesList(Online_ExamActivity.ATTEMPTED, false);
            }
        }
    }

    /**
     * Shows the icon for the current filter; a value outside the five codes leaves the icon
     * unchanged.
     */
    public void setViewSelected() {

        switch (currentViewType) {
            case SKIPPED:
                image_filter.setImageResource(R.drawable.skip_menu);

                break;
            case UNATTEMPT:
                image_filter.setImageResource(R.drawable.unmark_menu);
                break;

            case MARKED:
                image_filter.setImageResource(R.drawable.marked_menu);
                break;

            case ATTEMPTED:
                image_filter.setImageResource(R.drawable.attempted_menu);
                break;

            case ALLQUESTIONS:
                image_filter.setImageResource(R.drawable.filter_question);
                break;
        }


    }


    public void countQuestionType(boolean markedquestion) {
        // Runs the count in the ViewModel's background task; any result arrives through the
        // observer registered in onCreate.
        testAdapterViewModel.new countQuestionsType(markedquestion, testId).execute();
    }

    /**
     * Reports a single page, so only position 0 is requested, and the one fragment is created once
     * and reused; later section changes go through setObserver instead of new pages.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        ArrayList<TestSectionBean> arrayValue;


        MyPagerAdapter(FragmentManager fm, ArrayList<TestSectionBean> arrayList) {
            super(fm);
            arrayValue = arrayList;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Fragment getItem(int position) {

            TestSectionBean rB = arrayValue.get(position);
            // Instructions that are null, empty or shorter than 10 characters are replaced with
            // "NA" on the section object itself, so the list entry keeps the change.
            if (rB.getInstruction() == null || rB.getInstruction().equalsIgnoreCase("") || rB.getInstruction().length() < 10) {

                rB.setInstruction("NA");
            }


            if (testResultObjects == null) {

                testResultObjects = SuperAwesomeCardFragment.newInstance(rB.getID(), position, rB.getInstruction());

                // After 500 ms the fragment is bound to sectioncount's section rather than the
                // page position, so a restored section-wise test opens on its saved section.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        testResultObjects.setObserver(arrayList.get(sectioncount).getID(), sectioncount);

                    }
                }, 500);


            }


            return testResultObjects;


        }


    }

}
