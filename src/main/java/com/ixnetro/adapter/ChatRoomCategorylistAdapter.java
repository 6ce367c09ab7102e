/*
 * Backs an ExpandableListView whose groups are Category_beanNew entries and whose children are
 * each entry's lstSubCategory items. A group row shows the category name, plus an arrow, tint and
 * background that reflect whether the group is expanded. A child row shows the subcategory name
 * and reports its group and child indexes to the CategoryListItemSelected listener on tap. Both
 * row kinds reuse convertView and keep their holder in the view's tag, so a row is inflated only
 * when there is nothing to recycle.
 */
package com.ixnetro.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixnetro.datamodel.Category_beanNew;
import com.ixnetro.datamodel.SubcategoryChatRoom;
import com.ixnetro.listeners.CategoryListItemSelected;
import com.tech.humanperitus.R;

import java.util.List;

public class ChatRoomCategorylistAdapter extends BaseExpandableListAdapter {
    private List<Category_beanNew> category_beanNew;
    private Context context;
    private CategoryListItemSelected filterListItemSelected;


    public ChatRoomCategorylistAdapter(List<Category_beanNew> category_beanNew,Context context,CategoryListItemSelected filterListItemSelected) {
        this.category_beanNew = category_beanNew;
        this.context=context;
        this.filterListItemSelected=filterListItemSelected;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Assumes lstSubCategory is non-null. getChildrenCount reports 0 for a null list, so no
        // child index is requested for such a group.
        return category_beanNew.get(groupPosition).lstSubCategory.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are indexes within their own group, so children of different groups share ids.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int position, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;


        // Inflates and builds a holder only when there is no view to recycle. Otherwise the holder
        // stored in the tag is reused, which skips the findViewById lookups.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = layoutInflater.inflate(R.layout.chatroom_child_list_item, null);
            viewHolder = new ViewHolder();

            viewHolder.subcategoryName = (TextView) convertView
                    .findViewById(R.id.packagename);
            viewHolder.mainlayout= convertView.findViewById(R.id.parent_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final SubcategoryChatRoom str = category_beanNew.get(groupPosition).lstSubCategory
                .get(position);
        viewHolder.subcategoryName.setText(str.SubCategoryName);

        // A fresh listener is set on every bind so that it captures this call's group and child
        // indexes. Keeping the listener from a recycled view would report the indexes of the row
        // that view showed before.
        viewHolder.mainlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterListItemSelected.ItemSelected(groupPosition,position);
            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null subcategory list counts as zero children, so the group still appears but expands
        // to nothing.
        return category_beanNew.get(groupPosition).lstSubCategory!=null? category_beanNew.get(groupPosition).lstSubCategory.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
       return category_beanNew.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.category_beanNew.size();
    }



    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are the group indexes.
        return groupPosition;
    }


    /**
     * Holds the views of a group row: the category name, the layout whose background marks
     * expansion, and the arrow image.
     */
    static class PackageViewHolder {

        public TextView TestpackageName;
        RelativeLayout parent_layout;
        public ImageView expander;

    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Holds the views of a child row: the clickable layout and the subcategory name.
     */
    static class ViewHolder {
        RelativeLayout mainlayout;
        TextView subcategoryName;
    }



    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        Category_beanNew test = (Category_beanNew) getGroup(groupPosition);

        PackageViewHolder holder = null;
        if (convertView == null)
        {
            holder = new PackageViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.chatroom_list_item, null);

            holder.TestpackageName = convertView.findViewById(R.id.packagename);
            holder.parent_layout= convertView.findViewById(R.id.parent_layout);
            holder.expander = convertView.findViewById(R.id.expander);

            convertView.setTag(holder);
        }
        else
        {
            holder = (PackageViewHolder) convertView.getTag();
        }

        // An expanded group gets the up arrow, the un_expander tint and the package_item_bg
        // background. A collapsed group gets the down arrow, the expander tint and a white
        // background. All three are set in both branches because one recycled view can show groups
        // in either state.
        if (isExpanded) {
            holder.expander.setColorFilter(ContextCompat.getColor(context, R.color.package_item_un_expander_bg), PorterDuff.Mode.SRC_IN);
            holder.expander.setImageResource(R.drawable.ic_arrow_drop_up_black_24dp);
            holder.parent_layout.setBackgroundColor(context.getResources().getColor(R.color.package_item_bg));

        } else {
            holder.expander.setColorFilter(ContextCompat.getColor(context, R.color.package_item_expander_bg), PorterDuff.Mode.SRC_IN);
            holder.expander.setImageResource(R.drawable.ic_arrow_drop_down_black_24dp);
            holder.parent_layout.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        // The category name is set as plain text, not parsed as HTML.
        holder.TestpackageName.setText(test.CategoryName);

        return convertView;
    }

}
