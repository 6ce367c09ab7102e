/*
 * Binds study material records to dashboard cards in a RecyclerView, one inflated
 * content_dash_item per record. The caller supplies the backing list at construction and later
 * refills it through setList, which redraws every row. For each row, onBindViewHolder picks a
 * status label, badge background and fallback image: live events are judged by their start and end
 * times, and other items by their numeric content type. It then loads a cover through Glide and
 * formats the creation date. Taps are reported back by row position through the
 * FilterListItemSelected callback.
 */
package com.zenvinex.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.zenvinex.viewmodel.RecentlyStudyMaterialAssigned;
import com.daldevo.Activity.BookletChaptercontent;
import com.tech.humanperitus.R;
import com.tech.sharInstitute.FilterListItemSelected;
import com.zalvitec.util.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DashboardStudyContentAdapter extends RecyclerView.Adapter<DashboardStudyContentAdapter.MyViewHolder> {

   /**
    * Receives the position of a tapped row; the adapter does no navigation of its own.
    */
   private FilterListItemSelected filterListItemSelected;
    private ArrayList<RecentlyStudyMaterialAssigned> contentlist;
    private Context contxt;

    public DashboardStudyContentAdapter(ArrayList<RecentlyStudyMaterialAssigned> contentlist, Context contx, FilterListItemSelected filterListItemSelected) {
        this.contentlist = contentlist;
        this.contxt = contx;
        this.filterListItemSelected=filterListItemSelected;
    }

    /**
     * Clears and refills the same list object given to the constructor, so the caller's list
     * changes too. If the adapter was built with a null list, nothing happens, not even a redraw.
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
     * Ids are positions, so after setList the same id can belong to a different record.
     */
    public long getItemId(int i) {
        return (long) i;
    }

    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.content_dash_item, viewGroup, false));
    }

    /**
     * Every branch sets the label, background and event strip visibility it needs, because a
     * recycled holder would otherwise keep the previous row's look.
     */
    public void onBindViewHolder(MyViewHolder myViewHolder, final int i) {
        long startTime;
        long endTime;
        try {
            String buttontext = "Yet to Start";
            int default_wallpaper;
            myViewHolder.contenttTitle.setText(this.contentlist.get(i).ContentTitle);
            if (this.contentlist.get(i).IsLiveEvent) {
                try {
                    // Start and end are parsed in the device locale. A string that does not match
                    // the pattern throws and lands in the catch below.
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
                    // Outside the event window (before or after) the item is shown as not started
                    if (System.currentTimeMillis() < startTime || System.currentTimeMillis() > endTime) {
                        buttontext= "Yet to Start";
                        myViewHolder.createdate.setPadding(20, 5, 20, 5);
                        myViewHolder.createdate
                                .setBackground(this.contxt.getResources().getDrawable(R.drawable.test_button_bg));
                    } else {
                        // With a start of 10:00, an end of 11:00 and a clock of 10:30, both window
                        // checks fail, so the row reads LIVE.
                        buttontext = "LIVE";
                        myViewHolder.createdate.setBackground(contxt.getResources().getDrawable(R.drawable.live_text_bg));
                    }
                    myViewHolder.event_layout.setVisibility(View.VISIBLE);
                    myViewHolder.event_date.setText(CommonUtils.getTime(startTime, "dd/MM") + " - " + CommonUtils.getTime(endTime, "dd/MM"));
                    myViewHolder.event_time.setText(CommonUtils.getTime(startTime, "hh:mm a") + " - " + CommonUtils.getTime(endTime, "hh:mm a"));
                } catch (Exception e) {

                    // When parsing fails, the event strip is hidden and the not-started badge is
                    // used, while the label keeps its initial Yet to Start.
                    myViewHolder.event_layout.setVisibility(View.GONE);
                    myViewHolder.createdate.setPadding(20, 5, 20, 5);
                    myViewHolder.createdate.setBackground(contxt.getResources().getDrawable(R.drawable.test_button_bg));
                    e.printStackTrace();
                }
                default_wallpaper = R.drawable.video_def;
            } else {
                myViewHolder.event_layout.setVisibility(View.GONE);
                myViewHolder.createdate.setBackground(myViewHolder.defaultBackground);
                // default_wallpaper briefly holds a content type constant for the comparison and
                // is then overwritten with a drawable id, so only a resource id reaches Glide.
                default_wallpaper = BookletChaptercontent.CONTENTTYPE_HTML;
                // ContentType must parse as an integer. Otherwise parseInt throws, and the outer
                // catch ends binding after the title but before the image, label and click
                // listener are set.
                if (default_wallpaper == Integer.parseInt(this.contentlist.get(i).ContentType)) {
                    buttontext = "Read";
                    default_wallpaper = R.drawable.html_def;
                } else {
                    default_wallpaper =BookletChaptercontent.CONTENTTYPE_FILE ;
                    if (default_wallpaper == Integer.parseInt(this.contentlist.get(i).ContentType)) {
                        buttontext = "Download";
                        default_wallpaper = R.drawable.pdf_def;
                        myViewHolder.createdate.setPadding(15, 5, 15, 5);
                    } else {
                        // Any type other than the HTML and file constants is labelled Play with
                        // the video image.
                        buttontext = "Play";
                        default_wallpaper = R.drawable.video_def;
                    }
                }
            }
            // A thumbnail path is used only when it begins with http; otherwise the cover image is
            // loaded. Either way, the type's fallback drawable shows while loading and on error.
            if (this.contentlist.get(i).ThumbnailPath == null || !this.contentlist.get(i).ThumbnailPath.startsWith("http")) {
                ((RequestBuilder) ((RequestBuilder) Glide.with(this.contxt).load(this.contentlist.get(i).ContentCoverImage).placeholder(default_wallpaper)).error(default_wallpaper)).into(myViewHolder.contentimage);
            } else {
                ((RequestBuilder) ((RequestBuilder) Glide.with(myViewHolder.contentimage.getContext()).load(this.contentlist.get(i).ThumbnailPath).placeholder(default_wallpaper)).error(default_wallpaper)).into(myViewHolder.contentimage);
            }
            myViewHolder.createdate.setText(buttontext);
            try{
                // Visibility is reset first because a recycled holder may have been hidden by an
                // earlier unparseable date.
                myViewHolder.contentdesc.setVisibility(View.VISIBLE);
                myViewHolder.contentdesc.setText(getDate(this.contentlist.get(i).CreateDate));
            }catch (Exception e){
                myViewHolder.contentdesc.setVisibility(View.GONE);
            }

            // A fresh listener is attached on each bind and captures this bind's position i.
            myViewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterListItemSelected.ItemSelected(i);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reformats the timestamp as month name, day and year in US English. Text after the seconds is
     * ignored by parse, and a parse failure propagates to the caller, which hides the field.
     */
    private String getDate(String dates) throws ParseException {
        SimpleDateFormat  simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        Date date = simpleDateFormat2.parse(dates);
        SimpleDateFormat targetFormat = new SimpleDateFormat("MMM dd, yyyy",Locale.US);
        return targetFormat.format(date);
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
         * The label's background as inflated. Non-live rows restore it to undo a badge left behind
         * by a recycled live row.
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
