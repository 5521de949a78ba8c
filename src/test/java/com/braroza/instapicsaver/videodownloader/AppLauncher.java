package com.braroza.instapicsaver.videodownloader;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.externalstorage.FolderDocumentsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start: builds MainActivity under Robolectric (its host here) and prints its screen.
 * With -Durl=<post page URL> it types the URL, taps fetch and prints the rows listed.
 * Run as: mvn -q test -Dtest=AppLauncher [-Durl=...]
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        FolderDocumentsProvider.register();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText urlInput = activity.findViewById(R.id.url_input);
        RecyclerView list = activity.findViewById(R.id.post_list);
        System.out.println("title: " + activity.getString(R.string.app_name));
        System.out.println("URL field: [" + urlInput.getText() + "] hint \"" + urlInput.getHint() + "\"");
        System.out.println("buttons: " + ((Button) activity.findViewById(R.id.fetch_btn)).getText()
                + ", " + ((Button) activity.findViewById(R.id.choose_folder_btn)).getText());
        String url = System.getProperty("url");
        if (url != null) {
            urlInput.setText(url);
            System.out.println("typed " + url + ", tapped fetch");
            activity.findViewById(R.id.fetch_btn).performClick();
            try {
                PostServer.waitFor(() -> ShadowToast.getLatestToast() != null || list.getChildCount() > 0);
            } catch (AssertionError e) {
                System.out.println("no answer in 10 s");
            }
            if (ShadowToast.getLatestToast() != null) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
        System.out.println("rows: " + InstatPhotoList.list.size());
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each row bound by the app's adapter, as scrolling to it would show it.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View row = holder.itemView;
            InstaPhoto photo = InstatPhotoList.list.get(i);
            boolean video = row.findViewById(R.id.video_play_icon).getVisibility() == View.VISIBLE;
            System.out.println("  " + ((TextView) row.findViewById(R.id.user_name)).getText()
                    + " | " + (video ? "video (play icon)" : "photo") + " | " + photo.getPhotoId());
        }
    }
}
