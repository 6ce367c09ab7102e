/*
 * Shows category names in a RecyclerView and bolds and enlarges the row that was last tapped. Each
 * bind reads the bean at its position, renders its CategoryName as HTML, and picks the text style
 * by comparing the position with selectedPosition. A tap reports the position to the
 * FilterListItemSelected callback, records it as selected, and redraws every row so the earlier
 * selection goes back to the normal style.
 */
package com.ixnetro.adapter;

import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnetro.datamodel.Category_beanNew;
import com.tech.humanperitus.R;
import com.tech.sharInstitute.FilterListItemSelected;

import java.util.ArrayList;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.MyViewHolder> {
    private ArrayList<Category_beanNew> bookletlist;
    private FilterListItemSelected itemSelected;
    /**
     * -1 matches no position, so every row starts at size 14 with a normal typeface.
     */
    private int selectedPosition = -1;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView bookletTitle, descrip;
        RelativeLayout mainLayout;

        private MyViewHolder(View view) {
            super(view);
            bookletTitle = view.findViewById(R.id.tvHeader);
            descrip = view.findViewById(R.id.descrip);
            mainLayout= view.findViewById(R.id.main_layout);
        }
    }

    public CategoryListAdapter(ArrayList<Category_beanNew> bookletlist, FilterListItemSelected itemSelected) {
        this.bookletlist = bookletlist;
        this.itemSelected=itemSelected;
    }

    @Override
    public int getItemCount() {
        return bookletlist.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final Category_beanNew itemData = bookletlist.get(position);
        holder.bookletTitle.setText(Html.fromHtml(itemData.CategoryName));
        // Both branches set size and typeface because holders are recycled. For example, tapping
        // row 3 sets selectedPosition to 3, and the next rebind draws row 3 bold at 16 and every
        // other row normal at 14.
        if (selectedPosition==position){
            holder.bookletTitle.setTypeface(null, Typeface.BOLD);
            holder.bookletTitle.setTextSize(16);
        }else {
            holder.bookletTitle.setTextSize(14);
            holder.bookletTitle.setTypeface(null, Typeface.NORMAL);
        }


        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The callback receives the position captured when this row was last bound.
                itemSelected.ItemSelected(position);
                selectedPosition=position;
                // A full refresh is what rebinds the previously bold row. Refreshing only the
                // tapped row would leave the old row drawn bold.
                notifyDataSetChanged();
            }
        });
    }
    @Override
    public long getItemId(final int position) {
        // Ids are the positions themselves, so an item's id changes if its place in the list
        // changes.
        return position;
    }


}
