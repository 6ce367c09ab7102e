/*
 * Binds a caller-owned list of MatrixOptionItem to check-box rows and writes each tick straight
 * into its item, so the caller's list holds the current ticks. After each change, the callback
 * receives the cell's two ids, its question, rowIndex, the row position and the joined text of all
 * ticked cells. getSelectedText rebuilds that text from the whole list every time.
 */
package com.velvoto.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tech.humanperitus.R;
import com.velvoto.Bean.MatrixOptionItem;

import java.util.ArrayList;

/**
 * The multi-select list of a drop-down matrix row. Row 0 is the "Select Option" title; the other
 * rows are the row's cells with check boxes. Each tick is reported with the text of all ticked
 * cells.
 */
public class MultiSpinnerAdapter extends RecyclerView.Adapter<MultiSpinnerAdapter.MyViewHolder> {
    private final Context context;
    private final ArrayList<MatrixOptionItem> optionList;
    private final SpinnerItemSelected spinnerItemSelected;
    /**
     * The matrix row this list belongs to, passed back unchanged in each callback.
     */
    private final int rowIndex;

    public MultiSpinnerAdapter(Context context, ArrayList<MatrixOptionItem> optionList, SpinnerItemSelected spinnerItemSelected, int rowIndex) {
        this.context = context;
        this.optionList = optionList;
        this.spinnerItemSelected = spinnerItemSelected;
        this.rowIndex = rowIndex;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.multi_spinner_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int i) {
        final int position = holder.getAdapterPosition();
        final MatrixOptionItem item = optionList.get(position);
        holder.textView.setText(Html.fromHtml(item.getOptionText()));
        // The old listener is removed first. Otherwise, setChecked on a recycled holder would fire
        // the listener of the item it showed before.
        holder.checkBox.setOnCheckedChangeListener(null);
        // The title row hides its checkbox and keeps a null listener, so it cannot be ticked.
        if (position == 0) {
            holder.checkBox.setVisibility(View.GONE);
            return;
        }
        holder.checkBox.setVisibility(View.VISIBLE);
        holder.checkBox.setChecked(item.getIsOptionSelected() == 1);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The item is updated before the callback, so getSelectedText already counts this
                // tick.
                item.setIsOptionSelected(isChecked ? 1 : 0);
                spinnerItemSelected.spinnerSelection(item.getMainOptionId(), item.getMatrixOptionId(), isChecked,
                        item.getQuestionId(), rowIndex, position, getSelectedText());
            }
        });
    }

    @Override
    public int getItemCount() {
        return optionList.size();
    }

    /**
     * The ticked cells' texts joined with commas, or the prompt when none is ticked.
     */
    private String getSelectedText() {
        StringBuilder text = new StringBuilder();
        // Starts at 1 to skip the title row. With cells "A", "B" and "C" and only A and C ticked,
        // the result is "A,C"; with none ticked, it is the prompt string resource.
        for (int i = 1; i < optionList.size(); i++) {
            if (optionList.get(i).getIsOptionSelected() == 1) {
                if (text.length() > 0)
                    text.append(",");
                // Html.fromHtml drops the markup, so only the visible text is joined.
                text.append(Html.fromHtml(optionList.get(i).getOptionText()));
            }
        }
        return text.length() == 0 ? context.getString(R.string.player_select_an_option) : text.toString();
    }

    public interface SpinnerItemSelected {
        void spinnerSelection(int mainOptionId, int matrixOptionId, boolean isChecked, String questionId, int rowIndex, int optionPosition, String optionText);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView textView;

        MyViewHolder(View view) {
            super(view);
            checkBox = view.findViewById(R.id.checkbox);
            textView = view.findViewById(R.id.text);
        }
    }
}
