/*
 * Shows a list of subjective questions, one row each, with each question's HTML body in a freshly
 * built WebView and up to two attachment previews under it. Binding sets the count label, the
 * WebView and the click listeners right away. A task delayed by 200 ms then fills the preview
 * strip and toggles the add button from the question's filePathList. Every tap goes through the
 * SubjectiveAdapterItemClick callback with the row position or the question id, so the host
 * decides what adding or viewing files does.
 */
package com.velvoto.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tech.humanperitus.R;
import com.velvoto.Activity.SuperAwesomeCardFragment;
import com.zalvitec.Bean.FilePathBean;
import com.zalvitec.Bean.Question;
import com.zalvitec.util.CommonUtils;

import java.util.ArrayList;

public class SubjectiveTestPlayerAdapter extends RecyclerView.Adapter<SubjectiveTestPlayerAdapter.MyViewHolder> {

    /**
     * This one list backs every row, and the constructor stores the caller's list itself.
     * notifyData clears and refills that same object, so the caller sees the change too.
     */
    private ArrayList<Question> arrayList;
    private Context context;
    private SubjectiveAdapterItemClick subjectiveAdapterItemClick;

    public SubjectiveTestPlayerAdapter(Context context, ArrayList<Question> arrayList, SubjectiveAdapterItemClick sub) {
        this.arrayList = arrayList;
        this.context = context;
        this.subjectiveAdapterItemClick = sub;
    }

