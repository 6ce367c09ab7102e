/*
 * Shows the top-level posts of a forum thread. Each row has HTML text clipped to four lines, the
 * author's picture or a generated avatar, an optional attachment image, the creation time, and a
 * nested list of replies driven by ViewChildThreadDetailsAdapterNew. The reply icon calls the host
 * back through onAdapterClick with action code 3, the post ID, 0 and the row position, and the
 * host decides what happens next. Tapping an attachment opens the full-screen forum image screen.
 * A background task for downloading an attachment as Base64 is also declared.
 */
package com.ixnetro.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixnetro.datamodel.Thread_inner_list_Bean;
import com.ixnetro.util.FullImageActivity;
import com.ixnetro.util.FullImageActivityForForum;
import com.ixnetro.util.TimeShow;
import com.ixnetro.util.avatargen.AvatarGenerator;
import com.tech.humanperitus.R;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class ViewThreadDetailsAdapter extends RecyclerView.Adapter<ViewThreadDetailsAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<Thread_inner_list_Bean> mBeans;

    private String CategoryText, studentId, subcate;
    /**
     * The host callback is called without a null check when the reply icon is tapped, so it must
     * be non-null.
     */
    private onAdapterClick onAdapterClick;
    private boolean responseSetting;

    /**
     * The activity is kept as mContext and is used for Glide loads, avatar generation, the nested
     * list's layout manager and starting activities.
     */
    public ViewThreadDetailsAdapter(boolean responseSetting, FragmentActivity
            context, ArrayList<Thread_inner_list_Bean> mBeans, String studentId,
                                    String CategoryText, String subcate, onAdapterClick onAdapterClick) {

        this.mContext = context;
        this.mBeans = mBeans;
        this.studentId = studentId;
        this.CategoryText = CategoryText;
        this.onAdapterClick = onAdapterClick;
        this.responseSetting = responseSetting;
        this.subcate = subcate;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_thread_details_list_item, parent, false);
        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The bean is taken from the holder's adapter position, which matches position during a
        // normal bind.
        final Thread_inner_list_Bean thread_inner_list_bean = mBeans.get(holder.getAdapterPosition());
        try {

            if (thread_inner_list_bean.PostText != null) {
                // A failure while parsing the HTML is caught here, so the row keeps its earlier
                // text but still gets the resize behaviour and its replies.
                try {
                    holder.list_thread_content.setText(Html.fromHtml(thread_inner_list_bean.PostText));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                holder.list_thread_content.setText("");
            }
            // Runs after the text is set so the four-line limit and the "View More" label measure
            // this post's content.
            CommonUtils.makeTextViewResizable(holder.list_thread_content, 4, "View More", true);
            holder.list_thread_content.setMovementMethod(LinkMovementMethod.getInstance());


            // Each bind builds a new layout manager and child adapter for the replies. Rows with
            // no replies, or a null list, fall to the reset below.
            if (thread_inner_list_bean.lstChildPostReply != null
                    && thread_inner_list_bean.lstChildPostReply.size() > 0) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                holder.thread_inner_list.setLayoutManager(linearLayoutManager);
                // The child adapter gets its student ID from SessionManager instead of this
                // adapter's studentId field.
                ViewChildThreadDetailsAdapterNew viewChildThreadDetailsAdapterNew = new
                        ViewChildThreadDetailsAdapterNew(mContext, thread_inner_list_bean.lstChildPostReply,
                        SessionManager.getInstance(mContext).getDiscussionAddaStudentId());
                holder.thread_inner_list.setAdapter(viewChildThreadDetailsAdapterNew);
            } else {
                // A recycled row must not keep showing the replies of another post
                holder.thread_inner_list.setAdapter(null);
            }
            // position is captured when the row is bound. If items move without a rebind, the
            // callback reports the old index. For example, a post with ID 42 bound at row 5 calls
            // onClick(3, 42, 0, 5).
            holder.post_reply_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAdapterClick.onClick(3, thread_inner_list_bean.ID, 0, position);

                }
            });

            // A null, empty or literal "null" picture falls back to an avatar generated from
            // FullName at size 35, which is also the placeholder and the error image.
            if (thread_inner_list_bean.ProfileImage != null
                    && !thread_inner_list_bean.ProfileImage.isEmpty() && !thread_inner_list_bean.ProfileImage.equals("null")) {
                Glide.with(mContext).load(thread_inner_list_bean.ProfileImage).
                        circleCrop().placeholder(AvatarGenerator.avatarImage(mContext, 35, thread_inner_list_bean.FullName)).
                        error(AvatarGenerator.avatarImage(mContext, 35, thread_inner_list_bean.FullName)).
                        into(holder.profile_image);

            } else {
                (holder.profile_image).setImageDrawable(AvatarGenerator.
                        avatarImage(mContext, 35, thread_inner_list_bean.FullName));

            }


            // Trimming and the case-insensitive check mean "  " or "NULL" count as no attachment.
            if (thread_inner_list_bean.ImageName != null && !
                    thread_inner_list_bean.ImageName.equalsIgnoreCase("null")
                    && !thread_inner_list_bean.ImageName.trim().equalsIgnoreCase("")) {
                // The card is shown before the load starts, and the spinner stays visible until a
                // Glide callback hides it.
                holder.card_laytout.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.setProgress(100);

                // Relative attachment names are resolved against the forum attachment folder
                String imageUrl = thread_inner_list_bean.ImageName;
                // A bare name such as "a.jpg" is prefixed with the attachment folder. Any value
                // that contains "http" is used as given.
                if (imageUrl != null && !
                        imageUrl.contains("http")) {
                    imageUrl = "http://forum.app.example/Content/Attachment/" +
                            imageUrl;
                }
                holder.childImageView.setVisibility(View.VISIBLE);
                // The listener hides the spinner on success and on failure. Returning false leaves
                // Glide's normal handling of the target in place.
                Glide.with(mContext)
                        .load(imageUrl)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e,
                                                        Object model, Target<Drawable> target,
                                                        boolean isFirstResource) {
                                holder.progressBar.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model,
                                                           Target<Drawable> target, DataSource
                                                                   dataSource, boolean isFirstResource) {
                                holder.progressBar.setVisibility(View.GONE);
                                return false;
                            }
                        }).into(holder.childImageView);

            } else {
                // Posts with no attachment only hide the card.
                holder.card_laytout.setVisibility(View.GONE);
            }

            // The tap resolves the URL the same way as the load and passes it to the forum image
            // screen under the "url" extra.
            holder.card_laytout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = thread_inner_list_bean.ImageName;
                    if (url != null && !url.contains("http")) {
                        url = "http://forum.app.example/Content/Attachment/" + url;
                    }
                    Intent profile = new Intent(mContext, FullImageActivityForForum.class);
                    profile.putExtra("url", url);
                    mContext.startActivity(profile);
                }
            });

            // The name is set before the date is parsed, so a bad date still leaves the author
            // name shown.
            try {
                holder.list_thread_admin.setText(thread_inner_list_bean.FullName);
                holder.list_thread_category.setText(new TimeShow().parseTime(thread_inner_list_bean.CreatedDate,
                        "yyyy-MM-dd'T'HH:mm:ss"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public int getItemCount() {
        // Reads the size of the caller's list at the moment it is called.
        return mBeans.size();
    }



    /**
     * Looks up each row view once. thread_inner_list hosts the nested replies, and
     * post_reply_click is the icon wired to the callback.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView list_thread_category, list_thread_content,
                list_thread_abuse, list_thread_reply, list_thread_admin;
        ImageView childImageView, profile_image, post_reply_click;
        RecyclerView thread_inner_list;
        ProgressBar progressBar;
        CardView card_laytout;
        public ViewHolder(View itemView) {
            super(itemView);

            list_thread_category = (TextView) itemView.findViewById(R.id.new_thread_time);
            list_thread_content = (TextView) itemView.findViewById(R.id.new_thread_details);
            post_reply_click = (ImageView) itemView.findViewById(R.id.post_reply_click);
            list_thread_reply = (TextView) itemView.findViewById(R.id.new_post_reply);
            list_thread_admin = (TextView) itemView.findViewById(R.id.admin_name);
            childImageView = (ImageView) itemView.findViewById(R.id.show_imageView);
            profile_image = (ImageView) itemView.findViewById(R.id.profile_image);
            thread_inner_list = (RecyclerView) itemView.findViewById(R.id.thread_inner_list);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            card_laytout = (CardView) itemView.findViewById(R.id.card_laytout);
        }
    }

    /**
     * An inner task that downloads an attachment from the forum folder and returns it as Base64
     * JPEG text for the image screen.
     */
    public class getImageFromURL extends AsyncTask<String, String, String> {
        String image = "";
        String encodedString = "";

        private getImageFromURL(String image) {
            this.image = image;
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                // Download Image from URL

                String imagePath = "http://forum.app.example/Content/Attachment/" + image;

                URL imageUrl = new URL(imagePath);
                HttpURLConnection connection = (HttpURLConnection) imageUrl.
                        openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                // A response that is not an image decodes to null. compress then throws, the catch
                // absorbs it, and the empty string is returned.
                Bitmap bitmap = BitmapFactory.decodeStream(input);
                input.close();
                connection.disconnect();
                // Convert Bitmap to Byte
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Re-encoded as JPEG at quality 80 before Base64 encoding, whatever format the
                // server sent.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                byte[] bytes = stream.toByteArray();
                // Encode Byte to String with Base64
                encodedString = Base64.encodeToString(bytes, Base64.DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return encodedString;
        }

        @Override
        protected void onPostExecute(String img) {
            // Runs on the main thread and starts the image screen with the Base64 text under
            // "image", even when it is empty.
            Intent profile = new Intent(mContext, FullImageActivity.class);
            profile.putExtra("image", img);
            mContext.startActivity(profile);
        }
    }

    /**
     * Host callback for row actions. In this adapter it is called only from the reply icon, with
     * ft 3, the post ID, PostReplayID 0 and the bound position.
     */
    public interface onAdapterClick {
        void onClick(int ft, int ID, int PostReplayID, int position);
    }
}
