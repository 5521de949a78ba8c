package com.braroza.instapicsaver.videodownloader;

import android.content.Context;
import android.os.Environment;
import android.widget.ImageView;

public class MediaUtils {
	/**
	 * The post's shortcode: ".../p/ABC/" gives "ABC".
	 */
	public static String getPhotoId(String url) {
		return InstasaveUtils.getPhotoShortcode(url);
	}

	/**
	 * The document tree chosen as the save folder, or "" when none was chosen.
	 */
	public static String getSavedTreeUri(Context context) {
		return PreferenceStore.forRepost(context);
	}

	public static String getDownloadDir(Context context) {
		return Environment.getExternalStorageDirectory().toString() + Constants.VIDEO_DIR_PATH;
	}

	public static void showPhoto(Context context, ImageView imageView, String url) {
		InstasaveUtils.loadImageFromUrl(context, imageView, url);
	}
}
