/*
 * getInstance stores the list in this fragment's own arguments and returns the same fragment, so
 * it must be called on a new instance before the fragment is shown. onCreateView then adds, in
 * list order, a bold title view and an HTML-rendered text view for each item.
 */
package com.daldevo.Activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.daldevo.Bean.ChapterContent_Bean;
import com.tech.humanperitus.R;

import java.util.ArrayList;

/**
 * A chapter read as one lecture: each content item's title followed by its text.
 */
public class LectureFragment extends Fragment {

    private static final String CONTENTS = "contents";

    /**
     * ChapterContent_Bean must be Parcelable to be stored this way. Calling this again replaces
     * the list.
     */
    public Fragment getInstance(ArrayList<ChapterContent_Bean> contents) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(CONTENTS, contents);
        setArguments(args);
        return this;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lecture_fragment, container, false);
        LinearLayout contents = view.findViewById(R.id.lecture_contents);
        // requireArguments throws IllegalStateException if getInstance was never called; an empty
        // list gives an empty page.
        ArrayList<ChapterContent_Bean> list = requireArguments().getParcelableArrayList(CONTENTS);
        for (ChapterContent_Bean bean : list) {
            TextView title = new TextView(getActivity());
            title.setTypeface(null, Typeface.BOLD);
            title.setText(bean.ContentTitle);
            contents.addView(title);
            TextView text = new TextView(getActivity());
            // Null content becomes empty text, so the title still appears with nothing under it.
            text.setText(bean.Content == null ? "" : Html.fromHtml(bean.Content));
            contents.addView(text);
        }
        return view;
    }
}
