/*
 * Drives MainActivity under Robolectric against a local PostServer, with a fresh server and
 * activity for each test. The fetch helper types a URL, clicks fetch and waits by idling the main
 * looper until a toast or a first row appears. Each test then acts on that row's download, play or
 * name view. Saved files are checked under external storage's Insta Downloader folder, or under a
 * folder picked through the document tree chooser, whose provider only the picking test registers.
 */
package com.braroza.instapicsaver.videodownloader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.externalstorage.FolderDocumentsProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Arbitrary bytes suffice because the saved file is only compared byte for byte, never
     * decoded.
     */
    private static final byte[] VIDEO_BYTES = "not really an mp4, but served bytes".getBytes();
    private PostServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new PostServer();
        // setup() takes the activity through create, start and resume, so its views exist before
        // any click.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Stops the server so its port and handler thread don't outlive the test.
        server.stop();
    }

    private void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private View fetch(String url) throws Exception {
        ((EditText) activity.findViewById(R.id.url_input)).setText(url);
        activity.findViewById(R.id.fetch_btn).performClick();
        RecyclerView list = activity.findViewById(R.id.post_list);
        // A toast marks a failed fetch and a row a listed post; on failure getChildAt returns null
        // and the caller checks the toast instead.
        PostServer.waitFor(() -> ShadowToast.getLatestToast() != null || list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    private View fetchVideo(String videoPath) throws Exception {
        // The video bytes always sit at /media/VID.mp4, so passing another path puts a URL that
        // answers 404 into the post's og:video tag.
        server.put("/media/VID.mp4", VIDEO_BYTES);
        return fetch(server.putPost("VID", "bob", videoPath, null));
    }

    private File downloaded(String name) {
        // This is where downloads land when no folder has been chosen.
        return new File(Environment.getExternalStorageDirectory(), "Insta Downloader/" + name);
    }

    @Test
    public void startsWithItsViewsAndAnEmptyList() {
        assertNotNull(activity.findViewById(R.id.url_input));
        assertNotNull(activity.findViewById(R.id.fetch_btn));
        // The adapter exists before any fetch but holds no items.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.post_list)).getAdapter().getItemCount());
    }

    @Test
    public void fetchListsPhotoPost() throws Exception {
        View row = fetch(server.putPost("ABC", "alice", null, null));
        assertEquals("alice", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        // The post has no og:video tag, so it lists as a photo and the play icon is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.video_play_icon).getVisibility());
        // The activity also fills the static InstatPhotoList.list, which the tests read directly.
        assertEquals("ABC", InstatPhotoList.list.get(0).getPhotoId());
    }

    @Test
    public void fetchListsEachAlbumItemWithThePostsAuthor() throws Exception {
        // The script holds an owner and a sidecar with one image node and one video node. Each
        // listed item takes its id from its node's shortcode but its author and profile picture
        // from the owner.
        String script = "{\"owner\":{\"profile_pic_url\":\"" + server.url("/pic.png") + "\",\"username\":\"carol\"},"
                + "\"edge_sidecar_to_children\":{\"edges\":[{\"node\":{\"__typename\":\"GraphImage\",\"shortcode\":\"A1\",\"display_url\":\"" + server.url("/a1.png") + "\"}},"
                + "{\"node\":{\"__typename\":\"GraphVideo\",\"shortcode\":\"A2\",\"display_url\":\"" + server.url("/a2.png") + "\",\"video_url\":\"" + server.url("/a2.mp4") + "\"}}]}}";
        fetch(server.putPost("ALB", "carol", null, script));
        assertEquals(2, InstatPhotoList.list.size());
        assertEquals("A2", InstatPhotoList.list.get(1).getPhotoId());
        assertEquals("carol", InstatPhotoList.list.get(1).getAuthorName());
        assertEquals(server.url("/pic.png"), InstatPhotoList.list.get(1).getProfilePhoto());
    }

    @Test
    public void emptyOrUnreadableUrlShowsToast() throws Exception {
        // With an empty input the click only shows the enter-URL toast.
        activity.findViewById(R.id.fetch_btn).performClick();
        assertEquals(activity.getString(R.string.txt_enter_url), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Nothing is stored at /p/missing/, so the server answers 404, the read-failed toast shows
        // and the list stays empty.
        fetch(server.url("/p/missing/"));
        assertEquals(activity.getString(R.string.txt_read_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(InstatPhotoList.list.isEmpty());
    }

    @Test
    public void downloadSavesShownPhotoAsJpeg() throws Exception {
        grantStorage();
        View row = fetch(server.putPost("PHO", "alice", null, null));
        ImageView photo = row.findViewById(R.id.insta_photo);
        // The photo is saved from the drawable shown in the row, so the click waits until the
        // image has loaded as a BitmapDrawable.
        PostServer.waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);
        row.findViewById(R.id.download_btn).performClick();
        assertNotNull(BitmapFactory.decodeFile(downloaded("PHO.jpg").getPath()));
        assertEquals(activity.getString(R.string.txt_save_photo_successful), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadBeforePhotoLoadsWritesNothing() throws Exception {
        grantStorage();
        View row = fetch(server.putPost("NOP", "alice", null, null));
        ((ImageView) row.findViewById(R.id.insta_photo)).setImageDrawable(null);
        row.findViewById(R.id.download_btn).performClick();
        assertEquals(activity.getString(R.string.txt_photo_not_loaded), ShadowToast.getTextOfLatestToast());
        assertFalse(downloaded("NOP.jpg").exists());
    }

    @Test
    public void downloadWithoutPermissionAsksAndWritesNothing() throws Exception {
        View row = fetchVideo("/media/VID.mp4");
        row.findViewById(R.id.download_btn).performClick();
        // Idling the main looper lets posted work run before the requested permission is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        // The pause gives any background download time to write, so a missing file means nothing
        // was saved rather than not yet finished.
        Thread.sleep(300);
        assertFalse(downloaded("VID.mp4").exists());
    }

    @Test
    public void downloadSavesVideoBytes() throws Exception {
        grantStorage();
        fetchVideo("/media/VID.mp4").findViewById(R.id.download_btn).performClick();
        // The video is saved off the main thread and reported by a toast, so the test waits for
        // the success text before reading the file.
        PostServer.waitFor(() -> activity.getString(R.string.txt_save_video_successful).equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(VIDEO_BYTES, Files.readAllBytes(downloaded("VID.mp4").toPath()));
    }

    @Test
    public void failedVideoDownloadIsReported() throws Exception {
        grantStorage();
        // /media/gone.mp4 is not stored, so the download gets a 404 and must end in the failure
        // toast.
        fetchVideo("/media/gone.mp4").findViewById(R.id.download_btn).performClick();
        PostServer.waitFor(() -> activity.getString(R.string.txt_save_video_failed).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void chosenFolderReceivesVideo() throws Exception {
        grantStorage();
        // The provider and the Movies folder must exist before the picker result arrives, because
        // the app lists and writes through that tree.
        FolderDocumentsProvider.register();
        new File(Environment.getExternalStorageDirectory(), "Movies").mkdirs();
        activity.findViewById(R.id.choose_folder_btn).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, request.getAction());
        Uri tree = DocumentsContract.buildTreeDocumentUri(FolderDocumentsProvider.AUTHORITY, "primary:Movies");
        // Returning the tree URI for primary:Movies as the picker result sends later downloads to
        // external storage's Movies folder instead of Insta Downloader.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(tree));

        fetchVideo("/media/VID.mp4").findViewById(R.id.download_btn).performClick();
        PostServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.txt_save_video_successful), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(VIDEO_BYTES, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "Movies/VID.mp4").toPath()));
    }

    @Test
    public void playOkSavesThenPlaysAndSavedCopyPlaysAtOnce() throws Exception {
        grantStorage();
        View play = fetchVideo("/media/VID.mp4").findViewById(R.id.video_play_icon);
        play.performClick();
        // Confirming the dialog saves the video first, then starts a viewer on the saved file with
        // type video/mp4.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PostServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.fromFile(downloaded("VID.mp4")), started.getData());
        assertEquals("video/mp4", started.getType());

        // Resetting the dialogs lets the null check below prove the second tap showed none and
        // played the saved copy at once.
        ShadowAlertDialog.reset();
        play.performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Uri.fromFile(downloaded("VID.mp4")), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void playCancelStreamsUrl() throws Exception {
        fetchVideo("/media/VID.mp4").findViewById(R.id.video_play_icon).performClick();
        // Cancelling streams the remote URL instead of saving, which is why this test needs no
        // storage permission.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        PostServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse(server.url("/media/VID.mp4")), started.getData());
        assertFalse(downloaded("VID.mp4").exists());
    }

    @Test
    public void nameTapOpensProfile() throws Exception {
        fetch(server.putPost("ABC", "alice", null, null)).findViewById(R.id.user_name).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The profile URL is built from the author name parsed from the post.
        assertEquals(Uri.parse("https://www.instagram.com/alice/"), started.getData());
    }
}
