/*
 * Shows thread rows using ThreadListNewAdapter's ViewHolder and show(), with the forward button
 * hidden. It keeps its own copy of the threads and grows page by page through notifyDataSet. A tap
 * passes the row's current adapter position to the ItemClickListener, which must look the thread
 * up in its own list.
 */
package com.ixnetro.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnetro.datamodel.Thread_list_Bean;
import com.tech.humanperitus.R;

import java.util.ArrayList;

/**
 * Rows of the student's responded / not-responded thread lists; tapping a row hands its position
 * to the list.
 */
public class ThreadListAdapterForNewDesign extends RecyclerView.Adapter<ThreadListNewAdapter.ViewHolder> {
    /**
     * The adapter's own copy; later changes to the caller's list reach the rows only through
     * notifyDataSet.
     */
    private final ArrayList<Thread_list_Bean> threads = new ArrayList<>();
    private final ItemClickListener itemClickListener;

    public interface ProgressDialogListener {
        void showProgress(boolean show);
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public ThreadListAdapterForNewDesign(FragmentActivity activity, ArrayList<Thread_list_Bean> threads, String studentId, int type,
                                         ProgressDialogListener progressDialogListener, ItemClickListener itemClickListener) {
        this.threads.addAll(threads);
        this.itemClickListener = itemClickListener;
    }

    /**
     * The rows from offset on are replaced by the given ones.
     */
    public void notifyDataSet(ArrayList<Thread_list_Bean> page, int offset) {
        // Rows are cut back to offset and the page is appended. Example: 30 rows, offset 20 and a
        // 10-row page leave 30 rows with the last 10 replaced; with offset 30 the page is simply
        // appended. An offset above the size removes nothing.
        while (threads.size() > offset)
            threads.remove(threads.size() - 1);
        threads.addAll(page);
        notifyDataSetChanged();
    }

    @Override
    public ThreadListNewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ThreadListNewAdapter.ViewHolder holder = new ThreadListNewAdapter.ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_thread_list_item, parent, false));
        // The forward button is hidden once when the row is created, and binding never shows it
        // again.
        holder.forward.setVisibility(View.GONE);
        return holder;
    }

    @Override
    public void onBindViewHolder(ThreadListNewAdapter.ViewHolder holder, int position) {
        ThreadListNewAdapter.show(holder, threads.get(position));
        // The position is read at tap time, so it reflects changes made since binding; it is
        // RecyclerView.NO_POSITION (-1) while the row is being removed.
        holder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return threads.size();
    }
}
