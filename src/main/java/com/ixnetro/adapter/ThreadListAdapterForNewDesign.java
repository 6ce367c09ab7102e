package com.ixnetro.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnetro.datamodel.Thread_list_Bean;
import com.tech.humanperitus.R;

import java.util.ArrayList;

/**
 * Rows of the student's responded / not-responded thread lists; tapping a row hands its position
 * to the list.
 */
public class ThreadListAdapterForNewDesign extends RecyclerView.Adapter<ThreadListAdapterForNewDesign.ViewHolder> {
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
        while (threads.size() > offset)
            threads.remove(threads.size() - 1);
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
        holder.title.setText(thread.Title);
        holder.content.setText(thread.Content == null ? "" : Html.fromHtml(thread.Content).toString().trim());
        holder.author.setText(thread.FullName);
        holder.category.setText(thread.CategoryName + " / " + thread.SubCategoryName);
        holder.meta.setText(thread.TotalReplyPost + " replies · " + thread.CountLike + " likes");
        holder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return threads.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title, content, author, category, meta;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.thread_title);
            content = itemView.findViewById(R.id.thread_content);
            author = itemView.findViewById(R.id.thread_author);
            category = itemView.findViewById(R.id.thread_category);
            meta = itemView.findViewById(R.id.thread_meta);
            itemView.findViewById(R.id.thread_forward).setVisibility(View.GONE);
        }
    }
}
