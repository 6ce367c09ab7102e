/*
 * Shows one preview page: it reads the image file path from its arguments and loads that file with
 * Glide into the page's image view. PreviewFragmentDialog's adapter creates each page and sets the
 * "data" and "fileId" arguments.
 */
package com.velvoto.Activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.tech.humanperitus.R;

import java.io.File;

public class PreviewChildFragment extends Fragment {


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.aa_preview_fragment_dialog_item, container, false);
        ImageView cancel_preview = view.findViewById(R.id.delete_preview);
      
        ImageView imageView = view.findViewById(R.id.preview_dialog_image_view);
        // getArguments() is null for an instance created without arguments, which would throw
        // here.
        String ImagePath = getArguments().getString("data");

        File imgFile = new File(ImagePath);
        int deletePreviewId = getArguments().getInt("fileId");

        Glide.with(getActivity()).load(imgFile).into(imageView);
        return view;
    }

}
