/*
 * Fills a spinner with test slots, showing each slot's SlotName in black text in both the closed
 * spinner and its drop-down. It extends ArrayAdapter, and count and label text are read from the
 * same list passed to the constructor.
 */
package com.velvoto.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velvoto.Bean.Test_Slot_List_Bean;

import java.util.ArrayList;

public class SpinAdapter extends ArrayAdapter<Test_Slot_List_Bean> {

     private Context context;
    /**
     * The same list passed to super, kept so that count and labels can be read directly.
     */
    private ArrayList<Test_Slot_List_Bean> values;

    public SpinAdapter(Context context, int textViewResourceId,
                       ArrayList<Test_Slot_List_Bean> values) {
        super(context, textViewResourceId, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public int getCount(){
        return values.size();
    }

    @Override
    public long getItemId(int position){
        // Item ids are simply positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView inflates textViewResourceId and casts it, so that layout's root must be a
        // TextView. Its text is then replaced with SlotName instead of the bean's toString.
        TextView label = (TextView) super.getView(position, convertView, parent);
        label.setTextColor(Color.BLACK);
        label.setText(values.get(position).SlotName);
        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView,ViewGroup parent) {
        TextView label = (TextView) super.getDropDownView(position, convertView, parent);
        label.setTextColor(Color.BLACK);
        label.setText(values.get(position).SlotName);
        return label;
    }
}
