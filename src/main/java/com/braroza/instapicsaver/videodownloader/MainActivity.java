/*
 * Drives the main screen. A fetch tap hands the trimmed URL to PostFetcher, which reads the post
 * off the main thread through InstasaveDownloader.getInstaPhoto and then, on the main thread,
 * either shows a failure toast or calls showPost. showPost clears and refills the static
 * InstatPhotoList.list, the same list object the PostAdapter was given in onCreate, so the
 * activity and the adapter share one list. Row taps come back through doDownload, openVideoPlayer
 * and openInInstagram. Videos are saved by InstaVideoSaver, which writes into the picked document
 * tree when getSavedTreeUri returns a non-empty value. imageLoader and options are static and hold
 * values only after an onCreate has run.
 */
package com.braroza.instapicsaver.videodownloader;

import android.Manifest;
import android.support.v7.app.AppCompatActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.provider.DocumentFile;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;

/**
 * Reads a post page's URL, lists the post (one row per album item) and serves the rows' save,
 * play and profile taps.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * REQUEST_STORAGE_PERMISSION goes with requestPermissions. REQUEST_CHOOSE_FOLDER is the one
     * matched in onActivityResult, so the two only need to differ.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 1;
    private static final int REQUEST_CHOOSE_FOLDER = 2;

    /**
     * These are static, so code outside this activity can reach them. options is rebuilt on every
     * onCreate.
     */
    public static ImageLoader imageLoader;
    public static DisplayImageOptions options;
    // Stays null unless set; getInstaPhoto then uses its own profile picture rule.
    public static InstaVersion instaVersion;

    private PostAdapter adapter;
    private EditText urlInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        imageLoader = ImageLoader.getInstance();
        // getInstance returns one shared loader, so it is initialised only by the first activity
        // created in the process.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        }
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        // Each onCreate replaces the shared list, which drops earlier rows. The adapter is handed
        // this exact object, so the in-place changes that showPost makes are what it displays.
        InstatPhotoList.list = new ArrayList<>();
        adapter = new PostAdapter(this, InstatPhotoList.list);
        RecyclerView postList = findViewById(R.id.post_list);
        postList.setLayoutManager(new LinearLayoutManager(this));
        postList.setAdapter(adapter);

        urlInput = findViewById(R.id.url_input);
        findViewById(R.id.fetch_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming lets a pasted URL with spaces or a newline work, and makes a field of
                // only spaces count as empty.
                String url = urlInput.getText().toString().trim();
                if (url.isEmpty()) {
                    Toast.makeText(MainActivity.this, R.string.txt_enter_url, Toast.LENGTH_SHORT).show();
                } else {
                    // Each tap starts its own task. Every finished task clears and refills the
                    // list, so the fetch that finishes last decides what stays shown.
                    new PostFetcher(MainActivity.this).execute(url);
                }
            }
        });
        findViewById(R.id.choose_folder_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The system picker lets the user choose a folder. Its tree URI arrives in
                // onActivityResult under REQUEST_CHOOSE_FOLDER.
                startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), REQUEST_CHOOSE_FOLDER);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a result with no URI, is ignored, so any folder stored earlier
        // stays in use.
        if (requestCode == REQUEST_CHOOSE_FOLDER && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri treeUri = data.getData();
            // The persistable grant is taken so the stored tree stays writable after this process
            // ends. Without it, a later run could not write through the saved URI.
            getContentResolver().takePersistableUriPermission(treeUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            PreferenceStore.setStringPreference(this, Constants.INSTASAVE_DIRECTORY, treeUri.toString());
        }
    }

    /**
     * True when storage may be written; otherwise asks for the permission and returns false.
     */
    public boolean checkPermission() {
        // The request is asynchronous. False is returned at once, and the user's answer only
        // affects later calls.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
        return false;
    }

    /**
     * Videos are downloaded from their URL; photos are saved from the bitmap the row shows.
     */
    public void doDownload(InstaPhoto photo, PostAdapter.ViewHolder holder) {
        // The constant comes first, so a null type is treated as a photo instead of throwing.
        if (Constants.VIDEO_TYPE_VALUE.equals(photo.getType())) {
            // The file is named after the id, so an id of ABC gives ABC.mp4. play is false here,
            // so the video is only saved, not played.
            new InstaVideoSaver(this, photo.getPhotoId() + ".mp4", photo.getVideoUrl(), false).execute();
            return;
        }
        // The bitmap is taken from the row's ImageView, not fetched again. A photo whose load has
        // not finished, or has failed, has no bitmap yet and only gets a toast.
        Drawable drawable = holder.photo.getDrawable();
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            Toast.makeText(this, R.string.txt_photo_not_loaded, Toast.LENGTH_SHORT).show();
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // The file is named after the id, so an id of ABC gives ABC.jpg.
        InstasaveUtils.saveFavoriteBitmapToSDCard(this, bitmap, photo.getPhotoId() + ".jpg");
    }

    public void openInInstagram(InstaPhoto photo) {
        // The author name is trimmed and put between slashes, so " alice " opens the profile path
        // /alice/.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/" + photo.getAuthorName().trim() + "/"));
        startActivity(intent);
    }

    /**
     * Plays a saved file (a path) or streams a URL.
     */
    public void openVideoPlayer(String path) {
        // A value starting with "/" is a local path and becomes a file URI. Anything else, such as
        // a stream URL or a content URI from the chosen tree, is parsed as it is.
        Uri uri = path.startsWith("/") ? Uri.fromFile(new File(path)) : Uri.parse(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/mp4");
        // The read grant lets the player open a content URI that belongs to the chosen folder.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    /**
     * Each album item is given the parent's author name and avatar so its row can show them. A
     * null or empty album list makes the post itself the only row.
     */
    private void showPost(InstaPhoto post) {
        InstatPhotoList.list.clear();
        if (post.getPosts() != null && !post.getPosts().isEmpty()) {
            for (InstaPhoto item : post.getPosts()) {
                item.setAuthorName(post.getAuthorName());
                item.setProfilePhoto(post.getProfilePhoto());
                InstatPhotoList.list.add(item);
            }
        } else {
            InstatPhotoList.list.add(post);
        }
        // The list was changed in place, so the adapter has to be told before it redraws.
        adapter.notifyDataSetChanged();
    }

    /**
     * The class is static and holds the activity explicitly. onPostExecute runs on the main
     * thread, so it may touch the activity's views.
     */
    static class PostFetcher extends AsyncTask<String, Void, InstaPhoto> {
        private final MainActivity activity;

        PostFetcher(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        protected InstaPhoto doInBackground(String... urls) {
            // Only the first URL is used. A page that cannot be read gives null, which
            // onPostExecute turns into a toast.
            return InstasaveDownloader.getInstaPhoto(urls[0]);
        }

        @Override
        protected void onPostExecute(InstaPhoto post) {
            if (post == null) {
                Toast.makeText(activity, R.string.txt_read_failed, Toast.LENGTH_SHORT).show();
            } else {
                activity.showPost(post);
            }
        }
    }

    /**
     * Saves a video through the chosen folder when there is one, else to the download folder;
     * with play set, the saved file is then played.
     */
    public static class InstaVideoSaver extends AsyncTask<Void, Void, Boolean> {
        private final MainActivity activity;
        private final String fileName;
        private final String videoUrl;
        private final boolean play;
        private String savedPath;

        public InstaVideoSaver(MainActivity activity, String fileName, String videoUrl, boolean play) {
            this.activity = activity;
            this.fileName = fileName;
            this.videoUrl = videoUrl;
            this.play = play;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // An empty value means no folder was chosen, and the file goes to the download folder
            // instead.
            String treeUri = MediaUtils.getSavedTreeUri(activity);
            try {
                if (!treeUri.isEmpty()) {
                    if (!InstasaveDownloader.getInstaVideo(videoUrl, fileName, activity)) {
                        return false;
                    }
                    // The saved file is found by name in the tree, so the player gets a content
                    // URI. If findFile returns null, getUri throws a NullPointerException, and the
                    // catch below reports it as false.
                    savedPath = DocumentFile.fromTreeUri(activity, Uri.parse(treeUri)).findFile(fileName).getUri().toString();
                    return true;
                }
                if (!InstasaveDownloader.downloadVideoFromUrl(videoUrl, fileName, activity)) {
                    return false;
                }
                // getDownloadDir ends in "/", so ABC.mp4 becomes <external storage>/Insta
                // Downloader/ABC.mp4. That path starts with "/", so openVideoPlayer opens it as a
                // file.
                savedPath = MediaUtils.getDownloadDir(activity) + fileName;
                return true;
            } catch (RuntimeException e) {
                // downloadVideoFromUrl lets runtime exceptions through; report them as a failure.
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            // savedPath is read only when saved is true, and both successful branches set it
            // before returning true.
            Toast.makeText(activity, saved ? R.string.txt_save_video_successful : R.string.txt_save_video_failed, Toast.LENGTH_SHORT).show();
            if (saved && play) {
                activity.openVideoPlayer(savedPath);
            }
        }
    }
}
