/*
 * Shows one exam question at a time and sends the student's answers to SuperAwesomeViewModel,
 * keyed by the testId read from default shared preferences in onCreate. onCreateView builds the
 * views and then observes the view model's LiveData. Each SuperAwesomeData it emits carries a type
 * code that picks the action: render a question, report a submit result, show a dialog, a toast or
 * a progress indicator. setQAObserver picks how a question is rendered: a subjective text box, a
 * plain option list, a matrix check-box grid or matrix dropdown rows. HTML reaches the screen
 * through WebViews and through Html.fromHtml, with this fragment acting as the ImageGetter. The
 * hosting activity is cast to Online_ExamActivity throughout, so the fragment relies on that host.
 */
package com.velvoto.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.exoplayer2.util.Log;
import com.zenvinex.Activity.BottomNavigationActivity;
import com.zenvinex.Activity.Dashboard;
import com.obsanix.Activity.Results;
import com.tech.customImageView.ZoomView;
import com.tech.humanperitus.R;
import com.tech.imageLoder.FileCache;
import com.tech.imageLoder.Utils;
import com.tech.internetconnection.Connection;
import com.velvoto.Adapter.MultiSpinnerAdapter;
import com.velvoto.Adapter.OptionAdapterCustom;
import com.velvoto.Bean.MatrixOptionItem;
import com.velvoto.Bean.OptionsItem;
import com.velvoto.ViewModel.SuperAwesomeViewModel;
import com.velvoto.util.QuestionFilterPopUp;
import com.zalvitec.Activity.ParentFragment;
import com.zalvitec.prefrence.DatabaseManager;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class SuperAwesomeCardFragment extends ParentFragment implements Html.ImageGetter,SwipeRefreshLayout.OnRefreshListener {

    private static final String ARG_POSITION = "position";
    public static final String QUES_SECOND_SEPARATOR="-";
    public static final String QUES_QUES_SEPARATOR=";";

    SuperAwesomeViewModel superAwesomeViewModel;
    private LinearLayout questionLayout;
    private LinearLayout optionRecyclerView;
    private EditText subjectivetype;
    private TextView tvQuestion;
    /**
     * Set to true at the end of onCreateView once the views exist. Nothing in this class sets it
     * back to false.
     */
    public boolean isLoaded=false;
    private LinearLayout webView_ques_linear=null;
    private LinearLayout grouptxt_linear=null;
    private ScrollView scrollview;
    private LinearLayout layout_instruction;
    private TextView txt_instrution;
    private ImageView img_dropdown;
    private String instruction;
    /**
     * Page template. Its single %s receives the cleaned HTML in setWebView and
     * setGroupTextWebView, so every WebView body is wrapped in a justified html/body pair.
     */
    String text = "<html><body style=\"text-align:justify\"> %s </body></Html>";
    /**
     * Static, so it is shared by every instance of this fragment. setWebViewSetting maps 13, 15,
     * 17, 20 and 22 to a text zoom of 50 to 150 percent; the default 15 gives 75 percent.
     */
    public static int fontType=15;
    FileCache fileCache;
    private LinearLayout matrixOptionLayout,columnOneLayout,columnTwoLayout;
    private SwipeRefreshLayout swipeonline;
    TextView offlineDataTextView;
    private QuestionFilterPopUp questionFilterPopUp;
    private String testId;
    String selectedTypeHeader="";
    public static boolean isTextinHindi=false;
    public static boolean isTextinHindiSupported=false;
    /**
     * Static, and overwritten by each onCreate with the current display width in pixels.
     */
    public static int Measuredwidth=0;



    /**
     * Packs the position, the section index and the instruction HTML into the arguments Bundle. Of
     * these, onCreate reads back only "instr".
     */
    public static SuperAwesomeCardFragment newInstance(String position,int currentPosition,String instruction) {
        SuperAwesomeCardFragment superAwesomeCardFragment = new SuperAwesomeCardFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_POSITION, position);
        bundle.putInt("currentSectionPos",currentPosition);
        bundle.putString("instr",instruction);
        superAwesomeCardFragment.setArguments(bundle);
        return superAwesomeCardFragment;
    }

    /**
     * Reads the instruction and testId before any view exists. getArguments() must be non-null, so
     * the fragment has to be built through newInstance; a null instruction would throw later in
     * onCreateView's equalsIgnoreCase.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fileCache=new FileCache(getActivity());
        instruction=getArguments().getString("instr");
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // When no test has been stored, testId falls back to "", and that empty id is what gets
        // passed to every view model call.
        testId = sp.getString("testId", "");
        // Replaces the cache created three lines up with one scoped to testId. LoadImage reads and
        // writes image files through this test-specific cache.
        fileCache=new FileCache(getActivity(),testId);
        Point size = new Point();
        Objects.requireNonNull(getActivity()).getWindowManager().getDefaultDisplay().getSize(size);
        Measuredwidth= size.x;

    }
    /**
     * Prepares each newly created WebView. It applies the copy restriction, maps fontType to a
     * text zoom, enables JavaScript and turns off the app cache and form saving.
     */
    private void setWebViewSetting(WebView mWebView) {
        CommonUtils.restrictdatafromcopy(mWebView);
        WebSettings settings = mWebView.getSettings();
        mWebView.setVerticalScrollBarEnabled(false);
        // The zoom scales the default font size of 12 set below. For example, fontType 20 gives a
        // zoom of 125 percent, so text renders at about 15. Any value not listed leaves the zoom
        // at the WebView default.
        switch (fontType){
            case 13: settings.setTextZoom(50);break;

            case 15:settings.setTextZoom(75);break;

            case 17:settings.setTextZoom(100);break;

            case 20:settings.setTextZoom(125);break;

            case 22:settings.setTextZoom(150);break;
        }
        settings.setDefaultFontSize(12);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setAppCacheEnabled(false);
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLoadsImagesAutomatically(true);
        settings.setSaveFormData(false);
        // resumeTimers acts on every WebView in the process, not only this one, so creating any
        // question WebView also restarts timers that another WebView may have paused.
        mWebView.resumeTimers();
        mWebView.setWebChromeClient(new WebChromeClient());

    }
    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE, not a boolean.
     */
    public void showHideInternetConnectivity(int isVisible){
        offlineDataTextView.setVisibility(isVisible);
    }
    /**
     * Inflates the layout and binds the widgets, then wires up the instruction panel, the
     * subjective answer watcher, the view model observer and the question filter popup. It ends by
     * starting the activity's countdown and returns the root wrapped in a ZoomView.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View rootView =  inflater.inflate(R.layout.superawesomefragment, container, false);
        optionRecyclerView=((LinearLayout)rootView.findViewById(R.id.option_layout));
        webView_ques_linear=(LinearLayout)rootView.findViewById(R.id.webView_ques);
        tvQuestion=((TextView)rootView.findViewById(R.id.tvQuestion));
        offlineDataTextView=((TextView)rootView.findViewById(R.id.offlineData));
        // Connectivity is checked only once here. After that, the banner changes only when the
        // user swipes, which runs onRefresh.
        if(!(Connection.getInstance(getActivity()).isOnline()))
            offlineDataTextView.setVisibility(View.VISIBLE);

        swipeonline = rootView.findViewById(R.id.swipe_refresh_layoutonline);
        swipeonline.setOnRefreshListener(this);
        swipeonline.setEnabled(true);

        subjectivetype=(EditText)rootView.findViewById(R.id.subjective_text);
        grouptxt_linear=(LinearLayout)rootView.findViewById(R.id.grouptxt_linear);
        scrollview=(ScrollView)rootView.findViewById(R.id.scrollview);
        questionLayout=(LinearLayout)rootView.findViewById(R.id.parentlayout);
        layout_instruction=(LinearLayout)rootView.findViewById(R.id.layout_instruction);
        RelativeLayout btn_instruction=(RelativeLayout)rootView.findViewById(R.id.btn_instruction);
        img_dropdown=(ImageView)rootView.findViewById(R.id.img_dropdown);
        txt_instrution=(TextView)rootView.findViewById(R.id.txt_instrution);
        columnOneLayout=(LinearLayout) rootView.findViewById(R.id.column_one_rv);
        columnTwoLayout= (LinearLayout) rootView.findViewById(R.id.column_two_rv);
        /*Code for matrix question*/
        matrixOptionLayout=(LinearLayout) rootView.findViewById(R.id.matrix_options_layout);

      // This listener runs on every layout pass of the tree, including those caused by typing in
      // the subjective box. It therefore has to stay cheap and must tolerate the fragment being
      // detached.
      subjectivetype.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                // Compares the root view's full height with the bottom of the visible window
                // frame. A difference of zero or less means the visible frame reaches the bottom
                // of the screen.
                int heightDiff = rootView.getRootView().getHeight() - r.bottom;
                // hide navigation bar once again
                if (heightDiff <= 0) {
                    try {
                        // Layout passes can still arrive after the fragment has detached;
                        // getActivity() is then null and nothing is done.
                        if(getActivity()==null)
                            return;
                        CommonUtils.fullScreencall(Objects.requireNonNull(getActivity()).getWindow().getDecorView());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });




        // Treats "NA" (in any case) and the empty string as having no instruction, and hides the
        // panel. Any other text is parsed as HTML.
        if(!instruction.equalsIgnoreCase("NA") && !instruction.equalsIgnoreCase("")) {
            if(getActivity()!=null) {
                // Html.fromHtml is given this fragment as the ImageGetter, so each img tag in the
                // instruction is filled with a placeholder from getDrawable.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!instruction.equalsIgnoreCase("NA") && !instruction.equalsIgnoreCase("")) {
                            Spanned sp = Html.fromHtml(instruction, SuperAwesomeCardFragment.this, null);
                            txt_instrution.setText(sp);
                        }
                        else
                            layout_instruction.setVisibility(View.GONE);
                    }
                });
            }
        }else {
            layout_instruction.setVisibility(View.GONE);
        }

        // Toggles the instruction text and the arrow icon. On each expand, the instruction HTML is
        // parsed again, which starts new image loads for any img tags.
        btn_instruction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(txt_instrution.getVisibility()==View.GONE){
                    txt_instrution.setVisibility(View.VISIBLE);
                    img_dropdown.setImageResource(R.drawable.dropup_arrow);
                    Spanned sp = Html.fromHtml(instruction, SuperAwesomeCardFragment.this,null);
                    txt_instrution.setText(sp);
                }else{
                    txt_instrution.setVisibility(View.GONE);
                    img_dropdown.setImageResource(R.drawable.ic_action);
                }
            }
        });

        // Each change sends the whole current text, together with testId, to the view model.
        // setText in setQAObserver also fires this watcher, so restoring a stored answer writes
        // that same text back.
        subjectivetype.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // superAwesomeViewModel is assigned further down in onCreateView. This is safe
                // because the first text change can only happen after that assignment.
                superAwesomeViewModel.setSubjectiveAnswerText(charSequence.toString(),testId);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The view model is scoped to this fragment. The observer is tied to the view lifecycle,
        // so it is removed when the view is destroyed even if the fragment itself stays alive.
        superAwesomeViewModel = ViewModelProviders.of(SuperAwesomeCardFragment.this).get(SuperAwesomeViewModel.class);
         superAwesomeViewModel.getSuperAwesomeViewModel(testId).observe(getViewLifecycleOwner(), new Observer<SuperAwesomeViewModel.SuperAwesomeData>() {
            @Override
            public void onChanged(SuperAwesomeViewModel.SuperAwesomeData o) {
                // Dispatches on the type code. 1 selects a section, 2 handles a submit result, 11
                // only logs, 3 shows the section dialog, 4 hides the question, 5 opens the filter
                // list, 6 renders a question, 7 shows a toast, and 20 and 21 show and hide
                // progress. Any other code is ignored.
                if(o!=null){
                    if(o.type==1){
                         // Selects the section index given in subType, then clears the dropdown's
                         // item listener. This cast requires the host to be Online_ExamActivity.
                         Online_ExamActivity exam=(Online_ExamActivity)getActivity();
                         exam.tabsdropdown.setSelection(o.subType);
                         exam.tabsdropdown.setOnItemSelectedListener(null);
                    } else  if(o.type==2){
                        observeSubmitTest(o);
                    } else  if(o.type==11){
                        Log.e("save","saved");
                    } else  if(o.type==3){
                        switchSectionDialog();
                    }
                    else  if(o.type==4){
                        showOrHideVisibility(View.GONE,true);
                    }
                    else  if(o.type==5){
                        questionFilterPopUp.showFilterView(o.index,o.isFromPreview,o.questions,selectedTypeHeader);
                    }
                    else  if(o.type==6){
                        setQAObserver(o);
                    }
                    else  if(o.type==7){
                        Toast.makeText(getActivity(), o.result, Toast.LENGTH_SHORT).show();
                    }
                    else  if(o.type==20){
                        showProgressDialog(true);
                    }
                    else  if(o.type==21){
                        hideProgressDialog();
                    }

                }
            }
        });
        // The ZoomView, not rootView, is what this method returns as the fragment's view; rootView
        // becomes its only child.
        ZoomView zoomview=new ZoomView(getActivity());
        zoomview.addView(rootView);
        isLoaded=true;
        // viewType decides what a popup event does. 1 asks the view model to jump to the chosen
        // question, 2 reloads the popup list with the filter, 3 notifies the activity, and 4 shows
        // or hides the question area depending on isFiltered.
        questionFilterPopUp=new QuestionFilterPopUp(getActivity(), new QuestionFilterPopUp.PopUpQuestionSelected() {
            @Override
            public void onQuestionSelected(int type, int position, boolean isFiltered,int viewType) {
                if(viewType==1){
                    superAwesomeViewModel.onFilterItemClick(testId,type,position);
                }else if(viewType==2){
                    setFilterListView(type,isFiltered);
                }else if(viewType==3){
                    if(getActivity()==null)
                        return;
                    ((Online_ExamActivity)getActivity()).setViewSelected();
                }else if(viewType==4){
                    showOrHideVisibility(isFiltered ? View.VISIBLE : View.GONE,false);
                }
            }
        },true);
        // The countdown is started each time the view is created, not just once per test.
        Online_ExamActivity exam=(Online_ExamActivity)getActivity();
        if(exam!=null)
            exam.startCountDown();
        return zoomview;
    }

    /**
     * Only rechecks connectivity to show or hide the offline banner; no question data is reloaded.
     * The spinner is stopped right away.
     */
    @Override
    public void onRefresh() {
        showHideInternetConnectivity(Connection.getInstance(getActivity()).isOnline() ? View.GONE : View.VISIBLE );
        swipeonline.setRefreshing(false);
    }

    /**
     * The dialog cannot be cancelled, so the user has to tap its only button, which just dismisses
     * it.
     */
    private void switchSectionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setMessage(R.string.cant_switch_section);
        builder.setPositiveButton("YES",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    public void setFontSize(){
        superAwesomeViewModel.setFont(testId);
    }
 /**
  * Passes the direction, the position and the activity's static currentViewType to the view model,
  * which decides the next question and emits it back as type 6.
  */
 public void getNextPreviousQuestion(boolean isNext,int positon){
        superAwesomeViewModel.onClickNextPrevButton(isNext,testId, Online_ExamActivity.currentViewType,positon);
    }

    /**
     * The null check covers calls that arrive before onCreateView has assigned the view model.
     * testId is trimmed here, but not in the other view model calls.
     */
    public void setObserver(String qid,int isRead){
        if(superAwesomeViewModel !=null) {
            superAwesomeViewModel.new getTestQuestions(qid, testId.trim(),isRead,false).execute();
        }
    }
    /**
     * Creates a submit timestamp in the form yyyy-MM-dd HH:mm:ss. Locale.US keeps the digits ASCII
     * whatever the device locale is.
     */
    public void submitTest(String sectionId,long timeSpent,String additionalInfo,String ResultType,String ResultData){
        final Calendar cal = Calendar.getInstance();
        String versionDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US).format(cal.getTime());
        if(superAwesomeViewModel!=null)
            superAwesomeViewModel.submitTest(testId,ResultData,ResultType,versionDate,sectionId,timeSpent,additionalInfo);
    }

    /**
     * optionId arrives as a String and is parsed to an int. An id that is not numeric throws
     * NumberFormatException.
     */
    private void setCheckBox(boolean isChecked, String optionId) {
            superAwesomeViewModel.setQuestionOption(Integer.parseInt(optionId),isChecked,testId);
    }

    /**
     * Handles the time-over case. The dialog's OK button returns RESULT_OK with the testsubmit
     * extra, opens BottomNavigationActivity and finishes this activity.
     */
    public void submitAnswer(String title){
        if(getActivity()==null)
            return;
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.alert)
                .setMessage("Your Test Time is over ! Test auto submitted.")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // This result Intent has the same shape as the one set in
                        // observeSubmitTest, so both paths are reported to the caller in the same
                        // way.
                        Intent i2=new Intent();
                        i2.putExtra("testsubmit",true);
                        getActivity().setResult(Activity.RESULT_OK,i2);

                        startActivity(new Intent(getActivity(), BottomNavigationActivity.class));
                        getActivity().finish();
                    }
                })
                .setIcon(R.drawable.alert).show();
        // Runs straight after the dialog is shown, without waiting for the OK button, so the
        // activity's count runs with isSubmit true while the alert is still on screen.
        showSubmitDialog(true);
    }

    /**
     * Manual submit. When offline, it opens the retry dialog with number 0; that dialog calls this
     * method again, which loops until the device is online or the user quits.
     */
    public void submitAnswer(){
        if(getActivity()==null)
            return ;
        if(!Connection.getInstance(getActivity()).isOnline()){
            submitAnswerQuit(0);
            return;
        }
        showSubmitDialog(false);
    }
    public void showSubmitDialog(boolean isSubmit){
        if(getActivity()==null)
            return ;
        Online_ExamActivity exam=(Online_ExamActivity)getActivity();
        if(exam!=null)
            exam.countQuestionType(isSubmit);

    }
    /**
     * number picks what a retry does: 0 goes back to the manual submit path, and any other value
     * goes back to the time-over path. Quit finishes the activity without submitting anything.
     */
    public void submitAnswerQuit(final int number){
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.alert)
                .setMessage(R.string.no_internet_connection)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.question_tryagain), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if(number==0)
                            submitAnswer();
                        else
                            submitAnswer(getString(R.string.test_time_over));
                    }
                })

                .setNegativeButton(getResources().getString(R.string.question_quit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getActivity().finish();
                    }
                })
                .setIcon(R.drawable.alert).show();
    }
    public void popupQuesList(int questionCount,boolean isFromPreview){
        questionFilterPopUp.popupQuesList(questionCount,isFromPreview);

    }
    /**
     * Loads the popup's question list in the background. i is the filter type passed through
     * unchanged.
     */
    private void setFilterListView(int i, boolean isFromPreview) {
        superAwesomeViewModel.new getPopupListQuestions(i,isFromPreview,testId).execute();
    }
    /**
     * The toast appears before the bookmark task runs, so it reflects the requested state, not a
     * confirmed save.
     */
    public void setMarkQuestion(boolean ischecked){
        Toast.makeText(getActivity(), getString(ischecked ? R.string.marked_for_review : R.string.unmarked), Toast.LENGTH_SHORT).show();
        superAwesomeViewModel.new SetBookmark(ischecked,testId).execute();
    }
    /**
     * Enables or disables the Next and Previous buttons together. Nothing is done when the
     * fragment is not attached.
     */
    private void setButtonEnabled(boolean isEnable){
        Online_ExamActivity exam=(Online_ExamActivity)getActivity();
        if(exam!=null){
            exam.btnNext.setEnabled(isEnable);
            exam.btnPrev.setEnabled(isEnable);

        }
    }
    /**
     * type is a View visibility constant that is applied to the question and option containers.
     * When the fragment is detached, even the visibility is left unchanged.
     */
    private void showOrHideVisibility(int type,boolean isFromPreview){
        Online_ExamActivity exam=(Online_ExamActivity)getActivity();
        if(exam!=null)
        {
            questionLayout.setVisibility(type);
            optionRecyclerView.setVisibility(type);

            // Any visibility other than GONE re-enables all controls. The section dropdown is the
            // exception: it is enabled only when SessionManager does not mark the test as
            // section-wise.
            if(type!=View.GONE){
                setButtonEnabled(true);
                exam.markquestion.setEnabled(true);
                exam.questionfontsize.setEnabled(true);
                if(!SessionManager.getInstance(getActivity()).getissectionwisetest(testId)){
                    exam.tabsdropdown.setEnabled(true);//Enable unless the test is section-wise
                }
            }else{
                // With no question to show, the mark and font controls are turned off. The
                // dropdown stays usable only when the call came from preview, and Next and
                // Previous stay enabled so the user can move away.
                Toast.makeText(getActivity(), R.string.no_question_found, Toast.LENGTH_SHORT).show();
                exam.tabsdropdown.setEnabled(isFromPreview);
                exam.markquestion.setEnabled(false);
                exam.questionfontsize.setEnabled(false);
                setButtonEnabled(true);
            }
        }
    }
    /**
     * Renders one question. It clears the previous matrix views, scrolls to the top, updates the
     * counter and mark state, sets the body text and the group text, and then builds the answer
     * area for the question type.
     */
    public void setQAObserver(SuperAwesomeViewModel.SuperAwesomeData superAwesomeData) {
        // The matrix containers only ever get views added to them, so they must be emptied here
        // first; otherwise rows from the previous question would pile up.
        matrixOptionLayout.removeAllViews();
        columnOneLayout.removeAllViews();
        columnTwoLayout.removeAllViews();
        scrollview.scrollTo(0,0);
        showOrHideVisibility(View.VISIBLE,false);
        Online_ExamActivity exam = ((Online_ExamActivity)getActivity());
        if(exam!=null) {
            // For example, a value of 7 shows "(7) " in the activity's question counter.
            exam.tvQuestionCount.setText("("+superAwesomeData.value+") ");
            exam.markquestion.setChecked(superAwesomeData.markquestion);
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Spanned sp = Html.fromHtml(superAwesomeData.BodyText, SuperAwesomeCardFragment.this, null);
                tvQuestion.setText(sp);
            }
        });
        System.out.println("SuperAwesomeCardFragment.setQAObserver"+superAwesomeData.questionId);
        // BodyTextLinear is rendered in a WebView while BodyText goes into tvQuestion.
        // setGroupText only delays the WebView creation until its onPostExecute.
        new setGroupText(webView_ques_linear,superAwesomeData.BodyTextLinear).execute();

        // Strings of four characters or fewer count as having no group text. For example, "<p>" (3
        // characters) hides the panel while "Intro" (5) shows it. A null groupText throws here.
        if(superAwesomeData.groupText.length()>4)
            grouptxt_linear.setVisibility(View.VISIBLE);
        else
            grouptxt_linear.setVisibility(View.GONE);

        new setGroupText(grouptxt_linear,superAwesomeData.groupText).execute();
        // A subjective question hides the options and restores the stored answer. That setText
        // call passes through the TextWatcher above.
        if(superAwesomeData.isSubjective){
            optionRecyclerView.setVisibility(View.GONE);
            subjectivetype.setVisibility(View.VISIBLE);
            subjectivetype.setText(superAwesomeData.subjectiveText);
        }else{
            subjectivetype.setVisibility(View.GONE);
            // Type 1 is the plain option list. The adapter adds one row per option straight into
            // the container and reports check changes through setCheckBox.
            if(superAwesomeData.singleQuestionType==1) {
                optionRecyclerView.setVisibility(View.VISIBLE);
                optionRecyclerView.removeAllViews();
                new OptionAdapterCustom(getActivity(), superAwesomeData.optionsItems, superAwesomeData.isMulti,
                        (isChecked, optionId) -> SuperAwesomeCardFragment.this.setCheckBox (isChecked, optionId))
                        .addAllOptionsItems(optionRecyclerView);
            }else if(superAwesomeData.singleQuestionType==3){
                // Type 3 is a matrix question. Only options with column number 1 become rows; the
                // choices for each row come from that row's matrixOptionItems.
                optionRecyclerView.setVisibility(View.GONE);
                //collect the options of column one
                ArrayList<OptionsItem> columnOneItems = new ArrayList<>();
                for (int i = 0; i < superAwesomeData.optionsItems.size(); i++) {
                    if (superAwesomeData.optionsItems.get(i).getColumnNumber() == 1)
                        columnOneItems.add(superAwesomeData.optionsItems.get(i));
                }
                //if it is radio type or spinner type
                if (superAwesomeData.matrixQuestionType.equalsIgnoreCase("Radio")) {
                    // In Radio mode, the column-two list is taken from the first row only, so
                    // every row is expected to share that same set of choices. An empty column one
                    // shows empty lists and no grid.
                    columnOneLayout.setVisibility(View.VISIBLE);
                    columnTwoLayout.setVisibility(View.VISIBLE);

                    //for setting data in column one
                    setUpColumnOneMatrixQuestion(columnOneLayout, columnOneItems);

                    if (columnOneItems.size() != 0) {
                        setUpColumnTwoMatrixQuestion(columnTwoLayout, columnOneItems.get(0).matrixOptionItems);
                        initRadioButtonLayout(columnOneItems);
                    }

                } else if (superAwesomeData.matrixQuestionType.equalsIgnoreCase("DropDown")) {
                    // In DropDown mode, each row gets its own selector that is loaded from the
                    // database. A matrixQuestionType that is neither Radio nor DropDown builds no
                    // answer area.
                    initSpinnerLayout(columnOneItems,superAwesomeData.questionId);
                }

            }
        }
    }


    /**
     * Adds one row per item, made of a marker TextView and a WebView for the option text. Each row
     * is inflated with a null parent, so layout parameters on the XML root are not applied.
     */
    private void setUpColumnOneMatrixQuestion(LinearLayout linearLayoutList, ArrayList<OptionsItem> matrixOptionItems){
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for(int i=0;i<matrixOptionItems.size();i++) {
            View convertView = inflater.inflate(R.layout.matrix_question_item, null);
            TextView matrixTextView = (TextView) convertView.findViewById(R.id.count_text_view);
            LinearLayout webView=(LinearLayout) convertView.findViewById(R.id.webView_opt);
            matrixTextView.setText(Html.fromHtml(matrixOptionItems.get(i).getMarker()));
            setWebView(webView,matrixOptionItems.get(i).getOptionText());

            linearLayoutList.addView(convertView);
        }

    }
    /**
     * Same as setUpColumnOneMatrixQuestion, but for the column-two MatrixOptionItem list.
     */
    private void setUpColumnTwoMatrixQuestion(LinearLayout linearLayoutList, ArrayList<MatrixOptionItem> matrixOptionItems) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for(int i=0;i<matrixOptionItems.size();i++) {
            View convertView = inflater.inflate(R.layout.matrix_question_item, null);
            TextView matrixTextView= (TextView)convertView.findViewById(R.id.count_text_view);
            LinearLayout webView=(LinearLayout) convertView.findViewById(R.id.webView_opt);
            matrixTextView.setText(Html.fromHtml(matrixOptionItems.get(i).getMarker()));
            setWebView(webView,matrixOptionItems.get(i).getOptionText());
            linearLayoutList.addView(convertView);
        }
    }
    /**
     * Each call creates a fresh WebView that replaces whatever the container held, makes the
     * container visible, and loads the cleaned HTML with an empty base URL.
     */
    private WebView setWebView(LinearLayout webViewQuesLinear,String data){
        webViewQuesLinear.setVisibility(View.VISIBLE);

        WebView webViewQues = new WebView(getActivity());
        webViewQuesLinear.removeAllViews();
        setWebViewSetting(webViewQues);
        // data is passed as the format argument, not as the format string, so any % signs in the
        // question HTML need no escaping.
        webViewQues.loadDataWithBaseURL("", String.format(text, replacespecialcharacter(data)), "text/html", "utf-8", null);
        webViewQuesLinear.addView(webViewQues);
        return webViewQues;
    }
    /**
     * For each column-one row, it shows the marker and the HTML text next to a disabled check box
     * that is for display only, and then appends that row's dropdown selector.
     */
    private void initSpinnerLayout(ArrayList<OptionsItem> matrixOptionItems,int questionId) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < matrixOptionItems.size(); i++) {
            View convertView = inflater.inflate(R.layout.matrix_question_layout, null);
            LinearLayout qOptionLayout = (LinearLayout) convertView.findViewById(R.id.q_option_layout);
            TextView matrixTxt = (TextView) convertView.findViewById(R.id.multi_question_text_view);
            CheckBox matrixCheck = (CheckBox) convertView.findViewById(R.id.option_check_box);
            TextView matrixCountTxt = (TextView) convertView.findViewById(R.id.count_text_view);

            matrixCheck.setEnabled(false);
            matrixCountTxt.setText(matrixOptionItems.get(i).getMarker());
            matrixTxt.setText(Html.fromHtml(matrixOptionItems.get(i).getOptionText()));

            matrixOptionLayout.addView(convertView);
            // The row's own matrixOptionItems are handed over, but createDynamicSpinner loads the
            // choices from the database by getOptId instead.
            createDynamicSpinner(matrixOptionItems.get(i).matrixOptionItems, matrixOptionItems.get(i).getOptId(), qOptionLayout,questionId);
        }
    }
    /**
     * Loads one row's sub-options from the database off the main thread. With isFromTextViewClick
     * false, it writes a summary of the selected sub-options into the text view; with true, it
     * opens the choice dialog after loading.
     */
    private class getSpinnerMatrixQuestions extends AsyncTask<Void, Void, ArrayList<MatrixOptionItem>> {
        int questionId, optionCount, mainOptionId;
        private TextView spinnerTextView;
        private boolean isFromTextViewClick;
        /**
         * The parameter order is questionId, optId, optionCount. createDynamicSpinner passes the
         * main option id as optId and its loop index as optionCount.
         */
        getSpinnerMatrixQuestions(int questionId, int optId, int optionCount, TextView textView,boolean isFromTextViewClick) {
            this.questionId = questionId;
            this.mainOptionId = optId;
            this.spinnerTextView=textView;
            this.optionCount = optionCount;
            this.isFromTextViewClick=isFromTextViewClick;

        }
        @Override
        protected ArrayList<MatrixOptionItem> doInBackground(Void... voids) {
            // This Room query runs on the background thread; its result list is handed to
            // onPostExecute unchanged, apart from the placeholder added there.
            ArrayList<MatrixOptionItem> subOptions=(ArrayList<MatrixOptionItem>) DatabaseManager.getInstance(getActivity()).
                    getMainDatabase().matrixOptionItemDao().fetchAllMatrixOption(testId,questionId,mainOptionId);
            if(!isFromTextViewClick){
                String data="";
                for(int i=0;i<subOptions.size();i++){
                    if(subOptions.get(i).getIsOptionSelected()==1) {
                        // Concatenating the Spanned from Html.fromHtml calls toString, which
                        // strips the markup from each selected sub-option.
                        data=data+Html.fromHtml(subOptions.get(i).getOptionText())+",";
                    }
                }
                // Removes the trailing comma. For example, selecting A and C gives "A,C," and then
                // "A,C"; when nothing is selected, the text becomes "Select an Option.".
                final String finalOptionText= data.equalsIgnoreCase("") ? "Select an Option." : data.substring(0,data.length()-1);
                // doInBackground runs off the main thread, so the TextView update has to be posted
                // to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        spinnerTextView.setText(finalOptionText);
                    }
                });
            }
            return subOptions;
        }

        @Override
        protected void onPostExecute(ArrayList<MatrixOptionItem> subOptionName) {
            if (isFromTextViewClick) {
                MatrixOptionItem matrixOptionItem=new MatrixOptionItem();
                matrixOptionItem.setOptionText("Select Option");
                // A "Select Option" entry is inserted at index 0, which shifts every real
                // sub-option down by one position in the dialog list.
                subOptionName.add(0,matrixOptionItem);
                openAlertDialog(subOptionName, optionCount, spinnerTextView);
            }
        }
    }


    /**
     * Builds the tappable selector for one dropdown row. count holds the main option id. The list
     * holds only the placeholder item, so the loop runs once and finalI is always 0.
     */
    private void createDynamicSpinner(List<MatrixOptionItem> subOptionName, int count, LinearLayout linearLayout,int questionId) {
        ArrayList<MatrixOptionItem> arrayList = new ArrayList<>();

        MatrixOptionItem item=new MatrixOptionItem();
        item.setOptionText("Select Option");
        arrayList.add(0,item);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (int i = 0; i < arrayList.size(); i++) {
            View convertView = inflater.inflate(R.layout.matrix_spinner_text_view, null);
            TextView matrixTxt = (TextView) convertView.findViewById(R.id.matrix_spinner_text_view);
            final int finalI = i;
            final TextView spinnerTextView = matrixTxt;
            // The first task fills in the current selection summary straight away. Each tap starts
            // a new task that reloads from the database, so the dialog always reflects what has
            // been saved so far.
            new getSpinnerMatrixQuestions(questionId, count, finalI, spinnerTextView,false).execute();
            convertView.findViewById(R.id.matrix_relative_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new getSpinnerMatrixQuestions(questionId, count, finalI, spinnerTextView,true).execute();
                }
            });
            linearLayout.addView(convertView);
        }
    }
    //Open AlertDialog for displaying spinner items
    private void openAlertDialog(final ArrayList<MatrixOptionItem> matrixSubOptions, final int optionCount, final TextView spinnerTextView) {
        // Shows the sub-options in a RecyclerView inside a dialog that cannot be cancelled. Each
        // selection is saved right away through markMatrixQuestionOption, so the Ok button only
        // has to close the dialog.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        View alertView = getLayoutInflater().inflate(R.layout.multi_select_recycler_view,null);
        builder.setView(alertView);
        RecyclerView recyclerViewMultiSpinner=(RecyclerView) alertView.findViewById(R.id.spinner_recycler_view);
        MultiSpinnerAdapter multiSpinnerAdapter=new MultiSpinnerAdapter(getActivity(), matrixSubOptions, new MultiSpinnerAdapter.SpinnerItemSelected() {
            @Override
            public void spinnerSelection(int questionId, int mainOptionId, boolean isChecked,String setOptionId,int pos, int optionPos, String optionText) {
                // The adapter's arguments are passed on in the same order. Its mainOptionId fills
                // the subOptionId parameter and its setOptionId fills optionId, and the chosen
                // text replaces the summary shown in the row.
                markMatrixQuestionOption(questionId, mainOptionId, isChecked,setOptionId,pos,optionPos);
              spinnerTextView.setText(optionText);
            }
        },optionCount);
        recyclerViewMultiSpinner.setHasFixedSize(true);
        recyclerViewMultiSpinner.setAdapter(multiSpinnerAdapter);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewMultiSpinner.setLayoutManager(linearLayoutManager);
        recyclerViewMultiSpinner.setAdapter(multiSpinnerAdapter);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setCancelable(false);
        android.app.AlertDialog dialog = builder.create();
        dialog.show();
    }


    //    matrix radio button questions
    private void initRadioButtonLayout(ArrayList<OptionsItem> mainOptionItems) {
        //empty first row shows the markers of column two as a header
        OptionsItem emptyItem = new OptionsItem();
        // The header row uses the first real row's choices, which is why setQAObserver calls this
        // method only when column one is not empty.
        emptyItem.setMarker("");
        emptyItem.matrixOptionItems = mainOptionItems.get(0).matrixOptionItems;
        // This inserts into the caller's list, so row i of the grid is column-one item i-1. That
        // is why createDynamicRadioButton subtracts 1 from its count.
        mainOptionItems.add(0, emptyItem);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Builds one grid line per entry, header included. Each line shows the row's marker, and
        // its check boxes are added by createDynamicRadioButton.
        for (int i = 0; i < mainOptionItems.size(); i++) {
            View convertView = inflater.inflate(R.layout.matrix_radio_layout, null);
            LinearLayout subOptionLayout = (LinearLayout) convertView.findViewById(R.id.q_option_layout);
            TextView matrixTxt = (TextView) convertView.findViewById(R.id.multi_question_text_view);
            matrixTxt.setText(Html.fromHtml( mainOptionItems.get(i).getMarker()));
            matrixOptionLayout.addView(convertView);
            createDynamicRadioButton(mainOptionItems.get(i).matrixOptionItems, i, subOptionLayout);
        }
    }

    /**
     * count is the grid row index. Row 0 shows only the column-two markers; every other row shows
     * one check box per choice, checked when isOptionSelected is 1.
     */
    private void createDynamicRadioButton(List<MatrixOptionItem> matrixSubOptions, final int count, LinearLayout linearLayout) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < matrixSubOptions.size(); i++) {
            View convertView = inflater.inflate(R.layout.matrix_radio_button, null);
            final CheckBox matrixCheck = (CheckBox) convertView.findViewById(R.id.option_check_box);
            TextView matrixTextView = (TextView) convertView.findViewById(R.id.count_text_view);
            // first row shows only the markers, the other rows show check boxes
            if (count == 0) {
                matrixCheck.setVisibility(View.INVISIBLE);
                matrixTextView.setVisibility(View.VISIBLE);
                matrixTextView.setText(matrixSubOptions.get(i).getMarker());
            } else {
                // The tag stores the choice's matrixOptionId, which the listener reads back as the
                // sub-option id when it saves.
                matrixCheck.setTag(matrixSubOptions.get(i).getMatrixOptionId());
                matrixTextView.setVisibility(View.GONE);
                matrixCheck.setVisibility(View.VISIBLE);

                if (matrixSubOptions.get(i).getIsOptionSelected() == 1) {
                    matrixCheck.setChecked(true);
                } else {
                    matrixCheck.setChecked(false);
                }
                final int subPos = i;
                matrixCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // Only a change the user made by touch is saved, so checks applied in code
                        // while building or restoring the row never reach the view model.
                        if (compoundButton.isPressed()) {
                            // The position is count-1 because of the header row. For example, grid
                            // row 2 stores its choice at column-one index 1, and subPos gives the
                            // choice's column.
                            markMatrixQuestionOption(matrixSubOptions.get(subPos).getMainOptionId(), (int) matrixCheck.getTag(), isChecked,matrixSubOptions.get(subPos).getQuestionId(),count-1,subPos);
                        }
                    }
                });
            }
            linearLayout.addView(convertView);
        }
    }

       /**
        * Adds testId and forwards everything to the view model. Nothing is sent while the view
        * model has not been created yet.
        */
       private void markMatrixQuestionOption(int questionId, int subOptionId, boolean isChecked, String optionId,int position,int optionPos) {
        if(superAwesomeViewModel!=null)
           superAwesomeViewModel.matrixQuestionSelection(questionId, subOptionId, isChecked,testId,optionId,position,optionPos);
    }
    /**
     * Gives a RecyclerView a vertical LinearLayoutManager and marks it as having a fixed size.
     */
    private void setUpRecyclerView(RecyclerView recyclerView){
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Unlike setWebView, this leaves the container's visibility untouched, so the visibility
     * setQAObserver chose for the group panel stays in effect.
     */
    private void setGroupTextWebView(LinearLayout webViewQuesLinear,String data){
        webViewQuesLinear.removeAllViews();
        WebView webViewQues = new WebView(getActivity());
        setWebViewSetting(webViewQues);
        webViewQues.loadDataWithBaseURL("", String.format(text, replacespecialcharacter(data)), "text/html", "utf-8", null);
        webViewQuesLinear.addView(webViewQues);
    }
    /**
     * For example, "<p>Hi</p>\nBye" first becomes "<p>Hi Bye", because "</p>\n" is the tag that
     * ends a line, and then " Hi Bye". The pattern [^<>\n]* keeps each match inside a single tag
     * on a single line.
     */
    private String replacespecialcharacter(String data){
        // A tag that ends a line is replaced, with its line break, by one space. After that, only
        // a leading tag is removed.
        data=data.replaceAll("<[^<>\n]*>\n"," ");
        // The ^ anchor and the lazy (.*?) limit this to the first tag, and only when the string
        // starts with one.
        data=data.replaceFirst("^<(.*?)>"," ");
        // &nbsp; becomes a plain space and &amp; an '&', so "a&amp;b" becomes "a&b".
        data=data.replaceAll("&nbsp;"," ");
        // This runs after the &nbsp; step, so "&amp;nbsp;" ends up as "&nbsp;" and is left for the
        // WebView to render as a non-breaking space.
        data=data.replaceAll("&amp;","&");

        return data;
    }

    /**
     * doInBackground does nothing, so the task only serves to run setGroupTextWebView later, in
     * onPostExecute on the main thread.
     */
    private class setGroupText extends AsyncTask<Void, Void, Void> {
        LinearLayout linearLayout;
        /**
         * This field hides the outer page template only inside this class; setGroupTextWebView
         * still formats with the outer template.
         */
        String text;
        setGroupText(LinearLayout mlinearLayout, String dtext) {
            this.linearLayout=mlinearLayout;
            this.text=dtext;
        }
        @Override
        protected void onPostExecute(Void result) {
            setGroupTextWebView(linearLayout,text);
        }
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }
    }
    /**
     * Returns an empty LevelListDrawable at once so Html.fromHtml does not block. LoadImage
     * receives that drawable together with the source to fetch the bitmap in the background.
     */
    @Override
    public Drawable getDrawable(String source) {
        LevelListDrawable d = new LevelListDrawable();
        new LoadImage().execute(source, d);
        return d;
    }
    /**
     * Removes the question WebView from its container when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        webView_ques_linear.removeAllViews();
    }

    /**
     * On success, it records the submitted test id and shows the result message. Its OK button
     * raises the static refresh flags that TestList, Results and Dashboard read, returns RESULT_OK
     * and finishes. On failure, only a toast with the result is shown.
     */
    private void observeSubmitTest(SuperAwesomeViewModel.SuperAwesomeData o){
        if(o.isSuccess){
            TestList.TestId=testId.trim();
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(o.result);
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    TestList.isTestSubmitted=true;
                    Results.isFetchTestResult=true;
                    Dashboard.refreshDashboardTest=true;
                    Intent intent=new Intent();
                    intent.putExtra("testsubmit",true);
                    getActivity().setResult(Activity.RESULT_OK,intent);
                    getActivity().finish();
                }
            });
            builder.create().show();
            // Runs as soon as the dialog is shown, without waiting for OK, so the stored time is
            // cleared even if the dialog is then dismissed by cancelling.
            Online_ExamActivity exam=(Online_ExamActivity)getActivity();
            if(exam!=null)
                exam.removeTestInstandTime();
        }else{
            Toast.makeText(getActivity(), o.result, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Expects two arguments: the image URL as a String at index 0, and the placeholder
     * LevelListDrawable at index 1.
     */
    class LoadImage extends AsyncTask<Object, Void, Bitmap> {

        private LevelListDrawable mDrawable;

        @Override
        protected Bitmap doInBackground(Object... args) {
            String source = (String) args[0];
            mDrawable = (LevelListDrawable) args[1];
            return getBitmap(source,testId);
        }
        /**
         * Looks in the file cache first, keyed by URL and test id. On a miss, it downloads the
         * image into that same cache file and decodes it from disk, so later requests for the same
         * URL are served from the file.
         */
        private Bitmap getBitmap(String url,String testString)
        {
            File f=fileCache.getTestFile(url,testString);
            Bitmap b = decodeFile(f);
            if(b!=null)
                return b;

            try {
                Bitmap bitmap=null;
                // Timeouts of 30 seconds apply to both connecting and reading. Redirects are
                // followed for this connection.
                URL imageUrl = new URL(url);
                HttpURLConnection conn= (HttpURLConnection)imageUrl.openConnection();
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setInstanceFollowRedirects(true);
                // try-with-resources closes both streams, and the finally block disconnects, even
                // when the copy fails partway.
                try (InputStream is = conn.getInputStream(); OutputStream os = new FileOutputStream(f)) {
                    Utils.CopyStream(is, os);
                } finally {
                    conn.disconnect();
                }
                bitmap = decodeFile(f);
                return bitmap;
            } catch (Throwable ex){
                ex.printStackTrace();
                return null;
            }
        }
        /**
         * Returns null when the file is missing, which getBitmap takes as a cache miss and answers
         * by downloading. Other IO errors are printed and also give null.
         */
        private Bitmap decodeFile(File f){
            try {
                //decode image size
                BitmapFactory.Options o = new BitmapFactory.Options();
                // This first pass reads only the image dimensions into o and allocates no pixels.
                o.inJustDecodeBounds = true;
                FileInputStream stream1=new FileInputStream(f);
                BitmapFactory.decodeStream(stream1,null,o);
                stream1.close();

                //decode with inSampleSize
                BitmapFactory.Options o2 = new BitmapFactory.Options();
                // A sample size of 1 decodes the bitmap at full resolution, so large images keep
                // their full memory cost.
                o2.inSampleSize=1;
                FileInputStream stream2=new FileInputStream(f);
                Bitmap bitmap=BitmapFactory.decodeStream(stream2, null, o2);
                stream2.close();
                return bitmap;
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread with the decoded bitmap, or with null when loading failed.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
        }
    }
}
