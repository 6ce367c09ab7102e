/*
 * Shows one question of the day inside a fragment and decides which answer, explanation and notice
 * panels are visible. onCreateView loads today's tabs, questions and each question's options from
 * the Room database by a date key. It then hands the question and the tab at the "Pos" argument to
 * databasegetvalue, which renders HTML into fresh WebViews and sets panel visibility from
 * AnswerId, the tab's display flags and the clock. Submitting is handed to the host activity, and
 * showSumbmitDialog reveals the result from a QODViewData. The isSubmitVisible flag set along the
 * way decides whether onDestroyView resets stored option values.
 */
package com.zenbemex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tech.humanperitus.R;
import com.zalvitec.RoomDatabase.MainDatabase;
import com.zalvitec.prefrence.DatabaseManager;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class QuestionListFragment extends Fragment {
    /**
     * True while the shown question can still be submitted. setOncreate, databasegetvalue and
     * showSumbmitDialog write it, and onDestroyView reads it to decide whether to reset the stored
     * option values.
     */
    public boolean isSubmitVisible;
    private EditText subjective;
    private LinearLayout text_question = null;
    private LinearLayout group_text_question = null;
    /**
     * Template wrapped around every HTML fragment shown in a WebView. The content goes in as a
     * String.format argument, so a '%' inside the content is not read as a format code.
     */
    String text = "<html><body style=\"text-align:justify\"> %s </body></Html>";
    QODOptionAdapter qodOptionAdapter;
    private LinearLayout txt_explation_web;
    private TextView txt_correctAns, urAnswer;
    private LinearLayout explanation_layouut, linear_info;
    /**
     * Clock times held as hour.minute decimals. curretTime is set by setOncreate. endTime2 is
     * parsed from the tab's EndTime in databasegetvalue and compared with curretTime to close
     * submission and reveal answers.
     */
    double curretTime, endTime2, starTime;
    /**
     * Value of QuestionType that selects the subjective text-entry layout instead of the option
     * list.
     */
    public static int QUESTIONTYPE_SUBJECTIVE = 2;
    private TextView info;
    private String currentDate;
    Button btn_submit;
    /**
     * Question last passed to databasegetvalue. showSumbmitDialog reads its options to build the
     * answer markers and skips that step while it is null.
     */
    QuestionList_db_bean questionListDbBean;
    private RecyclerView optionRecyclerView;
    /**
     * Display width in pixels, passed to the option adapter. It is static, so every instance's
     * onCreateView overwrites the one shared value.
     */
    public static int Measuredwidth;
    SessionManager sessionManager;

    /**
     * Sets no arguments, yet onCreateView reads "Pos" from getArguments() without a null check, so
     * callers must attach a Bundle before the fragment is shown.
     */
    public static QuestionListFragment newInstance() {
        QuestionListFragment fragment = new QuestionListFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.question_list_fragment, container, false);
        text_question = view.findViewById(R.id.text_question);
        info = view.findViewById(R.id.infocontact);
        optionRecyclerView = view.findViewById(R.id.option_rv);
        btn_submit = view.findViewById(R.id.btn_submit);
        txt_explation_web = view.findViewById(R.id.txt_explation);
        txt_correctAns = view.findViewById(R.id.txt_correctAns);
        urAnswer = view.findViewById(R.id.yourAnswer);
        subjective = view.findViewById(R.id.subjective_text);
        group_text_question = view.findViewById(R.id.group_text_question);
        explanation_layouut = view.findViewById(R.id.explanation_layouut);
        linear_info = view.findViewById(R.id.Linear_info);
        Button btn_previous = view.findViewById(R.id.btn_previous);
        sessionManager = SessionManager.getInstance(getActivity());
        // Index of this page's question in today's list, or 0 when the key is absent.
        int pos = getArguments().getInt("Pos", 0);

        Calendar c1 = Calendar.getInstance();
        // The formatted date is the key for both DAO fetches. It follows the device locale, as the
        // key QuestionOfTheDayActivity stores the day's tabs and questions under.
        SimpleDateFormat df1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        df1.format(c1.getTime());
        currentDate = df1.format(c1.getTime());
        btn_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), PreviousQuestionFragment.class);
                startActivity(intent);
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast throws when the host is not QuestionOfTheDayActivity. The exception is
                // caught and printed, so the tap then does nothing.
                try {
                    ((QuestionOfTheDayActivity) Objects.requireNonNull(getActivity())).onSubmit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        optionRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        optionRecyclerView.setLayoutManager(layoutManager);
        Point size = new Point();
        // The default display's width is read here and shared with the adapter through
        // Measuredwidth.
        Objects.requireNonNull(getActivity()).getWindowManager().getDefaultDisplay().getSize(size);
        Measuredwidth = size.x;
        MainDatabase mainDatabase = DatabaseManager.getInstance(getActivity()).getMainDatabase();
        // Tabs and questions for the same date are paired by index: the tab at pos supplies the
        // times and display flags for the question at pos.
        ArrayList<TabList_db_bean> tabList = (ArrayList<TabList_db_bean>) mainDatabase.tabListDao().fetchTabList(currentDate);
        ArrayList<QuestionList_db_bean> qodQuestionList = (ArrayList<QuestionList_db_bean>) mainDatabase.qodQuestionDao().fetchQuestionList_db_beans(currentDate);
        // Each question's options are fetched by QuestionId and attached to it, one query per
        // question, before anything is rendered.
        for (int i = 0; i < qodQuestionList.size(); i++) {
            ArrayList<QODOptionBean> options = (ArrayList<QODOptionBean>) mainDatabase.qodOptionDao().fetchAllOptionList(qodQuestionList.get(i).QuestionId);
            qodQuestionList.get(i).Options = options;

        }
        // The adapter starts with an empty list, and databasegetvalue fills it through notifyData
        // once the page's question is known.
        qodOptionAdapter = new QODOptionAdapter(getActivity(), true, new ArrayList<>(), new QODOptionAdapter.OptionItemSelected() {
            @Override
            public void optionSelected(boolean checked, final int index) {
                // On the dashboard's card the host is not the question-of-the-day screen.
                if (getActivity() instanceof QuestionOfTheDayActivity)
                    ((QuestionOfTheDayActivity) getActivity()).updateOptionValue(checked ? 1 : 0, index);
            }
        }, Measuredwidth, false);

        optionRecyclerView.setAdapter(qodOptionAdapter);
        // Only the question list's size is checked, so tabList must also hold an entry at pos or
        // get throws. With no questions for today, the views keep their layout defaults.
        if (qodQuestionList.size() > 0 && pos < qodQuestionList.size()) {
            databasegetvalue(qodQuestionList.get(pos), tabList.get(pos));
        }
        return view;
    }

    /**
     * Sets submit state and panel visibility from the tab and the stored answer id. Apart from
     * making urAnswer visible, nothing changes unless the tab's date equals today's key, compared
     * ignoring case.
     */
    public void setOncreate(TabList_db_bean tabList_db_bean, String answwerID) {
        String tabSelected = tabList_db_bean.currentDate;

        urAnswer.setVisibility(View.VISIBLE);
        // Formats the clock as H:mm and swaps ':' for '.', so 9:05 becomes 9.05 and 14:30 becomes
        // 14.3. Minutes always have two digits, so numeric order matches clock order within a day.
        curretTime = Double.parseDouble(new SimpleDateFormat("H:mm", Locale.US).format(new Date()).replace(":", "."));

        if (currentDate.equalsIgnoreCase(tabSelected)) {
            // Submission stays open for an id of "-1", or for an empty id while the current time
            // is before endTime2. For example, an empty id at 17.45 against an end of 18.0 keeps
            // it open.
            if (answwerID.equalsIgnoreCase("-1") || (answwerID.equalsIgnoreCase("") && curretTime < endTime2)) {
                isSubmitVisible = true;
            } else {
                isSubmitVisible = false;
                // Here the id is never "-1", since that case took the branch above, so display
                // flags of "1" for both answer and explanation reveal them at once.
                if (tabList_db_bean.AnswerDisplayTime.equalsIgnoreCase("1") && tabList_db_bean.ExplDisplayTime.equalsIgnoreCase("1") && !answwerID.equals("-1")) {
                    explanation_layouut.setVisibility(View.VISIBLE);
                    txt_correctAns.setVisibility(View.VISIBLE);
                    linear_info.setVisibility(View.GONE);

                } else if (tabList_db_bean.AnswerDisplayTime.equalsIgnoreCase("1") && tabList_db_bean.ExplDisplayTime.equalsIgnoreCase("1") && !answwerID.equals("")) {
                    explanation_layouut.setVisibility(View.VISIBLE);
                    txt_correctAns.setVisibility(View.VISIBLE);
                    linear_info.setVisibility(View.GONE);

                }
                // Display flags of "2" defer the reveal until endTime2, which is printed with two
                // decimals, so an end of 18.3 reads "after 18.30 pm".
                if (tabList_db_bean.AnswerDisplayTime.equalsIgnoreCase("2") && tabList_db_bean.ExplDisplayTime.equalsIgnoreCase("2") && !answwerID.equalsIgnoreCase("-1")) {
                    info.setText("You will get the correct answer and solutions after " + String.format(Locale.US, "%.2f", endTime2) + " pm");
                    // At or after the end time, the notice hides and the answer and explanation
                    // show. Before it, only the notice is visible.
                    if (curretTime >= endTime2) {
                        linear_info.setVisibility(View.GONE);
                        explanation_layouut.setVisibility(View.VISIBLE);
                        txt_correctAns.setVisibility(View.VISIBLE);
                    } else {
                        linear_info.setVisibility(View.VISIBLE);
                    }


                } else if (tabList_db_bean.AnswerDisplayTime.equalsIgnoreCase("2") && tabList_db_bean.ExplDisplayTime.equalsIgnoreCase("2") && !answwerID.equalsIgnoreCase("")) {
                    info.setText("You will get the correct answer and solutions after " + String.format(Locale.US, "%.2f", endTime2) + " pm");
                    if (curretTime >= endTime2) {
                        linear_info.setVisibility(View.GONE);
                        explanation_layouut.setVisibility(View.VISIBLE);
                        txt_correctAns.setVisibility(View.VISIBLE);
                    } else {
                        linear_info.setVisibility(View.VISIBLE);
                    }

                }

            }


        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any failure here, such as a "Pos" past the end of today's list, is caught and printed,
        // so the view is still torn down.
        try {
            if (isSubmitVisible) {
                MainDatabase mainDatabase = DatabaseManager.getInstance(getActivity()).getMainDatabase();
                ArrayList<QuestionList_db_bean> qodQuestionList = (ArrayList<QuestionList_db_bean>) mainDatabase.qodQuestionDao().fetchQuestionList_db_beans(currentDate);
                // While submission is still possible, leaving the page resets the stored option
                // values to 0 for the question at this fragment's "Pos" argument, which may
                // differ from the activity's current pager position.
                mainDatabase.qodOptionDao().updateOptionByQuestionId(0, qodQuestionList.get(getArguments().getInt("Pos", 0)).QuestionId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the outcome of a submission. It hides the submit button, closes submission and fills
     * the answer and correct-answer texts. It then opens a dialog chosen by qodViewData.type:
     * types 3, 4 and 5 each get one, and any other type shows none.
     */
    public void showSumbmitDialog(final QODViewModel.QODViewData qodViewData) {
        btn_submit.setVisibility(View.GONE);
        isSubmitVisible = false;
        String correctP = "", userP = "";
        if (questionListDbBean != null) {
            qodOptionAdapter.notifyData(questionListDbBean.Options, true, false);

            // Markers are joined in option-list order. For options A (id 11, answer), B (id 12)
            // and C (id 13, answer) with selectedOption "13,11", both strings come out as "A,C".
            for (int i = 0; i < questionListDbBean.Options.size(); i++) {
                if (questionListDbBean.Options.get(i).IsAnswer) {
                    if (correctP.equalsIgnoreCase("")) {
                        correctP = questionListDbBean.Options.get(i).Marker;
                    } else {
                        correctP = correctP + "," + questionListDbBean.Options.get(i).Marker;
                    }
                }
                // An option counts as picked when its id is one of the comma-separated selectedOption.
                if (("," + qodViewData.selectedOption + ",").contains("," + questionListDbBean.Options.get(i).OptId + ",")) {
                    if (userP.equalsIgnoreCase("")) {
                        userP = questionListDbBean.Options.get(i).Marker;
                    } else {
                        userP = userP + "," + questionListDbBean.Options.get(i).Marker;
                    }
                }
            }
        }
        // The comparison ignores case but depends on order, and both strings follow option order,
        // so equal sets of markers match. With no bean, both strings stay empty and compare equal.
        // Only a match changes the colour and icon; a mismatch keeps the layout's style.
        if (userP.equalsIgnoreCase(correctP)) {
            urAnswer.setTextColor(getResources().getColor(R.color.right));
            urAnswer.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.right), null, null, null);
        }
        urAnswer.setText("Your Answer : " + userP);
        txt_correctAns.setText("Correct Answer : " + correctP);
        optionRecyclerView.setEnabled(false);
        linear_info.setVisibility(View.GONE);
        // Type 3's OK button reveals the explanation, the correct answer and the user's answer.
        if (qodViewData.type == 3) {

            new AlertDialog.Builder(getActivity())
                    .setTitle(qodViewData.title)
                    .setMessage(qodViewData.message)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            linear_info.setVisibility(View.GONE);
                            explanation_layouut.setVisibility(View.VISIBLE);
                            txt_correctAns.setVisibility(View.VISIBLE);
                            urAnswer.setVisibility(View.VISIBLE);
                        }
                    })

                    .setIcon(R.drawable.alert)
                    .show();


        } else if (qodViewData.type == 4) {
            // Type 4's OK button shows infoText in the notice panel. If curretTime, taken at the
            // last setOncreate, is already at or past endTime2, it also reveals the explanation
            // and correct answer but hides the user's answer.
            new AlertDialog.Builder(getActivity()).setTitle(qodViewData.title).
                    setMessage(qodViewData.message).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    info.setText(qodViewData.infoText);
                    linear_info.setVisibility(View.VISIBLE);
                    if (curretTime >= endTime2) {
                        linear_info.setVisibility(View.GONE);
                        explanation_layouut.setVisibility(View.VISIBLE);
                        txt_correctAns.setVisibility(View.VISIBLE);
                        urAnswer.setVisibility(View.GONE);
                    }
                }
            }).setIcon(R.drawable.alert).show();
        } else if (qodViewData.type == 5) {
            // Type 5's dialog only dismisses.
            new AlertDialog.Builder(getActivity()).setTitle(qodViewData.title).
                    setMessage(qodViewData.message).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            }).setIcon(R.drawable.alert).show();
        }
    }

    /**
     * Prepares a WebView for question content. The font size is set twice, so 11 is the value that
     * holds. LOAD_CACHE_ELSE_NETWORK serves cached resources when present, even if stale, and
     * fetches otherwise. The app cache lives under the path from
     * CommonUtils.getWebviewImageFilePath.
     */
    public void setWebviewSettings(WebView text_question) {
        text_question.getSettings().setDefaultFontSize(12);
        CommonUtils.restrictdatafromcopy(text_question);
        text_question.getSettings().setAppCachePath(CommonUtils.getWebviewImageFilePath(getActivity()).getAbsolutePath());
        text_question.getSettings().setAllowFileAccess(true);
        text_question.getSettings().setAppCacheEnabled(true);
        text_question.getSettings().setDefaultFontSize(11);
        text_question.getSettings().setLoadsImagesAutomatically(true);
        text_question.getSettings().setJavaScriptEnabled(true);
        text_question.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }

    /**
     * Renders one question and its tab, then sets panel visibility in stages: setOncreate first,
     * then the subjective or option branch, then a time check, then an AnswerId check. Each stage
     * can override the one before. Everything after setOncreate sits in one try block, so a bad
     * StartTime or EndTime number skips the rest and only prints the trace.
     */
    public void databasegetvalue(QuestionList_db_bean questionListDbBean, TabList_db_bean tabList_db_bean) {
        this.questionListDbBean = questionListDbBean;
        setOncreate(tabList_db_bean, questionListDbBean.AnswerId);
        try {
            // StartTime and EndTime are parsed as hour.minute decimals to match curretTime.
            starTime = Double.parseDouble(tabList_db_bean.StartTime);
            endTime2 = Double.parseDouble(tabList_db_bean.EndTime);
            String questionAns = questionListDbBean.BodyText;
            ArrayList<QODOptionBean> optionArray = questionListDbBean.Options;
            String explain = questionListDbBean.Expl;
            String group_text = questionListDbBean.GroupText;
            // Each call removes the old WebView and adds a new one, so rendering again leaves no
            // earlier content in the panel.
            text_question.removeAllViews();
            WebView webView = new WebView(getActivity());
            setWebviewSettings(webView);
            webView.loadDataWithBaseURL("", String.format(text, replacespecialcharacter(questionAns)), "text/html", "utf-8", null);
            text_question.addView(webView);
            // Group text shows only when it is longer than five characters. Shorter or null text
            // hides its panel.
            if (group_text != null && group_text.length() > 5) {
                group_text_question.setVisibility(View.VISIBLE);
                group_text_question.removeAllViews();
                WebView groupwebView = new WebView(getActivity());
                setWebviewSettings(groupwebView);
                groupwebView.loadDataWithBaseURL("", String.format(text, replacespecialcharacter(group_text)), "text/html", "utf-8", null);
                group_text_question.addView(groupwebView);
            } else {
                group_text_question.setVisibility(View.GONE);
            }

            if (questionListDbBean.QuestionType == QUESTIONTYPE_SUBJECTIVE) {
                subjective.setVisibility(View.VISIBLE);
                // An empty AnswerId means the subjective question has no stored answer. Past
                // endTime2 it is closed; before endTime2, submission is open.
                if (questionListDbBean.AnswerId.equalsIgnoreCase("")) {
                    if (curretTime > endTime2) {
                        info.setText("Your Time is Over, You can't Attempt this Question Now");
                        linear_info.setVisibility(View.VISIBLE);
                        urAnswer.setVisibility(View.GONE);
                        isSubmitVisible = false;
                    } else {
                        urAnswer.setVisibility(View.GONE);
                        linear_info.setVisibility(View.VISIBLE);
                        isSubmitVisible = true;
                        info.setText("You have not Attempted this Question Yet");
                    }
                } else {
                    if (tabList_db_bean.AnswerDisplayTime.equalsIgnoreCase("1") && tabList_db_bean.ExplDisplayTime.equalsIgnoreCase("1") && !questionListDbBean.AnswerId.equals("")) {
                        linear_info.setVisibility(View.GONE);
                        explanation_layouut.setVisibility(View.VISIBLE);
                        isSubmitVisible = false;

                    }
                    // With an answer stored, the entry box is cleared and locked, and the stored
                    // UserAnswer text is shown in the correct-answer field.
                    subjective.setText("");
                    subjective.setEnabled(false);
                    txt_correctAns.setText(questionListDbBean.UserAnswer);
                    txt_correctAns.setVisibility(View.VISIBLE);
                    urAnswer.setVisibility(View.GONE);
                    linear_info.setVisibility(View.GONE);

                }
            } else {
                // The second notifyData argument is true unless AnswerId is "0" and endTime2 has
                // not passed. For example, "0" at 17.5 against an end of 18.0 gives false, and any
                // other id gives true.
                boolean adapterEnabled = questionListDbBean.AnswerId.equalsIgnoreCase("0");
                adapterEnabled = !adapterEnabled || curretTime > endTime2;
                if (qodOptionAdapter != null)
                    qodOptionAdapter.notifyData(optionArray, adapterEnabled, questionListDbBean.IsMultiChoice);

            }


            // This runs for both question types after the branch above, so its info text and
            // enabled state replace whatever that branch set, and it clears isSubmitVisible once
            // the end time has passed.
            if (curretTime > endTime2) {
                info.setText("Your Time is Over, You can't Attempt this Question Now");
                linear_info.setVisibility(View.VISIBLE);
                optionRecyclerView.setEnabled(false);
                isSubmitVisible = false;
            } else {
                linear_info.setVisibility(View.VISIBLE);
                optionRecyclerView.setEnabled(true);
                // Before the end time, submission stays open if an earlier step opened it or if
                // AnswerId is "0".
                isSubmitVisible = isSubmitVisible || questionListDbBean.AnswerId.equalsIgnoreCase("0");
                info.setText("You have not Attempted this Question Yet");
            }

            String correctP = "", userP = "";
            for (int i = 0; i < questionListDbBean.Options.size(); i++) {
                if (questionListDbBean.Options.get(i).IsAnswer) {
                    if (correctP.equalsIgnoreCase("")) {
                        correctP = questionListDbBean.Options.get(i).Marker;
                    } else {
                        correctP = correctP + "," + questionListDbBean.Options.get(i).Marker;
                    }
                }
                // Wrapping both sides in commas stops partial matches. For AnswerId "11,13", an
                // option with id 1 checks ",1," against ",11,13," and is not picked.
                if (("," + questionListDbBean.AnswerId + ",").contains("," + questionListDbBean.Options.get(i).OptId + ",")) {
                    if (userP.equalsIgnoreCase("")) {
                        userP = questionListDbBean.Options.get(i).Marker;
                    } else {
                        userP = userP + "," + questionListDbBean.Options.get(i).Marker;
                    }
                }
            }


            // AnswerId "0" shows the submit button and hides every answer panel. Any other id, an
            // empty one included, shows the stored answer against the correct one and overrides
            // the visibility set above for both question types.
            if (questionListDbBean.AnswerId.equalsIgnoreCase("0")) {
                urAnswer.setVisibility(View.GONE);
                txt_correctAns.setVisibility(View.GONE);
                explanation_layouut.setVisibility(View.GONE);
                linear_info.setVisibility(View.VISIBLE);
                btn_submit.setVisibility(View.VISIBLE);
            } else {
                linear_info.setVisibility(View.GONE);
                urAnswer.setVisibility(View.VISIBLE);
                txt_correctAns.setVisibility(View.VISIBLE);
                explanation_layouut.setVisibility(View.VISIBLE);
                if (userP.equalsIgnoreCase(correctP)) {
                    urAnswer.setTextColor(getResources().getColor(R.color.right));
                    urAnswer.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.right), null, null, null);
                }
                urAnswer.setText("Your Answer : " + userP);
                txt_correctAns.setText("Correct Answer : " + correctP);
                btn_submit.setVisibility(View.GONE);
            }
            // A missing or blank explanation shows "Not Available" in a WebView that skips
            // setWebviewSettings and uses the default cache mode.
            if (explain == null || explain.trim().equalsIgnoreCase("")) {
                txt_explation_web.removeAllViews();
                WebView webView2 = new WebView(getActivity());
                webView2.loadDataWithBaseURL("", String.format(text, "Not Available"), "text/html", "utf-8", null);
                WebSettings settings = webView2.getSettings();
                settings.setCacheMode(WebSettings.LOAD_DEFAULT);
                settings.setLoadsImagesAutomatically(true);
                txt_explation_web.addView(webView2);
            } else {
                txt_explation_web.removeAllViews();
                WebView webView1 = new WebView(getActivity());
                setWebviewSettings(webView1);
                webView1.loadDataWithBaseURL("", String.format(text, replacespecialcharacter(explain)), "text/html", "utf-8", null);
                txt_explation_web.addView(webView1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private String replacespecialcharacter(String explain) {
        // Four steps run in order. The first removes each tag that ends a line, with its line
        // break. The second removes a leading tag. The last two turn &nbsp; into a space and &amp;
        // into '&'. For example, "<div>\nx&nbsp;y" becomes " x y".
        return explain.replaceAll("<[^<>\n]*>\n", " ").replaceFirst("^<(.*?)\\>", " ").replaceAll("&nbsp;", " ").replaceAll("&amp;", "&");
    }

}
