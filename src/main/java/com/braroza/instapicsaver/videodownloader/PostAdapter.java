/*
 * Supplies the rows of a RecyclerView list of InstaPhoto posts shown by MainActivity.
 * onCreateViewHolder inflates a row layout, and the ViewHolder constructor binds its views through
 * ButterKnife. onBindViewHolder then loads the post image and the author photos, sets the author
 * name and attaches click listeners. Each listener keeps the post it was built for and calls back
 * into MainActivity to download, open the profile or play a video. The posts list is the one
 * passed to the constructor, so changes to it show up in position lookups and the item count.
 */
package com.braroza.instapicsaver.videodownloader;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class PostAdapter extends RecyclerView.Adapter<PostAdapter.ViewHolder> {
    public static ViewHolder holder;
    /**
     * Activity used as the context for inflation, image loading and dialogs, and as the receiver
     * of download, profile and video actions.
     */
    MainActivity mContext;
    ArrayList<InstaPhoto> posts;

    /**
     * Download button handler: acts only when MainActivity.checkPermission returns true, then
     * passes the post and its row to doDownload; otherwise the click does nothing here.
     */
    class DownloadClickListener implements View.OnClickListener {
        final PostAdapter adapter;
        final InstaPhoto photo;
        final ViewHolder holder;

        DownloadClickListener(PostAdapter postAdapter, InstaPhoto photo, ViewHolder viewHolder) {
            this.adapter = postAdapter;
            this.photo = photo;
            this.holder = viewHolder;
        }

        @Override
        public void onClick(View view) {
            if (this.adapter.mContext.checkPermission()) {
                this.adapter.mContext.doDownload(this.photo, this.holder);
            }
        }
    }

    /**
     * Author photo handler that passes its post to MainActivity.openInInstagram.
     */
    class ProfileClickListener implements View.OnClickListener {
        final PostAdapter adapter;
        final InstaPhoto photo;

        ProfileClickListener(PostAdapter postAdapter, InstaPhoto photo) {
            this.adapter = postAdapter;
            this.photo = photo;
        }

        @Override
        public void onClick(View view) {
            this.adapter.mContext.openInInstagram(this.photo);
        }
    }

    /**
     * Performs the same view lookups and clearing as the top-level binding class, as an inner
     * class of the adapter; an absent required ID throws during construction, and a second unbind
     * throws.
     */
    public class PostAdapter$ViewHolder_ViewBinding implements Unbinder {
        private ViewHolder target;

        public PostAdapter$ViewHolder_ViewBinding(ViewHolder target, View source) {
            this.target = target;
            target.photo = Utils.findRequiredViewAsType(source, R.id.insta_photo, "field 'photo'", ImageView.class);
            target.downloadBtn = Utils.findRequiredViewAsType(source, R.id.download_btn, "field 'downloadBtn'", ImageView.class);
            target.shareBtn = Utils.findRequiredViewAsType(source, R.id.share_btn, "field 'shareBtn'", ImageView.class);
            target.repostBtn = Utils.findRequiredViewAsType(source, R.id.repost_btn, "field 'Repost'", ImageView.class);
            target.playIcon = Utils.findRequiredViewAsType(source, R.id.video_play_icon, "field 'playIcon'", ImageView.class);
            target.userPhoto = Utils.findRequiredViewAsType(source, R.id.user_photo, "field 'userPhoto'", ImageView.class);
            target.username = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'username'", TextView.class);
            target.repostUserPhoto = Utils.findRequiredViewAsType(source, R.id.repost_user_photo, "field 'repostUserPhoto'", ImageView.class);
            target.repostUsername = Utils.findRequiredViewAsType(source, R.id.repost_user_name, "field 'repostUsername'", TextView.class);
            target.repostLayout = Utils.findRequiredViewAsType(source, R.id.repost_user_layout, "field 'repostLayout'", LinearLayout.class);
        }

        @Override
        public void unbind() {
            ViewHolder target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            this.target = null;
            target.photo = null;
            target.downloadBtn = null;
            target.shareBtn = null;
            target.repostBtn = null;
            target.playIcon = null;
            target.userPhoto = null;
            target.username = null;
            target.repostUserPhoto = null;
            target.repostUsername = null;
            target.repostLayout = null;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {
        @BindView(R.id.download_btn)
        ImageView downloadBtn;
        @BindView(R.id.insta_photo)
        public ImageView photo;
        @BindView(R.id.repost_btn)
        ImageView repostBtn;
        @BindView(R.id.repost_user_layout)
        public LinearLayout repostLayout;
        @BindView(R.id.repost_user_photo)
        ImageView repostUserPhoto;
        @BindView(R.id.repost_user_name)
        TextView repostUsername;
        @BindView(R.id.share_btn)
        ImageView shareBtn;
        @BindView(R.id.user_photo)
        ImageView userPhoto;
        @BindView(R.id.user_name)
        TextView username;
        final PostAdapter adapter;
        @BindView(R.id.video_play_icon)
        ImageView playIcon;

        public ViewHolder(PostAdapter postAdapter, View view) {
            super(view);
            this.adapter = postAdapter;
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Author name handler: simulates a click on the same row's author photo, which runs whatever
     * listener onBindViewHolder last attached there, a ProfileClickListener in this adapter.
     */
    class UsernameClickListener implements View.OnClickListener {
        final PostAdapter adapter;
        final ViewHolder holder;

        UsernameClickListener(PostAdapter postAdapter, ViewHolder holder) {
            this.adapter = postAdapter;
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            this.holder.userPhoto.performClick();
        }
    }

    /**
     * Play icon handler for non-photo posts; a post whose type equals Constants.PHOTO_TYPE_VALUE
     * is ignored, which matches the icon being hidden for such rows.
     */
    class PlayIconClickListener implements View.OnClickListener {
        final PostAdapter adapter;
        final InstaPhoto photo;

        PlayIconClickListener(PostAdapter postAdapter, InstaPhoto photo) {
            this.adapter = postAdapter;
            this.photo = photo;
        }

        @Override
        public void onClick(View view) {
            if (!Constants.PHOTO_TYPE_VALUE.equals(this.photo.getType())) {
                // Play a saved copy if there is one, otherwise offer to download or stream it
                String videoPath = MediaUtils.getDownloadDir(this.adapter.mContext) + this.photo.getPhotoId() + ".mp4";
                // The path is the download directory followed by the post ID and .mp4; for
                // example, ID 42 gives <dir>42.mp4. If a file exists there, it is played directly
                // instead of showing the prompt.
                if (new File(videoPath).exists()) {
                    this.adapter.mContext.openVideoPlayer(videoPath);
                } else {
                    new AlertDialog.Builder(this.adapter.mContext)
                            .setIcon(R.drawable.ic_launcher)
                            .setMessage(R.string.download_before_notice)
                            .setPositiveButton(R.string.txt_ok, new DownloadConfirmListener(this))
                            .setNegativeButton(R.string.txt_cancel, new StreamVideoCancelListener(this))
                            .show();
                }
                // This runs after either branch, including when only the dialog was shown, because
                // show returns without waiting for the user's choice.
                EventTracker.getInstance(this.adapter.mContext).onStop();
            }
        }

        /**
         * Positive dialog choice: if permission is granted, saves the video from its URL under the
         * same <photoId>.mp4 name that the play check looks for.
         */
        class DownloadConfirmListener implements DialogInterface.OnClickListener {
            final PlayIconClickListener parentListener;

            DownloadConfirmListener(PlayIconClickListener playIconClickListener) {
                this.parentListener = playIconClickListener;
            }

            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (this.parentListener.adapter.mContext.checkPermission()) {
                    new MainActivity.InstaVideoSaver(this.parentListener.adapter.mContext, this.parentListener.photo.getPhotoId() + ".mp4", this.parentListener.photo.getVideoUrl(), true).execute();
                }
            }
        }

        /**
         * Negative dialog choice: passes the remote video URL to the player instead of a local
         * path.
         */
        class StreamVideoCancelListener implements DialogInterface.OnClickListener {
            final PlayIconClickListener parentListener;

            StreamVideoCancelListener(PlayIconClickListener playIconClickListener) {
                this.parentListener = playIconClickListener;
            }

            @Override
            public void onClick(DialogInterface dialog, int id) {
                this.parentListener.adapter.mContext.openVideoPlayer(this.parentListener.photo.getVideoUrl());
            }
        }
    }

    /**
     * Keeps the given list itself, not a copy.
     */
    public PostAdapter(MainActivity mContext, ArrayList<InstaPhoto> posts) {
        this.mContext = mContext;
        this.posts = posts;
    }

    @Override
    public PostAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflates with attachToRoot false because RecyclerView adds the row to its parent itself.
        return new PostAdapter.ViewHolder(this,LayoutInflater.from(parent.getContext()).inflate(R.layout.main_listview_item,parent,false));
    }

    @Override
    public void onBindViewHolder(PostAdapter.ViewHolder viewHolder, int position)
    {
        // Holders are reused across positions, so every view and listener below is set again on
        // each bind to keep the previous post's state from showing.
        InstaPhoto photo=posts.get(position);
        MediaUtils.showPhoto(mContext,viewHolder.photo,photo.getUrl());
        // On a Picasso error the placeholder is shown and the rest of the row still binds.
        try {
            Picasso.with(mContext).load(photo.getProfilePhoto()).transform(new ProfileImageTransform()).placeholder(R.drawable.user_image_background).error(R.drawable.user_image_background).into(viewHolder.userPhoto);
        }
        catch (Exception e) {
            viewHolder.userPhoto.setImageResource(R.drawable.user_image_background);
        }

        try {
            // The repost area loads the same profile photo as the author area, and the lines below
            // give it the same trimmed name.
            Picasso.with(mContext).load(photo.getProfilePhoto()).transform(new ProfileImageTransform()).placeholder(R.drawable.user_image_background).error(R.drawable.user_image_background).into(viewHolder.repostUserPhoto);
        }
        catch (Exception e2) {
            viewHolder.repostUserPhoto.setImageResource(R.drawable.user_image_background);
        }

         viewHolder.username.setText(photo.getAuthorName().trim());
        viewHolder.repostUsername.setText(photo.getAuthorName().trim());
        // Listeners are created fresh on each bind so they capture this position's post rather
        // than the post the holder showed before.
        viewHolder.downloadBtn.setOnClickListener(new DownloadClickListener(this, photo, viewHolder));
        viewHolder.userPhoto.setOnClickListener(new ProfileClickListener(this, photo));
        viewHolder.username.setOnClickListener(new UsernameClickListener(this, viewHolder));
        // Both visibility branches are needed, because a recycled row may still have the icon
        // hidden or shown from its last post.
        if (Constants.PHOTO_TYPE_VALUE.equals(photo.getType())) {
            viewHolder.playIcon.setVisibility(View.GONE);
        } else {
            viewHolder.playIcon.setVisibility(View.VISIBLE);
        }
        // The listener is attached even when the icon is hidden; a gone view receives no clicks,
        // and the handler also skips photo posts.
        viewHolder.playIcon.setOnClickListener(new PlayIconClickListener(this, photo));

    }

    @Override
    public int getItemCount()
    {
        return this.posts.size();
    }
}
