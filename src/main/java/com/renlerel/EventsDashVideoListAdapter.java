/*
 * Binds a list of LiveEventBean rows into cards that each take most of the list's width. Each card
 * shows a title, thumbnail, description, date range and time range. For each row onBindViewHolder
 * parses StartDate and EndDate and compares them with the current clock to put the card into one
 * of three states (live, ended or not yet started), each with its own button text, background and
 * click action. Clicks on live rows, and on upcoming rows whose start has passed by click time, go
 * to the FilterListItemSelectedForRenleRel callback as the row position. getDate turns the same
 * timestamp strings into short day-month labels for the card and for the alert text.
 */
package com.renlerel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.common.AlertHelper;
import com.google.android.exoplayer2.util.Log;
import com.tech.humanperitus.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class EventsDashVideoListAdapter extends RecyclerView.Adapter<EventsDashVideoListAdapter.MyViewHolder> {
        private Context contxt;
        /**
         * The caller's list is kept by reference, so its size is what getItemCount reports and
         * each bound position indexes it directly.
         */
        private ArrayList<LiveEventBean> contentlist;
        /**
         * Receives the row position when a selectable card is clicked.
         */
        private FilterListItemSelectedForRenleRel filterListItemSelected;
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView contenttTitle, contentdesc, createdate,event_time;
            ImageView contentimage, bottom_image;
            TextView action_button,videos_status;
            RelativeLayout mainLayout;
            Drawable actionDefaultBg;

            private MyViewHolder(View view) {
                super(view);
                contenttTitle = view.findViewById(R.id.contenttitle);
                contentimage = view.findViewById(R.id.live_image);
                createdate = view.findViewById(R.id.create_date);
                contentdesc = view.findViewById(R.id.descrip);
                mainLayout = view.findViewById(R.id.main_layout);
                event_time=view.findViewById(R.id.create_time);
                bottom_image=view.findViewById(R.id.bottom_image);
                action_button=view.findViewById(R.id.tvcreatedate);
                // The layout's own button background is saved before any binding changes it, so
                // the not-yet-started branch can restore it on a recycled holder that was last
                // given the live or expired drawable.
                actionDefaultBg=action_button.getBackground();
                videos_status=view.findViewById(R.id.videos_status);
            }
        }


        public EventsDashVideoListAdapter(ArrayList<LiveEventBean> contentlist, Context context,
                                          FilterListItemSelectedForRenleRel filterListItemSelected){
            this.contentlist=contentlist;
            this.contxt=context;
            this.filterListItemSelected=filterListItemSelected;
        }

        @Override
        public int getItemCount() {
            return contentlist.size();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dash_ive_video_item, parent, false);
            // each item takes 85% of the list width
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // Example: a parent 1000 px wide gives items 850 px wide, and the int cast drops any
            // fraction.
            params.width = (int)(parent.getWidth()*0.85);
            itemView.setLayoutParams(params);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            try{
                holder.contenttTitle.setText(contentlist.get(position).Title);
                // The pattern expects a date, a literal T and a time with seconds, with no zone,
                // so strings are read in the device's default time zone; a string that does not
                // fit throws ParseException.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                try {
                    // A null StartDate or EndDate throws NullPointerException, which is handled
                    // below together with ParseException.
                    Date mDate = sdf.parse(contentlist.get(position).StartDate);
                    long timeInMilliseconds = mDate.getTime();
                    Date edate = sdf.parse(contentlist.get(position).EndDate);
                    long etimeInMilliseconds = edate.getTime();

                    // Both ends are inclusive. With start 1000 ms and end 2000 ms, a clock of 1500
                    // or 2000 is live, 2001 falls to the ended branch and 999 to the
                    // not-yet-started branch.
                    if(System.currentTimeMillis() >= timeInMilliseconds && System.currentTimeMillis() <= etimeInMilliseconds){
                        holder.action_button.setText("Watch Now");
                        holder.videos_status.setVisibility(View.VISIBLE);
                        holder.videos_status.setText("Live");
                        holder.videos_status.setBackground(contxt.getResources().getDrawable(R.drawable.watch_now_button));
                        holder.action_button.setBackground(contxt.getResources().getDrawable(R.drawable.watch_now_button));
                        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                filterListItemSelected.ItemSelected(position);
                            }
                        });
                    }else if(System.currentTimeMillis() > etimeInMilliseconds){
                        holder.videos_status.setVisibility(View.GONE);
                        holder.action_button.setText("Event Expire");
                        holder.action_button.setBackground(contxt.getResources().getDrawable(R.drawable.test_button_bg));
                        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Toast.makeText(contxt,"Event is Over",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }else{
                        holder.videos_status.setVisibility(View.GONE);
                        holder.action_button.setText("Yet to Start");
                        holder.action_button.setBackground(holder.actionDefaultBg);

                        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e("enter", "3");
                                // The clock is read again at click time because the row was bound
                                // earlier. If the start has passed in the meantime, the click goes
                                // to the callback even though the card still says Yet to Start.
                                if(System.currentTimeMillis() < timeInMilliseconds){
                                    // The message joins the start date from getDate with the raw
                                    // StartTime string. Both callbacks passed to showAlert do
                                    // nothing and return null.
                                    AlertHelper.INSTANCE.showAlert(contxt, "Event",
                                            "Event has not started yet it starts On "+getDate(contentlist.get(position).StartDate) +" At "+contentlist.get(position).StartTime
                                            , true,
                                            true, "OK", new Function0<Unit>() {
                                                @Override
                                                public Unit invoke() {
                                                    return null;
                                                }
                                            }, false, "", new Function0<Unit>() {
                                                @Override
                                                public Unit invoke() {
                                                    return null;
                                                }
                                            });
                                }else{
                                    filterListItemSelected.ItemSelected(position);
                                }
                            }
                        });
                    }
                }
                catch (ParseException | NullPointerException e) {
                    // When either date is null or cannot be parsed, the card gets no click action;
                    // the button and badge are not changed here.
                    holder.mainLayout.setOnClickListener(null);
                    e.printStackTrace();
                }
                // Thumbnailpath is used only when it is non-null and starts with http. Otherwise
                // EventPath is loaded with the same placeholder and error images.
                if (contentlist.get(position).Thumbnailpath!=null && contentlist.get(position).Thumbnailpath.startsWith("http")) {
                    Glide.with(contxt).load(contentlist.get(position).Thumbnailpath).
                            placeholder(R.drawable.login_head_back).
                            error(R.drawable.login_head_back).
                            listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Returning false lets Glide go on to show the error drawable,
                                    // and the bottom image is shown alongside it.
                                    holder.bottom_image.setVisibility(View.VISIBLE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // Returning false lets Glide set the loaded image itself; the
                                    // bottom image is hidden once a thumbnail arrives.
                                    holder.bottom_image.setVisibility(View.GONE);
                                    return false;
                                }
                            }).into(holder.contentimage);
                } else {
                    Glide.with(contxt).load(contentlist.get(position).EventPath).
                            placeholder(R.drawable.login_head_back).
                            error(R.drawable.login_head_back).
                            into(holder.contentimage);
                }
                try{
                    holder.contentdesc.setVisibility(View.VISIBLE);
                    // If fromHtml throws, for example on a missing description, the catch hides
                    // the description view instead of ending the whole bind.
                    holder.contentdesc.setText(Html.fromHtml(contentlist.get(position).ContentDesc));
                }catch (Exception e){
                    holder.contentdesc.setVisibility(View.GONE);
                }

                // Each side goes through getDate, so a date that cannot be parsed appears as its
                // raw string.
                holder.createdate.setText(getDate(contentlist.get(position).StartDate)+" - "+getDate(contentlist.get(position).EndDate));
                holder.event_time.setText(contentlist.get(position).StartTime +" - "+contentlist.get(position).EndTime);

                }catch (Exception e){
                // Any other failure in this bind is only logged. Views set before the failure keep
                // their new values, and the rest keep what the recycled holder last showed.
                e.printStackTrace();
            }
        }

        /**
         * Parses the same pattern as onBindViewHolder and reformats it as a two-digit day, a
         * hyphen and the short month name in the default locale. On any failure, including null
         * input, it returns the input unchanged.
         */
        private String getDate(String datevalue){
        String formattedDate="";
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                Date mDate = sdf.parse(datevalue);

                SimpleDateFormat sdf_date = new SimpleDateFormat("dd-MMM", Locale.getDefault());
                formattedDate = sdf_date.format(mDate);
            }catch (Exception e){
                e.printStackTrace();
                formattedDate=datevalue;
            }

            return formattedDate;
        }

        @Override
        public long getItemId(int position) {

            // The item id is simply the position, so it stays with the row slot rather than with
            // an event when the list changes.
            return position;
        }

}
