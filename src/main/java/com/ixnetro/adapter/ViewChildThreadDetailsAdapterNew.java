/*
 * Shows the replies under one forum post as a nested list. Each row gets the reply's HTML text
 * clipped to four lines with a "View More" toggle, the author's picture or a generated avatar, an
 * optional attachment image with a spinner, and the creation time. onCreateViewHolder inflates the
 * child row layout, ViewHolder looks up its views once, and onBindViewHolder fills them from the
 * bean at the holder's adapter position. Tapping the attachment card opens a full-screen forum
 * image screen with the resolved URL. A confirmation dialog is also declared, plus a background
 * task that downloads an attachment, re-encodes it as Base64 JPEG and passes it to an image
 * screen.
 */
package com.ixnetro.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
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
import com.tech.internetconnection.Connection;
import com.zalvitec.util.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * The adapter keeps the caller's list itself, not a copy, so getItemCount and binding always read
 * the list's current contents.
 */
public class ViewChildThreadDetailsAdapterNew extends RecyclerView.Adapter<ViewChildThreadDetailsAdapterNew.ViewHolder> {
    private Context mContext;
    private ArrayList<Thread_inner_list_Bean> mBeans;
    public boolean isClick = false;
    private String CategoryText, studentId;


    /**
     * Only the reference to mBeans is stored, so the caller must notify the adapter after it
     * changes that list.
     */
    public ViewChildThreadDetailsAdapterNew(Context mContext, ArrayList<Thread_inner_list_Bean> mBeans, String studentId) {
        this.mContext = mContext;
        this.mBeans = mBeans;
        this.studentId = studentId;
    }

