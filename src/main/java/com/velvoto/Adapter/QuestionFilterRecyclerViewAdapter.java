/*
 * Lists questions in a filter popup, each row showing a simplified HTML question body and its
 * question number on a button. Tapping a row passes the row position and the question's
 * questionIndex to the FilterListItemSelected callback. notifyData points the adapter at a new
 * list and redraws every row.
 */
package com.velvoto.Adapter;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tech.humanperitus.R;
import com.velvoto.util.QuestionFilterPopUp;
import com.zalvitec.Bean.Question;

import java.util.ArrayList;

public class QuestionFilterRecyclerViewAdapter extends RecyclerView.Adapter<QuestionFilterRecyclerViewAdapter.MyViewHolder> {

    /**
     * Held by reference, not copied. The caller's list is what gets displayed.
     */
    private ArrayList<Question> filterList;
    private QuestionFilterPopUp.FilterListItemSelected itemSelected;

    public QuestionFilterRecyclerViewAdapter(ArrayList<Question> list, QuestionFilterPopUp.FilterListItemSelected itemSelected) {
        this.filterList = list;
        this.itemSelected = itemSelected;
    }

    public void notifyData(ArrayList<Question> myList) {
        filterList = new ArrayList<Question>();
        this.filterList = myList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.filter_list_body, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int i) {
        // The position at bind time is captured by the click listener below, so a tap reports that
        // value.
        final int storeId = viewHolder.getAdapterPosition();
        String testString = filterList.get(storeId).getBodyText();
        // The first regex removes a tag that ends a line, with its line break. The next removes a
        // leading tag, up to its first ">". Example: "<p>What is 2+2?</p>" becomes
        // " What is 2+2?</p>", and fromHtml then shows " What is 2+2?".
        testString = testString.replaceAll("<[^<>\n]*>\n", " ");
        testString = testString.replaceFirst("^<(.*?)\\>", " ");
        // Decodes &nbsp; and &amp; before fromHtml, and drops every img tag so no image appears in
        // the row text.
        testString = testString.replaceAll("&nbsp;", " ");
        testString = testString.replaceAll("&amp;", "&");
        testString = testString.replaceAll("<img.+?>","");
        Spanned html;
        // API 24 added the flags overload of fromHtml; older versions only have the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            html = Html.fromHtml(testString,Html.FROM_HTML_MODE_LEGACY); // for 24 api and more
        } else {
            html = Html.fromHtml(testString); // or for older api
        }

        viewHolder.QuestionName.setText(html);
        viewHolder.tvid.setText("" + filterList.get(storeId).questionIndex);
        viewHolder.mainLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes both the row position and the question's own index, since the two can
                // differ in a filtered list.
                itemSelected.ItemSelected(storeId, filterList.get(storeId).questionIndex);
            }
        });
    }

    @Override
    public int getItemCount() {
        return filterList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mainLinearLayout;
        TextView QuestionName;
        Button tvid;

        private MyViewHolder(View itemView) {
            super(itemView);
            tvid = (Button) itemView.findViewById(R.id.btn_item);
            mainLinearLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout1);
            QuestionName = (TextView) itemView.findViewById(R.id.txt_QuestionName);
        }
    }
}
