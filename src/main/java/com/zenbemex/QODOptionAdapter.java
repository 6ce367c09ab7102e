/*
 * Shows a question's answer options as list rows. Each row has a marker label, a checkbox and a
 * new WebView that renders the option's HTML text. Selection lives in each bean's questionSelected
 * field (1 means selected). A checkbox press or a short tap on the WebView changes it, clearing
 * all other options first when the question is single-select, then restyles rows and reports
 * through OptionItemSelected. Once a row's WebView has a non-zero laid-out height, a
 * CustomOptionBean with its checkbox, row, height and position is added to customOptionBeans.
 */
package com.zenbemex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tech.humanperitus.R;
import com.velvoto.Activity.SuperAwesomeCardFragment;
import com.velvoto.Bean.CustomOptionBean;
import com.zalvitec.util.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class QODOptionAdapter extends RecyclerView.Adapter<QODOptionAdapter.MyViewHolder> {
    /**
     * Time in milliseconds of the last ACTION_DOWN on any row's WebView. All rows share this one
     * field and compare against it on ACTION_UP.
     */
    private long startClickTime=0;
    private Context context;
    /**
     * When false, rows bind with checkbox and WebView disabled, and WebView taps report a
     * selection without changing any state.
     */
    private boolean isQuestionMultiSelect;
    private boolean icheckenable;
    /**
     * Set by notifyData, or when a checkbox changes while icheckenable is false. While true, rows
     * bind disabled and their WebView gets no touch listener.
     */
    private boolean isQuestionAnswered=false;
    private ArrayList<QODOptionBean> optionList;
    private OptionItemSelected optionItemSelected;
    /**
     * Emptied in the constructor and on every notifyData call, and filled from the layout listener
     * in setWebViewHeight.
     */
    private ArrayList<CustomOptionBean> customOptionBeans;
    private int width;
    public QODOptionAdapter(Context context, boolean icheckenable, ArrayList<QODOptionBean> optionList, OptionItemSelected optionItemSelected, int width, boolean isQuestionMultiSelect) {
        this.optionList = optionList;
        this.context = context;
        this.optionItemSelected = optionItemSelected;
        this.isQuestionMultiSelect = isQuestionMultiSelect;
        this.customOptionBeans=new ArrayList<>();
        this.width = width;
        this.icheckenable=icheckenable;
    }

    /**
     * Copies the given entries into the list held since construction rather than replacing the
     * reference. If that field is null, the flags stay unchanged and no rebind happens, but
     * customOptionBeans is still emptied.
     */
    public void notifyData(ArrayList<QODOptionBean> optionList, boolean isQuestionAnswered, boolean isQuestionMultiSelect){
        this.customOptionBeans=new ArrayList<>();
        if (this.optionList != null) {
            this.optionList.clear();
            this.optionList.addAll(optionList);
            this.isQuestionAnswered = isQuestionAnswered;
            this.isQuestionMultiSelect = isQuestionMultiSelect;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return optionList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.option_item_new, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The listeners created below capture this position, so they act on the option this row
        // showed at bind time.
        int optionPosition = holder.getAdapterPosition();
        holder.countTextView.setText(optionList.get(optionPosition).Marker);
        WebView webView = setWebView(holder.optionLayout, optionList.get(optionPosition).OptionText, holder.optionCheckBox, optionList.get(optionPosition).questionSelected == 1, "" + optionList.get(optionPosition).OptId);
        holder.optionCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(icheckenable){
                    // isPressed separates a user's press from setChecked calls made by this
                    // adapter, so programmatic checks neither change selection nor fire the
                    // callback.
                    if (compoundButton.isPressed()) {
                        // Single-select clears every option, then sets this one. With three
                        // options where the second is selected, checking the first gives 1,0,0,
                        // and unchecking the only selected one leaves none.
                        if (!isQuestionMultiSelect) {
                            for (int i = 0; i < optionList.size(); i++) {
                                optionList.get(i).questionSelected=0;
                            }
                            optionList.get(optionPosition).questionSelected = b?1:0;
                        } else {
                            optionList.get(optionPosition).questionSelected = b?1:0;
                        }
                        manageBackground(optionPosition, holder.mainLayout, holder.optionCheckBox);
                        optionItemSelected.optionSelected(b,optionList.get(optionPosition).OptId);

                    }
                }else{
                    // In read-only mode, any state change disables the box and marks the question
                    // answered for later binds.
                    holder.optionCheckBox.setEnabled(false);
                    isQuestionAnswered=true;
                }
            }
        });

        if(!icheckenable || isQuestionAnswered){
            holder.optionCheckBox.setEnabled(false);
            webView.setEnabled(false);
        }
        setWebViewHeight(webView, holder.mainLayout, optionPosition, holder.optionCheckBox);
        // Answered questions get no touch listener, so their WebView handles touches normally.
        if(!isQuestionAnswered){
            setWebViewTouch(webView,optionPosition,holder.mainLayout,holder.optionCheckBox);
        }
    }

    /**
     * Single select first clears the other rows of the list (mainLayout is a row of it).
     */
    private void manageBackground(int optionPosition, RelativeLayout mainLayout, CheckBox optionCheckBox) {
        // Only rows currently attached to the parent are reset here. A row bound later takes its
        // checkbox and background from questionSelected during binding.
        if (!isQuestionMultiSelect) {
            ViewGroup rows = (ViewGroup) mainLayout.getParent();
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (rows.getChildAt(i) != mainLayout) {
                    rows.getChildAt(i).setBackgroundResource(R.drawable.question_option_bg);
                    ((CheckBox) rows.getChildAt(i).findViewById(R.id.radio_answer)).setChecked(false);
                }
            }
        }

        // This row's own state is applied after the others are cleared, so in single-select it
        // wins over the reset loop.
        if (optionList.get(optionPosition).questionSelected == 1) {
            optionCheckBox.setChecked(true);
            mainLayout.setBackgroundResource(R.drawable.shadow_bordertrans);
        } else {
            optionCheckBox.setChecked(false);
            mainLayout.setBackgroundResource(R.drawable.question_option_bg);
        }
    }

    private void setWebViewTouch(WebView webView, final int optionPosition, RelativeLayout mainLayout, CheckBox optionCheckBox) {

        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // An ACTION_UP within 200 ms of the last ACTION_DOWN counts as a tap, and longer
                // presses are ignored. Returning true consumes every event, so the WebView does
                // not act on these touches itself.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startClickTime = Calendar.getInstance().getTimeInMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                        if (clickDuration < 200) {
                           if(icheckenable) {
                               // The state is read before the reset so the toggle and the callback
                               // use the old value. For example, an option at 1 becomes 0 and the
                               // callback receives false.
                               boolean questionSelected = optionList.get(optionPosition).questionSelected == 1;
                               if (!isQuestionMultiSelect) {
                                   for (int i = 0; i < optionList.size(); i++) {
                                       optionList.get(i).questionSelected = 0;
                                   }
                                   optionList.get(optionPosition).questionSelected = questionSelected ? 0 : 1;
                               } else {
                                   optionList.get(optionPosition).questionSelected = questionSelected ? 0 : 1;
                               }
                               manageBackground(optionPosition, mainLayout, optionCheckBox);
                               optionItemSelected.optionSelected(!questionSelected, optionList.get(optionPosition).OptId);
                           }else{
                             // Without check permission, a tap reports the option as selected but
                             // changes no state or background.
                             optionItemSelected.optionSelected(true,optionList.get(optionPosition).OptId);
                           }
                        }
                        break;
                }
                return true;
            }
        });
    }


    /**
     * b is the option's new selected state and optId identifies the option.
     */
    public interface OptionItemSelected {
        void optionSelected(boolean b, int optId);
    }

    private void setWebViewHeight(final WebView webView, final RelativeLayout mainLayout, final int optionPosition, final CheckBox optionCheckBox) {

        // The listener runs on each layout pass until the WebView has a non-zero measured height,
        // then removes itself, so its body runs once per WebView.
        webView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (webView.getMeasuredHeight() > 0) {
                    webView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int webviewheight = webView.getHeight();
                    // Heights under 100 pixels are recorded as 108. For example, 60 becomes 108,
                    // while 150 stays 150.
                    if (webviewheight < 100) {
                        webviewheight = 108;
                    }
                    CustomOptionBean bean = new CustomOptionBean();
                    bean.checkBox = optionCheckBox;
                    bean.foreground = mainLayout;
                    bean.height = webviewheight;
                    bean.position = optionPosition;
                    customOptionBeans.add(bean);
                    System.out.println("QODOptionAdapter.onGlobalLayout" + optionList.get(optionPosition).questionSelected);
                    // Uses > 0 here, while other checks compare with 1.
                    if (optionList.get(optionPosition).questionSelected > 0) {
                        mainLayout.setBackgroundResource(R.drawable.shadow_bordertrans);
                    } else {
                        mainLayout.setBackgroundResource(R.drawable.question_option_bg);
                    }

                }
            }
        });
    }

    private WebView setWebView(LinearLayout layout, String optionText, CheckBox checkBox, boolean checked, String optionID) {
        // An empty id hides the text area and the checkbox, and any other id shows both again,
        // because recycled rows keep their previous visibility.
        if (optionID.equalsIgnoreCase("")) {
            layout.setVisibility(View.GONE);
            checkBox.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.VISIBLE);
        }
        // This call runs before onBindViewHolder installs the new listener, so it reaches the
        // listener left from this holder's previous bind, if any.
        checkBox.setChecked(checked);
        checkBox.setTag(optionID);
        // Every bind builds a new WebView; the one from the previous bind is removed and
        // destroyed.
        final WebView webView = new WebView(context);
        // The old child is captured before removeAllViews so it can be destroyed after it is
        // detached.
        View oldView = layout.getChildCount() > 0 ? layout.getChildAt(0) : null;
        layout.removeAllViews();
        if (oldView instanceof WebView) {
            ((WebView) oldView).destroy();
        }
        setWebViewSetting(webView);
        // The cleaned option text goes into a justified HTML body, loaded with an empty base URL
        // as UTF-8 HTML.
        webView.loadDataWithBaseURL("", String.format("<html><body style=\"text-align:justify\"> %s </body></Html>", replacespecialcharacter(optionText)), "text/html", "utf-8", null);
        layout.addView(webView);
        return webView;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout optionLayout;
        CheckBox optionCheckBox;
        RelativeLayout mainLayout;
        private TextView countTextView;

        private MyViewHolder(View itemView) {
            super(itemView);
            // All four views come from the option_item_new layout inflated in onCreateViewHolder.
            optionLayout = itemView.findViewById(R.id.webView_opt);
            optionCheckBox = itemView.findViewById(R.id.radio_answer);
            mainLayout = itemView.findViewById(R.id.option_main_layout);
            countTextView = itemView.findViewById(R.id.count_text_view);
        }
    }

    private String replacespecialcharacter(String specialcharacter) {
        // Turns each tag that ends a line, with its line break, into a space, then removes a leading
        // tag, and turns &nbsp; into a space and &amp; into '&', so "<p>\nA &amp; B" becomes
        // " A & B".
        String newString = specialcharacter.replaceAll("<[^<>\n]*>\n", " ").replaceFirst("^<(.*?)>", " ").replaceAll("&nbsp;", " ").replaceAll("&amp;", "&");
        return newString;
    }

    private void setWebViewSetting(WebView webView) {

        CommonUtils.restrictdatafromcopy(webView);

        final WebSettings webSettings = webView.getSettings();
        webView.setVerticalScrollBarEnabled(false);

        // Maps the shared font setting to a text zoom percentage, so 13 gives 50% and 17 gives
        // 100%. Any other value leaves the WebView's default zoom.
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
        // Set webView
        webSettings.setDefaultFontSize(12);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setAppCacheEnabled(false);
        // JavaScript is on, so scripts inside the option HTML run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSaveFormData(false);
        // resumeTimers resumes JavaScript timers for every WebView in the process, not only this
        // one.
        webView.resumeTimers();
        webView.setWebChromeClient(new WebChromeClient());
    }

}
