/*
 * Shows the options of an answered question, rendering each option's HTML in a fresh WebView and
 * styling the row as correct, wrong or neutral. onBindViewHolder passes the option and its holder
 * views to setWebView. setWebView picks the marker, badge and border, destroys any WebView left in
 * the recycled row, and adds a new one. setWebViewHeight then waits until that WebView is laid out
 * with a non-zero height before putting the chosen border on the row. Text zoom follows the static
 * SuperAwesomeCardFragment.fontType as it is at bind time.
 */
package com.obsanix.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tech.humanperitus.R;
import com.velvoto.Activity.SuperAwesomeCardFragment;
import com.velvoto.Bean.OptionsItem;
import com.zalvitec.util.CommonUtils;

import java.util.ArrayList;

public class ResultOptionAdapter extends RecyclerView.Adapter<ResultOptionAdapter.MyViewHolder> {
    private ArrayList<OptionsItem> optionList;
    private Context context;

    public ResultOptionAdapter(Context context, ArrayList<OptionsItem> list, int qId) {
        // The list is copied into a new ArrayList, so changes to the caller's list are not seen
        // here.
        optionList = new ArrayList<>();
        optionList.addAll(list);
        this.context = context;
    }

    /**
     * Swaps in a fresh copy, so later changes to the passed list do not reach the adapter, then
     * redraws all rows.
     */
    public void notifyData(ArrayList<OptionsItem>list){
        optionList = new ArrayList<>();
        optionList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return optionList.size();
    }

    @Override
    public void setHasStableIds(boolean stableIds) {
        super.setHasStableIds(true);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.option_item_new, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final int optionPosition = holder.getAdapterPosition();
        setWebView(holder.optionLayout, optionList.get(optionPosition).getOptionText(), holder.optionCheckBox,
                (optionList.get(optionPosition).getQuestionSelected() == 1),optionList.get(optionPosition).getOptId()+""
                ,optionList.get(optionPosition),holder.countTextView,holder.mainLayout,optionPosition);
        holder.optionCheckBox.setEnabled(false);
    }

    private void setWebView(LinearLayout optionLayout, String option, CheckBox optionCheckBox,
                            boolean isCheck, String tag,OptionsItem optionsItem, TextView countTextView, RelativeLayout mainLayout, final int position){
        int drawableID = 0;
        countTextView.invalidate();
        // The tag is the option id as text; an empty one hides the whole option area.
        if(tag.equalsIgnoreCase("")){
            optionLayout.setVisibility(View.GONE);
        }else{
            optionLayout.setVisibility(View.VISIBLE);
        }
        // An option that is neither correct nor chosen gets the neutral radio style and its marker
        // as a label such as A.; when the marker is true or false, the label text is left as it
        // was.
        if(optionsItem.IsAnswer == false && optionsItem.IsStudentAnswer == false) {
            optionCheckBox.setButtonDrawable(R.drawable.custom_radio_button_selector);
            optionCheckBox.setChecked(false);
            if(optionsItem.getMarker().equalsIgnoreCase("true")
                    || optionsItem.getMarker().equalsIgnoreCase("false")){
            } else {
                countTextView.setText(optionList.get(position).getMarker()+".");
            }
            countTextView.setBackground(null);
            drawableID = R.drawable.question_option_bg;
        } else {
            // A chosen but wrong option gets the wrong badge and border; any correct option gets
            // the correct badge and border, whether chosen or not.
            if(optionsItem.IsAnswer == false) {
                optionCheckBox.setChecked(false);
                countTextView.setText("");
                countTextView.setBackground(context.getResources().getDrawable(R.drawable.wreong_small));
                drawableID = R.drawable.wrong_shadow_border;
            } else {
                optionCheckBox.setChecked(true);
                countTextView.setText("");
                countTextView.setBackground(context.getResources().getDrawable(R.drawable.correct_small));
                drawableID = R.drawable.correct_shadow_border;
            }
        }
        // This call comes last, so the final checked state is always the question's selection
        // flag, overriding the branches above.
        optionCheckBox.setChecked(isCheck);
        optionCheckBox.setTag(tag);
        // Walks the children from the end so each removal does not shift the indices still to
        // visit, and destroys every WebView so a recycled row does not keep old instances alive.
        for (int i = optionLayout.getChildCount() - 1; i >= 0; i--) {
            View child = optionLayout.getChildAt(i);
            optionLayout.removeViewAt(i);
            if (child instanceof WebView) {
                ((WebView) child).destroy();
            }
        }
        optionLayout.removeAllViews();
        WebView textWebView = new WebView(context);
        setWebViewSetting(textWebView);
        // Wraps the cleaned text in a minimal page with justified text.
        String text = String.format("<html><body style=\"text-align:justify\"> %s </body></Html>", replacespecialcharacter(option));
        textWebView.loadDataWithBaseURL("", text, "text/html", "utf-8", null);
        optionLayout.addView(textWebView);
        setWebViewHeight(textWebView,mainLayout,drawableID);
    }

