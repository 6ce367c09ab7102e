/*
 * Binds LiveEventBean rows into cards showing title, image, description, date range, time range,
 * chapter name and booklet name. Each bind parses StartDate and EndDate against the current clock
 * to mark the card live, ended or not yet started, with a matching button and click action. When
 * the adapter was built for previous events, that choice is then overridden so every card reads
 * View and reports clicks. Selected positions go to the FilterListItemSelectedForRenleRel
 * callback, and setList swaps the list contents in place and redraws every row.
 */
package com.renlerel;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.common.AlertHelper;
import com.google.android.exoplayer2.util.Log;
import com.tech.humanperitus.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class EventsVideoListAdapter extends RecyclerView.Adapter<EventsVideoListAdapter.MyViewHolder> {
        private Context contxt;
        /**
         * The caller's list is kept by reference and setList refills this same object, so the
         * caller's list changes too.
         */
        private ArrayList<LiveEventBean> contentlist;
    /**
     * Set once in the constructor; when true, onBindViewHolder replaces the time-based button and
     * click action on every row.
     */
    private boolean isPreviousevent;
    private  FilterListItemSelectedForRenleRel filterListItemSelected;
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView contenttTitle, contentdesc, createdate,event_time;
            ImageView contentimage;
            TextView action_button,videos_status;
            TextView chapter_name,ebook_name;
            RelativeLayout mainLayout;

            private MyViewHolder(View view) {
                super(view);
                contenttTitle = view.findViewById(R.id.contenttitle);
                contentimage = view.findViewById(R.id.imageView1);
                createdate = view.findViewById(R.id.create_date);
                contentdesc = view.findViewById(R.id.descrip);
                mainLayout = view.findViewById(R.id.main_layout);
                event_time=view.findViewById(R.id.create_time);
                chapter_name=view.findViewById(R.id.chapter_name);
                ebook_name=view.findViewById(R.id.ebook_name);
                action_button=view.findViewById(R.id.tvcreatedate);
                videos_status=view.findViewById(R.id.videos_status);
            }
        }


        public EventsVideoListAdapter(boolean previousevent, ArrayList<LiveEventBean> contentlist, Context context,FilterListItemSelectedForRenleRel filterListItemSelected1){
            this.contentlist=contentlist;
            this.contxt=context;
            this.filterListItemSelected=filterListItemSelected1;
            this.isPreviousevent=previousevent;
        }
    /**
     * Returns without a refresh when the constructor was given no list. Otherwise it clears the
     * old items, copies the new ones in and redraws all rows through notifyDataSetChanged.
     */
    public void setList(List<LiveEventBean> questionsList) {
        if (null == contentlist) {
            return;
        }else{
            contentlist.clear();
            contentlist.addAll(questionsList);
        }

        notifyDataSetChanged();
    }
        @Override
        public int getItemCount() {
            return contentlist.size();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.live_video_item, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int pos) {
           // The position the listeners report is read from the holder at bind time and fixed in
           // the closures below.
           final int position = holder.getAdapterPosition();
            try{
                holder.contenttTitle.setText(contentlist.get(position).Title);
                // Strings are read as a date, a literal T and a time with seconds, with no zone,
                // so the device's default time zone applies; anything else throws ParseException.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                try {
                    // A null date string throws NullPointerException, which is handled below
                    // together with ParseException.
                    Date mDate = sdf.parse(contentlist.get(position).StartDate);
                    long timeInMilliseconds = mDate.getTime();
                    Date edate = sdf.parse(contentlist.get(position).EndDate);
                    long etimeInMilliseconds = edate.getTime();

                    // Both ends are inclusive. With start 1000 ms and end 2000 ms, a clock of 1500
                    // or 2000 is live, 2001 is ended and 999 is not yet started.
                    if(System.currentTimeMillis() >= timeInMilliseconds && System.currentTimeMillis() <= etimeInMilliseconds){
                        Log.e("enter", "1");
                        holder.videos_status.setVisibility(View.VISIBLE);
                        holder.action_button.setText("Watch Now");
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
                        Log.e("enter", "2");
                        holder.videos_status.setVisibility(View.GONE);
                        holder.action_button.setText("Yet to Start");

                        holder.action_button.setBackground(contxt.getResources().getDrawable(R.drawable.test_button_bg));
                        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e("enter", "3");
                                // The clock is read again at click time. If the start has passed
                                // since binding, the click goes to the callback even though the
                                // card still says Yet to Start.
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
                    // On a null or unparsable date, the badge is hidden, the button text is
                    // blanked and the card stops responding to clicks, unless the previous-events
                    // branch below sets them again.
                    e.printStackTrace();
                    holder.videos_status.setVisibility(View.GONE);
                    holder.action_button.setText("");
                    holder.mainLayout.setOnClickListener(null);
                }

                // Runs after the date branches and overrides them: for previous events every card
                // is clickable, reports its position and shows View, whatever the dates say.
                if(isPreviousevent){
                    holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            filterListItemSelected.ItemSelected(position);
                        }
                    });
                    holder.action_button.setText("View");
                    holder.action_button.setBackground(contxt.getResources().getDrawable(R.drawable.test_button_bg));
                }


                // Thumbnailpath is used only when non-null and starting with http, otherwise
                // EventPath; both share the placeholder and error images.
                if (contentlist.get(position).Thumbnailpath!=null && contentlist.get(position).Thumbnailpath.startsWith("http")) {
                    Glide.with(contxt).load(contentlist.get(position).Thumbnailpath).
                            placeholder(R.drawable.login_head_back).
                            error(R.drawable.login_head_back).
                            into(holder.contentimage);
                } else {
                    Glide.with(contxt).load(contentlist.get(position).EventPath).
                            placeholder(R.drawable.login_head_back).
                            error(R.drawable.login_head_back).
                            into(holder.contentimage);
                }
                try{
                    holder.contentdesc.setVisibility(View.VISIBLE);
                    // If fromHtml throws, for example on a missing description, only the
                    // description view is hidden and binding continues.
                    holder.contentdesc.setText(Html.fromHtml(contentlist.get(position).ContentDesc));
                }catch (Exception e){
                    holder.contentdesc.setVisibility(View.GONE);
                }

                // Dates are joined with a slash. Each side goes through getDate, so an unparsable
                // value shows as its raw string.
                holder.createdate.setText(getDate( contentlist.get(position).StartDate)+" / "+ getDate(contentlist.get(position).EndDate));
                holder.chapter_name.setText(contentlist.get(position).ChapterName);
                holder.ebook_name.setText(contentlist.get(position).BookletName);
                // Start and end times are shown exactly as stored, without parsing.
                holder.event_time.setText(contentlist.get(position).StartTime +" - "+contentlist.get(position).EndTime);

            }catch (Exception e){
                // Any other failure is only logged. Views set before it keep their new values, and
                // the rest keep what the recycled holder last showed.
                e.printStackTrace();
            }
        }

        /**
         * Parses the bind pattern and reformats it as a two-digit day, a hyphen and the short
         * month name in the default locale. On any failure, null included, it returns the input
         * unchanged.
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

            // The id is just the position, so it belongs to the row slot rather than to an event.
            return position;
        }

}
