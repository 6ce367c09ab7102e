/*
 * Shows a dialog in which the user picks one test slot from a spinner and confirms it. The
 * constructor copies the given slots, and onCreate prepends a placeholder entry, so spinner
 * positions and list indexes line up one to one. Picking an entry fills the start and end labels
 * with reformatted times. Confirm is refused while the placeholder is selected; otherwise the
 * chosen SlotId goes to the PickSlot callback and the dialog closes.
 */
package com.velvoto.Activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.humanperitus.R;
import com.velvoto.Adapter.SpinAdapter;
import com.velvoto.Bean.Test_Slot_List_Bean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PickSlotDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private TextView starttime, endTime, canceltext, confirmtext;

    private ImageButton imageButton;

    private Spinner slotSpinner;

    /**
     * Holds the dialog's own slot list, with the placeholder at index 0 once onCreate has run.
     */
    private ArrayList<Test_Slot_List_Bean> test_slot_list;

    /**
     * Receives the chosen SlotId only after a successful confirm, and never receives the
     * placeholder's -1.
     */
    private PickSlot pickSlot;

    public PickSlotDialog(Context mContext, ArrayList<Test_Slot_List_Bean> test_slot_list, PickSlot pickSlot) {
        super(mContext);
        // A null list throws NullPointerException here, since the ArrayList copy constructor needs
        // a collection.
        this.test_slot_list = new ArrayList<>(test_slot_list);
        this.mContext = mContext;
        this.pickSlot = pickSlot;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws when adding the
        // feature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pick_slot_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //set up button
        starttime = (TextView) findViewById(R.id.tv_start_date_time);
        endTime = (TextView) findViewById(R.id.tv_end_date_time);
        canceltext = (TextView) findViewById(R.id.tv_cancel);
        confirmtext = (TextView) findViewById(R.id.tv_confirm_slot);
        slotSpinner = (Spinner) findViewById(R.id.sp_slots);
        imageButton = (ImageButton) findViewById(R.id.ib_dismiss);
        imageButton.setOnClickListener(this);
        canceltext.setOnClickListener(this);
        confirmtext.setOnClickListener(this);
        Test_Slot_List_Bean test_slot_list_bean = new Test_Slot_List_Bean();
        // -1 marks the placeholder. The confirm handler rejects position 0, so this value never
        // reaches the callback.
        test_slot_list_bean.SlotId = -1;
        test_slot_list_bean.SlotName = "Pick your slot ...";
        // The placeholder is inserted at index 0 of the dialog's own copy of the list, so position
        // 0 always means nothing has been picked and the caller's list stays as it was.
        test_slot_list.add(0, test_slot_list_bean);
        SpinAdapter spinadapter = new SpinAdapter(mContext, (android.R.layout.simple_spinner_item), test_slot_list);
        spinadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        slotSpinner.setAdapter(spinadapter);


        slotSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Going back to the placeholder clears both labels to their captions.
                if (position == 0) {
                    starttime.setText("Start Date Time : ");
                    endTime.setText("End Date Time : ");
                } else {
                    // A slot with no start or end time leaves that label showing whatever it held
                    // before.
                    if (test_slot_list.get(position).StartDateTime != null) {
                        try {
                            // The ISO-style input is re-shown in a 12-hour form, so a time of
                            // 14:30:00 appears as 02:30 PM after the short date. parse only needs
                            // a matching prefix, so trailing text such as fractional seconds is
                            // ignored. Any unparseable value shows the error caption instead.
                            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).parse(test_slot_list.get(position).StartDateTime);
                            String finaldate = new SimpleDateFormat("dd-MMM-yy hh:mm a", Locale.getDefault()).format(date);
                            starttime.setText("Start Date Time : " + finaldate);
                        } catch (Exception e) {
                            starttime.setText("Start Date Time : Something went wrong");
                            e.printStackTrace();
                        }
                    }
                    if (test_slot_list.get(position).EndDateTime != null) {
                        try {
                            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).parse(test_slot_list.get(position).EndDateTime);
                            String finaldate = new SimpleDateFormat("dd-MMM-yy hh:mm a", Locale.getDefault()).format(date);
                            endTime.setText("End Date Time : " + finaldate);
                        } catch (Exception e) {
                            endTime.setText("End Date Time : Something went wrong");
                            e.printStackTrace();
                        }
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public interface PickSlot {
        /**
         * Gets the SlotId of the confirmed slot as an int.
         */
        void slotid(int slotid);
    }

    /**
     * A PickSlot that receives the SlotId as text.
     */
    public interface PickSlotDialogListener extends PickSlot {
        void pickSlot(String the_value);

        @Override
        default void slotid(int slotid) {
            // Lets an implementer handle only the text form: SlotId 12 arrives as "12".
            pickSlot(String.valueOf(slotid));
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.ib_dismiss) {
            dismiss();
        } else if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_confirm_slot) {
            // Position 0 is the placeholder, so a toast asks for a choice and the dialog stays
            // open.
            if (slotSpinner.getSelectedItemPosition() == 0) {
                Toast hotel_not_found = Toast.makeText(mContext, "Pick your Slot for this Test", Toast.LENGTH_LONG);
                hotel_not_found.setGravity(Gravity.CENTER, 0, 0);
                hotel_not_found.show();
            } else {
                // The index into test_slot_list is valid for the spinner position because both
                // contain the placeholder at 0.
                pickSlot.slotid(test_slot_list.get(slotSpinner.getSelectedItemPosition()).SlotId);
                dismiss();
            }
        }
    }
}
