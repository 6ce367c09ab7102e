/*
 * A test's instruction screen: it shows the test name, the HTML instructions and progress counts,
 * and launches the question player in a chosen practice mode. Data comes from a
 * QB_InstructionViewModel whose LiveData emits InstructionDataModel objects, and one observer
 * routes them by their numeric type. Type 5 fills the counters, type 1 carries the instruction
 * JSON, types 20 and 21 show and hide a progress dialog, and types 2 and 10 open the objective or
 * subjective player. Clicks set question_type and questionIndex, which openActivty reads when it
 * builds the player intent.
 */
package com.quariDor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.quariDor.QB_InstructionViewModel.InstructionDataModel;
import com.quariDor.QB_InstructionViewModel.OnDatabaseupdate;
import com.tech.humanperitus.R;
import com.velvoto.Activity.SubjectiveTestPaperActivity;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class TestInstruction_Fragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

    private TextView review_All,tv_correct,tv_incorrect,tv_remaining,test_complete_percent,test_name_total_ques;
    private Button btn_start_exam;
    private TextView txtName;
    private WebView txtInstruction;
    /**
     * Question-mode code passed to the player as "questionType": 4 for review, reset or a fresh
     * start, 2 bookmarked, 6 incorrect, 0 skipped, 9 unattempted.
     */
    private int question_type = 4;
    private int questionIndex;
    private QB_InstructionViewModel instructionViewModel;
    private ProgressDialog progressDialog;
    private String testId;
    private String TestName;
    private boolean IsTimerEnableInBg;
    private String studentId;
    /**
     * Counts cached by setData; the Continue handler checks them before it launches the matching
     * mode.
     */
    private int incorrect = 0, bookmarked = 0, skipped = 0, unattempt = 0;
    private String testDuration;
    private RadioButton cb_incorrect, cb_bookmark, cb_reset_progress, cb_skipped, cb_resume;
    private View change_practice_mode;
    private boolean isPaperSubjective;
    private Observer<InstructionDataModel> instructionObserver;


    public TestInstruction_Fragment() {
        // Required empty public constructor
    }

    /**
     * Expected bundle keys are "testId", "PackageName", "testName" and the optional boolean
     * "is_paper_subjective", all read in onCreateView.
     */
    public static TestInstruction_Fragment newInstance(Bundle bundle) {

        TestInstruction_Fragment fragment = new TestInstruction_Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_test_instruction_new_player, container, false);
        // Final so the start-button listener can capture it and write the start timestamp.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        change_practice_mode = view.findViewById(R.id.change_practice_mode);
        cb_incorrect =view.findViewById(R.id.cb_incorrect);
        cb_skipped = view.findViewById(R.id.cb_correct);
        cb_bookmark = view.findViewById(R.id.cb_bookmark);
        cb_reset_progress = view.findViewById(R.id.cb_reset_progress);
        cb_resume = view.findViewById(R.id.cb_resume);
        review_All =  view.findViewById(R.id.review_All);
        Button btn_continue = view.findViewById(R.id.btn_continue);
        txtName =  view.findViewById(R.id.txt_name);
        test_complete_percent =  view.findViewById(R.id.test_complete_percent);
        tv_correct =  view.findViewById(R.id.tv_correct);
        tv_incorrect =  view.findViewById(R.id.tv_incorrect);
        tv_remaining =  view.findViewById(R.id.tv_remaining);
        txtInstruction =  view.findViewById(R.id.txt_instruction);
        btn_start_exam =  view.findViewById(R.id.btn_start);
        test_name_total_ques =  view.findViewById(R.id.test_name_total_ques);
        CommonUtils.restrictdatafromcopy(txtInstruction);
        if (getArguments() != null) {
            testId = getArguments().getString("testId");
            String packagName = getArguments().getString("PackageName");
            TestName = getArguments().getString("testName");
            isPaperSubjective = getArguments().getBoolean("is_paper_subjective", false);

            // The test id is appended in parentheses after the name, in its own colour and a size
            // of 16.
            Spannable s = CommonUtils.setSpanText("(" + testId + ")", getActivity().getResources().getColor(R.color.ins_comp_txt_color), 16);
            test_name_total_ques.setText(TestName);
            test_name_total_ques.append(s);

            SpannableString content = new SpannableString(packagName);
            content.setSpan(new UnderlineSpan(), 0, packagName.length(), 0);

            // String concatenation keeps only the package name's text, not its span, so the
            // visible underline comes from the <u> tags.
            txtName.setText(Html.fromHtml(" <u> " + content + " </u>  | "));

            txtName.append(CommonUtils.setSpanTextwithoutfont(TestName, getResources().getColor(R.color.headercolor)));
        }

        studentId = SessionManager.getInstance(getActivity()).getStudentId();
        txtInstruction.getSettings().setLoadsImagesAutomatically(true);



        // Review opens the player directly in mode 4 with the review flag set, skipping the
        // start-timestamp step of the start button.
        review_All.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                question_type = 4;
                SessionManager.getInstance(getActivity()).setisfromreview(true);
                openActivty();


            }
        });


        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SessionManager.getInstance(getActivity()).setisfromreview(false);

                // The radio buttons are checked in a fixed order (reset, bookmark, incorrect,
                // skipped) and the first checked one wins; when none is checked, the resume path
                // runs.
                if (cb_reset_progress.isChecked()) {

                    // The reset runs as an async task, and the player is started only from its
                    // callback, so it opens after every question status has been reset.
                    instructionViewModel.new UpdateAllQuestionStatus(testId, new OnDatabaseupdate() {
                        @Override
                        public void onUpdated(boolean isSave, int from) {

                            question_type = 4;
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                            // Saves the test duration last parsed from the instruction JSON under
                            // "TotalDuration".
                            editor.putString("TotalDuration", testDuration);
                            editor.apply();

                            btn_start_exam.performClick();
                        }
                    }).execute();

                }

                else if (cb_bookmark.isChecked()) {
                    if (bookmarked > 0) {
                        // Setting question_type after performClick still works, because the start
                        // listener posts openActivty to the Handler, and that code runs only after
                        // this click handler returns.
                        btn_start_exam.performClick();
                        question_type = 2;
                    } else {
                        Toast.makeText(getActivity(), "No Marked Question.", Toast.LENGTH_SHORT).show();
                    }


                } else if (cb_incorrect.isChecked()) {
                    if (incorrect > 0) {
                        btn_start_exam.performClick();
                        question_type = 6;
                    } else {
                        Toast.makeText(getActivity(), "Question not found.", Toast.LENGTH_SHORT).show();
                    }
                } else if (cb_skipped.isChecked()) {
                    if (skipped > 0) {
                        btn_start_exam.performClick();
                        question_type = 0;
                    } else {
                        Toast.makeText(getActivity(), "Question not found.", Toast.LENGTH_SHORT).show();
                    }
                } else {

                    // The resume path first asks the view model for the last question index
                    // asynchronously, then starts at that index in mode 9 if unattempted questions
                    // remain.
                    instructionViewModel.new GetTestLastIndex(testId, (success, index) -> {
                        if (unattempt > 0) {
                            questionIndex = index;
                            question_type = 9;//not attempted.
                            btn_start_exam.performClick();
                        } else {
                            Toast.makeText(getActivity(), "Question not found.", Toast.LENGTH_SHORT).show();
                        }
                    }).execute();
                }

            }

        });

        btn_start_exam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For subjective papers this button does nothing; those papers open through the
                // type-10 message in the observer.
                if (!isPaperSubjective) {
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat mdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    String strDate =  mdformat.format(calendar.getTime());
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("startdate", strDate);
                    editor.apply();


                    // The zero delay defers openActivty to a later message on the main thread,
                    // which gives any question_type assignment following performClick time to take
                    // effect.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SessionManager.getInstance(getActivity()).setisfromreview(false);
                            openActivty();
                        }
                    }, 0);
                }
            }
        });


        // The click handlers above read instructionViewModel only when clicked, so creating it
        // here, after they are registered, is fine.
        instructionViewModel = ViewModelProviders.of(this).get(QB_InstructionViewModel.class);

        instructionObserver = new Observer<InstructionDataModel>() {
            @Override
            public void onChanged(InstructionDataModel model) {
                if (model != null) {
                    // This check is separate from the if/else chain below, so a type-5 model is
                    // handled here and then falls through the chain without a match.
                    if (model.type == 5) {
                        setData(model);
                    }
                    if (model.type == 1) {
                        if (model.isSuccess) {
                            setInstruction(model.result);
                        }
                    } else if (model.type == 2) {
                        // Closes the wait dialog before opening the player; this intent carries no
                        // questionType or quesIndex extras.
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        Intent intent = new Intent(getActivity(), Test_player_Activity.class);
                        intent.putExtra("testId", testId);
                        intent.putExtra("TestName", TestName);
                        intent.putExtra("IsTimerEnableInBg", IsTimerEnableInBg);
                        startActivity(intent);

                    } else if (model.type == 20) {
                        showProgressDialog(true);
                    } else if (model.type == 21) {
                        closeProgressDialog();
                    } else if (model.type == 10) {
                        Intent i = new Intent(getActivity(), SubjectiveTestPaperActivity.class);
                        i.putExtra("testId", testId);
                        i.putExtra("TestName", TestName);
                        i.putExtra("IsTimerEnableInBg", IsTimerEnableInBg);
                        i.putExtra("testDuration", testDuration);
                        startActivity(i);
                    }
                }
            }
        };
        // The observer is bound to the view lifecycle, so it is registered before the load request
        // below and is active while the view exists.
        instructionViewModel.getInstructionViewModel(testId).observe(getViewLifecycleOwner(), instructionObserver);
        instructionViewModel.getLocalInstruction(testId);

        return view;
    }

    /**
     * Builds the player intent from the current testId, TestName, question_type, IsTimerEnableInBg
     * and questionIndex, and marks the test's status through the view model before starting the
     * activity.
     */
    private void openActivty() {
        Intent intent = new Intent(getActivity(), Test_player_Activity.class);
        intent.putExtra("testId", testId);
        intent.putExtra("TestName", TestName);
        intent.putExtra("questionType", question_type);
        intent.putExtra("IsTimerEnableInBg", IsTimerEnableInBg);
        intent.putExtra("quesIndex", questionIndex);

        instructionViewModel.setTestStatus(testId);
        startActivity(intent);
    }

    /**
     * Asks the view model for fresh counts each time the screen resumes, so progress made in the
     * player shows on return; the null check covers a resume before onCreateView has created the
     * view model.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (instructionViewModel != null) {
            instructionViewModel.getCount(testId);
        }


    }

    /**
     * Attempted is the total minus unattempted, and percent complete uses integer division; for
     * example, 3 correct, 1 incorrect, 1 skipped, 0 marked and 5 unattempted give a total of 10
     * and 5 attempted, so 50%.
     */
    private void setData(InstructionDataModel model) {
        incorrect = model.incorrect;
        skipped = model.skippedCount;
        bookmarked = model.markedCount;
        unattempt = model.unattemptedCount;

        tv_correct.setText(model.correct + " Correct");
        tv_incorrect.setText(model.incorrect + " Incorrect");
        tv_remaining.setText(model.unattemptedCount + " Remaining");

        int total = (model.correct + model.incorrect + model.skippedCount + model.unattemptedCount + model.markedCount);
        int count_attempt_l = model.correct + model.incorrect + model.skippedCount + model.markedCount;

        cb_skipped.setText("Attempt skipped (" + model.skippedCount + ")");
        cb_bookmark.setText("Attempt Bookmarked (" + model.markedCount + ")");
        cb_incorrect.setText("Attempt Incorrect (" + model.incorrect + ")");

        cb_reset_progress.setText("Reset Progress (" + total + ")");
        // Total minus attempted equals the unattempted count.
        cb_resume.setText("Resume (" + (total - count_attempt_l) + ")");
        // The total > 0 check avoids dividing by zero when the test has no questions.
        int precentComplete = total > 0 ? (count_attempt_l * 100) / total : 0;
        test_complete_percent.setText(precentComplete + "% Completed");

        // Once any question is attempted, the practice-mode choices replace the plain start
        // button.
        if (count_attempt_l > 0) {
            btn_start_exam.setVisibility(View.GONE);
            change_practice_mode.setVisibility(View.VISIBLE);
        } else {
            btn_start_exam.setVisibility(View.VISIBLE);
            change_practice_mode.setVisibility(View.GONE);
        }
    }

    /**
     * Any dialog already showing is dismissed and replaced by a new one, which is shown only when
     * iscancele is true; with false, the new dialog stays created but hidden.
     */
    public void showProgressDialog(boolean iscancele) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(getActivity());

        if (iscancele) {
            progressDialog.setMessage("Please wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    public void closeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * A malformed or incomplete instruction JSON makes the view model fetch the instruction again
     * by testId instead of showing it.
     */
    private void setInstruction(String json) {
        try {
            setInstructValues(json);
            try {
                btn_start_exam.setEnabled(true);
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Error....", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            instructionViewModel.getTestInstruction(testId);
        }
    }

    private void setInstructValues(String json) throws JSONException {
        // Every array element overwrites testDuration, IsTimerEnableInBg and the WebView content,
        // so the last element decides what is shown.
        JSONArray jsonArray = new JSONArray(json);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            // The value is discarded, but a missing "TestName" key still throws a JSONException,
            // which sends setInstruction to the refetch path.
            jsonObject.getString("TestName");
            String instruction = jsonObject.getString("Instruction");
            testDuration = jsonObject.getString("TestDurationInMinutes");
            boolean EnableSecTime = jsonObject.getBoolean("EnableSecTime");
            // The section-timer flag is stored per test, keyed by the JSON's TestId, which falls
            // back to an empty key when that field is absent.
            SessionManager.getInstance(getActivity()).setissectionwisetest(jsonObject.optString("TestId"), EnableSecTime);
            IsTimerEnableInBg = jsonObject.optBoolean("IsTimerEnableInBg");

            // testDuration must be an integer string of minutes; for example, "90" gives hr 1 and
            // min 30.
            int hr = Integer.parseInt(testDuration) / 60;
            int min = Integer.parseInt(testDuration) % 60;

            // The WebView load is posted to the UI thread because WebView calls must run there.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    txtInstruction.loadData(String.format("<html><body style=\"text-align:justify\"> %s </body></Html>", instruction), "text/html", "utf-8");
                }
            });

        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the observer registered in onCreateView from the LiveData that the view model
        // returns for testId.
        instructionViewModel.getInstructionViewModel(testId).removeObserver(instructionObserver);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

    }

}
