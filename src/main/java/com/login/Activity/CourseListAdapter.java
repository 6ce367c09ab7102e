/*
 * Binds each batch name to a row and keeps one selection index shared by all rows. A tap moves the
 * mark from the old row to the new one and reports the new position to the listener, which turns
 * it into a batch from its own list.
 */
package com.login.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.login.Bean.Courselist;
import com.tech.humanperitus.R;
import com.tech.sharInstitute.FilterListItemSelected;

import java.util.ArrayList;

/**
 * The batches to register for; the tapped one is marked and its position handed to the listener.
 */
public class CourseListAdapter extends RecyclerView.Adapter<CourseListAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<Courselist> courses;
    private final FilterListItemSelected listener;
    /**
     * Adapter position of the marked batch. It is -1 until the first tap, so no row starts out
     * marked.
     */
    private int selected = -1;

    public CourseListAdapter(Context context, ArrayList<Courselist> courses, FilterListItemSelected listener) {
        this.context = context;
        this.courses = courses;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.course_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.name.setText(courses.get(position).CourseName);
        holder.itemView.setSelected(position == selected);
        holder.itemView.setOnClickListener(v -> {
            int previous = selected;
            // Reads the holder's current position rather than the bound one, because rows can move
            // after binding without being rebound.
            selected = holder.getAdapterPosition();
            // The old row is redrawn only when one was marked, and both rebinds refresh
            // setSelected from the new index.
            if (previous != -1)
                notifyItemChanged(previous);
            notifyItemChanged(selected);
            listener.ItemSelected(selected);
        });
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.course_name);
        }
    }
}
