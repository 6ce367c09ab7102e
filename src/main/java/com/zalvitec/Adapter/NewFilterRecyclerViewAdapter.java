/*
 * Shows a list of questions as rows, each with a numbered button and the question body rendered
 * from HTML, and reports row taps through a FilterListItemSelected callback. The list is held by
 * reference: the constructor and notifyData store the caller's list, and notifyData then redraws
 * every row.
 */
package com.zalvitec.Adapter;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tech.humanperitus.R;
import com.tech.sharInstitute.FilterListItemSelected;
import com.zalvitec.Bean.Question;

import java.util.ArrayList;

public class NewFilterRecyclerViewAdapter extends RecyclerView.Adapter<NewFilterRecyclerViewAdapter.MyViewHolder> {

    /**
     * Read on every bind and by getItemCount, so it must be non-null; edits the caller makes to
     * this same list object appear only after a notify call.
     */
    private ArrayList<Question> filterList;
    private FilterListItemSelected itemSelected;

    public NewFilterRecyclerViewAdapter(ArrayList<Question> filterList, FilterListItemSelected itemSelected) {

        this.filterList = filterList;
        this.itemSelected = itemSelected;
    }

    /**
     * Points the adapter at the given list and asks RecyclerView to rebind all rows, so every row
     * is treated as changed rather than diffed item by item.
     */
    public void notifyData(ArrayList<Question> filterList) {
        this.filterList = new ArrayList<>();
        this.filterList = filterList;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        Button tvid;
        TextView QuestionName;
        LinearLayout mainLinearLayout;

        private MyViewHolder(View view) {
            super(view);
            tvid = view.findViewById(R.id.btn_item);
            mainLinearLayout = view.findViewById(R.id.linearLayout1);
            QuestionName = view.findViewById(R.id.txt_QuestionName);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {

        return new NewFilterRecyclerViewAdapter.MyViewHolder(LayoutInflater
                .from(viewGroup.getContext()).inflate(R.layout.filter_list_body, viewGroup, false));
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {

        // The holder's adapter position, not the i argument, indexes filterList; it is captured as
        // final so the click listener reports the row index as of this bind.
        final int position = myViewHolder.getAdapterPosition();

        // The question body is tidied before HTML parsing. A tag that ends a line, with its line
        // break, becomes a space, a leading tag becomes a space, &nbsp; becomes a space and &amp;
        // an '&', and img tags are dropped so no image placeholders appear.
        String stripedText = filterList.get(position).getBodyText().
                replaceAll("<[^<>\n]*>\n", " ").replaceFirst("^<(.*?)\\>", " ").
                replaceAll("&nbsp;", " ").replaceAll("&amp;", "&").replaceAll("<img.+?>", "");

        // The flag form of Html.fromHtml exists from API 24 (N), and older devices use the
        // one-argument form, which the NewApi lint suppression covers. Example: "<p>Q&amp;A</p>\n"
        // becomes " Q&A " after the cleanup above, then is parsed.
        Spanned htmlAsSpanned = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(stripedText, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(stripedText);

        myViewHolder.QuestionName.setText(htmlAsSpanned);
        // Appending "" turns the index into text, so setText shows the number instead of taking an
        // int as a string resource id.
        myViewHolder.tvid.setText(filterList.get(position).questionIndex + "");

        myViewHolder.mainLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemSelected.ItemSelected(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return filterList.size();
    }
}
