/*
 * Binds a mixed list of notification beans to a RecyclerView. Beans with viewType 1 become date
 * header rows showing their Publishdate text. Beans with viewType 2 become cards with the name, a
 * type label, an attachment icon and a new marker. setList swaps the contents of the adapter's own
 * list in place and redraws everything. Tapping a card opens MessageActiviy with the bean's
 * description, name, file path and file name.
 */
package com.notification.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.notification.Activity.MessageActiviy;
import com.notification.Bean.Notification_db_bean;
import com.tech.humanperitus.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NotificationAdapter extends RecyclerView.Adapter {

    private ArrayList<Notification_db_bean> arrayList;
    private Context context;
    private String notificationId = "";

    public NotificationAdapter(Context context, ArrayList<Notification_db_bean> arrayList, String notificationId) {
        this.arrayList = arrayList;
        this.context = context;
        this.notificationId = notificationId;
    }

    /**
     * The incoming list is copied into the held list, so later adds or removals on the caller's
     * list don't reach the adapter; a null held list makes this a no-op.
     */
    public void setList(List<Notification_db_bean> arrayList) {
        if (this.arrayList != null) {
            this.arrayList.clear();
            this.arrayList.addAll(arrayList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int pos) {
        // Only bean viewType 1 and 2 map to their own layouts; any other value becomes -1.
        switch (arrayList.get(pos).viewType) {
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return -1;
        }

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        if (viewType == 1) {
            return new TextTypeViewHolder(
                    LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.notification_date_item, viewGroup, false)
            );
        } else if (viewType == 2) {
            return new MyViewHolder(
                    LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.notification_list_item, viewGroup, false)
            );
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int pos) {
        final int adapterPosition = viewHolder.getAdapterPosition();
        // The position is read from the holder and the bean is captured as final, so the click
        // listener below opens the bean bound here.
        final Notification_db_bean notificationBean = arrayList.get(adapterPosition);
        // isToday holds for a header already labeled Today, or for a raw Publishdate that getDate
        // reformats to today's date as MMM dd, yyyy; it only affects the new marker on
        // notification rows.
        boolean isToday = notificationBean.Publishdate != null && (notificationBean.Publishdate.equalsIgnoreCase("Today")
                || getDate(notificationBean.Publishdate).equals(new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(new Date())));
        switch (notificationBean.viewType) {
            case 1:
                TextTypeViewHolder textTypeViewHolder = (TextTypeViewHolder) viewHolder;
                textTypeViewHolder.txtType.setText(notificationBean.Publishdate);
                textTypeViewHolder.txtType.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (isToday) {
                    ((MyViewHolder) viewHolder).tv_is_new.setVisibility(View.VISIBLE);
                } else {
                    ((MyViewHolder) viewHolder).tv_is_new.setVisibility(View.GONE);
                }
                ((MyViewHolder) viewHolder).noticeText.setText(notificationBean.Name);
                ((MyViewHolder) viewHolder).attach_btn.setTag(adapterPosition);

                // The icon is made invisible, keeping its space, only when FilePath is exactly
                // empty; a null FilePath still shows it.
                if (notificationBean.FilePath != null && notificationBean.FilePath.equalsIgnoreCase("")) {
                    ((MyViewHolder) viewHolder).attach_btn.setVisibility(View.INVISIBLE);
                } else {
                    ((MyViewHolder) viewHolder).attach_btn.setVisibility(View.VISIBLE);
                }
                setNotificationTypetext(((MyViewHolder) viewHolder).type_status, notificationBean.NotificationTypeID);
                ((MyViewHolder) viewHolder).notificationCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only a NullPointerException from building or starting the intent is
                        // caught and logged.
                        try {
                            Intent intent = new Intent(context, MessageActiviy.class);
                            intent.putExtra("description", notificationBean.Description);
                            intent.putExtra("name", notificationBean.Name);
                            intent.putExtra("filePath", notificationBean.FilePath);
                            intent.putExtra("fileName", notificationBean.FileName);
                            context.startActivity(intent);
                        } catch (NullPointerException en) {
                            en.printStackTrace();
                        }
                    }
                });
                break;
        }

    }

    private void setNotificationTypetext(TextView type_status, int typeID) {
        // Types 1, 6 and 9–12 show the label's text from the layout. Types not listed get the generic
        // notification text.
        switch (typeID) {
            case 1:
            case 6:
            case 9:
            case 10:
            case 11:
            case 12:
                // The tag holds the label text the layout started with, saved by MyViewHolder, so
                // a recycled view gets that text back instead of a label from an earlier row.
                type_status.setText((CharSequence) type_status.getTag());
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
            case 7:
                type_status.setText(R.string.upcoming_exam);

                break;
            case 8:
                type_status.setText(R.string.answer_key);
                break;
            default:
                type_status.setText(R.string.notification);
                break;
        }

    }

    /**
     * Turns a yyyy-MM-dd'T'hh:mm:ss string into MMM dd, yyyy in the default locale. Null gives NA,
     * and a string that fails to parse is returned unchanged, so it won't match today's formatted
     * date unless it already has that form.
     */
    private String getDate(String time) {
        try {
            String dateInString;
            if (time != null) {
                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.getDefault());
                Date date = sdf.parse(time);
                SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
                dateInString = formatter.format(date);

            } else {
                dateInString = "NA";
            }
            return dateInString;
        } catch (
                Exception ex) {
            ex.printStackTrace();
        }
        return time;
    }

    @Override
    public long getItemId(int arg0) {
        // Ids are row positions, so a row's id changes when rows before it are added or removed.
        return arg0;
    }

    /**
     * Header row holder; the date view shows the header bean's Publishdate label.
     */
    public static class TextTypeViewHolder extends RecyclerView.ViewHolder {
        TextView txtType;

        TextTypeViewHolder(View view) {
            super(view);
            txtType = view.findViewById(R.id.date);
        }
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView noticeText;
        ImageView attach_btn;
        CardView notificationCardView;
        TextView type_status, tv_is_new;

        private MyViewHolder(View view) {
            super(view);
            noticeText = view.findViewById(R.id.noticeText);
            attach_btn = view.findViewById(R.id.attach);
            notificationCardView = view.findViewById(R.id.notification_card_view);
            type_status = view.findViewById(R.id.type_status);
            // The layout's original text is stored before any bind changes it, so
            // setNotificationTypetext can restore it for types that keep the default label.
            type_status.setTag(type_status.getText());
            tv_is_new = view.findViewById(R.id.tv_is_new);
        }
    }
}
