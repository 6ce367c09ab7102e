/*
 * Binds push notification beans to one card layout showing the name, the description rendered from
 * HTML, a thumbnail loaded by Glide, a type label and a time label. For each row, the publish
 * times of that row and the row before it are parsed and given to
 * CommonUtils.setTimeTextVisibility, so the time label depends on neighbouring rows and on list
 * order. Tapping a card builds an intent chosen by notificationType, adds the shared extras and
 * starts it from the stored context.
 */
package com.notification.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnetro.view.activity.ForumChatplayerActivity;
import com.zenvinex.Activity.BottomNavigationActivity;
import com.notification.Activity.MessageActiviy;
import com.notification.Bean.Push_Notification_db_bean;
import com.daldevo.Activity.BookletChaptercontent;
import com.tech.humanperitus.R;
import com.zalvitec.util.CommonUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Push_NotificationAdapter extends RecyclerView.Adapter {
    private ArrayList<Push_Notification_db_bean> arrayList;
    private Context context;

    public Push_NotificationAdapter(Context context, ArrayList<Push_Notification_db_bean> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    /**
     * Copies the given list into the held one and redraws all rows; nothing happens when the held
     * list is null.
     */
    public void setList(List<Push_Notification_db_bean> arrayList) {
        if (this.arrayList != null) {
            this.arrayList.clear();
            this.arrayList.addAll(arrayList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new MyViewHolder(
                LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.push_notification_list_item, viewGroup, false)
        );

    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int pos) {
        // The bean is captured as final here, so the click handler opens the notification bound to
        // this row.
        final int adapterPosition = viewHolder.getAdapterPosition();
        final Push_Notification_db_bean notificationBean = arrayList.get(adapterPosition);
        ((MyViewHolder) viewHolder).noticeText.setText(notificationBean.Name);
        ((MyViewHolder) viewHolder).attach_btn.setTag(adapterPosition);

        // Both times stay 0 when the row is the first one or parsing fails, and that 0 is what
        // setTimeTextVisibility receives.
        long time = 0;
        long previousTime = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        if (adapterPosition > 0) {
            try {
                Push_Notification_db_bean previousNotification = arrayList.get(adapterPosition - 1);
                // A fractional-second suffix is cut at the first dot before parsing, since the
                // pattern ends at seconds; for example, a value ending in :30.123 is parsed as
                // ending in :30.
                if (previousNotification.Publishdate.contains(".")) {
                    previousTime = simpleDateFormat.parse(previousNotification.Publishdate.split("\\.")[0]).getTime();
                } else {
                    previousTime = simpleDateFormat.parse(previousNotification.Publishdate).getTime();
                }
            } catch (Exception e) {
                // Any failure on the previous row, including a null Publishdate, is logged and
                // leaves previousTime at 0.
                e.printStackTrace();
            }
        }
        try {
            if (arrayList.get(adapterPosition).Publishdate.contains(".")) {
                time = simpleDateFormat.parse(arrayList.get(adapterPosition).Publishdate.split("\\.")[0]).getTime();
            } else {
                time = simpleDateFormat.parse(arrayList.get(adapterPosition).Publishdate).getTime();
            }
        } catch (ParseException e) {
            // Only parse failures are caught for the current row; time then stays 0.
            e.printStackTrace();
        }
        CommonUtils.setTimeTextVisibility(time, previousTime, ((MyViewHolder) viewHolder).timeText);

        // A null or empty Description clears the text view.
        if (notificationBean.Description != null && !notificationBean.Description.isEmpty()) {
            ((MyViewHolder) viewHolder).videos_status.setText(Html.fromHtml(notificationBean.Description));
        } else {
            ((MyViewHolder) viewHolder).videos_status.setText("");
        }

        ((MyViewHolder) viewHolder).attach_btn.setVisibility(View.GONE);
        // The attachment icon is always hidden in these rows. Every branch sets the image, so a
        // recycled view never keeps an earlier row's thumbnail. Glide shows the drawable while
        // loading and on failure, and sizes the load to 50 by 60 pixels.
        if (notificationBean.FilePath != null && !notificationBean.FilePath.isEmpty()) {
            Glide.with(context).load(notificationBean.FilePath)
                    .placeholder(R.drawable.notification_item_image)
                    .error(R.drawable.notification_item_image)
                    .override(50, 60)
                    .into(((MyViewHolder) viewHolder).image);
        } else {
            ((MyViewHolder) viewHolder).image.setImageResource(R.drawable.notification_item_image);
        }

        // The label is set on each bind for the same reason: recycled views would otherwise keep
        // an earlier row's text.
        setNotificationTypetext(((MyViewHolder) viewHolder).type_status, notificationBean.notificationType);
        ((MyViewHolder) viewHolder).notificationCardView.setOnClickListener(view -> {
            try {
                Intent intent;
                // Types 1, 3 and 6 open BottomNavigationActivity with moduletype equal to the
                // type. Types 2 and 5 open BookletChaptercontent, type 4 opens MessageActiviy, and
                // unknown types open BottomNavigationActivity with no module type.
                switch (notificationBean.notificationType) {
                    case 1:
                        intent = new Intent(context, BottomNavigationActivity.class);
                        intent.putExtra("moduletype", 1);
                        break;
                    case 6:
                        intent = new Intent(context, BottomNavigationActivity.class);
                        intent.putExtra("moduletype", 6);
                        break;

                    case 2:
                        intent = new Intent(context, BookletChaptercontent.class);
                        intent.putExtra("contentid", "");
                        // Type 2 needs Id to be a decimal integer string, because it is parsed
                        // into the chapter id while contentid is left empty.
                        intent.putExtra("chapterid", Integer.parseInt(notificationBean.Id));
                        break;

                    case 3:
                        intent = new Intent(context, BottomNavigationActivity.class);
                        intent.putExtra("moduletype", 3);
                        break;
                    case 4:
                        intent = new Intent(context, MessageActiviy.class);
                        intent.putExtra("description", notificationBean.Description);
                        intent.putExtra("name", notificationBean.Name);
                        break;
                    case 5:
                        intent = new Intent(context, BookletChaptercontent.class);
                        // Type 5 passes Id as the content id and dependId as the chapter id, plus
                        // a flag marking the launch as coming from a notification.
                        intent.putExtra("contentid", notificationBean.Id);
                        intent.putExtra("chapterid", notificationBean.dependId);
                        intent.putExtra("isFromNoti", true);
                        break;
                    case 1001:
                        intent = new Intent(context, ForumChatplayerActivity.class);
                        intent.putExtra("contentId", Integer.parseInt(notificationBean.Id));
                        intent.putExtra("groupname", notificationBean.effect);
                        intent = new Intent(context, BottomNavigationActivity.class);
                        intent.putExtra("moduletype", 6);
                        break;
                    default:
                        intent = new Intent(context, BottomNavigationActivity.class);
                        break;
                }
                // These extras are added whatever the type, so every target screen receives the
                // from-notification flag, the description as messageText and the Id as actionid.
                intent.putExtra("isFromNotif", true);
                intent.putExtra("messageText", notificationBean.Description);
                intent.putExtra("actionid", notificationBean.Id);
                context.startActivity(intent);
            } catch (NullPointerException en) {
                en.printStackTrace();
            }
        });
    }

    /**
     * Maps the type to a label: 1 is Test, 2 and 5 are Study Material, 6 is live classes, 3 is
     * result, 1001 is Chat, and any other type gets the generic notification string.
     */
    private void setNotificationTypetext(TextView type_status, int typeID) {
        switch (typeID) {
            case 1:
                type_status.setText("Test");
                break;
            case 2:
            case 5:
                type_status.setText("Study Material");
                break;

            case 6:
                type_status.setText(R.string.live_classes);
                break;

            case 3:
                type_status.setText(R.string.result);
                break;
            case 1001:
                type_status.setText("Chat");
                break;
            default:
                type_status.setText(R.string.notification);

                break;
        }

    }

    /**
     * Reformats yyyy-MM-dd'T'hh:mm:ss as MMM dd, yyyy in the default locale; null gives NA and an
     * unparseable string is returned unchanged.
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
        // Ids are row positions, so they shift when rows are inserted or removed.
        return arg0;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView noticeText;
        TextView videos_status;
        TextView type_status, tv_is_new, timeText;
        ImageView attach_btn, image;
        CardView notificationCardView;

        private MyViewHolder(View view) {
            super(view);
            noticeText = view.findViewById(R.id.noticeText);
            videos_status = view.findViewById(R.id.videos_status);
            image = view.findViewById(R.id.image);
            timeText = (TextView) itemView.findViewById(R.id.timeText);
            attach_btn = view.findViewById(R.id.attach);
            notificationCardView = view.findViewById(R.id.notification_card_view);
            type_status = view.findViewById(R.id.type_status);
            tv_is_new = view.findViewById(R.id.tv_is_new);
            // The new marker starts hidden, and binding in this adapter never shows it.
            tv_is_new.setVisibility(View.GONE);
        }
    }
}
