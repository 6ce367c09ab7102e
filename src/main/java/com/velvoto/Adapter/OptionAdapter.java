/*
 * Shows a question's answer options in a RecyclerView. Each row renders its option's HTML text in
 * a newly created WebView, next to a checkbox and a letter or marker label. Selection state lives
 * in each OptionsItem's questionSelected flag, where 1 means selected and 0 means not. A checkbox
 * tap or a short tap on the WebView updates those flags, first clearing the others for
 * single-select questions. It then repaints rows and reports the change through
 * OptionItemSelected. Rows are also recorded in customOptionBeans after their first layout, so
 * single-select clearing can reach every recorded row and not only the one tapped.
 */
package com.velvoto.Adapter;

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
import com.velvoto.Bean.OptionsItem;
import com.zalvitec.util.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

/// this class implements all the related customization and functionality of options in question
public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.MyViewHolder> {
    /**
     * The caller's list object itself is kept, so selection flags written here are seen by whoever
     * else holds that list.
     */
    private ArrayList<OptionsItem> optionList;
    private Context context;
    private OptionItemSelected optionItemSelected;
    private boolean isQuestionMultiSelect;
    /**
     * Time of the latest ACTION_DOWN on any row's WebView; this single field serves the touch
     * listeners of all rows.
     */
    private long startClickTime = 0;
    /**
     * One entry per laid-out row, holding its checkbox, background layout, clamped height and
     * position; filled in setWebViewHeight and searched by findBean.
     */
    private ArrayList<CustomOptionBean> customOptionBeans = new ArrayList<>();
    /**
     * Number of distinct positions recorded in customOptionBeans; when it reaches the option count
     * the beans are sorted.
     */
    private   int count =0;

    public OptionAdapter(Context context, ArrayList<OptionsItem> tech_dp_subcat, OptionItemSelected optionItemSelected, int mCount, boolean isQuestionMultiSelect) {
        this.optionList = tech_dp_subcat;
        this.context = context;
        this.optionItemSelected = optionItemSelected;
        this.isQuestionMultiSelect = isQuestionMultiSelect;
    }

    @Override
    public int getItemCount() {
        return optionList.size();
    }

    @Override
    public OptionAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.option_item_new, parent, false);
        return new OptionAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final OptionAdapter.MyViewHolder holder, final int position) {

        final LinearLayout webViewLayout = holder.optionLayout;
        final CheckBox checkBox = holder.optionCheckBox;
        RelativeLayout relativeLayoutBg = holder.mainLayout;

        final int pos = holder.getAdapterPosition();
        // A marker of "true" or "false" marks a two-option true/false question, whose first two
        // rows are labelled a and b; any other marker is shown with a period, e.g. "C" becomes
        // "C.".
        if (optionList.get(pos).getMarker().equalsIgnoreCase("true") || optionList.get(pos).getMarker().equalsIgnoreCase("false")) {
            if (pos == 0)
                holder.countTextView.setText("a");
            else if (pos == 1)
                holder.countTextView.setText("b");
        } else {
            holder.countTextView.setText(optionList.get(pos).getMarker() + ".");
        }
        // setWebView sets the checkbox state before the new listener below is attached, so that
        // programmatic change is not treated as a user selection.
        final WebView webView = setWebView(webViewLayout, optionList.get(pos).getOptionText(), checkBox, optionList.get(pos).getQuestionSelected() == 1, "" + optionList.get(pos).getOptId());
        holder.optionCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed is true only for a user tap, so the setChecked calls made by
                // manageBackground, which re-enter this listener, are ignored here.
                if (buttonView.isPressed()) {

                    // Single-select: every item's flag is cleared before the tapped one is set, so
                    // at most one stays at 1.
                    if (!isQuestionMultiSelect) {
                        for (int i = 0; i < optionList.size(); i++) {

                            optionList.get(i).setQuestionSelected(0);
                        }
                    }
                    optionList.get(pos).setQuestionSelected(isChecked ? 1 : 0);
                    // Repaint must follow the flag change, because manageBackground reads the flag
                    // to choose checkbox state and drawable.
                    manageBackground(pos, holder.mainLayout, holder.optionCheckBox);

                    optionItemSelected.optionSelected(isChecked, "" + optionList.get(pos).getOptId());

                }
            }
        });
        // Height recording runs later, after layout, and also paints the row's background from the
        // flag.
        setWebViewHeight(webView, holder.mainLayout, pos, holder.optionCheckBox);
        setWebViewTouch(webView, pos, holder.mainLayout, holder.optionCheckBox);
    }

    /**
     * In single-select mode every recorded row is first unchecked and given the plain background.
     * The row at position is then checked with the bordered drawable, or unchecked with the plain
     * one, according to its questionSelected flag. A row with no recorded bean yet still has its
     * passed checkbox and layout updated.
     */
    private void manageBackground(int position, RelativeLayout holder, CheckBox optionCheckBox) {

        if (!isQuestionMultiSelect) {
            for (CustomOptionBean bean : customOptionBeans) {
                bean.foreground.setBackgroundResource(R.drawable.question_option_bg);
                bean.checkBox.setChecked(false);
            }
        }
        CustomOptionBean selectedBean = findBean(position);
        if (optionList.get(position).getQuestionSelected() == 1) {
            if (selectedBean != null)
                selectedBean.checkBox.setChecked(true);
            optionCheckBox.setChecked(true);
            holder.setBackgroundResource(R.drawable.shadow_bordertrans);
        } else {
            if (selectedBean != null)
                selectedBean.checkBox.setChecked(false);
            optionCheckBox.setChecked(false);
            holder.setBackgroundResource(R.drawable.question_option_bg);
        }
    }

    /**
     * A press on the WebView counts as a tap only if ACTION_UP comes within 200 ms of ACTION_DOWN;
     * e.g. down at 1000 and up at 1150 gives 150 and toggles the option, while up at 1300 gives
     * 300 and does nothing. A toggle flips the item's flag, clearing all others first for
     * single-select, then repaints and reports the new state.
     */
    private void setWebViewTouch(WebView webView, int pos, RelativeLayout holder, final CheckBox optionCheckBox) {
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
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
                            if (!isQuestionMultiSelect) {
                                for (int i = 0; i < optionList.size(); i++) {

                                    optionList.get(i).setQuestionSelected(0);
                                }
                                optionList.get(pos).setQuestionSelected(isChecked ? 0 : 1);
                            } else {
                                optionList.get(pos).setQuestionSelected(isChecked ? 0 : 1);
                            }
                            manageBackground(pos, holder, optionCheckBox);

                            optionItemSelected.optionSelected(!isChecked, "" + optionList.get(pos).getOptId());

                        }
                    }
                }
                // Returning true consumes every touch event, so the WebView's own onTouchEvent is
                // not called for any of them.
                return true;
            }
        });
    }

    /**
     * Waits for the first layout that gives the WebView a nonzero measured height, then records
     * the row in customOptionBeans and paints its background.
     */
    private void setWebViewHeight(final WebView wv, final RelativeLayout holder, final int position, final CheckBox optionCheckBox) {


        wv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (wv.getMeasuredHeight() > 0) {
                    // Removing the listener makes this run once per WebView; without it every
                    // later layout pass would record the row again.
                    wv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int height = wv.getHeight();
                    // Height is clamped to at least 108, e.g. a 60-pixel WebView is stored as 108.
                    if (height < 108)
                       height = 108;

                    CustomOptionBean customOptionBean = new CustomOptionBean();
                    customOptionBean.checkBox = optionCheckBox;
                    customOptionBean.foreground = holder;
                    customOptionBean.height = height;
                    customOptionBean.position = position;
                    // A rebound position replaces its earlier bean, so the list keeps one bean per
                    // position and count grows only for positions not seen before.
                    CustomOptionBean oldBean = findBean(position);
                    if (oldBean != null) {
                        customOptionBeans.remove(oldBean);
                    } else {
                        count++;
                    }
                    customOptionBeans.add(customOptionBean);
                    if (optionList.get(position).getQuestionSelected() > 0) {
                        holder.setBackgroundResource(R.drawable.shadow_bordertrans);
                    } else {
                        holder.setBackgroundResource(R.drawable.question_option_bg);
                    }
                    // Once every option position has a bean, the beans are ordered by the text
                    // form of their positions.
                    if (count==optionList.size()) {
                        Collections.sort(customOptionBeans, new Comparator<CustomOptionBean>() {
                            @Override
                            public int compare(CustomOptionBean o1, CustomOptionBean o2) {
                                return ("" + o1.position).compareTo("" + o2.position);
                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * Linear search by position; returns null for a row not yet laid out, which callers check
     * before use.
     */
    private CustomOptionBean findBean(int position) {
        for (CustomOptionBean bean : customOptionBeans) {
            if (bean.position == position)
                return bean;
        }
        return null;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout optionLayout;
        CheckBox optionCheckBox;
        RelativeLayout mainLayout;
        private TextView countTextView;

        private MyViewHolder(View view) {
            super(view);

            optionLayout = (LinearLayout) view.findViewById(R.id.webView_opt);
            optionCheckBox = (CheckBox) view.findViewById(R.id.radio_answer);
            mainLayout = (RelativeLayout) view.findViewById(R.id.option_main_layout);
            countTextView = (TextView) view.findViewById(R.id.count_text_view);

        }
    }

    @Override
    public long getItemId(int position) {
        // Each row's id is its position.
        return position;
    }

    /**
     * Called after each user selection change with the new state and the option id as text.
     */
    public interface OptionItemSelected {
        void optionSelected(boolean isSelected, String option_id);
    }

    /**
     * Hides both the text area and the checkbox when opt_id is empty, sets the checkbox's state
     * and tags it with the option id, then builds a new WebView for the row.
     */
    private WebView setWebView(LinearLayout layoutId, String text, CheckBox optionCheckBox, boolean isChecked, String opt_id) {
        if (opt_id.equalsIgnoreCase("")) {
            layoutId.setVisibility(View.GONE);
            optionCheckBox.setVisibility(View.GONE);
        } else {
            layoutId.setVisibility(View.VISIBLE);
            optionCheckBox.setVisibility(View.VISIBLE);
        }
        optionCheckBox.setChecked(isChecked);
        optionCheckBox.setTag(opt_id);
        WebView myWebView = new WebView(context);
        // Any previous WebView is removed and destroyed, so a recycled row holds only the new one.
        View oldView = layoutId.getChildCount() > 0 ? layoutId.getChildAt(0) : null;
        layoutId.removeAllViews();
        if (oldView instanceof WebView) {
            ((WebView) oldView).destroy();
        }
        setWebViewSetting(myWebView);
        // The cleaned option text is wrapped in a justified HTML body and loaded with an empty
        // base URL.
        String summary2 = String.format("<html><body style=\"text-align:justify\"> %s </body></Html>",replacespecialcharacter(text));
        myWebView.loadDataWithBaseURL ("", summary2, "text/html", "utf-8", null);
        layoutId.addView(myWebView);

        return myWebView;
    }

    /**
     * Replaces each tag that ends a line, with its line break, by a space, then a leading tag.
     * Example: "<div>\nx" becomes " x".
     */
    private String replacespecialcharacter(String text) {
        String replacestring = text.replaceAll("<[^<>\n]*>\n", " ");
        return replacestring.replaceFirst("^<(.*?)>", " ");
    }

    private void setWebViewSetting(WebView webView) {
        CommonUtils.restrictdatafromcopy(webView);

        WebSettings webSettings = webView.getSettings();
        webView.setVerticalScrollBarEnabled(false);

        // Text zoom follows SuperAwesomeCardFragment.fontType: 13, 15, 17, 20 and 22 map to 50,
        // 75, 100, 125 and 150 percent, and any other value leaves the zoom unchanged.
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
