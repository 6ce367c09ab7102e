/*
 * Renders matrix-question options as read-only spinner rows, each showing the option's HTML text
 * beside a disabled checkbox. The closed view and the dropdown view both come from getCustomView,
 * which reuses a tagged ViewHolder when it is given a recycled view. The forCorrectAnswer flag,
 * fixed at construction, decides whether each box reflects isCorrectAnswer() or
 * getIsOptionSelected(), with a value of 1 meaning checked.
 */
package com.obsanix.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tech.humanperitus.R;
import com.velvoto.Bean.MatrixOptionItem;

import java.util.List;

public class ResultMatrixSpinnerAdapter extends BaseAdapter  {

    private Context context;
    private List<MatrixOptionItem> arrayList;
    private int optionCount;
    private boolean forCorrectAnswer;

    public ResultMatrixSpinnerAdapter(Context context, List<MatrixOptionItem> optionList, int optionCount,boolean forCorrectAnswer) {
        this.context = context;
        this.arrayList = optionList;
        this.optionCount = optionCount;
        this.forCorrectAnswer = forCorrectAnswer;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    private View getCustomView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates the row and caches its child lookups only for a new view; a recycled view
        // already carries its holder as its tag.
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.multi_spinner_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mTextView = convertView.findViewById(R.id.text);
            viewHolder.mCheckBox = convertView.findViewById(R.id.checkbox);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The first item shows only its text; every later row shows a checkbox.
        if(position==0){
            viewHolder.mCheckBox.setVisibility(View.GONE);
        }else{
            viewHolder.mCheckBox.setVisibility(View.VISIBLE);
        }
        viewHolder.mTextView.setText(Html.fromHtml(arrayList.get(position).getOptionText()));
        viewHolder.mCheckBox.setTag(position);
        // Boxes are disabled so the user cannot change them, and the checked state is set on every
        // bind so a recycled row never keeps a previous row's mark.
        viewHolder.mCheckBox.setEnabled(false);
        // With forCorrectAnswer set, a box is checked for options whose isCorrectAnswer() is 1;
        // otherwise it is checked for options whose getIsOptionSelected() is 1.
        if(forCorrectAnswer){
            if(arrayList.get(position).isCorrectAnswer() == 1){
                viewHolder.mCheckBox.setChecked(true);
            }else{
                viewHolder.mCheckBox.setChecked(false);
            }
        }else{
            if(arrayList.get(position).getIsOptionSelected() == 1){
                viewHolder.mCheckBox.setChecked(true);
            }else{
                viewHolder.mCheckBox.setChecked(false);
            }
        }
        return convertView;
    }



    /**
     * Callback signature carrying the selected index, question id, checked state, answer text,
     * item id and a count.
     */
    public interface SpinnerItemSelected {
        void spinnerSelection(int slectedItem, int questionId, boolean isChecked, String quesAnswer, int selectedItemId, int count);
    }

    private class ViewHolder{
        private TextView mTextView;
        private CheckBox mCheckBox;
    }

}
