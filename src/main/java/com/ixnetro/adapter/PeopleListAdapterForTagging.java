/*
 * Shows one check box per person, labelled with FullName. The adapter keeps its own set of checked
 * people, so a recycled row shows the right state. Each user toggle is reported to the listener,
 * which can keep its own list of tagged people.
 */
package com.ixnetro.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnetro.datamodel.Tagged_User_List;
import com.tech.humanperitus.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Faculty to tag on a thread, each with a check box; checking and unchecking are reported.
 */
public class PeopleListAdapterForTagging extends RecyclerView.Adapter<PeopleListAdapterForTagging.ViewHolder> {
    private final List<Tagged_User_List> people;
    private final OnItemCheckListener listener;
    /**
     * Checked state lives here rather than in the views, because row views are reused across
     * positions.
     */
    private final Set<Tagged_User_List> checkedPeople = new HashSet<>();

    public interface OnItemCheckListener {
        void onItemCheck(Tagged_User_List item);

        void onItemUncheck(Tagged_User_List item);
    }

    public PeopleListAdapterForTagging(List<Tagged_User_List> people, OnItemCheckListener listener) {
        this.people = people;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_tag_person_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Tagged_User_List person = people.get(position);
        // The old listener is removed first, so restoring a reused row's checked state does not
        // report a check or uncheck the user never made.
        holder.name.setOnCheckedChangeListener(null);
        holder.name.setText(person.FullName);
        // Example: a person checked at position 2 and scrolled away is found in checkedPeople when
        // the row is bound again, so the box shows checked.
        holder.name.setChecked(checkedPeople.contains(person));
        holder.name.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                checkedPeople.add(person);
                listener.onItemCheck(person);
            } else {
                checkedPeople.remove(person);
                listener.onItemUncheck(person);
            }
        });
    }

    @Override
    public int getItemCount() {
        return people.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.person_name);
        }
    }
}