    private void setWebViewHeight(final WebView webView, final RelativeLayout optionLayout, final int drawable) {
        // A one-element array lets the anonymous listeners share and update the flag; once it is
        // set, reattaching the view no longer registers the layout listener.
        final boolean[] applied = {false};
        final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A zero height means the content is not laid out yet, so the listener stays
                // registered and waits for the next layout pass.
                if (webView.getMeasuredHeight() > 0) {
                    applied[0] = true;
                    webView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int height = webView.getHeight();
                    optionLayout.setBackgroundResource(drawable);
                }

            }
        };
        webView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!applied[0]) {
                    v.getViewTreeObserver().addOnGlobalLayoutListener(listener);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
            }
        });
        ViewTreeObserver observer = webView.getViewTreeObserver();
        // A view already in a window will not fire onViewAttachedToWindow, so the listener is
        // added directly here; otherwise the attach callback adds it.
        if (webView.getWindowToken() != null) {
            observer.addOnGlobalLayoutListener(listener);
        }
    }

    /*Function to remove all the extra data before body*/
    private String replacespecialcharacter(String optionsText) {
        String wholetext, onlyhtml, textwithoutnbsp, string2, formatedBaseval;

        // Replaces a tag that ends a line, with the line break, by a space.
        wholetext = optionsText.replaceAll("<[^<>\n]*>\n", " ");
        // Replaces a leading tag with a space; for example "<b>Hi</b>" becomes " Hi</b>".
        onlyhtml = wholetext.replaceFirst("^<(.*?)>", " ");
        // The &nbsp; replacement runs before the &amp; one, so &amp;nbsp; ends up as the literal
        // text &nbsp; rather than a space.
        textwithoutnbsp = onlyhtml.replaceAll("&nbsp;", " ");
        string2 = textwithoutnbsp.replaceAll("&amp;", "&");
        formatedBaseval = string2;
        return formatedBaseval;
    }

    private void setWebViewSetting(WebView textWebView) {
        CommonUtils.restrictdatafromcopy(textWebView);
        final WebSettings webSettings = textWebView.getSettings();
        textWebView.setVerticalScrollBarEnabled(false);
        // Font sizes 13, 15, 17, 20 and 22 map to text zoom from 50 to 150 percent; any other
        // value leaves the zoom unchanged.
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
        // resumeTimers acts on every WebView in the process, not only this one.
        textWebView.resumeTimers();
        textWebView.setWebChromeClient(new WebChromeClient());
    }


    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout optionLayout;
        private TextView countTextView;
        CheckBox optionCheckBox;
        RelativeLayout mainLayout;
        private MyViewHolder(View view) {
            super(view);
            this.optionLayout = (LinearLayout) view.findViewById(R.id.webView_opt);
            this.optionCheckBox = (CheckBox) view.findViewById(R.id.radio_answer);
            // The checkbox is hidden when the holder is created, so its checked state is kept but
            // never shown.
            this.optionCheckBox.setVisibility(View.GONE);
            this.mainLayout = view.findViewById(R.id.option_main_layout);
            this.countTextView = view.findViewById(R.id.count_text_view);
        }

    }
}
