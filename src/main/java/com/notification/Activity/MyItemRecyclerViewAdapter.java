/*
 * Shows one row per notification category with its name. A tap starts the category screen with the
 * category's ID and name as extras. The list is read as given and never changed here.
 */
package com.notification.Activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnetro.datamodel.Category_bean;
import com.tech.humanperitus.R;

import java.util.ArrayList;

/**
 * The notification categories; a tap opens that category's notifications.
 */
public class MyItemRecyclerViewAdapter extends RecyclerView.Adapter<MyItemRecyclerViewAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<Category_bean> categories;

    public MyItemRecyclerViewAdapter(Context context, ArrayList<Category_bean> categories) {
        this.context = context;
        this.categories = categories;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, so the RecyclerView adds the row itself while the
        // parent's layout params still apply.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chapter_list_items, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Category_bean category = categories.get(position);
        holder.name.setText(category.CategoryName);
        // The lambda captures this row's bean, and a rebind for another position replaces the
        // listener with one for that category.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, NotificationFragment.class);
            // These key names are shared with the receiving screen: positionid carries CategoryId
            // and title carries the name.
            intent.putExtra("positionid", category.CategoryId);
            intent.putExtra("title", category.CategoryName);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.txt_QuestionName);
        }
    }
}
