/*
 * Shows a chapter's content items in a RecyclerView, one row per ChapterContent_Bean, with a
 * title, a thumbnail, a status label and, for live events, the event's date and time range.
 * onBindViewHolder chooses the label and its background from IsLiveEvent, the start and end times
 * and contenttypeid. Row taps go back to the caller through FilterListItemSelected.ItemSelected
 * with the row position. The list given to the constructor is held, not copied, and setList
 * refills that same list in place before redrawing every row.
 */
package com.daldevo.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.common.AlertHelper;
import com.google.android.exoplayer2.util.Log;
import com.daldevo.Activity.BookletChaptercontent;
import com.daldevo.Bean.ChapterContent_Bean;
import com.tech.humanperitus.R;
import com.tech.sharInstitute.FilterListItemSelected;
import com.zalvitec.util.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class chaptercontentAdapter extends RecyclerView.Adapter<chaptercontentAdapter.MyViewHolder> {
    /**
     * Held by reference, so when setList clears and refills this object the caller's list changes
     * with it.
     */
    private ArrayList<ChapterContent_Bean> contentlist;
    private Context contxt;
    /**
     * ContentID, as text, of the item whose row shows the videos_status badge; null or empty marks
     * no row.
     */
    private final String content_idfrom_noti;
    /**
     * Receives the position of a tapped row, but only once the tap rules in onBindViewHolder allow
     * it.
     */
    private FilterListItemSelected filterListItemSelected;

    public chaptercontentAdapter(ArrayList<ChapterContent_Bean> list, Context context,FilterListItemSelected filterListItemSelected,String content_idfrom_noti
    ) {
        this.contentlist = list;
        this.contxt = context;
        this.content_idfrom_noti = content_idfrom_noti;
        this.filterListItemSelected = filterListItemSelected;
    }
    /**
     * Does nothing when the adapter was built with a null list. Otherwise it replaces the contents
     * and redraws all rows, since notifyDataSetChanged reports no per-item changes.
     */
    public void setList(List<ChapterContent_Bean> updateList) {
        if (contentlist != null) {
            contentlist.clear();
            contentlist.addAll(updateList);
            notifyDataSetChanged();

        }
    }

    /**
     * Throws if the constructor was given a null list.
     */
    public int getItemCount() {
        return this.contentlist.size();
    }

    /**
     * Each row is inflated without being attached to the parent, because RecyclerView attaches it
     * itself.
     */
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.contentlistadapter, viewGroup, false));
    }

    // Label, badge and event dates depend on live-event timing or content type
    public void onBindViewHolder(MyViewHolder myViewHolder, final int i) {
        try {
            myViewHolder.contenttTitle.setText(contentlist.get(i).ContentTitle);

            String text;
            int def;
            // Times are parsed in the device's default time zone, and the window is inclusive at
            // both ends. With a start of 10:00 and an end of 11:00, 10:30 and 11:00 give LIVE,
            // 11:01 gives Event is Over and 09:59 gives Yet to Start.
            if (contentlist.get(i).IsLiveEvent) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                    long fromDate = 0, toDate = 0;
                    // A null start or end string makes parse throw NullPointerException, which the
                    // catch below turns into Yet to Start.
                    Date fdate = sdf.parse(contentlist.get(i).StartDateTime),tdate = sdf.parse(contentlist.get(i).EndDateTime);
                    if (fdate != null) {
                        fromDate = fdate.getTime();
                    }
                    if (tdate != null) {
                        toDate = tdate.getTime();
                    }

                    if (System.currentTimeMillis() >= fromDate && System.currentTimeMillis() <= toDate) {
                        text = "LIVE";
                        myViewHolder.createdate.setPadding(35, 5, 35, 5);
                        myViewHolder.createdate.setBackground(contxt.getResources().getDrawable(R.drawable.live_text_bg));
                    } else if (System.currentTimeMillis() > toDate) {
                        text = "Event is Over";
                        myViewHolder.createdate.setPadding(35, 5, 35, 5);
                        myViewHolder.createdate.setBackground(contxt.getResources().getDrawable(R.drawable.test_button_bg));
                    } else {
                        text = "Yet to Start";
                        myViewHolder.createdate.setPadding(20, 5, 20, 5);
                        myViewHolder.createdate.setBackground(contxt.getResources().getDrawable(R.drawable.test_button_bg));
                    }

                    myViewHolder.event_layout.setVisibility(View.VISIBLE);

                    myViewHolder.event_date.setText(CommonUtils.getTime(fromDate, "dd-MMM") + " - " + CommonUtils.getTime(toDate, "dd-MMM"));
                    myViewHolder.event_time.setText(CommonUtils.getTime(fromDate, "hh:mm a") + " - " + CommonUtils.getTime(toDate, "hh:mm a"));
                } catch (ParseException | NullPointerException e) {
                    myViewHolder.createdate.setPadding(20, 5, 20, 5);
                    myViewHolder.createdate.setBackground(contxt.getResources().getDrawable(R.drawable.test_button_bg));
                    text = "Yet to Start";
                    e.printStackTrace();
                }
                // def is the placeholder and error image for Glide below; live events use the
                // video image whatever their type.
                def = R.drawable.video_def;
            } else {
                // Holders are recycled, so a non-live row must hide the event dates that a
                // previous live item may have left visible.
                myViewHolder.createdate.setBackground(contxt.getResources().getDrawable(R.drawable.round_corner_green));
                myViewHolder.event_layout.setVisibility(View.GONE);
                // contenttypeid picks the label and the fallback image: HTML gives Read, file
                // gives Download, and any other value gives Watch Now with the video image.
                if (contentlist.get(i).contenttypeid == BookletChaptercontent.CONTENTTYPE_HTML) {
                    text = "Read";
                    def = R.drawable.html_def;
                    myViewHolder.createdate.setPadding(35, 5, 35, 5);
                } else if (contentlist.get(i).contenttypeid == BookletChaptercontent.CONTENTTYPE_FILE) {
                    text = "Download";
                    def = R.drawable.pdf_def;
                    myViewHolder.createdate.setPadding(25, 5, 25, 5);
                } else {
                    text = "Watch Now";
                    myViewHolder.createdate.setPadding(25, 5, 25, 5);
                    def = R.drawable.video_def;
                }
            }
            myViewHolder.createdate.setText(text);
            // content_idfrom_noti must be numeric text. A non-numeric value matches no row.
            boolean fromNoti = false;
            // The parse has its own try, so a bad id only skips the badge and the rest of the bind
            // still runs. For example, "42" marks only the row whose ContentID is 42.
            try {
                fromNoti = content_idfrom_noti != null && !content_idfrom_noti.isEmpty() && Integer.parseInt(content_idfrom_noti) == contentlist.get(i).ContentID;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (fromNoti) {
                myViewHolder.videos_status.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.videos_status.setVisibility(View.GONE);
            }
            // A ThumbnailPath is loaded only if it contains http; otherwise ContentCoverImage is
            // tried. def shows while loading and stays if the load fails.
            if (contentlist.get(i).ThumbnailPath != null && contentlist.get(i).ThumbnailPath.contains("http")) {
                Glide.with(contxt).load(contentlist.get(i).ThumbnailPath).placeholder(def).error(def).into(myViewHolder.contentimage);
            } else {
                Glide.with(contxt).load(contentlist.get(i).ContentCoverImage).placeholder(def).error(def).into(myViewHolder.contentimage);
            }

            // A new listener is set on every bind, replacing the one from the holder's previous
            // item; it uses the position i captured at bind time.
            myViewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                    long fromDate = 0, toDate = 0;
                    Date fdate = null,tdate = null;
                    // The dates are parsed again at tap time so the live check uses the current
                    // clock. Parsing comes before the IsLiveEvent test, so a null or malformed
                    // date ends the tap with no selection for any item type.
                    try {
                        fdate = sdf.parse(contentlist.get(i).StartDateTime);
                        tdate = sdf.parse(contentlist.get(i).EndDateTime);
                        if (fdate != null) {
                            fromDate = fdate.getTime();
                        }
                        if (tdate != null) {
                            toDate = tdate.getTime();
                        }
                        // A live event is opened only inside its window. Before it, an alert gives
                        // the start date and time; after it, only a log line is written.
                        if (contentlist.get(i).IsLiveEvent) {
                            if (System.currentTimeMillis() >= fromDate && System.currentTimeMillis() <= toDate) {
                                filterListItemSelected.ItemSelected(i);
                            } else if (System.currentTimeMillis() < fromDate) {
                                AlertHelper.INSTANCE.showAlert(contxt, "Event","Event has not started yet it starts On "+CommonUtils.getDate(contentlist.get(i).StartDateTime)+ " At "+CommonUtils.getTime(fromDate,  "hh:mm a"), true,true,"OK",()-> {
                                     return null;
                                }, false,"",()-> {
                                            return null;
                                        });
                            } else {
                                Log.e("event","expire");
                            }
                        } else {
                            // Every non-live type is passed to the listener in the same way; the
                            // receiver decides what each type opens.
                            if (contentlist.get(i).contenttypeid == BookletChaptercontent.CONTENTTYPE_HTML) {
                                filterListItemSelected.ItemSelected(i);
                            } else if (contentlist.get(i).contenttypeid == BookletChaptercontent.CONTENTTYPE_FILE) {
                                filterListItemSelected.ItemSelected(i);
                            } else {
                                filterListItemSelected.ItemSelected(i);
                            }
                        }
                    } catch (ParseException | NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    /**
     * Reformats a timestamp string to an abbreviated month, day and year; on any parse failure it
     * returns the input unchanged.
     */
    private String getDate(String inputDate) {
        try {
            SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.ss", Locale.US);
            SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
            Date d = input.parse(inputDate);
            return formatter.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return inputDate;
    }
    /**
     * Ids are positions, so they shift whenever the list is refilled.
     */
    public long getItemId(int i) {
        return (long) i;
    }

    /**
     * Holds the row's views, looked up once per inflated row so that each bind avoids repeated
     * findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView contenttTitle, createdate, contentdesc,event_date,event_time,videos_status;
        ImageView contentimage;
        LinearLayout mainLayout,event_layout;

        private MyViewHolder(View view) {
            super(view);
            
             this.contenttTitle = (TextView) view.findViewById(R.id.contenttitle);
            this.contentimage = (ImageView) view.findViewById(R.id.imageView1);
            this.createdate = (TextView) view.findViewById(R.id.tvcreatedate);
            this.contentdesc = (TextView) view.findViewById(R.id.descrip);
            this.mainLayout = (LinearLayout) view.findViewById(R.id.main_layout);
            this.event_layout = (LinearLayout) view.findViewById(R.id.event_layout);
            this.event_date = (TextView) view.findViewById(R.id.event_date);
            this.event_time = (TextView) view.findViewById(R.id.event_time);
            this.videos_status = (TextView) view.findViewById(R.id.videos_status);
        }
    }
}
