/*
 * Builds answer-option rows directly into a given ViewGroup rather than through a RecyclerView.
 * Each OptionsItem gets one inflated row with its HTML text in a WebView, a checkbox and a marker
 * label. checkBoxes and backgroundLayouts hold each row's views at its option's index, so they
 * match optionList when addAllOptionsItems builds all rows in order. A checkbox tap or a short
 * WebView tap goes through manageBackground, which updates the questionSelected flags and, in
 * single-select mode, unchecks and repaints the other rows. The change is then reported through
 * OptionItemSelected.
 */
package com.velvoto.Adapter;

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

public class OptionAdapterCustom {
    private ArrayList<OptionsItem> optionList;
    private Context context;
    private OptionItemSelected optionItemSelected;
    private boolean isQuestionMultiSelect;
    private long startClickTime = 0;
    /**
     * Indexed like optionList; cleared and refilled by addAllOptionsItems, as is backgroundLayouts
     * below.
     */
    private ArrayList<CheckBox> checkBoxes = new ArrayList<>();
    private ArrayList<RelativeLayout> backgroundLayouts = new ArrayList<>();

    public OptionAdapterCustom(Context context, ArrayList<OptionsItem> tech_dp_subcat, boolean isQuestionMultiSelect, OptionItemSelected optionItemSelected) {
        this.optionList = tech_dp_subcat;
        this.context = context;
        this.optionItemSelected = optionItemSelected;
        this.isQuestionMultiSelect = isQuestionMultiSelect;
    }
    /**
     * Clears the stored views before inflating so indices restart at 0; rows are appended to
     * viewGroup without removing its existing children.
     */
    public void addAllOptionsItems(ViewGroup viewGroup){
        checkBoxes.clear();
        backgroundLayouts.clear();
        for (int i = 0; i<optionList.size(); i++){
            addOptionView(viewGroup, i);
        }
    }
    private void addOptionView(ViewGroup viewGroup , int position){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and attached by addView only after its listeners and stored
        // views are set up.
        View optionView = inflater.inflate(R.layout.option_item_new, null);
        LinearLayout webViewLayout = optionView.findViewById(R.id.webView_opt);
        CheckBox optionCheckBox =  optionView.findViewById(R.id.radio_answer);
        RelativeLayout mainLayout =  optionView.findViewById(R.id.option_main_layout);
        TextView countTextView =  optionView.findViewById(R.id.count_text_view);
        // The marker is always shown with a period, e.g. "A" shows "A.".
        countTextView.setText(optionList.get(position).getMarker() + ".");
        final WebView webView = setWebView(webViewLayout, optionList.get(position).getOptionText());
        // The text area and checkbox are hidden when the option id's text is empty.
        if((""+optionList.get(position).getOptId()).equalsIgnoreCase("")){
            webViewLayout.setVisibility(View.GONE);
            optionCheckBox.setVisibility(View.GONE);
        }else{
            optionCheckBox.setVisibility(View.VISIBLE);
            webViewLayout.setVisibility(View.VISIBLE);
        }
        // Initial state comes from the flag, where any value above 0 counts as selected.
        if(optionList.get(position).getQuestionSelected() > 0){
            optionCheckBox.setChecked(true);
            mainLayout.setBackgroundResource(R.drawable.shadow_bordertrans);
        }else{
            optionCheckBox.setChecked(false);
            mainLayout.setBackgroundResource(R.drawable.question_option_bg);
        }

        optionCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // isPressed filters out the setChecked calls made by manageBackground, which would
            // otherwise call back into this listener.
            if (buttonView.isPressed()) {
                manageBackground(position, isChecked, optionList);
                optionItemSelected.optionSelected(isChecked, ""+optionList.get(position).getOptId());
            }
        });
        setWebViewTouch(webView, position);
        // Added in build order, so index position in both lists matches position in optionList.
        backgroundLayouts.add(mainLayout);
        checkBoxes.add(optionCheckBox);
        viewGroup.addView(optionView);
    }
    /**
     * In single-select mode every flag is first cleared and each stored checkbox and background
     * reset, with bounds checks. The row at position is then set to isChecked with its matching
     * drawable. Position must be a row already built, or the list lookups throw
     * IndexOutOfBoundsException.
     */
    private void manageBackground(int position, boolean isChecked, ArrayList<OptionsItem> optionList){
        if (!isQuestionMultiSelect){
            for (int i = 0; i<optionList.size(); i++){
                optionList.get(i).setQuestionSelected(0);
                if (i<checkBoxes.size()&&checkBoxes.get(i)!=null){
                    checkBoxes.get(i).setChecked(false);
                }
                if (i<backgroundLayouts.size()&&backgroundLayouts.get(i)!=null){
                    backgroundLayouts.get(i).setBackgroundResource(R.drawable.question_option_bg);
                }
            }

        }
        checkBoxes.get(position).setChecked(isChecked);
        optionList.get(position).setQuestionSelected(isChecked ? 1 : 0);
        if (isChecked) {
            backgroundLayouts.get(position).setBackgroundResource(R.drawable.shadow_bordertrans);
        } else {
            backgroundLayouts.get(position).setBackgroundResource(R.drawable.question_option_bg);
        }
    }
    /**
     * ACTION_UP within 200 ms of ACTION_DOWN toggles the option: a 120 ms press selects an
     * unselected option, a 450 ms press does nothing.
     */
    private void setWebViewTouch(WebView webView, int pos) {
        webView.setOnTouchListener((v, event) -> {
            final int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    startClickTime = Calendar.getInstance().getTimeInMillis();
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                    if (clickDuration < 200) {
                        boolean isChecked = optionList.get(pos).getQuestionSelected() == 1;
                        manageBackground(pos, !isChecked, optionList);
                        optionItemSelected.optionSelected(!isChecked, ""+optionList.get(pos).getOptId());
                    }
                }
            }
            // Returning true consumes every event, so the WebView's own onTouchEvent is not
            // called.
            return true;
        });
    }
    public interface OptionItemSelected{
        void optionSelected(boolean isSelected, String option_id);
    }
    /**
     * Replaces and destroys any WebView already in layoutId, then loads the cleaned text in a
     * justified HTML body with an empty base URL.
     */
    private WebView setWebView(LinearLayout layoutId, String text) {
        final WebView myWebView = new WebView(context);
        View oldView = layoutId.getChildCount() > 0 ? layoutId.getChildAt(0) : null;
        layoutId.removeAllViews();
        if (oldView instanceof WebView) {
            ((WebView) oldView).destroy();
        }
        setWebViewSetting(myWebView);
        String summary2 = String.format("<html><body style=\"text-align:justify\"> %s </body></Html>",replacespecialcharacter(text));
        myWebView.loadDataWithBaseURL ("", summary2, "text/html", "utf-8", null);
        layoutId.addView(myWebView);
        return myWebView;
    }
    /**
     * Replaces each tag that ends a line, with its line break, by a space, then a leading tag.
     */
    private String replacespecialcharacter(String numberstring) {
        // Example: "<p>a</p>\nb" becomes "<p>a b" after the first step and " a b" after the
        // second.
        String replacestring1 = numberstring.replaceAll("<[^<>\n]*>\n", " ");
        return replacestring1.replaceFirst("^<(.*?)>", " ");
    }
    private void setWebViewSetting(WebView webView) {
        CommonUtils.restrictdatafromcopy(webView);
        WebSettings webSettings = webView.getSettings();
        webView.setVerticalScrollBarEnabled(false);

        // fontType 13, 15, 17, 20 and 22 map to 50, 75, 100, 125 and 150 percent zoom; other
        // values keep the default.
        switch (SuperAwesomeCardFragment.fontType) {
            case 13:
                webSettings.setTextZoom(50);
                break;
            case 15:
                webSettings.setTextZoom(75);
                break;
            case 17:
                webSettings.setTextZoom(100);
                break;
            case 20:
                webSettings.setTextZoom(125);
                break;
            case 22:
                webSettings.setTextZoom(150);
                break;
        }
        webSettings.setDefaultFontSize(12);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setAppCacheEnabled(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSaveFormData(false);
        webView.resumeTimers();
        webView.setWebChromeClient(new WebChromeClient());
    }
}
