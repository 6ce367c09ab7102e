/*
 * Shows the answer key for a finished test as a one-page pager that holds a single
 * ResultAnalysisCardFragment, kept in testResultObjects, plus a section spinner, a filter popup, a
 * bookmark checkbox and previous, next and preview buttons that all forward to that card.
 * SetSectionList.onPostExecute fills sectionwisearrayList and languageList and asks
 * AnswerKeyViewModel for section images. The view model's LiveData then sends type 1 to run
 * setData, which builds the spinner and pager, or 20 and 21 to show and hide progress. The static
 * isCountDownStarted flag and the card's isLoaded must both be true before any filter or language
 * action in onSelected runs.
 */
package com.obsanix.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.exoplayer2.util.Log;
import com.obsanix.Bean.SectionWise_bean;
import com.obsanix.ViewModel.AnswerKeyViewModel;
import com.obsanix.ViewModel.ResultAnalysisViewModel;
import com.tech.humanperitus.R;
import com.tech.sharInstitute.CustomPopupMenuDialog;
import com.tech.sharInstitute.OnMenuItemSelected;
import com.zalvitec.Activity.ParentFragment;
import com.zalvitec.util.CommonUtils;
import com.zalvitec.util.CustomViewPager;

import java.io.File;
import java.util.ArrayList;

/**
 * Filter popup choices arrive through OnMenuItemSelected.onSelected; the BookmarkStatus callback
 * markStatus only logs.
 */
public class AnswerKeysFragment extends ParentFragment implements OnMenuItemSelected, ResultAnalysisViewModel.BookmarkStatus {

    /**
     * Name of the private SharedPreferences file opened in onCreateView as mprePreferences.
     */
    public static final String QuestionsPrefName = "TestResultQuestions";
    /**
     * Filter codes passed to popupQuesList and compared with currentViewType in setViewSelected.
     */
    public static final int ALLQUESTIONS = 5;
    public static final int BOOKMARKED = 4;
    public static final int UNATTEMPT = 0;
    public static final int CORRECT = 1;
    public static final int INCORRECT = 2;
    /**
     * Static, so it is shared by every instance. The preview button passes it to popupQuesList and
     * setViewSelected picks the filter icon from it.
     */
    public static int currentViewType = ALLQUESTIONS;
    /**
     * Static gate for onSelected, where filters and language switches act only while it is true;
     * onCreateView and onDestroy reset it to false.
     */
    public static boolean isCountDownStarted;
    /**
     * Choices for levelDialog, shown with nothing preselected (-1).
     */
    final String[] items = new String[]{"English", "Hindi"};

