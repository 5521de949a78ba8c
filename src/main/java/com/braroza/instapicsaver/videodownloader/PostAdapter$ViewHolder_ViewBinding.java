/*
 * Binds the views of one PostAdapter.ViewHolder row and later clears them. The constructor looks
 * up ten views by resource ID in the inflated row and stores each in the matching holder field,
 * and unbind sets those fields back to null. The constructor must run before the holder's views
 * are used, and unbind may run only once per binding.
 */
package com.braroza.instapicsaver.videodownloader;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PostAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled; unbind sets this to null, which marks the binding as cleared.
     */
    private PostAdapter.ViewHolder target;

    @UiThread
    public PostAdapter$ViewHolder_ViewBinding(PostAdapter.ViewHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType throws when the ID is missing from the row or has the wrong type,
        // using the quoted field description in its message, so a layout lacking any of these
        // views stops construction.
        target.downloadBtn = Utils.findRequiredViewAsType(source, R.id.download_btn, "field 'downloadBtn'", ImageView.class);
        target.photo = Utils.findRequiredViewAsType(source, R.id.insta_photo, "field 'photo'", ImageView.class);
        target.playIcon = Utils.findRequiredViewAsType(source, R.id.video_play_icon, "field 'playIcon'", ImageView.class);
        target.repostBtn = Utils.findRequiredViewAsType(source, R.id.repost_btn, "field 'repostBtn'", ImageView.class);
        target.repostLayout = Utils.findRequiredViewAsType(source, R.id.repost_user_layout, "field 'repostLayout'", LinearLayout.class);
        target.repostUserPhoto = Utils.findRequiredViewAsType(source, R.id.repost_user_photo, "field 'repostUserPhoto'", ImageView.class);
        target.repostUsername = Utils.findRequiredViewAsType(source, R.id.repost_user_name, "field 'repostUsername'", TextView.class);
        target.shareBtn = Utils.findRequiredViewAsType(source, R.id.share_btn, "field 'shareBtn'", ImageView.class);
        target.userPhoto = Utils.findRequiredViewAsType(source, R.id.user_photo, "field 'userPhoto'", ImageView.class);
        target.username = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'username'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PostAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first means a second unbind call hits the null check above and throws.
        this.target = null;
        target.downloadBtn = null;
        target.photo = null;
        target.playIcon = null;
        target.repostBtn = null;
        target.repostLayout = null;
        target.repostUserPhoto = null;
        target.repostUsername = null;
        target.shareBtn = null;
        target.userPhoto = null;
        target.username = null;
    }
}
