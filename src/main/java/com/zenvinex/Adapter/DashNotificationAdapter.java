/*
 * Binds notification records to dashboard rows that show the name, a type label and an attachment
 * icon. Tapping a row opens MessageActiviy with the record's description, name, file path and file
 * name as extras. The label starts from the layout's default text, which each holder caches in the
 * view tag, and is then overridden by type id.
 */
package com.zenvinex.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.notification.Activity.MessageActiviy;
import com.notification.Bean.Notification_db_bean;
import com.tech.humanperitus.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DashNotificationAdapter extends RecyclerView.Adapter<DashNotificationAdapter.MyViewHolder> {
    /**
     * The caller's list is stored directly, not copied, so setList also changes the caller's list.
     */
    private ArrayList<Notification_db_bean> arrayList;
    private Context context;

    public DashNotificationAdapter(Context context, ArrayList<Notification_db_bean> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    /**
     * Appends rather than replaces: passing the same records twice shows each of them twice.
     */
    public void setList(List<Notification_db_bean> list) {
        if (arrayList != null) {
            arrayList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dash_notification_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // Uses the holder's adapter position rather than the bind argument for both lookup and
        // tag.
        final int position1 = holder.getAdapterPosition();

        final Notification_db_bean notificationBean = arrayList.get(position1);
        holder.noticeText.setText(notificationBean.Name);

        holder.attach_btn.setTag(position1);

        // The icon is hidden only for an empty FilePath, and INVISIBLE keeps its space; a null or
        // non-empty path shows it.
        if (notificationBean.FilePath != null && notificationBean.FilePath.equalsIgnoreCase(""))
            holder.attach_btn.setVisibility(View.INVISIBLE);
        else
            holder.attach_btn.setVisibility(View.VISIBLE);

        setNotificationTypetext(holder.type_status, notificationBean.NotificationTypeID);

        holder.notificationCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A NullPointerException while building or starting the intent is only printed, so
                // the tap has no visible effect.
                try {
                    Intent intent = new Intent(context, MessageActiviy.class);
                    intent.putExtra("description", notificationBean.Description);
                    intent.putExtra("name", notificationBean.Name);
                    intent.putExtra("filePath", notificationBean.FilePath);
                    intent.putExtra("fileName", notificationBean.FileName);
                    context.startActivity(intent);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setNotificationTypetext(TextView type_status, int type_statusId) {
        // Types 1, 6 and 9 to 12 show the layout's default label text. Unknown types get the same
        // label as type 5.
        type_status.setText((CharSequence) type_status.getTag());
        // Example: id 3 shows important_date, id 9 keeps the restored default text, and id 42
        // falls to default and shows notification.
        switch (type_statusId) {
            case 1:
                break;
            case 2:
                type_status.setText(R.string.result);
                break;
            case 3:
                type_status.setText(R.string.important_date);
                break;
            case 4:
                type_status.setText(R.string.news);
                break;
            case 5:
                type_status.setText(R.string.notification);
                break;
            case 6:
                break;
            case 7:
                type_status.setText(R.string.upcoming_exam);
                break;
            case 8:
                type_status.setText(R.string.answer_key);
                break;
            case 9:
                break;
            case 10:
                break;
            case 11:
                break;
            case 12:
                break;
            default:
                type_status.setText(R.string.notification);
                break;
        }
    }

    private String getDate(String dateString) {
        try {
            if (dateString != null) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.getDefault());
                SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
                Date date = dateFormat.parse(dateString);
                String formattedDate = formatter.format(date);
                return formattedDate;
            }
            return "NA";
        } catch (Exception e) {
            e.printStackTrace();
            return dateString;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView type_status;
        TextView noticeText;
        TextView tv_is_new;
        ImageView attach_btn;
        RelativeLayout notificationCardView;

        private MyViewHolder(View itemView) {
            super(itemView);

            noticeText = itemView.findViewById(R.id.noticeText);
            attach_btn = itemView.findViewById(R.id.attach);
            notificationCardView = itemView.findViewById(R.id.notificationCardView);
            type_status = itemView.findViewById(R.id.type_status);
            // Caches the layout's initial label so setNotificationTypetext can restore it when a
            // holder is bound again with another type.
            type_status.setTag(type_status.getText());
            tv_is_new = itemView.findViewById(R.id.tv_is_new);
        }
    }
}
