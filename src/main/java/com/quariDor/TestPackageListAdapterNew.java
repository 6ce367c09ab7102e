/*
 * Lists question bank packages by name and reports a tapped package to the caller through
 * OnClickSelectedAdapter, with the package name and id in a Bundle. The adapter works on the
 * caller's own list, so setList refills that list in place.
 */
package com.quariDor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tech.humanperitus.R;
import com.velvoto.Bean.Testpackage_bean;

import java.util.ArrayList;
import java.util.List;

public class TestPackageListAdapterNew extends RecyclerView.Adapter<TestPackageListAdapterNew.MyViewHolder> {
    private ArrayList<Testpackage_bean> mBeans;
    private OnClickSelectedAdapter filterListItemSelected;
    private Context context;

    public TestPackageListAdapterNew(Context context, ArrayList<Testpackage_bean> arrayList, OnClickSelectedAdapter filterListItemSelected) {
        this.mBeans = arrayList;
        this.filterListItemSelected = filterListItemSelected;
        this.context = context;
    }


    /**
     * Clears and refills the list given to the constructor, so the caller's list changes too, then
     * redraws every row; when the adapter was built with a null list it does nothing.
     */
    public void setList(List<Testpackage_bean> mBeans) {
        if (this.mBeans != null) {
            this.mBeans.clear();
            this.mBeans.addAll(mBeans);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mBeans.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.qb_package_list_item, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * The name and bundle values are read at the holder's current adapter position, and taps on a
     * holder no longer bound are ignored. The callback's first argument is the position captured
     * when the row was bound.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.testpackageName.setText(mBeans.get(holder.getAdapterPosition()).PackageName);
        holder.videoCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                Bundle bundle = new Bundle();
                bundle.putString("PackageName", mBeans.get(holder.getAdapterPosition()).PackageName);
                bundle.putInt("Packageid", mBeans.get(holder.getAdapterPosition()).TestPackageId);
                filterListItemSelected.onClickPerform(position, bundle);
            }
        });
    }

    /**
     * Uses the position as the id, so an item's id changes whenever rows shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView testpackageName;
        CardView videoCardView;

        /**
         * The package icon is set once per holder, as the left compound drawable, using the
         * adapter's context.
         */
        private MyViewHolder(View itemView) {
            super(itemView);
            testpackageName = itemView.findViewById(R.id.packagename);
            videoCardView = itemView.findViewById(R.id.video_card_view);

            testpackageName.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable
                            (context, R.drawable.ic_question_bank_list), null,
                    null, null);
        }


    }
}
