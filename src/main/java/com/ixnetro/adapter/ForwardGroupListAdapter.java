/*
 * Shows chat groups as a single-choice list of radio buttons, one per row labelled with the group
 * Title rendered as HTML. A tap on either the row or its button stores that holder's current
 * adapter position in mSelectedItem and reports it to the FilterListItemSelected callback. The
 * adapter then rebinds every row so that only the row at mSelectedItem is drawn checked.
 */
package com.ixnetro.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnetro.datamodel.ChatGroupModel;
import com.tech.humanperitus.R;
import com.tech.sharInstitute.FilterListItemSelected;

import java.util.ArrayList;

public class ForwardGroupListAdapter extends RecyclerView.Adapter<ForwardGroupListAdapter.MyViewHolder> {
    private ArrayList<ChatGroupModel> bookletlist;
    private FilterListItemSelected itemSelected;
    private Context context;
    /**
     * -1 matches no position, so no button starts out checked.
     */
    int mSelectedItem = -1;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        RadioButton group_name;
        LinearLayout mainLayout;

        private MyViewHolder(View view) {
            super(view);
            group_name = view.findViewById(R.id.group_name);
            // One listener is shared by the row and its radio button, so tapping either one
            // selects the row in the same way.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not captured at bind time.
                    // getAdapterPosition returns -1 when the holder has no current position, and
                    // that would leave every row unchecked.
                    mSelectedItem = getAdapterPosition();
                    itemSelected.ItemSelected(mSelectedItem);
                    // Every row is rebound because both the newly checked button and the
                    // previously checked one must be redrawn.
                    notifyItemRangeChanged(0, bookletlist.size());
                }
            };
            itemView.setOnClickListener(listener);
            group_name.setOnClickListener(listener);
        }
    }

    public ForwardGroupListAdapter(Context context, ArrayList<ChatGroupModel> bookletlist, FilterListItemSelected itemSelected) {
        this.bookletlist = bookletlist;
        this.itemSelected = itemSelected;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return bookletlist.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.forum_forward_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final ChatGroupModel itemData = bookletlist.get(position);
        holder.group_name.setText(Html.fromHtml(itemData.Title));
        // Checked state is set on every bind because recycled buttons keep their previous state.
        holder.group_name.setChecked(position == mSelectedItem);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }
}
