/*
 * Feeds an ExpandableListView with the student's packages as groups and each package's stored
 * products as children. The constructor queries the product table once per package. It keeps the
 * results in a list parallel to packages, so group position i reads products entry i. Group rows
 * show the name and a free or purchased label. Child rows show the product name and, on tap, pass
 * a bundle with productID and name to the listener.
 */
package com.syvelio.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.syvelio.model.MyPackageModel;
import com.syvelio.model.ProductDetail;
import com.tech.humanperitus.R;
import com.zalvitec.prefrence.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The student's packages, each opening onto its stored products; a tap on a product hands its id
 * and name to the listener.
 */
public class MyPackageExpandableListAdapter extends BaseExpandableListAdapter {

    public interface OnProductSelected {
        void onSelected(Bundle bundle, String name);
    }

    private final ArrayList<MyPackageModel> packages;
    private final List<List<ProductDetail>> products = new ArrayList<>();
    private final Activity activity;
    private final OnProductSelected listener;

    public MyPackageExpandableListAdapter(ArrayList<MyPackageModel> packages, Activity activity, OnProductSelected listener) {
        this.packages = packages;
        this.activity = activity;
        this.listener = listener;
        // The packages list must not grow after construction. products holds one entry per package
        // as of now, and getChildrenCount and getChild index it by group position.
        for (MyPackageModel model : packages)
            products.add(DatabaseManager.getInstance(activity).getMainDatabase().myProductDao().fetchProducts(model.packageID));
    }

    @Override
    public int getGroupCount() {
        return packages.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return products.get(groupPosition).size();
    }

    @Override
    public MyPackageModel getGroup(int groupPosition) {
        return packages.get(groupPosition);
    }

    @Override
    public ProductDetail getChild(int groupPosition, int childPosition) {
        return products.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids come from the product's productID, while group ids are just positions.
        return getChild(groupPosition, childPosition).productID;
    }

    @Override
    public boolean hasStableIds() {
        // False, since group ids are positions that shift whenever the package list changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused when given. Both texts are rewritten below on every bind, so no
        // old values remain.
        View view = convertView != null ? convertView : LayoutInflater.from(activity).inflate(R.layout.my_package_group, parent, false);
        MyPackageModel model = getGroup(groupPosition);
        ((TextView) view.findViewById(R.id.package_name)).setText(model.name);
        ((TextView) view.findViewById(R.id.package_kind)).setText(model.isFree != null && model.isFree != 0
                ? R.string.package_free : R.string.package_purchased);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(activity).inflate(R.layout.chapter_list_items, parent, false);
        ProductDetail product = getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.txt_QuestionName)).setText(product.name);
        // The listener is rebuilt on each bind, so a recycled row reports the product it currently
        // shows.
        view.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putInt("productID", product.productID);
            bundle.putString("name", product.name);
            listener.onSelected(bundle, product.name);
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
