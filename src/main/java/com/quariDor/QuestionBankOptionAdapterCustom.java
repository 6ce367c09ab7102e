/*
 * Builds one inflated row per answer option inside a caller-supplied ViewGroup. Each row shows the
 * option's marker, its HTML text in a WebView and a CheckBox. Ticking the CheckBox, or briefly
 * tapping a single-select option's text, records the choice in the shared optionList, restyles the
 * rows through manageBackground and reports the option and the correct option id to
 * OptionItemSelected. Both paths share the answerclicked flag, so only the first accepted choice
 * goes through. checkBoxes and backgroundLayouts are filled in optionList order, so index i in
 * each of the three lists refers to the same option.
 */
package com.quariDor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tech.humanperitus.R;
import com.velvoto.Activity.SuperAwesomeCardFragment;
import com.velvoto.Bean.OptionsItem;
import com.zalvitec.util.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class QuestionBankOptionAdapterCustom
{
    /**
     * Holds the time of the latest ACTION_DOWN on any row's WebView, read on ACTION_UP to measure
     * the press; a single field is shared by every row.
     */
    private long startClickTime = 0;
    private OptionItemSelected optionItemSelected;
    /**
     * Set by the first accepted choice on either path; nothing in this class sets it back to
     * false, so every later check or tap is refused.
     */
    private boolean answerclicked = false;
    private boolean isQuestionMultiSelect;
    public QuestionBankOptionAdapterCustom(Context context, ArrayList<OptionsItem> optionList, OptionItemSelected optionItemSelected, boolean isQuestionMultiSelect)
    {
        this.optionList = optionList;
        this.context = context;
        this.optionItemSelected = optionItemSelected;
        this.isQuestionMultiSelect = isQuestionMultiSelect;
    }
    /**
     * Clearing both view lists first makes their indices restart at 0 and match optionList
     * positions; the rows already in layout are not removed here.
     */
    public void addAllOptionsItems(ViewGroup layout)
    {
        checkBoxes.clear();
        backgroundLayouts.clear();
        for (int i = 0; i < optionList.size(); i++)
        {
            addOptionView(layout, i);
        }
    }
    private void addOptionView(ViewGroup layout, final int position)
    {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View optionView = mInflater.inflate(R.layout.question_bank_option_item_new, null);
        LinearLayout webViewLayout = optionView.findViewById(R.id.webView_opt);
        CheckBox radioButton = optionView.findViewById(R.id.radio_answer);
        RelativeLayout backgroundLayout = optionView.findViewById(R.id.option_main_layout);
        TextView countTextView = optionView.findViewById(R.id.count_text_view);
        countTextView.setText(optionList.get(position).getMarker()+".");
        final WebView webView = setWebView(webViewLayout, optionList.get(position).getOptionText());
        // The isPressed test limits selection to real touches, so programmatic setChecked calls
        // never count as a choice.
        radioButton.setOnCheckedChangeListener((checkBoxRadio, isChecked) ->
        {
            // Stays 0 for multi-select questions and when no option has IsAnswer; if several
            // options have IsAnswer, the last one's OptId is kept.
            int dumbcorrectans = 0;
            if (!answerclicked)
            {
                if (checkBoxRadio.isPressed())
                {
                    // Set before manageBackground runs, so the setChecked(false) calls made there
                    // reach this listener's else branch instead of selecting again.
                    answerclicked = true;
                    if (!isQuestionMultiSelect)
                    {
                        // Single-select clears every option's selection and then sets only the
                        // tapped one; ticking option 2 of 4 leaves selections 0, 1, 0, 0 in list
                        // order.
                        for (int i = 0; i < optionList.size(); i++)
                        {
                            optionList.get(i).setQuestionSelected(0);
                            if (optionList.get(i).IsAnswer)
                                dumbcorrectans = optionList.get(i).getOptId();
                        }
                        optionList.get(position).setQuestionSelected(isChecked ? 1 : 0);
                    }
                    else
                    {
                        optionList.get(position).setQuestionSelected(isChecked ? 1 : 0);
                    }
                    manageBackground(position, isChecked, optionList);
                    optionItemSelected.optionSelected(isChecked, optionList.get(position).getOptId() + "", optionList.get(position).getQuestionId(), dumbcorrectans);
                }
            }
            else
            {
                // After a choice has been taken, any later change, including one made in code, is
                // undone, so the box stays unchecked.
                radioButton.setChecked(false);
            }

        });
        setWebViewTouch(webView, position);
        backgroundLayouts.add(backgroundLayout);
        checkBoxes.add(radioButton);
        layout.addView(optionView);
    }

    private ArrayList<CheckBox> checkBoxes = new ArrayList<>();
    private ArrayList<RelativeLayout> backgroundLayouts = new ArrayList<>();
    /**
     * Styles rows only for single-select questions; multi-select rows keep their look. Every
     * correct option is marked with the correct drawables and every box is unchecked, and then the
     * chosen row is painted. For example, with A correct and B chosen, A shows correct and B shows
     * wrong; if A is chosen, A stays correct.
     */
    private void manageBackground(int currentSelected, boolean isSelected, ArrayList<OptionsItem> optionItems)
    {
        if (!isQuestionMultiSelect)
        {
            for (int i = 0; i < optionItems.size(); i++)
            {
                if (optionItems.get(i).IsAnswer)
                {
                    backgroundLayouts.get(i).setBackgroundResource(R.drawable.correct_shadow_border);
                    checkBoxes.get(i).setButtonDrawable(R.drawable.correct_small);
                }
                // Unchecking re-enters the CheckBox listener, and because answerclicked is already
                // true it only repeats setChecked(false).
                checkBoxes.get(i).setChecked(false);
            }

            if (optionItems.get(currentSelected).getQuestionSelected() == 1 && optionItems.get(currentSelected).IsAnswer)
            {
                backgroundLayouts.get(currentSelected).setBackgroundResource(R.drawable.correct_shadow_border);
                checkBoxes.get(currentSelected).setButtonDrawable(R.drawable.correct_small);
            }
            else
            {
                backgroundLayouts.get(currentSelected).setBackgroundResource(R.drawable.wrong_shadow_border);
                checkBoxes.get(currentSelected).setButtonDrawable(R.drawable.wreong_small);
            }
        }
    }

    private Context context;
    private ArrayList<OptionsItem> optionList;
    private void setWebViewTouch(final WebView webView, final int position)
    {
        // Every event returns true, so the WebView consumes it. The one exception is ACTION_UP
        // after an answer has been taken, which returns false.
        webView.setOnTouchListener((view, event) ->
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    startClickTime = Calendar.getInstance().getTimeInMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    if (!answerclicked)
                    {
                        long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                        // A press shorter than 200 ms counts as choosing the option. For example,
                        // down at 1000 ms and up at 1150 ms gives 150 ms, which selects. Longer
                        // presses, and taps on a multi-select question's text, still return true
                        // but select nothing.
                        if (clickDuration < 200)
                        {
                            if (!isQuestionMultiSelect)
                            {
                                // The text-tap path handles only single-select questions. It sets
                                // answerclicked before manageBackground so that the CheckBox
                                // listeners ignore the unchecks it causes.
                                answerclicked = true;
                                int dumbcorrectans = 0;
                                for (int i = 0; i < optionList.size(); i++)
                                {
                                    optionList.get(i).setQuestionSelected(0);
                                    if (optionList.get(i).IsAnswer)
                                        dumbcorrectans = optionList.get(i).getOptId();
                                }
                                optionList.get(position).setQuestionSelected(1);
                                manageBackground(position, true, optionList);
                                optionItemSelected.optionSelected(true, optionList.get(position).getOptId() + "", optionList.get(position).getQuestionId(), dumbcorrectans);
                            }
                        }
                    }
                    else
                    {
                        return false;
                    }
            }
            return true;
        });
    }

    /**
     * correctAnsOptId is 0 when no option has IsAnswer, and on the CheckBox path for multi-select
     * questions.
     */
    public interface OptionItemSelected
    {
        void optionSelected(boolean isSelected, String optId, String quesId, int correctAnsOptId);
    }

    private WebView setWebView(LinearLayout webViewLayout, String text)
    {
        // Each call builds a fresh WebView and replaces whatever webViewLayout held; an old
        // WebView is destroyed.
        WebView webView = new WebView(context);
        View oldView = webViewLayout.getChildCount() > 0 ? webViewLayout.getChildAt(0) : null;
        webViewLayout.removeAllViews();
        if (oldView instanceof WebView) {
            ((WebView) oldView).destroy();
        }
        setWebViewSetting(webView);
        // The option text, with its leading tags stripped, is wrapped in a body with justified
        // alignment and loaded as UTF-8 HTML.
        String yourData = String.format("<html><body style=\"text-align:justify\"> %s </body></Html>", replacespecialcharacter(text));
        webView.loadDataWithBaseURL("", yourData, "text/html", "utf-8", null);
        webViewLayout.addView(webView);

        return webView;
    }

    private String replacespecialcharacter(String data)
    {
        // The first pattern swaps each tag that ends a line, with its line break, for a space, so
        // "<p>\nAlpha" becomes " Alpha". The second swaps a leading tag, so "<b>Gamma" becomes
        // " Gamma".
        data = data.replaceAll("<[^<>\n]*>\n", " ");
        data = data.replaceFirst("^<(.*?)\\>", " ");
        return data;
    }

    private void setWebViewSetting(WebView webView)
    {
        CommonUtils.restrictdatafromcopy(webView);
        WebSettings settings = webView.getSettings();
        webView.setVerticalScrollBarEnabled(false);
        // Maps the static fontType to a text zoom: 13 gives 50%, 15 gives 75%, 17 gives 100%, 20
        // gives 125% and 22 gives 150%. Any other value leaves the WebView's default zoom.
        int size = SuperAwesomeCardFragment.fontType;
        switch (size)
        {
            case 13:
                settings.setTextZoom(50);
                break;
            case 15:
                settings.setTextZoom(75);
                break;
            case 17:
                settings.setTextZoom(100);
                break;
            case 20:
                settings.setTextZoom(125);
                break;
            case 22:
                settings.setTextZoom(150);
                break;
        }

        // The zoom scales this default size, so 12 at a 125% zoom renders at about 15.
        settings.setDefaultFontSize(12);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setAppCacheEnabled(false);
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLoadsImagesAutomatically(true);
        settings.setSaveFormData(false);
        webView.resumeTimers();
        webView.setWebChromeClient(new WebChromeClient());
    }
}
