/*
 * Runs MainActivity under Robolectric and acts out one user session, driven by system properties,
 * printing what a user would see at each step. It registers a documents provider for the folder
 * picker and optionally grants storage before building the activity. It then fills in the URL and
 * taps fetch, binds every row through the adapter to print it, and answers the folder picker with
 * a tree URI. For each tap it resets toasts and dialogs, clicks the view, answers any dialog and
 * waits for a result. A PostServer.waitFor that gives up is caught as an AssertionError and
 * printed as a timeout. The run ends by listing every regular file under external storage.
 */
package com.braroza.instapicsaver.videodownloader;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.externalstorage.FolderDocumentsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: builds MainActivity under Robolectric (its host here) and prints its screen.
 * With -Durl=<post page URL> it types the URL, taps fetch and prints the rows listed.
 * Then, as a user would: -Dgrant=true allows storage when asked, -Dfolder=<name> taps "Save folder"
 * and picks that folder of external storage, -Dtap=download|play|name|avatar (several comma-separated)
 * taps those views on row -Drow (0 first) and -Danswer=ok|cancel answers the dialog shown; it
 * prints the toasts, the started activities and the files saved.
 * Run as: mvn -q test -Dtest=AppLauncher [-Durl=... -Dgrant=true -Dfolder=Movies -Dtap=download ...]
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // The provider is registered before the activity exists, so the tree URI built with its
        // AUTHORITY below can be resolved.
        FolderDocumentsProvider.register();
        if (Boolean.getBoolean("grant")) {
            // The permission is granted before setup, so checkPermission sees it. Without -Dgrant,
            // the app's request is printed later as "asked for".
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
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
                // The wait ends on either a toast, as for a failed read, or the first laid-out
                // row.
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
        // Rows are created and bound by hand, so every item is printed, not only the ones the
        // RecyclerView has laid out.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each row bound by the app's adapter, as scrolling to it would show it.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View row = holder.itemView;
            InstaPhoto photo = InstatPhotoList.list.get(i);
            // The play icon's visibility is how a row shows that it is a video rather than a
            // photo.
            boolean video = row.findViewById(R.id.video_play_icon).getVisibility() == View.VISIBLE;
            System.out.println("  " + ((TextView) row.findViewById(R.id.user_name)).getText()
                    + " | " + (video ? "video (play icon)" : "photo") + " | " + photo.getPhotoId());
        }
        String folder = System.getProperty("folder");
        if (folder != null) {
            activity.findViewById(R.id.choose_folder_btn).performClick();
            Intent picker = shadowOf(activity).getNextStartedActivity();
            System.out.println("tapped Save folder: started " + picker.getAction() + ", picked " + folder);
            // The folder is created on disk before the picker result is delivered. Its document id
            // is "primary:" followed by the name, so -Dfolder=Movies gives primary:Movies.
            new File(Environment.getExternalStorageDirectory(), folder).mkdirs();
            shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(
                    DocumentsContract.buildTreeDocumentUri(FolderDocumentsProvider.AUTHORITY, "primary:" + folder)));
        }
        String taps = System.getProperty("tap");
        // Taps are skipped when no row was laid out, for example after a failed fetch.
        for (String tap : taps == null || list.getChildCount() == 0 ? new String[0] : taps.split(",")) {
            // Resetting on each tap means the toast and dialog printed belong to this tap and not
            // an earlier one.
            ShadowToast.reset();
            ShadowAlertDialog.reset();
            // -Drow picks the row to tap and defaults to 0, the first row.
            View row = list.getChildAt(Integer.getInteger("row", 0));
            if (tap.equals("download")) {
                // A user taps download once the photo shows.
                ImageView photo = row.findViewById(R.id.insta_photo);
                // download saves the bitmap the row shows, so the tap waits until the image view
                // holds a BitmapDrawable.
                PostServer.waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);
            }
            int[] ids = {R.id.download_btn, R.id.video_play_icon, R.id.user_name, R.id.user_photo};
            // The tap word's position in the list picks the id: download, play, name and avatar
            // map to the four ids in order. An unknown word gives index -1 and throws.
            row.findViewById(ids[Arrays.asList("download", "play", "name", "avatar").indexOf(tap)]).performClick();
            System.out.println("tapped " + tap);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null) {
                // Without -Danswer, the dialog is answered with cancel.
                String answer = System.getProperty("answer", "cancel");
                System.out.println("dialog: " + shadowOf(dialog).getMessage() + " -> " + answer);
                dialog.getButton(answer.equals("ok") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
            }
            try {
                // For play, only a started activity ends the wait. For any other tap, a toast also
                // does.
                PostServer.waitFor(() -> ShadowToast.getLatestToast() != null && !tap.equals("play")
                        || shadowOf(activity).peekNextStartedActivity() != null);
            } catch (AssertionError e) {
                System.out.println("nothing shown or started in 10 s");
            }
            if (shadowOf(activity).getLastRequestedPermission() != null) {
                System.out.println("asked for " + String.join(", ", shadowOf(activity).getLastRequestedPermission().requestedPermissions));
            }
            if (ShadowToast.getLatestToast() != null) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            // getNextStartedActivity removes each intent it returns, so the loop prints every
            // started activity once and then stops.
            for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
                System.out.println("started: " + started.getAction() + " " + started.getData()
                        + (started.getType() != null ? " type " + started.getType() : ""));
            }
        }
        // The whole external storage tree is walked, so files saved by either save path are
        // listed. Each .jpg file is also checked to see whether it decodes as an image.
        try (Stream<Path> files = Files.walk(Environment.getExternalStorageDirectory().toPath())) {
            files.filter(Files::isRegularFile).forEach(file -> System.out.println("saved: " + file + ", "
                    + file.toFile().length() + " bytes" + (file.toString().endsWith(".jpg")
                    ? (BitmapFactory.decodeFile(file.toString()) != null ? ", decodes as an image" : ", does not decode") : "")));
        }
    }
}