    private AnswerKeyViewModel answerKeyViewModel;
    SharedPreferences mprePreferences;
    File path = null;
    public String[] languageList;
    public Spinner tabsdropdown;
    AlertDialog levelDialog;
    private ImageView image_filter;
    public CheckBox markquestion;
    public Spinner language;
    /**
     * Created lazily by MyPagerAdapter.getItem; every button handler skips its work while this is
     * still null.
     */
    public ResultAnalysisCardFragment testResultObjects;
    public TextView tvQuestionCount;
    public ArrayList<SectionWise_bean> arrayList;
    public ImageView answer_status;
    TextView nextButton, previousButton;
    /**
     * Backs the spinner labels, pager titles and section ids. SetSectionList clears and refills it
     * in place, so the pager adapter and spinner listener read the new contents.
     */
    private ArrayList<SectionWise_bean> sectionwisearrayList = new ArrayList<>();
    public CustomViewPager pager;
    private CustomPopupMenuDialog popupMenuDialog;
    public String testId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the section summary layout, hiding its tab strip and showing the top bar with the
        // filter and bookmark controls.
        View view = inflater.inflate(R.layout.sectionwise_summary, container, false);
        ((LinearLayout) view.findViewById(R.id.tabs)).setVisibility(View.GONE);
        ((RelativeLayout) view.findViewById(R.id.relative_top)).setVisibility(View.VISIBLE);
        image_filter = view.findViewById(R.id.image_filter);
        markquestion = view.findViewById(R.id.markquestion);
        tvQuestionCount = view.findViewById(R.id.tvQuestionCount);
        AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity());
        builder.setTitle(R.string.choose_language);
        // Picking any language only closes the dialog; no choice is stored.
        builder.setSingleChoiceItems(items, -1,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {

                        levelDialog.dismiss();
                    }
                });
        levelDialog = builder.create();
        pager = (CustomViewPager) view.findViewById(R.id.pager);
        // Clears the shared language flags before dismisscustomDialog reads isTextinHindiSupported
        // to decide whether the menu gets a Language entry.
        ResultAnalysisCardFragment.isTextinHindiSupported = false;
        ResultAnalysisCardFragment.isTextinHindi = false;
        answer_status = (ImageView) view.findViewById(R.id.answer_status);
        // Blocks filter and language actions in onSelected until the flag is true again.
        isCountDownStarted = false;
        tabsdropdown = view.findViewById(R.id.spinner1);
        language = view.findViewById(R.id.spinner2);
        path = CommonUtils.getResultFilePath(getActivity());
        mprePreferences = getActivity().getSharedPreferences(QuestionsPrefName, Context.MODE_PRIVATE);
        arrayList = new ArrayList<SectionWise_bean>();

        // Read from the hosting activity's intent and passed to the card fragment created in
        // getItem.
        testId = getActivity().getIntent().getStringExtra("testId");

        view.findViewById(R.id.buttons).setVisibility(View.VISIBLE);


        // The item listener is attached only on touch, so a selection the spinner reports before
        // the user touches it, such as the one after setAdapter in setData, does not reach
        // setObserver. Returning false leaves the touch to the spinner's normal handling.
        tabsdropdown.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A new listener replaces the old one on every touch.
                tabsdropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // A SectionId containing "####" uses the part after "####": "A####B" gives
                        // "B". Any other id is passed unchanged.
                        setObserver(sectionwisearrayList.get(i).SectionId.contains("####") ? sectionwisearrayList.get(i).SectionId.split("####")[1] : sectionwisearrayList.get(i).SectionId, i);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                return false;
            }
        });

        image_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // popupMenuDialog exists only after dismisscustomDialog has run; until then taps
                // on the filter icon do nothing.
                if (popupMenuDialog != null) {
                    popupMenuDialog.showPopup(image_filter, 1);
                }

            }
        });
        markquestion.setOnCheckedChangeListener((compoundButton, b) -> {

            // isPressed filters out programmatic changes, including the setChecked in the callback
            // below, so restoring the checkbox does not call setMarkQuestion again.
            if (compoundButton.isPressed() && testResultObjects != null)
                testResultObjects.setMarkQuestion(b, b1 -> {
                    Log.e("mark", b1 ? "saved" : "Removed");
                    // The checkbox shows the saved result b1 from the callback, which can differ
                    // from the user's tap b.
                    markquestion.setChecked(b1);
                });

        });
        // Scoped to this fragment, so the same view model instance is returned for as long as the
        // fragment exists.
        answerKeyViewModel = ViewModelProviders.of(this).get(AnswerKeyViewModel.class);

        Observer<AnswerKeyViewModel.AnswerKeyData> answerKeyObserver = new Observer<AnswerKeyViewModel.AnswerKeyData>() {
            @Override
            public void onChanged(@Nullable final AnswerKeyViewModel.AnswerKeyData answerKeyData) {
                if (answerKeyData != null) {
                    // Only type codes 1, 20 and 21 act; any other type is ignored.
                    if (answerKeyData.type == 1) {
                        setData();
                    } else if (answerKeyData.type == 20) {
                        showProgressDialog(true);
                    } else if (answerKeyData.type == 21) {
                        hideProgressDialog();
                    }
                }
            }
        };
        // Observed with the view lifecycle owner, so the observer is removed when this view is
        // destroyed.
        this.answerKeyViewModel.getAnswerKeyModel().observe(getViewLifecycleOwner(), answerKeyObserver);

        previousButton = view.findViewById(R.id.btnPrev);
        nextButton = view.findViewById(R.id.btnNext);

        previousButton.setEnabled(false);
        nextButton.setEnabled(false);

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (testResultObjects != null) {
                    // true asks the card for the previous question and false, on the next button,
                    // for the next one.
                    testResultObjects.onClickNextPrevButton(true);
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (testResultObjects != null) {
                    testResultObjects.onClickNextPrevButton(false);
                }
            }
        });

        final TextView previewTV = view.findViewById(R.id.btn_priview);
        previewTV.setBackground(getActivity().getResources().getDrawable(R.drawable.preview_button_bg));
        previewTV.setTextColor(getActivity().getResources().getColor(R.color.login_edit_text));

        previewTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (testResultObjects != null) {
                    // Passes true here, while menu selections in onSelected pass false, together
                    // with the current filter code.
                    testResultObjects.popupQuesList(currentViewType, true);
                }
            }
        });

        return view;
    }

    public void showcustomDialog() {

    }

    /**
     * Builds the filter popup. With Hindi support a Language entry comes first with icon -1, so
     * labels and icons stay paired by index (six each, or five each without it). onSelected
     * compares the chosen label with fixed English texts, so a label acts only if its string
     * resource matches one of them.
     */
    public void dismisscustomDialog() {

        if (ResultAnalysisCardFragment.isTextinHindiSupported) {
            popupMenuDialog = new CustomPopupMenuDialog(getActivity(), getActivity().getWindowManager().getDefaultDisplay().getWidth(),
                    new String[]{getString(R.string.language), getString(R.string.all_questions)
                            , getString(R.string.correct_question), getString(R.string.in_correct_questions), getString(R.string.unattempted_question)
                            , getString(R.string.bookmarked_questions)},
                    new int[]{-1
                            , R.drawable.question, R.drawable.correct_ques, R.drawable.incorrect_ques, R.drawable.unmark, R.drawable.bookmark_ques}, this);
        } else {
            popupMenuDialog = new CustomPopupMenuDialog(getActivity(), getActivity().getWindowManager().getDefaultDisplay().getWidth(),
                    new String[]{getString(R.string.all_questions)
                            , getString(R.string.correct_question), getString(R.string.in_correct_questions)
                            , getString(R.string.unattempted_question)
                            , getString(R.string.bookmarked_questions)},
                    new int[]{R.drawable.question, R.drawable.correct_ques, R.drawable.incorrect_ques, R.drawable.unmark, R.drawable.bookmark_ques}, this);
        }


    }


    @Override
    public void onDestroy() {
        // The flag is static, so it is reset here and does not stay true after this fragment is
        // gone.
        isCountDownStarted = false;
        super.onDestroy();
    }

    @Override
    public void markStatus(boolean status) {
        Log.e("mark", status ? "saved" : "Removed");
    }

    /**
     * Requires testResultObjects to be set; both callers, the spinner listener and the delayed
     * runnable in getItem, reach it only after the card exists.
     */
    private void setObserver(String questionId, int position) {
        testResultObjects.setResultObserver(questionId, position);
    }

    /**
     * All work runs in onPostExecute on the main thread; doInBackground returns immediately.
     */
    public class SetSectionList extends AsyncTask<Void, Void, Void> {
        ArrayList<SectionWise_bean> arrayList;
        String testIdnew;

        SetSectionList(ArrayList<SectionWise_bean> arrayList, String testId) {
            this.arrayList = arrayList;
            this.testIdnew = testId;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The field is private and is only cleared and refilled, never reassigned, so this
            // test always passes.
            if (sectionwisearrayList != null) {
                sectionwisearrayList.clear();
                sectionwisearrayList.addAll(arrayList);
                languageList = new String[sectionwisearrayList.size()];
                for (int i = 0; i < sectionwisearrayList.size(); i++) {
                    languageList[i] = sectionwisearrayList.get(i).Name;

                    // Blank names get a one-based label: a name of "  " at index 2 becomes
                    // "Section 3".
                    if (languageList[i] == null
                            || languageList[i].trim().equalsIgnoreCase(""))
                        languageList[i] = "Section " + (i + 1);
                }

                // Images are requested only for a non-empty list; testIdnew must be non-null for
                // trim.
                if (sectionwisearrayList.size() > 0)
                    if (answerKeyViewModel != null)
                        answerKeyViewModel.getSectionImages(testIdnew.trim(), sectionwisearrayList);

            }
        }
    }

    /**
     * Reads languageList and sectionwisearrayList, so it needs SetSectionList to have run first.
     * Any exception is printed and leaves the spinner or pager as it was.
     */
    private void setData() {
        try {
            ArrayAdapter adapter = new ArrayAdapter<>(
                    getActivity(),
                    android.R.layout.simple_spinner_item, languageList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // The braced block after this if is not governed by it and always runs.
            if (tabsdropdown != null) tabsdropdown.setAdapter(adapter);
            {
                MyPagerAdapter adapter1 = new MyPagerAdapter(getChildFragmentManager());
                pager.setAdapter(adapter1);
                // Keeps as many pages alive as there are sections, though the adapter reports a
                // single page.
                pager.setOffscreenPageLimit(sectionwisearrayList.size());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSelected(String item) {
        // Items are matched by their English text, ignoring case, against the labels set in
        // dismisscustomDialog.
        if (item.equalsIgnoreCase("Language")) {
            final Dialog mPopUpDialog = new Dialog(getActivity());
            mPopUpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mPopUpDialog.setContentView(R.layout.language_filter_radio);
            final RadioButton englishRadioButton = mPopUpDialog.findViewById(R.id.english_radio_button);
            final RadioButton hindiRadioButton = mPopUpDialog.findViewById(R.id.hindi_radio_button);
            // Preselects the radio button that matches the current language flag.
            if (ResultAnalysisCardFragment.isTextinHindi) {
                hindiRadioButton.setChecked(true);
            } else {
                englishRadioButton.setChecked(true);
            }
            englishRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecked events, fired when the other button takes the check, are ignored
                    // so only the newly chosen language acts.
                    if (!isChecked) return;

                    englishRadioButton.setSelected(true);
                    if (testResultObjects != null && language != null) {

                        // The language changes only when Hindi is supported, the count-down flag
                        // is set and the card has loaded. Otherwise the dialog just closes and the
                        // flag stays as it was.
                        if (ResultAnalysisCardFragment.isTextinHindiSupported && isCountDownStarted && testResultObjects.isLoaded) {
                            ResultAnalysisCardFragment.isTextinHindi = false;
                            testResultObjects.setHindiText();
                        }
                    }

                    mPopUpDialog.dismiss();
                }
            });
            hindiRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) return;
                    hindiRadioButton.setSelected(true);
                    if (testResultObjects != null && language != null) {

                        if (ResultAnalysisCardFragment.isTextinHindiSupported && isCountDownStarted && testResultObjects.isLoaded) {
                            ResultAnalysisCardFragment.isTextinHindi = true;
                            testResultObjects.setHindiText();
                        }
                    }

                    mPopUpDialog.dismiss();
                }
            });

            // The dialog is as wide as the screen and as tall as its content.
            mPopUpDialog.getWindow().setLayout(getActivity().getWindowManager().getDefaultDisplay().getWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
            mPopUpDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            mPopUpDialog.show();
        } else if (item.equalsIgnoreCase("All Questions")) {
            if (testResultObjects != null) {
                if (isCountDownStarted && testResultObjects.isLoaded) {
                    // The header text is set before popupQuesList so the list popup can show it.
                    // For UnAttempted and InCorrect the header text differs from the menu text.
                    testResultObjects.selectedTypeHeader = "All Questions";
                    testResultObjects.popupQuesList(ALLQUESTIONS, false);
                }
            }
        } else if (item.equalsIgnoreCase("Bookmarked Questions")) {
            if (testResultObjects != null) {
                if (isCountDownStarted && testResultObjects.isLoaded) {
                    testResultObjects.selectedTypeHeader = "Bookmarked Questions";
                    testResultObjects.popupQuesList(BOOKMARKED, false);
                }
            }
        } else if (item.equalsIgnoreCase("Correct")) {
            if (testResultObjects != null) {
                if (isCountDownStarted && testResultObjects.isLoaded) {
                    testResultObjects.selectedTypeHeader = "Correct";
                    testResultObjects.popupQuesList(CORRECT, false);
                }
            }
        } else if (item.equalsIgnoreCase("UnAttempted")) {
            if (testResultObjects != null) {
                if (isCountDownStarted && testResultObjects.isLoaded) {
                    testResultObjects.selectedTypeHeader = "Unattempted Questions";
                    testResultObjects.popupQuesList(UNATTEMPT, false);
                }
            }
        } else if (item.equalsIgnoreCase("InCorrect")) {
            if (testResultObjects != null) {
                if (isCountDownStarted && testResultObjects.isLoaded) {
                    testResultObjects.selectedTypeHeader = "Incorrect Questions";
                    testResultObjects.popupQuesList(INCORRECT, false);
                }
            }
        }
    }

    /**
     * Reports exactly one page and returns the same cached card for every position.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        private MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the raw section name, so a blank name shows here as blank, unlike the "Section
            // n" label in the spinner.
            return sectionwisearrayList.get(position).Name;
        }

        @Override
        public Fragment getItem(int position) {

            // The card is created once; later calls return the existing instance whatever the
            // position.
            if (testResultObjects == null) {
                try {
                    testResultObjects = sectionwisearrayList.get(position).SectionId.contains("####") ? ResultAnalysisCardFragment.newInstance(sectionwisearrayList.get(position).SectionId.split("####")[1], position, testId)
                            : ResultAnalysisCardFragment.newInstance(sectionwisearrayList.get(position).SectionId, position, testId);
                    // After 500 ms the observer is set for this section with position 0. If
                    // creation throws, the error is printed and the field may stay null and be
                    // returned as null.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setObserver(sectionwisearrayList.get(position).SectionId.contains("####") ? sectionwisearrayList.get(position).SectionId.split("####")[1] : sectionwisearrayList.get(position).SectionId, 0);
                        }
                    }, 500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return testResultObjects;
        }

        /**
         * Neither destroyItem override calls super, so the adapter never removes or saves the
         * card's fragment when its page leaves the screen.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {

        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        }

        @Override
        public int getCount() {
            return 1;
        }
    }


    /**
     * Requires image_filter, so it only works after onCreateView. A currentViewType outside the
     * five codes leaves the icon unchanged.
     */
    public void setViewSelected() {
        switch (currentViewType) {
            case ALLQUESTIONS:
                image_filter.setImageResource(R.drawable.filter_question);
                break;
            case CORRECT:
                image_filter.setImageResource(R.drawable.correct_menu);
                break;
            case INCORRECT:
                image_filter.setImageResource(R.drawable.incorrect_menu);
                break;
            case BOOKMARKED:
                image_filter.setImageResource(R.drawable.bookmark_menu);
                break;
            case UNATTEMPT:
                image_filter.setImageResource(R.drawable.unmark_menu);
                break;
        }
    }
}
