/*
 * Adapts a fixed ListData array to a ListView of rows, each with a name and a checkbox, and makes
 * the checkboxes behave as a single choice. When the user presses a checkbox, every flag in the
 * array is cleared, the pressed row's flag takes the new checked state, and checkBoxPosition
 * records that row's index. The list is then redrawn from the flags, which are the only source of
 * each row's checked state.
 */
package com.ixnetro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tech.humanperitus.R;

public class CustomListViewAdapter extends BaseAdapter {
    private final Context context;
    private final ListData[] values;
    /**
     * Index of the row the user last pressed. It starts at the value given to the constructor and
     * is public so callers can read the choice.
     */
    public int checkBoxPosition = 0;

    public CustomListViewAdapter(Context context, ListData[] values, int checkBoxPosition) {
        this.context = context;
        this.values = values;
        this.checkBoxPosition=checkBoxPosition;
    }

    @Override
    public int getCount() {
        return values.length;
    }

    @Override
    public Object getItem(int i) {
        return values[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Row model. Its isSelected flag is changed in place by the adapter when the user presses a
     * checkbox.
     */
    public static class ListData {

        public ListData(boolean isSelected, String name) {
            this.isSelected = isSelected;
            this.name = name;
        }
        public String name;
        public boolean isSelected;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder holder = null;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.custom_dialog_box, null);
            holder = new ViewHolder();
            holder.textView = (TextView) view.findViewById(R.id.list_view_title);
            holder.checkBox = (CheckBox) view.findViewById(R.id.list_view_checkBox);
            holder.checkBox.setTag(position);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }



        if (values[position].isSelected) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        // The checked state is restored from the model on each bind, because a recycled row still
        // shows the previous row's state.
        holder.checkBox.setChecked(values[position].isSelected);
        // The tag is reset to the current position on each bind because a recycled checkbox still
        // carries its old position. The listener reads the chosen index from this tag.
        holder.checkBox.setTag(position);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only real user presses count. The setChecked call during binding runs while the
                // previous bind's listener is still attached, and without this check it would
                // change the flags for the row that view showed before.
                if(compoundButton.isPressed()) {
                    for (int idx = 0; idx < values.length; idx++)
                        values[idx].isSelected = false;



                    checkBoxPosition = (int) compoundButton.getTag();

                    // For example, with rows A, B and C and B checked, pressing C clears all three
                    // flags, sets C to true and stores 2. Pressing the already checked row
                    // unchecks it, so b is false and no row stays selected, while checkBoxPosition
                    // still holds that row's index.
                    values[position].isSelected = b;
                    notifyDataSetChanged();
                }
            }
        });

        holder.textView.setText(values[position].name);

        return view;
    }

    private class ViewHolder {
        TextView textView;
        CheckBox checkBox;
    }
}
