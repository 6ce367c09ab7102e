/*
 * Keeps its own copy of the thread rows, with two update paths: notifyDataSet keeps the rows
 * before offset and appends a page, while notifyDataSetfromFilter replaces every row. Tapping a
 * row starts ViewThreadsDetailsNewActivity with the thread id, group name and group id. The
 * forward button hands a Bundle holding thread id and group id to the ThreadListItemSelected
 * listener. The static show() and ViewHolder are shared with ThreadListAdapterForNewDesign so both
 * lists render rows alike.
 */
package com.ixnetro.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnetro.datamodel.Thread_list_Bean;
import com.ixnetro.util.ThreadListItemSelected;
import com.ixnetro.view.activity.ViewThreadsDetailsNewActivity;
import com.tech.humanperitus.R;

import java.util.ArrayList;

/**
 * Rows of a forum thread list, filled page by page. A row opens the thread's detail; its forward
 * button hands the thread to the list's forward dialog.
 */
public class ThreadListNewAdapter extends RecyclerView.Adapter<ThreadListNewAdapter.ViewHolder> {
    /**
     * Used to start the detail activity, so it must be able to start activities.
     */
    private final Context context;
    /**
     * A copy, filled from the constructor argument and changed only by the two notify methods.
     */
    private final ArrayList<Thread_list_Bean> threads = new ArrayList<>();
    private final ThreadListItemSelected forwardListener;

    public interface ProgressDialogListener {
        void showProgress(boolean show);
    }

    public ThreadListNewAdapter(int responseSetting, Context context, ArrayList<Thread_list_Bean> threads, String studentId,
                                int type, ProgressDialogListener progressDialogListener, ThreadListItemSelected forwardListener) {
        this.context = context;
        this.threads.addAll(threads);
        this.forwardListener = forwardListener;
    }

    /**
     * A further page: the rows from offset on are replaced by the page.
     */
    public void notifyDataSet(ArrayList<Thread_list_Bean> page, int offset) {
        // Example: 20 rows, offset 10 and a 10-row page give 20 rows with rows 10-19 replaced;
        // offset equal to the size just appends.
        while (threads.size() > offset)
            threads.remove(threads.size() - 1);
        threads.addAll(page);
        notifyDataSetChanged();
    }

    /**
     * A fresh (first or filtered) result: it replaces every row.
     */
    public void notifyDataSetfromFilter(ArrayList<Thread_list_Bean> page, int offset) {
        // offset plays no part here; the page becomes the whole list.
        threads.clear();
        threads.addAll(page);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_thread_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Thread_list_Bean thread = threads.get(position);
        show(holder, thread);
        // Both click listeners capture the thread bound at this moment; a rebind installs new ones
        // for the new thread.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, ViewThreadsDetailsNewActivity.class);
            intent.putExtra("Threadid", thread.ThreadId);
            intent.putExtra("groupName", thread.GroupName);
            // groupId goes as a String here but as an int in the forward Bundle, so each receiver
            // must read the matching type.
            intent.putExtra("groupId", "" + thread.BatchId);
            context.startActivity(intent);
        });
        holder.forward.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putInt("Threadid", thread.ThreadId);
            bundle.putInt("groupId", thread.BatchId);
            forwardListener.ItemSelected(bundle);
        });
    }

    @Override
    public int getItemCount() {
        return threads.size();
    }

    /**
     * Fills a thread row (layout forum_thread_list_item) with the thread.
     */
    static void show(ViewHolder holder, Thread_list_Bean thread) {
        holder.title.setText(thread.Title);
        // Content is HTML; fromHtml drops the tags and trim removes edge whitespace, so
        // "<p>Hi</p>" shows as "Hi", and a null Content shows empty.
        holder.content.setText(thread.Content == null ? "" : Html.fromHtml(thread.Content).toString().trim());
        holder.author.setText(thread.FullName);
        holder.category.setText(thread.CategoryName + " / " + thread.SubCategoryName);
        // Example: GroupName "Batch A" with 4 replies and 2 likes gives "Batch A · 4 replies · 2
        // likes"; a null or empty group gives "4 replies · 2 likes".
        String group = thread.GroupName == null || thread.GroupName.isEmpty() ? "" : thread.GroupName + " · ";
        holder.meta.setText(group + thread.TotalReplyPost + " replies · " + thread.CountLike + " likes");
    }

    /**
     * Package-private so ThreadListAdapterForNewDesign can build and fill the same rows; each
     * child view is looked up once per row view.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title, content, author, category, meta;
        final ImageView forward;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.thread_title);
            content = itemView.findViewById(R.id.thread_content);
            author = itemView.findViewById(R.id.thread_author);
            category = itemView.findViewById(R.id.thread_category);
            meta = itemView.findViewById(R.id.thread_meta);
            forward = itemView.findViewById(R.id.thread_forward);
        }
    }
}