    /**
     * Replaces every row and redraws the whole list at once, so no per-item change events are
     * sent.
     */
    public void notifyData(ArrayList<Question> arrayList) {
        this.arrayList.clear();
        this.arrayList.addAll(arrayList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public long getItemId(int positio) {
        return positio;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView quesCountTextView;
        LinearLayout optionLayout;
        TextView addPreviewButton;
        LinearLayout previewLayout;
        TextView viewMoreTextView;
        ImageView addMoreImageView;

        private MyViewHolder(View itemView) {
            super(itemView);
            quesCountTextView = (TextView) itemView.findViewById(R.id.count_text_view);
            optionLayout = (LinearLayout) itemView.findViewById(R.id.webView_opt);
            addPreviewButton = (TextView) itemView.findViewById(R.id.add_preview_button);
            previewLayout = (LinearLayout) itemView.findViewById(R.id.preview_layout);
            viewMoreTextView = (TextView) itemView.findViewById(R.id.view_more_preview);
            addMoreImageView = (ImageView) itemView.findViewById(R.id.add_more_image_view);
        }
    }

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.aa_subjective_test_player_item, parent, false);
        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int bindPosition) {
        // The listeners below close over this captured value, so each click reports the position
        // from bind time. A later rebind replaces these listeners.
        final int position = holder.getAdapterPosition();
        holder.quesCountTextView.setText("(" + (position + 1) + ")");
        setWebView(holder.optionLayout, arrayList.get(position).getBodyText());
        holder.addPreviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectiveAdapterItemClick.onItemClick(position);
            }
        });
        // View-more appears only with three or more files, beyond the inline previews. Add-more
        // shows once any file exists. For example, with 2 files add-more is visible and view-more
        // is gone.
        holder.viewMoreTextView.setVisibility(arrayList.get(position).filePathList.size() > 2 ? View.VISIBLE : View.GONE);
        holder.addMoreImageView.setVisibility(arrayList.get(position).filePathList.size() > 0 ? View.VISIBLE : View.GONE);
        holder.viewMoreTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectiveAdapterItemClick.viewMoreClick(arrayList.get(position).getQuestionId(), position);
            }
        });
        holder.addMoreImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectiveAdapterItemClick.onItemClick(position);
            }
        });

        // This runs 200 ms later on the main thread. The bounds check drops the task if the list
        // shrank below the captured position in the meantime, for example after notifyData with
        // fewer questions.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (position >= arrayList.size()) return;
                initPreviewLayout(arrayList.get(position).filePathList, holder.previewLayout, arrayList.get(position).getQuestionId());
                // With no files the add-preview button is shown. Once a file exists, adding goes
                // through the add-more icon instead.
                if (arrayList.get(position).filePathList.size() == 0) {
                    holder.addPreviewButton.setVisibility(View.VISIBLE);
                } else {
                    holder.addPreviewButton.setVisibility(View.GONE);
                }
            }
        }, 200);

    }

    /**
     * The strip is cleared first so that a recycled row does not keep another question's previews.
     * For example, 5 files give 2 views, 1 file gives 1 view, and 0 files leave the strip empty.
     */
    private void initPreviewLayout(ArrayList<FilePathBean> filePathList, LinearLayout linearLayout, final int questionID) {
        linearLayout.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // at most two previews are shown inline
        int listsize = filePathList.size() > 2 ? 2 : filePathList.size();

        for (int i = 0; i < listsize; i++) {
            View v = inflater.inflate(R.layout.aa_preview_layout_item, null);
            final ImageView previewImageView = (ImageView) v.findViewById(R.id.preview_image_view);
            linearLayout.addView(v);
            final int finalI = i;
            previewImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each preview sends its own index (0 or 1) as the second argument. The
                    // view-more link sends the row position there instead.
                    subjectiveAdapterItemClick.viewMoreClick(questionID, finalI);
                }
            });

        }

    }


    /**
     * Builds a new WebView on every bind. The old one at index 0 is detached and destroyed so its
     * resources are freed. The body text goes in as a format argument, so percent signs in it are
     * not treated as format codes.
     */
    private void setWebView(LinearLayout setWebViewLayout, String bodyText) {
        setWebViewLayout.setVisibility(View.VISIBLE);
        WebView historyWebView = new WebView(context);
        View oldView = setWebViewLayout.getChildCount() > 0 ? setWebViewLayout.getChildAt(0) : null;
        setWebViewLayout.removeAllViews();
        if (oldView instanceof WebView) {
            ((WebView) oldView).destroy();
        }
        setWebViewSetting(historyWebView);
        String htmlString = "<html><body style=\"text-align:justify\"> %s </body></Html>";
        historyWebView.loadDataWithBaseURL("", String.format(htmlString, bodyText), "text/html", "utf-8", null);
        setWebViewLayout.addView(historyWebView);
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void setWebViewSetting(WebView historyWebView) {
        CommonUtils.restrictdatafromcopy(historyWebView);
        WebSettings control1 = historyWebView.getSettings();
        historyWebView.setVerticalScrollBarEnabled(false);
        // Maps the shared font setting to a text zoom: 13→50, 15→75, 17→100, 20→125 and 22→150
        // percent. Any other value leaves the WebView's default zoom.
        switch (SuperAwesomeCardFragment.fontType) {
            case 13:
                control1.setTextZoom(50);
                break;
            case 15:
                control1.setTextZoom(75);
                break;
            case 17:
                control1.setTextZoom(100);
                break;
            case 20:
                control1.setTextZoom(125);
                break;
            case 22:
                control1.setTextZoom(150);
                break;
        }
        control1.setDefaultFontSize(12);
        control1.setRenderPriority(WebSettings.RenderPriority.HIGH);
        control1.setAppCacheEnabled(false);
        control1.setJavaScriptEnabled(true);
        control1.setCacheMode(WebSettings.LOAD_DEFAULT);
        control1.setLoadsImagesAutomatically(true);
        control1.setSaveFormData(false);
        // resumeTimers acts on every WebView in the process, so it also undoes a pause made
        // elsewhere.
        historyWebView.resumeTimers();
        historyWebView.setWebChromeClient(new WebChromeClient());
    }

    /**
     * onItemClick receives a row position. viewMoreClick receives a question id, plus either a
     * preview index or the row position from view-more.
     */
    public interface SubjectiveAdapterItemClick {
        void onItemClick(int position);

        void viewMoreClick(int id, int filePath);
    }
}
