/*
 * Runs a timed question-bank test screen: it loads a test's sections through
 * Question_bank_PlayerViewModel and shows them in a ViewPager that holds one QuestionBankFragment.
 * The activity keeps the countdown timer, and the fragment, reached through testResultObjects,
 * handles question navigation, marking, filtering and submission. ViewModel results come back
 * through one LiveData observer that switches on a type code to fill the pager, show the submit
 * dialog, submit, or show and hide progress. The remaining time goes to private preferences on
 * stop and is read back on create, so a test resumes where it stopped. Several fields are static
 * and shared with the fragment, so onCreate resets them.
 */
package com.quariDor;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.tech.humanperitus.R;
import com.tech.sharInstitute.CustomPopupMenuDialog;
import com.tech.sharInstitute.OnMenuItemSelected;
import com.velvoto.Activity.TestList;
import com.velvoto.Bean.TestSectionBean;
import com.velvoto.util.TestPlayerDialog;
import com.zalvitec.Activity.ParentActivity;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Receives menu choices from CustomPopupMenuDialog through OnMenuItemSelected; its
 * OptionSelectedInterface callback does nothing.
 */
public class Test_player_Activity extends ParentActivity implements OnMenuItemSelected, OptionSelectedInterface{

    /**
     * Question filter codes passed to the fragment's popupQuesList and matched in setViewSelected;
     * RESUME comes only as the launch "questionType" extra and changes how back press behaves.
     */
    public static final int SKIPPED = 0;
    public static final int UNATTEMPT = 1;
    public static final int MARKED = 2;
    public static final int ALLQUESTIONS = 4;
    public static final int RESUME = 9;
    public static final int CORRECT = 5;
    public static final int INCORRECT = 6;
    /**
     * Static, so it is shared with the fragment and outlives this instance; onCreate overwrites it
     * from the intent.
     */
    public static int currentViewType = 4; // allquesions
    public static boolean isNew;
    public String TestDuration;
    /**
     * Static flag meaning a timer has been started; onCreate resets it, and the lifecycle methods
     * and menu filters check it before they act.
     */
    public static boolean isCountDownStarted = false;
    SharedPreferences mprePreferences;
    public static final String QuestionsPrefName = "TestQuestions";
    public ArrayList<TestSectionBean> arrayList;
    private TextView larger, smaller, smallest, normal, largest;
    public ViewPager pager;
    TextView btnPrev, btnNext;
    public QuestionBankFragment testResultObjects;
    public CountDownTimer mCountDownTimer;
    private NumberFormat mNumberFormat;
    public TextView tvTime;
    public CheckBox markquestion;
    private ImageView image_filter;
    private String startDate;
    private boolean isFromOnPaused;
    /**
     * timePerQuestion counts timer ticks, one per second, spent on the current question; prev/next
     * hand it to the fragment and reset it.
     */
    public int count = 0,sectioncount =0,timePerQuestion=0;
    public String studentId;
    private boolean isLastIndex;
    public String testId;
    public TextView tv_count;
    ImageView questionfontsize;
    private CustomPopupMenuDialog popupMenuDialog;
    /**
     * The default is replaced in onCreate by the intent extra, which itself defaults to false.
     */
    private boolean IsTimerEnableInBg = true;
    Question_bank_PlayerViewModel testAdapterViewModel;
    /**
     * Remaining test time in milliseconds; -1 means nothing saved, so startCountDown falls back to
     * the full TestDuration.
     */
    public long totalmiliseconds = -1;
    public String testname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_player);

        // These fragment flags are static and would otherwise carry the previous test's language
        // state into this one.
        QuestionBankFragment.isTextinHindiSupported = false;
        QuestionBankFragment.isTextinHindi = false;

        Toolbar mToolbar = findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
        pager = findViewById(R.id.pager);
        // When true, onPause cancels the timer and onResume restarts it from the saved remaining
        // time; when false the timer keeps running while paused.
        IsTimerEnableInBg = getIntent().getBooleanExtra("IsTimerEnableInBg", Boolean.FALSE);
        mprePreferences = getSharedPreferences(QuestionsPrefName, Context.MODE_PRIVATE);
        arrayList = new ArrayList<>();
        tvTime = findViewById(R.id.tvTime);
        tv_count = findViewById(R.id.tv_count);

        Typeface typeface = Typeface.createFromAsset(getAssets(),"DS-DIGIB.TTF");

        tvTime.setTypeface(typeface);

        questionfontsize = findViewById(R.id.questionfontsize);
        // Defaults to 4, ALLQUESTIONS; a value of RESUME (9) makes onBackPressed also update the
        // test status.
        currentViewType = getIntent().getIntExtra("questionType", 4); // all questions


        image_filter = findViewById(R.id.image_filter);
        markquestion = findViewById(R.id.markquestion);
        // One Dialog is reused for every font-size click; showdialog sets its content view again
        // and looks the five options up again each time.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        questionfontsize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showdialog must run first, because it assigns the five option views that
                // setDefaultView then highlights.
                showdialog();

                setDefaultView(QuestionBankFragment.fontType);

            }

            private void showdialog() {
                dialog.setContentView(R.layout.radiobutton_dialog);
                smallest = dialog.findViewById(R.id.smallest);
                smaller = dialog.findViewById(R.id.smaller);
                normal = dialog.findViewById(com.payu.ui.R.id.normal);
                larger = dialog.findViewById(R.id.larger);
                largest = dialog.findViewById(R.id.largest);
                smallest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setFontIncrease(FONT_TYPE_SMALLEST);
                        dialog.dismiss();
                    }
                });

                smaller.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setFontIncrease(FONT_TYPE_SMALLER);
                        dialog.dismiss();
                    }
                });

                normal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setFontIncrease(FONT_TYPE_NORMAL);
                        dialog.dismiss();
                    }
                });

                larger.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        setFontIncrease(FONT_TYPE_LARGER);
                        dialog.dismiss();
                    }
                });

                largest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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

                // A mark is sent only once the fragment has loaded; before that the checkbox
                // toggles but nothing records it.
                boolean isChecked = markquestion.isChecked();
                if (testResultObjects != null && testResultObjects.isLoaded) {

                    testResultObjects.setMarkQuestion(isChecked);
                }



            }
        });

        // Removes any checked-change listener, so only user clicks, handled above, reach the
        // fragment; setting the checked state from code does not send a mark.
        markquestion.setOnCheckedChangeListener(null);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        studentId = SessionManager.getInstance(this).getStudentId();
        testId = getIntent().getStringExtra("testId");
        // Test length in minutes, read from the default preferences rather than QuestionsPrefName;
        // an empty value makes startCountDown use 165 minutes.
        TestDuration = pref.getString("TotalDuration", "");
        mNumberFormat = new DecimalFormat("00");
        testname = getIntent().getStringExtra("TestName");
        TextView tvTestName = findViewById(R.id.tv_test_name);
        tvTestName.setText(testname);

        setTitle("Question Bank");
        isCountDownStarted = false;
        image_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (QuestionBankFragment.isTextinHindiSupported)
                    popupMenuDialog = new CustomPopupMenuDialog(Test_player_Activity.this,
                            getWindowManager().getDefaultDisplay().getWidth(),
                            new String[]{getString(R.string.language), getString(R.string.marked_question), getString(R.string.all_questions),getString(R.string.skipped_question), getString(R.string.attempted_questions),getString(R.string.unattempted_question), getString(R.string.calculator)},
                            new int[]{-1,R.drawable.marked, R.drawable.question,R.drawable.skip, R.drawable.attempted,R.drawable.unmark, R.drawable.calculater},
                            Test_player_Activity.this);
                else

                    popupMenuDialog = new CustomPopupMenuDialog(Test_player_Activity.this,
                            getWindowManager().getDefaultDisplay().getWidth(),
                            new String[]{getString(R.string.marked_question), getString(R.string.all_questions),getString(R.string.skipped_question), getString(R.string.attempted_questions),getString(R.string.unattempted_question), getString(R.string.calculator)},
                            new int[]{R.drawable.marked, R.drawable.question, R.drawable.skip,R.drawable.attempted, R.drawable.unmark,R.drawable.calculater},
                            Test_player_Activity.this);


                popupMenuDialog.showPopup(image_filter, 2);

            }
        });

        // The ViewModel is scoped to this activity and survives configuration changes, so a task
        // already running keeps reporting to the new observer.
        testAdapterViewModel = ViewModelProviders.of(this).get(Question_bank_PlayerViewModel.class);

        Observer<Question_bank_PlayerViewModel.TestPlayerData> questionBankObserver = new Observer<Question_bank_PlayerViewModel.TestPlayerData>() {
            @Override
            public void onChanged(Question_bank_PlayerViewModel.TestPlayerData testPlayerData) {
                // Type codes: 1 delivers sections, 3 asks for the submit dialog, 4 submits, and 20
                // and 21 show and hide progress. Any other code is ignored.
                if (testPlayerData!=null) {
                    if(testPlayerData.type == 1) { // sections loaded
                        if (testPlayerData.isSuccess){

                            if (testPlayerData.arrayList != null) {
                                arrayList= testPlayerData.arrayList;
                                setData();
                            }

                        } else {
                            Toast.makeText(Test_player_Activity.this, R.string.no_data_locally, Toast.LENGTH_SHORT).show();
                        }
                    } else if (testPlayerData.type == 3){ // show submit alert

                        showSubmitDialog(testPlayerData);


                    } else if (testPlayerData.type == 4){ // submit test
                        if (testPlayerData.isSuccess){
                            // Time spent in seconds is the full duration minus what remains. With
                            // TestDuration "60" and 1,200,000 ms left: 3,600,000 − 1,200,000 =
                            // 2,400,000 ms, giving 2400 s. TestDuration must hold whole minutes
                            // here, because parseInt is applied without the empty-string fallback
                            // that startCountDown has.
                            long time = TimeUnit.MINUTES.toMillis(Integer.parseInt(TestDuration));
                            long diff = time - totalmiliseconds;
                            long diff1 = diff / 1000;
                            testResultObjects.submitTest(testPlayerData.finaloptionid,diff1,testPlayerData.secondsperquestion, startDate, studentId);

                        } else {
                            Toast.makeText(Test_player_Activity.this, testPlayerData.result, Toast.LENGTH_SHORT).show();
                        }
                    } else if (testPlayerData.type == 20){ // show progress

                        showProgressDialog(true);

                    } else if (testPlayerData.type == 21){ // hide progress
                        closeProgressDialog();


                    }
                }

            }
        };

        // With the activity as lifecycle owner, results arrive only while it is started, and the
        // observer is dropped when it is destroyed.
        testAdapterViewModel.getTestPlayerViewModel().observe(Test_player_Activity.this, questionBankObserver);


        // The observer is registered before the section load starts, so its result has somewhere
        // to go.
        testAdapterViewModel.new getSectionFromServer(testId).execute();

        // Section-wise tests restore both the saved section index and a separate remaining-time
        // key; other tests restore only "TestTime". Each restore gives -1 when nothing was saved.
        if (SessionManager.getInstance(this).getissectionwisetest(testId)) {
            sectioncount= getSectionCount();
            totalmiliseconds = getSectionwiseTestTime();
            // Delayed 500 ms, relying on the sections having arrived and the adapter being set by
            // then, so the saved section can be selected.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pager.setCurrentItem(sectioncount);
                }
            }, 500);
        } else {
            totalmiliseconds = getTestTime();
        }

        btnPrev = findViewById(R.id.btnPrev);
        btnNext = findViewById(R.id.btnNext);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the seconds spent on the current question, then resets the counter so the
                // time shown for the next question starts at zero.
                totalmiliseconds =0;
              testResultObjects.getNextPreviousQuestion(false,timePerQuestion);
                timePerQuestion = 0;
            }
        });

        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                testResultObjects.getNextPreviousQuestion(true,timePerQuestion);
                timePerQuestion = 0;
            }
        });
        // Both buttons start disabled; this file never enables them.
        btnPrev.setEnabled(false);btnNext.setEnabled(false);
        Calendar c = Calendar.getInstance();
        // Locale.US keeps the digits ASCII whatever the device language; startDate is later passed
        // to submitTest.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        startDate = (df.format(c.getTime()));
    }

    /**
     * Shows the submit dialog with the current clock text, then cancels the running timer, so the
     * countdown is paused while the dialog is open.
     */
    private void showSubmitDialog(Question_bank_PlayerViewModel.TestPlayerData testPlayerData) {
        new QuestionBankSubmitDialog().showSubmitDialog(Test_player_Activity.this, testPlayerData, tvTime.getText().toString(), new QuestionBankSubmitDialog.DialogListener() {
            @Override
            public void onClick(boolean isClicked) {

                // When the listener reports false and time remains, a new timer resumes from
                // totalmiliseconds. This happens only once a timer exists.
                if (!isClicked && Test_player_Activity.isCountDownStarted && totalmiliseconds != 0) {
                    if (mCountDownTimer != null) {

                        startCountDown();
                    }
                }
            }
        });
        if(isCountDownStarted){
            if(mCountDownTimer != null){
                mCountDownTimer.cancel();
            }

        }
    }

    /**
     * Resets all five options to the plain background and then highlights the one matching the
     * font code. An unknown code leaves none highlighted. The options must already be assigned by
     * showdialog.
     */
    public void setDefaultView(int font ){
        smallest.setBackgroundResource(R.drawable.roundcorner_edittext);
        smaller.setBackgroundResource(R.drawable.roundcorner_edittext);
        normal.setBackgroundResource(R.drawable.roundcorner_edittext);
        larger.setBackgroundResource(R.drawable.roundcorner_edittext);
        largest.setBackgroundResource(R.drawable.roundcorner_edittext);
        switch (font){
            case FONT_TYPE_NORMAL:

                normal.setBackgroundResource(R.drawable.roundcorner_fontsize);
                normal.setTextColor(Color.WHITE);
                break;

            case FONT_TYPE_SMALLER:
                smaller.setBackgroundResource(R.drawable.roundcorner_fontsize);
                smaller.setTextColor(Color.WHITE);
                break;

            case FONT_TYPE_SMALLEST:
                smallest.setBackgroundResource(R.drawable.roundcorner_fontsize);
                smallest.setTextColor(Color.WHITE);
                break;

            case FONT_TYPE_LARGER:

                larger.setBackgroundResource(R.drawable.roundcorner_fontsize);
                larger.setTextColor(Color.WHITE);
                break;

            case FONT_TYPE_LARGEST:
                largest.setBackgroundResource(R.drawable.roundcorner_fontsize);
                largest.setTextColor(Color.WHITE);
                break;

            default:
                break;

        }
    }
    /**
     * Stores the choice in the fragment's static fontType, so it persists across questions, then
     * refreshes the dialog highlight and the fragment's text if the fragment exists.
     */
    public void setFontIncrease(int font) {

        QuestionBankFragment.fontType = font;
        setDefaultView(QuestionBankFragment.fontType);
        if(testResultObjects!=null)
        testResultObjects.setFontSize();


    }

    /**
     * Font codes stored in QuestionBankFragment.fontType; setDefaultView tells them apart by
     * value, so each must stay distinct.
     */
    public static final int FONT_TYPE_NORMAL = 17;
    public static final int FONT_TYPE_LARGER = 20;
    public static final int FONT_TYPE_LARGEST = 22;
    public static final int FONT_TYPE_SMALLER = 15;
    public static final int FONT_TYPE_SMALLEST = 13;

    /**
     * Resumes from the saved remaining time when it is positive; a value of 0 or -1 restarts the
     * full duration.
     */
    public void startCountDown() {

        isCountDownStarted = true;
        // A new timer continues from totalmiliseconds when time remains. Otherwise it starts from
        // TestDuration minutes, or 165 minutes when TestDuration is empty.
        final long testTimeMiliseconds = totalmiliseconds > 0 ? totalmiliseconds
                : TimeUnit.MINUTES.toMillis(TestDuration.isEmpty() ? 165 : Integer.parseInt(TestDuration));
        // Ticks once per second, so timePerQuestion counts seconds and totalmiliseconds follows
        // the remaining time to within a second.
        mCountDownTimer = new CountDownTimer(testTimeMiliseconds, 1000) {

            public void onTick(long millisUntilFinished) {


                // Kept in sync with each tick so that onStop, the submit computation and restarts
                // all use the latest remaining time.
                totalmiliseconds = millisUntilFinished;

                try {
                    // The display shows time spent on the current question, not time left. For 75
                    // ticks, seconds = 75 % 60 = 15 and minutes = 75 / 60 % 60 = 1, so it shows
                    // "1:15". For 9 ticks it shows " 00:09". Minutes wrap at 60. One tick per
                    // second keeps timePerQuestion * 1000 within int range for any test length.
                    timePerQuestion = timePerQuestion+1;
                    int seconds = timePerQuestion * 1000 / 1000 % 60;
                    int minutes = timePerQuestion * 1000 / (1000 * 60) % 60;
                    if(minutes>0){
                          if (seconds < 10) {
                              tvTime.setText(minutes+ ":" + "0"+seconds);
                          } else {
                              tvTime.setText(minutes+ ":" + seconds);
                          }
                  } else {
                      if (seconds < 10) {
                          tvTime.setText(" 00:" + "0"+seconds);
                      } else {
                          tvTime.setText(" 00:" + seconds);

                      }
                      }
                } catch (IndexOutOfBoundsException e ){
                    e.printStackTrace();
                }

            }

            // On expiry it only replaces the clock text; no submission happens here.
            public void onFinish() {

                tvTime.setText(R.string.time_finish);
            }
        };

        mCountDownTimer.start();
    }

    /**
     * After a pause, restarting depends on IsTimerEnableInBg, because only then did onPause cancel
     * the timer. Without a prior pause, it restarts whenever a timer was started and time remains.
     * On the first resume nothing happens, because onCreate cleared isCountDownStarted.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (isFromOnPaused) {
            if (Test_player_Activity.isCountDownStarted && totalmiliseconds != 0) {
                if (mCountDownTimer != null && IsTimerEnableInBg) {

                    startCountDown();
                }
            }
        } else if (Test_player_Activity.isCountDownStarted && totalmiliseconds != 0) {
            if (mCountDownTimer != null) {

                startCountDown();
            }
        }

        isFromOnPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();

        isFromOnPaused = true;

        // Cancelling does not clear totalmiliseconds, so the next startCountDown continues from
        // the last tick.
        if (Test_player_Activity.isCountDownStarted) {
            if (mCountDownTimer != null && IsTimerEnableInBg) {

                mCountDownTimer.cancel();
            }
        }
    }

    /**
     * Cancelled before the activity goes, so ticks stop writing to the views of a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Saves the remaining time only while the fragment exists and TestList reports the test as not
     * submitted, so a submitted test leaves no saved time.
     */
    @Override
    protected void onStop() {
        super.onStop();
        //set time in prefrences

        if (testResultObjects != null && !TestList.isTestSubmitted) {


            if (SessionManager.getInstance(this).getissectionwisetest(testId)) {
                saveSectionwiseTestTime(totalmiliseconds);

                // Clamps the index to the last section. With 3 sections and sectioncount 5 it
                // stores 2; with an empty list it stores -1.
                if(sectioncount>= arrayList.size())
                    sectioncount = arrayList.size()-1;
                saveSectionCount();

            } else {
                saveTestTime(totalmiliseconds);
            }

        }
    }

    /**
     * Home goes through the custom back handling, and super still runs for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does not call super, so back never closes the screen directly. It recounts the question
     * states from the fragment's full list and starts the count task with isFromsubmit false.
     */
    @Override
    public void onBackPressed() {

        if (testResultObjects != null) {

                testAdapterViewModel.getcountQuestionsType(testResultObjects.getAllQuestions());
                countQuestionType(false);

                   // Only when launched with the RESUME type is the last question index sent, so
                   // the test can later reopen there.
                   if(currentViewType == RESUME)
                        testAdapterViewModel.new UpdateTestStatus(testId, testResultObjects.getLastQuestionIndex()).execute();

        }
    }

    /**
     * Keys are the prefix joined with testId, so each test keeps its own value in the
     * "TestQuestions" file; apply() writes asynchronously.
     */
    public void saveTestTime(long miliseconds) {
        SharedPreferences.Editor editor = mprePreferences.edit();

        editor.putLong("TestTime" + testId, miliseconds);

        editor.apply();
    }

    /**
     * Returns -1 when absent, which startCountDown treats as "use the full duration".
     */
    public long getTestTime() {
        long s = mprePreferences.getLong("TestTime" + testId, -1);
        return s;
    }

    public void saveSectionwiseTestTime(long miliseconds) {
        SharedPreferences.Editor editor = mprePreferences.edit();

        editor.putLong("SectionTestTime" + testId, miliseconds);

        editor.apply();
    }

    public void saveSectionCount(){
        SharedPreferences.Editor editor = mprePreferences.edit();

        editor.putInt("sectioncount" + testId, sectioncount);

        editor.apply();
    }
    /**
     * Same -1 default as getTestTime, for section-wise tests.
     */
    public long getSectionwiseTestTime() {
        long s = mprePreferences.getLong("SectionTestTime" + testId, -1);
        return s;
    }

    /**
     * Defaults to 0, the first section, when no index was saved.
     */
    public int getSectionCount() {
        int count = mprePreferences.getInt("sectioncount" + testId, 0);
        return count;
    }

    /**
     * Removes every stored key for this test, both test-level keys and keys made from testId and
     * each section ID. contains() reads what is already stored, so a key removed twice in the loop
     * is harmless.
     */
    public void removeTestInstandTime() {
        SharedPreferences.Editor editor = mprePreferences.edit();

        if (mprePreferences.contains("Section" + testId)) {
            editor.remove("Section" + testId);
        }

        if (mprePreferences.contains("TestTime" + testId)) {
            editor.remove("TestTime" + testId);
        }

        // With an empty section list this loop never runs, so "SectionTestTime" and "sectioncount"
        // stay stored.
        for (TestSectionBean testSectionBean : arrayList) {
            if (mprePreferences.contains("SectionTestTime" + testId)) {
                editor.remove("SectionTestTime" + testId);
            }
            if (mprePreferences.contains("sectioncount" + testId)) {
                editor.remove("sectioncount" + testId);
            }
            if (mprePreferences.contains(testId + testSectionBean.getID())) {
                editor.remove(testId + testSectionBean.getID());
            }

            if (mprePreferences.contains("SectionTest" + testId + testSectionBean.getID())) {
                editor.remove("SectionTest" + testId + testSectionBean.getID());
            }
        }

        if (mprePreferences.contains(testId + "Instr")) {
            editor.remove(testId + "Instr");
        }

        // One apply() commits all the removals together.
        editor.apply();
    }

    /**
     * A null or empty list leaves the pager without an adapter.
     */
    private void setData() {
        if (arrayList != null && arrayList.size() >0) {
            MyPagerAdapter pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), arrayList);
            pager.setAdapter(pagerAdapter);

            // 4dp margin between pages
            int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
            pager.setPageMargin(pixels);

        }
    }


    /**
     * Presents the single shared QuestionBankFragment; the section it shows is chosen through
     * setObserver, not by page position.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        ArrayList<TestSectionBean> arrayValue;

        MyPagerAdapter(FragmentManager fm, ArrayList<TestSectionBean> arrayValue) {
            super(fm);
            this.arrayValue = arrayValue;
        }

        /**
         * One page only, whatever the number of sections, so getItem is asked for position 0 and
         * setCurrentItem cannot move past it.
         */
        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Fragment getItem(int position) {
            TestSectionBean testSectionBean = arrayValue.get(position);
            // Instructions that are null, empty or under 10 characters become "NA"; this changes
            // the bean in the list itself.
            if (testSectionBean.getInstruction() == null || testSectionBean.getInstruction().equalsIgnoreCase("") || testSectionBean.getInstruction().length() < 10) {

                testSectionBean.setInstruction("NA");
            }

            // The fragment is created once and cached; later calls, after a state restore for
            // example, return the same instance.
            if (testResultObjects == null) {
                int quesIndex = getIntent().getIntExtra("quesIndex", 0);
                testResultObjects = QuestionBankFragment.newInstance(testSectionBean.getID(), position, testSectionBean.getInstruction(),quesIndex);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After 500 ms the fragment is pointed at the section at sectioncount,
                        // which must be a valid index into arrayList; the clamp in onStop keeps
                        // saved values within range.
                        testResultObjects.setObserver(arrayList.get(sectioncount).getID(),sectioncount);
                    }
                }, 500);
            }
            return testResultObjects;
        }
    }

    private void setPagerAdapter(String sectionId, int type) {
        testResultObjects.setObserver(sectionId,type);

    }

    /**
     * Matches labels case-insensitively against fixed English strings, while the menu shows text
     * from string resources. A choice acts only if its resource text equals one of these.
     */
    @Override
    public void onSelected(String menuItem) {

        if (menuItem.equalsIgnoreCase("Language")) {
            new TestPlayerDialog().showLanguageDialog(Test_player_Activity.this, new TestPlayerDialog.DialogListener() {
                @Override
                public void onClick(boolean isClicked) {
                }
            });
        } else if (menuItem.equalsIgnoreCase("Calculator")) {
            CommonUtils.openCalculator(Test_player_Activity.this);
           }else if (menuItem.equalsIgnoreCase("All Questions")) {
            // Filtering works only after the timer has started and the fragment has loaded;
            // otherwise the choice is ignored.
            if (testResultObjects != null && isCountDownStarted && testResultObjects.isLoaded) {
                testResultObjects.selectedTypeHeader = "All Questions";
                testResultObjects.popupQuesList(ALLQUESTIONS, false);
            }
        } else if (menuItem.equalsIgnoreCase("Marked Questions")) {
            if (testResultObjects != null && isCountDownStarted && testResultObjects.isLoaded) {
                testResultObjects.selectedTypeHeader = "Marked Questions";
                testResultObjects.popupQuesList(MARKED, false);
            }
        } else if (menuItem.equalsIgnoreCase("Skipped")) {
            if (testResultObjects != null && isCountDownStarted && testResultObjects.isLoaded) {
                testResultObjects.selectedTypeHeader = "Skipped Questions";
                testResultObjects.popupQuesList(SKIPPED, false);
            }
        } else if (menuItem.equalsIgnoreCase("UnAttempted")) {
            if (testResultObjects != null && isCountDownStarted && testResultObjects.isLoaded) {
                testResultObjects.selectedTypeHeader = "UnAttempted Questions";
                testResultObjects.popupQuesList(UNATTEMPT, false);
            }
        } else if (menuItem.equalsIgnoreCase("Correct")) {
            if (testResultObjects != null && isCountDownStarted && testResultObjects.isLoaded) {
                testResultObjects.selectedTypeHeader = "Correct Questions";
                testResultObjects.popupQuesList(CORRECT, false);
            }
        } else if (menuItem.equalsIgnoreCase("InCorrect")) {
            if (testResultObjects != null && isCountDownStarted && testResultObjects.isLoaded) {
                testResultObjects.selectedTypeHeader = "InCorrect Questions";
                testResultObjects.popupQuesList(INCORRECT, false);
            }
        }

    }

    /**
     * Shows the icon for the active filter; CORRECT and INCORRECT share one icon, and RESUME or an
     * unknown value leaves the icon unchanged.
     */
    public void setViewSelected() {
        switch (currentViewType) {
            case SKIPPED:
                image_filter.setImageResource(R.drawable.skip_menu);
                break;
                
            case ALLQUESTIONS:
                image_filter.setImageResource(R.drawable.filter_question);
                break;

            case MARKED:
                image_filter.setImageResource(R.drawable.marked_menu);
                break;

            case UNATTEMPT:
                image_filter.setImageResource(R.drawable.unmark_menu);
                break;
            case CORRECT:
                image_filter.setImageResource(R.drawable.attempted_menu);
                break;

            case INCORRECT:
                image_filter.setImageResource(R.drawable.attempted_menu);
                break;

            default:
                break;
        }
    }

    @Override
    public void onOptionSelected(String strClass, String sectionName, String questionId, String Options) {

    }

    /**
     * Starts the ViewModel's count task for this test; the second flag is always false from here.
     */
    public void countQuestionType(boolean isFromsubmit) {

        testAdapterViewModel.new countQuestionsType(isFromsubmit,testId, false).execute();
    }

}
