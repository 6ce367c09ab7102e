/*
 * Binds packages on sale to cards and reports taps. Each bind fills in the name, the exam and
 * course, the subject, and either a purchased label or the discounted price. It also sets a click
 * listener that passes toBundle's copy of the package, plus its name, to the caller. toBundle and
 * price are static and need no adapter instance.
 */
package com.syvelio.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvelio.model.BuyPackageModel;
import com.tech.humanperitus.R;

import java.util.List;
import java.util.Locale;

/**
 * The grid of packages on sale: name, exam and course, subject and price. A tap hands the
 * package's details to the listener.
 */
public class BuyPackageListAdapter extends RecyclerView.Adapter<BuyPackageListAdapter.ViewHolder> {

    public interface OnPackageSelected {
        void onSelected(Bundle bundle, String name);
    }

    private final List<BuyPackageModel> list;
    private final Activity activity;
    private final OnPackageSelected listener;

    public BuyPackageListAdapter(List<BuyPackageModel> list, Activity activity, OnPackageSelected listener) {
        this.list = list;
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * What the description screen shows of a package.
     */
    public static Bundle toBundle(BuyPackageModel model) {
        // These keys are what the receiving screen reads back. If one is renamed on just one side,
        // Bundle getters quietly return null or 0 instead of failing.
        Bundle bundle = new Bundle();
        bundle.putString("packageID", model.packageID);
        bundle.putString("name", model.name);
        bundle.putString("description", model.description);
        bundle.putString("examname", model.examname);
        bundle.putString("coursename", model.coursename);
        bundle.putString("subjectname", model.subjectname);
        bundle.putDouble("price", model.price);
        bundle.putDouble("discountInPercent", model.discountInPercent);
        bundle.putDouble("priceafterDiscount", model.priceafterDiscount);
        bundle.putInt("noofTest", model.noofTest);
        bundle.putInt("IsBuy", model.IsBuy);
        return bundle;
    }

    public static String price(double value) {
        // Locale.US keeps a dot as the decimal separator whatever the device locale, so 1499.5
        // becomes "₹ 1499.50".
        return String.format(Locale.US, "₹ %.2f", value);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.buy_package_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BuyPackageModel model = list.get(position);
        holder.name.setText(model.name);
        // A null exam or course name appears as the word null, because string concatenation prints
        // null that way.
        holder.exam.setText(model.getExamname() + " · " + model.getCoursename());
        holder.subject.setText(model.getSubjectname());
        // Only IsBuy 1 counts as bought. Any other value shows priceafterDiscount, never the
        // undiscounted price.
        holder.price.setText(model.IsBuy == 1 ? activity.getString(R.string.package_purchased) : price(model.priceafterDiscount));
        // The listener is set again on every bind, so a recycled card reports the package it now
        // shows rather than an earlier one.
        holder.itemView.setOnClickListener(v -> listener.onSelected(toBundle(model), model.name));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name, exam, subject, price;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.package_name);
            exam = view.findViewById(R.id.package_exam);
            subject = view.findViewById(R.id.package_subject);
            price = view.findViewById(R.id.package_price);
        }
    }
}
