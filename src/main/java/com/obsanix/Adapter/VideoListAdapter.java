/*
 * Binds one numbered row per QuestionVideolist entry and reports taps by row index through
 * FilterListItemSelected. The title shows only the row's position, not any field of the video.
 */
package com.obsanix.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obsanix.Bean.QuestionVideolist;
import com.tech.humanperitus.R;
import com.tech.sharInstitute.FilterListItemSelected;

import java.util.ArrayList;

/**
 * Rows of a test's solution videos, one per question; a tap reports the row.
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.MyViewHolder> {

    private final Context context;
    private final ArrayList<QuestionVideolist> videos;
    /**
     * Receives the index of the tapped row; the caller maps it back into the same list.
     */
    private final FilterListItemSelected itemSelected;

    public VideoListAdapter(Context context, ArrayList<QuestionVideolist> videos, FilterListItemSelected itemSelected) {
        this.context = context;
        this.videos = videos;
        this.itemSelected = itemSelected;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.question_video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Titles count from 1, so position 0 is shown as video 1.
        holder.title.setText(context.getString(R.string.question_video_title, position + 1));
        // The position is read when the tap happens, not captured at bind time, so the reported
        // index stays right if rows have moved since binding.
        holder.itemView.setOnClickListener(v -> itemSelected.ItemSelected(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.txt_video_title);
        }
    }
}
