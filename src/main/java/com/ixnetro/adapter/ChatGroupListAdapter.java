/*
 * Lists chat groups in a RecyclerView, using one of two row layouts chosen by the isFromChat flag
 * passed at construction. Each bind renders the group Title as HTML and shows the description only
 * when it holds real text. A tap forwards the row position to the FilterListItemSelected callback,
 * and the adapter keeps no selection of its own. In the forum layout, the logo area's background
 * cycles through three colors by position.
 */
package com.ixnetro.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnetro.datamodel.ChatGroupModel;
import com.tech.humanperitus.R;
import com.tech.sharInstitute.FilterListItemSelected;

import java.util.ArrayList;

public class ChatGroupListAdapter extends RecyclerView.Adapter<ChatGroupListAdapter.MyViewHolder> {
    private ArrayList<ChatGroupModel> bookletlist;
    private FilterListItemSelected itemSelected;
    private Context context;
    /**
     * Fixed for the adapter's lifetime. It picks the row layout and decides whether the logo color
     * band is applied.
     */
    private boolean isFromChat;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView bookletTitle, descrip;
        RelativeLayout mainLayout;
        FrameLayout logo_fl;

        private MyViewHolder(View view) {
            super(view);
            bookletTitle = view.findViewById(R.id.tvHeader);
            descrip = view.findViewById(R.id.descrip);
            mainLayout = view.findViewById(R.id.main_layout);
            logo_fl = view.findViewById(R.id.logo_fl);
        }
    }

    public ChatGroupListAdapter(Context context, ArrayList<ChatGroupModel> bookletlist, FilterListItemSelected itemSelected, boolean isFromChat) {
        this.bookletlist = bookletlist;
        this.itemSelected = itemSelected;
        this.context = context;
        this.isFromChat = isFromChat;
    }

    @Override
    public int getItemCount() {
        return bookletlist.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Binding uses tvHeader, descrip and main_layout for every row, so both layouts need those
        // ids. logo_fl is only touched when the forum layout is used.
        if (isFromChat) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_group_list_item, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.forum_group_list_item, parent, false);
        }

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final ChatGroupModel itemData = bookletlist.get(position);
        holder.bookletTitle.setText(Html.fromHtml(itemData.Title));
        String groupdesc = itemData.Groupdesc;
        // A null description, the literal text "null" in any letter case, or text shorter than 5
        // characters hides the view. For example, "Hi" is hidden and "Hello" is shown. Visibility
        // is set in both branches because a recycled row may have had the other state.
        if (groupdesc != null && !groupdesc.equalsIgnoreCase("null") && groupdesc.length() >= 5) {
            holder.descrip.setVisibility(View.VISIBLE);
            holder.descrip.setText(Html.fromHtml(groupdesc));
        } else {
            holder.descrip.setVisibility(View.GONE);
        }

        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemSelected.ItemSelected(position);
            }
        });

        if (!isFromChat) {
            // The position modulo 3 picks the color. Rows 0, 3 and 6 get list_color1, rows 1 and 4
            // get list_color2, and rows 2 and 5 get list_color3. Positions are never negative, so
            // one of the three branches always runs.
            int check_int = position % 3;
            if (check_int == 0) {
                holder.logo_fl.setBackgroundColor(ContextCompat.getColor(context, R.color.list_color1));
            } else if (check_int == 1) {
                holder.logo_fl.setBackgroundColor(ContextCompat.getColor(context, R.color.list_color2));
            } else if (check_int == 2) {
                holder.logo_fl.setBackgroundColor(ContextCompat.getColor(context, R.color.list_color3));
            }

        }
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }
}