    @Override
    public ViewChildThreadDetailsAdapterNew.ViewHolder
    onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself when it lays it out.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.
                view_thread_details_child_list_item, parent, false);
        ViewChildThreadDetailsAdapterNew.ViewHolder viewHolder = new
                ViewChildThreadDetailsAdapterNew.ViewHolder(v);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The bean is read through the holder's adapter position, which equals position for a
        // holder that is being bound.
        final Thread_inner_list_Bean thread_inner_list_bean = mBeans.get(holder.getAdapterPosition());
        try {
            if (thread_inner_list_bean.PostText != null) {
                // PostText is rendered as HTML. The text is cleared when it is null.
                holder.list_thread_content.setText(Html.fromHtml(thread_inner_list_bean.PostText));
            } else {
                holder.list_thread_content.setText("");
            }
            // This runs after the text is set so the four-line limit and the "View More" label
            // apply to this row's content.
            CommonUtils.makeTextViewResizable(holder.list_thread_content, 4, "View More", true);
            // LinkMovementMethod makes the links in the HTML text tappable.
            holder.list_thread_content.setMovementMethod(LinkMovementMethod.getInstance());


            // Three cases fall back to the generated avatar: null, an empty string, or the literal
            // text "null". For example, ProfileImage "null" with FullName set shows an avatar
            // built from that name at size 35.
            if (thread_inner_list_bean.ProfileImage != null
                    && !thread_inner_list_bean.ProfileImage.isEmpty() && !thread_inner_list_bean.ProfileImage.equals("null")) {
                // The generated avatar is shown both while the photo loads and when the load
                // fails, so the circle is never blank.
                Glide.with(mContext).load(thread_inner_list_bean.ProfileImage).
                        circleCrop().placeholder(AvatarGenerator.avatarImage(mContext, 35, thread_inner_list_bean.FullName)).
                        error(AvatarGenerator.avatarImage(mContext, 35, thread_inner_list_bean.FullName)).
                        into(holder.profile_image);

            } else {
                (holder.profile_image).setImageDrawable(AvatarGenerator.
                        avatarImage(mContext, 35, thread_inner_list_bean.FullName));

            }

            // Trimming first means a name of only spaces counts as no attachment, and "NULL" in
            // any letter case is rejected too.
            if (thread_inner_list_bean.ImageName != null && !
                    thread_inner_list_bean.ImageName.equalsIgnoreCase("null") &&
                    !thread_inner_list_bean.ImageName.trim().equalsIgnoreCase("")) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.setProgress(100);
                // Relative attachment names are resolved against the forum attachment folder
                String imageUrl = thread_inner_list_bean.ImageName;
                // For example, "a.jpg" becomes the attachment folder path plus "a.jpg". Any value
                // that already contains "http" is used as given.
                if (imageUrl != null && !imageUrl.contains("http")) {
                    imageUrl = "http://forum.app.example/Content/Attachment/" +
                            imageUrl;
                }
                holder.card_laytout.setVisibility(View.VISIBLE);
                // Both callbacks hide the spinner. Returning false lets Glide still put the
                // drawable, or its error handling, on the target.
                Glide.with(mContext)
                        .load(imageUrl)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e,
                                                        Object model, Target<Drawable> target, boolean
                                                                isFirstResource) {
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
                // Clearing cancels a load started by an earlier bind of this recycled holder, so
                // an old image cannot land in this row.
                Glide.with(mContext).clear(holder.childImageView);
                holder.progressBar.setVisibility(View.GONE);
                holder.card_laytout.setVisibility(View.GONE);
            }

            // The listener resolves the URL the same way as the load above. The card is hidden
            // when there is no attachment, so it can only be tapped for rows that have one.
            holder.card_laytout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = thread_inner_list_bean.ImageName;
                    if(url != null && !url.contains("http")){
                        url = "http://forum.app.example/Content/Attachment/"+ url;
                    }
                    Intent profile = new Intent(mContext, FullImageActivityForForum.class);
                    profile.putExtra("url", url);
                    mContext.startActivity(profile);
                }
            });

            // The time is parsed before the name is set, so a parse exception also leaves this
            // row's name unset.
            try {
                holder.list_thread_category.setText(new TimeShow().parseTime(thread_inner_list_bean.CreatedDate, "yyyy-MM-dd'T'HH:mm:ss"));
                holder.list_thread_admin.setText(thread_inner_list_bean.FullName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Any exception stops binding at that step, and the row keeps whatever was already set
            // on it.
            e.printStackTrace();
        }
    }


    /**
     * Shows a confirmation that cannot be dismissed by tapping outside or pressing back. Only the
     * YES and NO buttons close it.
     */
    private void ShowDialog(final int ID, final int DiscussionID, final TextView list_thread_abuse) {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.
                app.AlertDialog.Builder(mContext);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage("Are you sure for Abuse ?");
        alertDialogBuilder.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // When the device is offline, YES shows a long toast centred on the
                        // screen.
                        if (!Connection.getInstance(mContext).isOnline()) {
                            Toast toast = Toast.makeText(mContext, "No Internet Connection ! try again ",
                                    Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                });
        alertDialogBuilder.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // NO simply cancels the dialog.
                        dialog.cancel();
                    }
                });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    @Override
    public int getItemCount() {
        // Counts the shared list each time, so it reflects items the caller added or removed.
        return mBeans.size();
    }

    /**
     * Only the views that binding uses are looked up. list_thread_category holds the time text
     * from new_thread_time, and list_thread_admin holds the author name.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView list_thread_category, list_thread_title, list_thread_content, list_thread_time,
                list_thread_abuse, list_thread_like, list_thread_reply, list_thread_admin;
        ImageView childImageView, profile_image;
        Button submit_post_reply;
        ProgressBar progressBar;
        CardView card_laytout;
        public ViewHolder(View itemView) {
            super(itemView);

            list_thread_category = (TextView) itemView.findViewById(R.id.new_thread_time);
            list_thread_content = (TextView) itemView.findViewById(R.id.new_thread_details);
            list_thread_admin = (TextView) itemView.findViewById(R.id.admin_name);
            childImageView = (ImageView) itemView.findViewById(R.id.show_imageView);
            profile_image = (ImageView) itemView.findViewById(R.id.profile_image);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            card_laytout = (CardView) itemView.findViewById(R.id.card_laytout);
        }
    }

    /**
     * Callback with a single method that takes whether a progress indicator should be shown or
     * hidden.
     */
    public interface ShowProgressDialog {
        void showHide(boolean isShow);
    }

    /**
     * This is an inner class, so it starts activities through the adapter's mContext. Its private
     * constructor means only code inside the adapter can create it.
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
                System.out.println("getImageFromURL.onbackground" + imagePath);
                URL imageUrl = new URL(imagePath);
                HttpURLConnection connection = (HttpURLConnection) imageUrl.
                        openConnection();
                connection.setDoInput(true);
                // getInputStream below reads the response body once the connection is open.
                connection.connect();
                InputStream input = connection.getInputStream();
                // decodeStream returns null when the bytes are not an image. compress then throws,
                // the catch absorbs it, and the result stays empty.
                Bitmap bitmap = BitmapFactory.decodeStream(input);
                input.close();
                connection.disconnect();
                // Convert Bitmap to Byte
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The image is re-encoded as JPEG at quality 80 before Base64 encoding, whatever
                // format the server sent.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                byte[] bytes = stream.toByteArray();
                // Encode Byte to String with Base64
                encodedString = Base64.encodeToString(bytes, Base64.DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns an empty string if any step failed.
            return encodedString;
        }

        @Override
        protected void onPostExecute(String img) {
            System.out.println("getImageFromURL.onPostExecute");
            // Runs on the main thread after the download and starts the image screen with the
            // Base64 text, even when it is empty.
            Intent profile = new Intent(mContext, FullImageActivity.class);
            profile.putExtra("image", img);
            mContext.startActivity(profile);
        }
    }
}
