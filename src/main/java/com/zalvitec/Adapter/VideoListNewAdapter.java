/*
 * Binds video entries to cards showing a cover image, a title and, for live events, a status badge
 * and a date and time range. Live-event timing is parsed from the entry's StartDateTime and
 * EndDateTime strings twice: once at bind to pick the badge, and again on each tap to decide
 * whether the tap reaches the FilterListItemSelected callback or shows a not-started alert. Taps
 * on non-live entries always go to the callback with the bind position.
 */
package com.zalvitec.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.common.AlertHelper;
import com.google.android.exoplayer2.util.Log;
import com.tech.humanperitus.R;
import com.tech.imageLoder.ImageLoader;
import com.tech.sharInstitute.FilterListItemSelected;
import com.zalvitec.Activity.Videolist_Bean;
import com.zalvitec.util.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class VideoListNewAdapter extends RecyclerView.Adapter<VideoListNewAdapter.MyViewHolder> {

    /**
     * Held by reference from the constructor or setList; every bind and every click reads it by
     * position.
     */
    ArrayList<Videolist_Bean> mBeans;
    Context mContext;
    private ImageLoader imageLoader;
    private FilterListItemSelected filterListItemSelected;


    public VideoListNewAdapter(Context context, ArrayList<Videolist_Bean> list,
                               FilterListItemSelected filterListItemSelected) {
        this.mContext = context;
        this.mBeans = list;
        imageLoader = new ImageLoader(context, false);
        this.filterListItemSelected = filterListItemSelected;
    }

    /**
     * Replaces the list without notifying RecyclerView, so the caller must call a notify method
     * afterwards before the rows and getItemCount reflect the new list.
     */
    public void setList(ArrayList<Videolist_Bean> list) {
        this.mBeans = list;
    }

    @Override
    public int getItemCount() {
        return mBeans.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.
                from(viewGroup.getContext()).inflate(R.layout.video_list_item_new, viewGroup, false));
    }


    /**
     * Ids equal positions, so an item's id changes whenever rows shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder vh, final int p) {

        vh.tvVideoTitle.setText(mBeans.get(p).getTitle());

        if (mBeans.get(p).IsLiveEvent) {

            String status;
            try {

                // The pattern carries no zone, so times are read in the device's default time
                // zone; a string lacking the 'T' separator or the seconds throws ParseException,
                // handled in the catch below.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                Date startDate = sdf.parse(mBeans.get(p).StartDateTime);
                long mStartDate = 0L;
                if (startDate != null) {
                    mStartDate = startDate.getTime();
                }

                Date endDateVar = sdf.parse(mBeans.get(p).EndDateTime);
                long mEndDate = 0L;
                if (endDateVar != null) {
                    mEndDate = endDateVar.getTime();
                }

                // Both ends are inclusive. With a start of 10:00 and an end of 11:00, a bind at
                // 10:30 or exactly 11:00 shows LIVE, one at 11:01 shows Event is Over, and one at
                // 09:59 shows Yet to Start.
                if (System.currentTimeMillis() >= mStartDate && System.currentTimeMillis() <= mEndDate) {

                    status = "LIVE";
                    vh.videos_status.setBackground(mContext.getResources().getDrawable(R.drawable.live_text_bg));

                } else if (System.currentTimeMillis() > mEndDate) {

                    status = "Event is Over";
                    vh.videos_status.setBackground(mContext.getResources().getDrawable(R.drawable.test_button_bg));

                } else {

                    status = "Yet to Start";
                    vh.videos_status.setBackground(mContext.getResources().getDrawable(R.drawable.test_button_bg));

                }

                // Made visible here because a recycled holder may still carry GONE from an earlier
                // non-live row.
                vh.event_time.setVisibility(View.VISIBLE);
                vh.videos_status.setVisibility(View.VISIBLE);

                // Date range first, then time range, with each end formatted by
                // CommonUtils.getTime using the pattern shown.
                vh.event_time.setText(CommonUtils.getTime(mStartDate, "dd-MMM") + " - " + CommonUtils.getTime(mEndDate, "dd-MMM") + " / " +
                        CommonUtils.getTime(mStartDate, "hh:mm a") + " - " + CommonUtils.getTime(mEndDate, "hh:mm a"));

                vh.videos_status.setText(status);

            } catch (ParseException | NullPointerException e) {
                vh.videos_status.setBackground(mContext.getResources().getDrawable(R.drawable.test_button_bg));
                e.printStackTrace();
            }


        } else {

            // Both live-event views are hidden so a recycled holder from a live row does not leave
            // its badge or times on a plain video.
            vh.videos_status.setVisibility(View.GONE);
            vh.event_time.setVisibility(View.GONE);

        }

        // Glide shows video_def while the cover loads and when it fails, and drops any earlier
        // load into this same recycled ImageView.
        Glide.with(mContext).load(mBeans.get(p).contentCoverImage)
                .placeholder(R.drawable.video_def).error(R.drawable.video_def).into(vh.videocover);


        vh.videoCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Timing is parsed again at tap time because the clock may have passed the start
                // or end since the row was bound, so a row bound as Yet to Start opens once the
                // event begins.
                if (mBeans.get(p).IsLiveEvent) {

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                    try {

                        long mStartDate = 0L;
                        Date startDate = sdf.parse(mBeans.get(p).StartDateTime);
                        if (startDate != null) {
                            mStartDate = startDate.getTime();
                        }

                        long mEndDate = 0L;
                        Date endDateVar = sdf.parse(mBeans.get(p).EndDateTime);
                        if (endDateVar != null) {
                            mEndDate = endDateVar.getTime();
                        }

                        // Inside the inclusive window the tap is forwarded with the bind position
                        // p, and the method returns before the other checks.
                        if (System.currentTimeMillis() >= mStartDate && System.currentTimeMillis() <= mEndDate) {
                            filterListItemSelected.ItemSelected(p);
                            return;
                        }

                        if (System.currentTimeMillis() < mStartDate) {
                            // Before the start, an alert names the start day and time; both
                            // function arguments passed in do nothing and return null.
                            AlertHelper.INSTANCE.showAlert(mContext, "Event", "Event has not started yet it starts On " +
                                            CommonUtils.getTime(mStartDate, "dd/MM") + " At " +
                                            CommonUtils.getTime(mStartDate, "hh:mm a"), true, true, "OK",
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
                            return;
                        }

                        // After the end a tap is only logged and the callback is not called.
                        Log.e("event", "expire");

                    } catch (ParseException | NullPointerException e) {
                        e.printStackTrace();
                    }

                } else {
                    filterListItemSelected.ItemSelected(p);
                }

            }
        });
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView videocover;
        TextView tvVideoTitle, videos_status, event_time;
        CardView videoCardView;

        private MyViewHolder(View itemView) {
            super(itemView);


            this.videocover = itemView.findViewById(R.id.video_cover);
            this.tvVideoTitle = itemView.findViewById(R.id.tvHeader);
            videoCardView = itemView.findViewById(R.id.video_card_view);
            videos_status = itemView.findViewById(R.id.videos_status);
            event_time = itemView.findViewById(R.id.event_time);
        }
    }
}
