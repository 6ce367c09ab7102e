/*
 * Shows a list of image references as a scrolling preview; each row loads its image with Glide and
 * opens FullImageActivity when tapped. The constructor copies the given strings into the adapter's
 * own list, and onBindViewHolder reads that list by the holder's adapter position. For each entry
 * it first looks for a file of the same name under the directory prefix from
 * CommonUtils.getSubjectivePaperFilePath and loads it from disk. Only when no such file exists
 * does it hand the original string to Glide, with an error image as the fallback.
 */
package com.obsanix.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obsanix.Activity.FullImageActivity;
import com.tech.humanperitus.R;
import com.zalvitec.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;

public class PreviewAdapter  extends RecyclerView.Adapter<PreviewAdapter.MyViewHolder> {
    private ArrayList<String> arrayList = new ArrayList<>();
    private Context context;
    private int width, height;

    public PreviewAdapter(Context context, ArrayList<String> arrayList, int width, int height) {
        // addAll copies the element references into this adapter's own list, so later changes to
        // the caller's list are not seen here and the row count stays fixed.
        this.arrayList.addAll(arrayList);
        this.context = context;
        this.width = width;
        this.height = height;

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.aa_preview_fragment_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final int imagePosition = holder.getAdapterPosition();
        String url = arrayList.get(imagePosition);
        // Splits on a single backslash and keeps the last piece as the file name, so
        // papers\q1\a.png gives a.png; a string with no backslash is used whole.
        String[] url1 = url.split("\\\\");
        String imageName = url1[url1.length - 1];
        File file = new File(CommonUtils.getSubjectivePaperFilePath(context) + imageName);
        if (file.exists()) {
            Glide.with(context).load(file).placeholder(R.drawable.default_banner).into(holder.previewImageView);

        } else {
            Glide.with(context).load(arrayList.get(imagePosition))
                    .error(R.drawable.image_not_found)
                    .placeholder(R.drawable.default_banner).into(holder.previewImageView);

        }
        // Each image gets the width passed to the constructor and half the given height less 100
        // pixels; a height of 1600 gives 700.
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(this.width, height / 2 - 100);
        holder.previewImageView.setLayoutParams(localLayoutParams);
        holder.previewImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FullImageActivity.class);
                // The extra carries the original list string, not the local file path, even when
                // the image was loaded from disk.
                intent.putExtra("image_path", arrayList.get(imagePosition));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView previewImageView;
        private MyViewHolder(View view) {
            super(view);
            this.previewImageView = (ImageView)view.findViewById(R.id.preview_item_image_view);
        }

    }
}
