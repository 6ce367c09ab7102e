/*
 * Lists preview images in a vertical RecyclerView through PreviewAdapter, giving the adapter the
 * screen size in pixels. onCreateView only looks up the views; setImagePreview fills them, so it
 * must be called after the view exists.
 */
package com.obsanix.Activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsanix.Adapter.PreviewAdapter;
import com.tech.humanperitus.R;
import com.zalvitec.Activity.ParentFragment;

import java.util.ArrayList;

public class CheckedPreviewFragment extends ParentFragment {
    private RecyclerView previewRecyclerView;
    private TextView noPreviewTextView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.aa_subjective_image_preview, container, false);

        previewRecyclerView = (RecyclerView) view.findViewById(R.id.preview_recycler_view);
        noPreviewTextView = (TextView) view.findViewById(R.id.no_preview_text_view);
        return view;
    }

    /**
     * An empty list shows "Result in Progress..." and still sets an empty adapter. A later call
     * with images does not hide that text again.
     */
    public void setImagePreview(ArrayList<String> imageNameList) {
        if (imageNameList.size() == 0) {
            noPreviewTextView.setVisibility(View.VISIBLE);
            noPreviewTextView.setText("Result in Progress...");
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Screen height and width in pixels are passed to PreviewAdapter so it can size its items.
        int h = metrics.heightPixels;
        int w = metrics.widthPixels;

        PreviewAdapter adapter = new PreviewAdapter(getActivity(), imageNameList, w, h);
        previewRecyclerView.setHasFixedSize(true);
        previewRecyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        previewRecyclerView.setLayoutManager(layoutManager);
    }
}
