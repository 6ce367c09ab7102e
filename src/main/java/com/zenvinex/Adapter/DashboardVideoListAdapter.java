/*
 * Binds study material records to dashboard video cards, one inflated video_dash_item per record,
 * with the backing list supplied at construction and refilled through setList. Binding labels each
 * card Play, or, for live events, Yet to Start, LIVE or Event is Over by comparing the current
 * clock with the parsed start and end times. It also shows the description as styled HTML. Taps
 * are reported by position through FilterListItemSelected. Live events are checked against the
 * clock again at tap time: running ones pass through, upcoming ones raise an alert with their
 * start, and finished ones are only logged.
 */
package com.zenvinex.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.common.AlertHelper;
import com.google.android.exoplayer2.util.Log;
import com.zenvinex.viewmodel.RecentlyStudyMaterialAssigned;
import com.tech.humanperitus.R;
import com.tech.sharInstitute.FilterListItemSelected;
import com.zalvitec.util.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class DashboardVideoListAdapter extends RecyclerView.Adapter<DashboardVideoListAdapter.MyViewHolder> {

   /**
    * Receives the position of a tapped row once any live-event check has passed.
    */
   private FilterListItemSelected filterListItemSelected;
    private ArrayList<RecentlyStudyMaterialAssigned> contentlist;
    private Context contxt;

    public DashboardVideoListAdapter(ArrayList<RecentlyStudyMaterialAssigned> contentlist, Context contx, FilterListItemSelected filterListItemSelected) {
        this.contentlist = contentlist;
        this.contxt = contx;
        this.filterListItemSelected=filterListItemSelected;
    }

    /**
     * Refills the list object passed to the constructor in place and redraws every row. With a
     * null list, the call does nothing.
     */
    public void setList(List<RecentlyStudyMaterialAssigned> Content) {
        if (this.contentlist != null) {
            this.contentlist.clear();
            this.contentlist.addAll(Content);
           notifyDataSetChanged();
        }
    }

    public int getItemCount() {
        return this.contentlist.size();
    }

    /**
     * Ids are positions, so they name slots rather than records.
     */
    public long getItemId(int i) {
        return (long) i;
    }

    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_dash_item, viewGroup, false));
    }

    /**
     * Label text, badge background and event strip visibility are rewritten on every bind because
     * holders are recycled. An exception escaping the inner blocks is logged and leaves the row
     * partly bound.
     */
    public void onBindViewHolder(MyViewHolder myViewHolder, final int i) {
        long startTime;
        long endTime;
        try {
            String buttontext = "Yet to Start";
            myViewHolder.contenttTitle.setText(this.contentlist.get(i).ContentTitle);
            if (this.contentlist.get(i).IsLiveEvent) {
                try {
                    // Parsed in the device locale. A non-matching string throws into the catch
                    // below, leaving the label at Yet to Start.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                            Locale.getDefault());
                    Date strtDate = simpleDateFormat.parse(this.contentlist.get(i).StartDateTime);
                    if (strtDate != null) {
                        startTime = strtDate.getTime();
                    } else {
                        startTime = 0;
                    }
                    Date endDate = simpleDateFormat.parse(this.contentlist.get(i).EndDateTime);
                    if (endDate != null) {
                        endTime = endDate.getTime();
                    } else {
                        endTime = 0;
                    }
                    if (System.currentTimeMillis() < startTime || System.currentTimeMillis() > endTime) {
                        // Outside the window, the two sides are told apart. With a start of 10:00
                        // and an end of 11:00, a clock of 11:05 gives Event is Over and 09:50
                        // gives Yet to Start.
                        if (System.currentTimeMillis() > endTime) {
                            buttontext = "Event is Over";
                            myViewHolder.createdate.setPadding(20, 5, 20, 5);
                            myViewHolder.createdate
                                    .setBackground(this.contxt.getResources().getDrawable(R.drawable.test_button_bg));
                        } else {
                            buttontext= "Yet to Start";
                            myViewHolder.createdate.setPadding(20, 5, 20, 5);
                            myViewHolder.createdate
                                    .setBackground(this.contxt.getResources().getDrawable(R.drawable.test_button_bg));
                        }
                    } else {
                        // A clock between start and end, both inclusive, marks the event as
                        // running.
                        buttontext = "LIVE";
                        myViewHolder.createdate.setBackground(contxt.getResources().getDrawable(R.drawable.live_text_bg));
                    }
                    myViewHolder.event_layout.setVisibility(View.VISIBLE);
                    myViewHolder.event_date.setText(CommonUtils.getTime(startTime, "dd/MM") + " - " + CommonUtils.getTime(endTime, "dd/MM"));
                    myViewHolder.event_time.setText(CommonUtils.getTime(startTime, "hh:mm a") + " - " + CommonUtils.getTime(endTime, "hh:mm a"));
                } catch (Exception e) {

                    // On a parse failure, the date strip is hidden and the not-started badge is
                    // shown.
                    myViewHolder.event_layout.setVisibility(View.GONE);
                    myViewHolder.createdate.setPadding(20, 5, 20, 5);
                    myViewHolder.createdate.setBackground(contxt.getResources().getDrawable(R.drawable.test_button_bg));
                    e.printStackTrace();
                }
            } else {
                myViewHolder.event_layout.setVisibility(View.GONE);
                // Restores the inflated background in case a recycled holder carried a live or
                // not-started badge.
                myViewHolder.createdate.setBackground(myViewHolder.defaultBackground);
                // Non-live items are labelled Play without any content type check, and every card
                // uses the video drawable as its placeholder and error image.
                buttontext = "Play";
            }
            myViewHolder.createdate.setText(buttontext);

            // A thumbnail path is used only when it begins with http; otherwise the cover image is
            // loaded instead.
            if (this.contentlist.get(i).ThumbnailPath == null || !this.contentlist.get(i).ThumbnailPath.startsWith("http")) {
                ((RequestBuilder) ((RequestBuilder) Glide.with(contxt).load(this.contentlist.get(i).ContentCoverImage).placeholder(R.drawable.video_def)).error(R.drawable.video_def)).into(myViewHolder.contentimage);
            } else {
                ((RequestBuilder) ((RequestBuilder) Glide.with(myViewHolder.contentimage.getContext()).load(this.contentlist.get(i).ThumbnailPath).placeholder(R.drawable.video_def)).error(R.drawable.video_def)).into(myViewHolder.contentimage);
            }

            try{
                // Made visible again first, since an earlier failure on a recycled holder may have
                // hidden it.
                myViewHolder.contentdesc.setVisibility(View.VISIBLE);
                // The description is treated as HTML markup. If conversion or display throws, the
                // field is hidden for this row.
                Spanned spanned = Html.fromHtml(this.contentlist.get(i).ContentDescription);
                myViewHolder.contentdesc.setText(spanned);
            }catch (Exception e){
                myViewHolder.contentdesc.setVisibility(View.GONE);
            }

            // A new listener captures this bind's position i on every bind.
            myViewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Live events can only be opened while they are running
                    if(contentlist.get(i).IsLiveEvent) {
                        try {
                            long startTime;
                            long endTime;
                            // Times are parsed again at tap time rather than reused from binding.
                            // A card bound before its start therefore opens once the clock reaches
                            // it, even though its label may still read Yet to Start.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                                    Locale.getDefault());
                            Date strtDate = simpleDateFormat.parse(contentlist.get(i).StartDateTime);
                            if (strtDate != null) {
                                startTime = strtDate.getTime();
                            } else {
                                startTime = 0;
                            }
                            Date endDate = simpleDateFormat.parse(contentlist.get(i).EndDateTime);
                            if (endDate != null) {
                                endTime = endDate.getTime();
                            } else {
                                endTime = 0;
                            }
                            // Both bounds are inclusive, matching the binding checks, so a tap at
                            // exactly the end time still opens the event.
                            if (System.currentTimeMillis() >= startTime && System.currentTimeMillis() <= endTime) {
                                filterListItemSelected.ItemSelected(i);
                            } else if (System.currentTimeMillis() < startTime) {
                                // Upcoming events show an alert with the start day and time. Both
                                // callbacks passed here do nothing and return null, so the dialog
                                // only informs.
                                AlertHelper.INSTANCE.showAlert(contxt, "Event", "Event has not started yet it starts On " + CommonUtils.getTime(startTime, "dd/MM") + " At " + CommonUtils.getTime(startTime, "hh:mm a"), true, true, "OK",
                                        new Function0<Unit>() {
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
                            } else {
                                // Finished events are logged and the tap never reaches the
                                // callback.
                                Log.e("event", "expire");
                            }
                        } catch (Exception e) {
                            // An unparseable date also drops the tap after logging.
                            e.printStackTrace();
                        }
                    }else{
                        filterListItemSelected.ItemSelected(i);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reformats a timestamp into month, day and year in US English, and returns the input string
     * itself when parsing fails.
     */
    private String getDate(String dates) {
        try {
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.ss", Locale.US);
            Date date = simpleDateFormat2.parse(dates);
            SimpleDateFormat targetFormat = new SimpleDateFormat("MMM dd, yyyy",Locale.US);
            String formattedDate = targetFormat.format(date);
            return formattedDate;
        }catch (Exception e){e.printStackTrace(); }
        return dates;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView contenttTitle;
        ImageView contentimage;
        TextView createdate;
        TextView contentdesc;
        RelativeLayout mainLayout;
        LinearLayout event_layout;
        TextView event_date,event_time;
        /**
         * The label's background as inflated, captured in the constructor before any bind changes
         * it.
         */
        Drawable defaultBackground;

        private MyViewHolder(View view) {
            super(view);
            this.contenttTitle = (TextView) view.findViewById(R.id.contenttitle);
            this.contentimage = (ImageView) view.findViewById(R.id.imageView1);
            this.createdate = (TextView) view.findViewById(R.id.tvcreatedate);
            this.defaultBackground = this.createdate.getBackground();
            this.contentdesc = (TextView) view.findViewById(R.id.descrip);
            this.mainLayout = (RelativeLayout) view.findViewById(R.id.main_layout);
            this.event_layout = (LinearLayout) view.findViewById(R.id.event_layout);
            this.event_date = (TextView) view.findViewById(R.id.event_date);
            this.event_time = (TextView) view.findViewById(R.id.event_time);
        }
    }
}
