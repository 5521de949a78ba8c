/*
 * Static helpers: display options for rounded images, saving a bitmap as a JPEG in the video
 * folder on external storage and announcing it to the media scanner, deriving file names and
 * shortcodes from post URLs, launching another installed app, and comparing two photo URLs. The
 * URL helpers catch their own exceptions and return a fallback value instead of throwing.
 */
package com.braroza.instapicsaver.videodownloader;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class InstasaveUtils {
	/**
	 * Shared image loader options: memory and disk caching, 16-bit RGB_565 bitmaps, EXIF
	 * orientation applied, and a rounded displayer.
	 */
	public static DisplayImageOptions roundedImageOption = new DisplayImageOptions.Builder()
	.cacheInMemory(true)
	.cacheOnDisc(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.displayer(new ImageRoundedDisplayer(1000,0))
	.considerExifParams(true)
	.build();
	
	public static void loadImageFromUrl(Context context, ImageView image, String urlString) {
		// Uses MainActivity's shared loader and options, so both must be set up before this is
		// called.
		MainActivity.imageLoader.displayImage(urlString, image, MainActivity.options);
	}

	public static void saveFavoriteBitmapToSDCard(Context context, Bitmap bitmap, String filename) {
		String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
		File myNewFolder = new File(extStorageDirectory + Constants.VIDEO_DIR_PATH);
		if(!myNewFolder.isDirectory()) {
			myNewFolder.mkdirs();
		}

		File file = new File(extStorageDirectory + Constants.VIDEO_DIR_PATH, filename);
		OutputStream fOut;
		try {
			fOut = new FileOutputStream(file);
			try {
				// Writes at JPEG quality 100, then flushes, closes and scans the file.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
				fOut.flush();
				fOut.close();

				galleryAddPic(context, file.getPath());
				Toast.makeText(context, R.string.txt_save_photo_successful, Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				// On any failure the stream is closed and the file deleted so that no partial JPEG remains.
				try {
					fOut.close();
				} catch (Exception e2) {
				}
				file.delete();
				e.printStackTrace();
				Toast.makeText(context, "save image phailed", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// Reached when the output stream cannot be opened, for example if the folder could not
			// be created.
			file.delete();
			e.printStackTrace();
			Toast.makeText(context, "save photu phailed", Toast.LENGTH_SHORT).show();
		}
	}

	private static void galleryAddPic(Context context, String mCurrentPhotoPath) {
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File(mCurrentPhotoPath);
		Uri contentUri = Uri.fromFile(f);
		mediaScanIntent.setData(contentUri);
		context.sendBroadcast(mediaScanIntent);
	}

	public static String getPhotoname(String urlString) {
		String photoName = null;
		try {
			String s = urlString.substring(0, urlString.length() - 3);
			int index = s.lastIndexOf("/");
			photoName = urlString.substring(index + 1, urlString.lastIndexOf("/")) + ".jpg";
		} catch (Exception e) {
			photoName = "instadownloader" + System.currentTimeMillis() + ".jpg";
		}
		return photoName;
	}

	public static String getPhotoShortcode(String urlString) {
		String shortcode = "";
		try {
			String s = urlString;
			if(s.endsWith("/")) s = s.substring(0, s.length()-1);
			int index = s.lastIndexOf("/");
			shortcode = s.substring(index + 1, s.length());
		}
		catch (Exception e) {

		}
		return shortcode;
	}

	public static String getVideoname(String urlString) {
		String photoName = null;
		try {
			// Uses the same slicing as getPhotoname, with an .mp4 extension.
			String s = urlString.substring(0, urlString.length() - 3);
			int index = s.lastIndexOf("/");
			photoName = urlString.substring(index + 1, urlString.lastIndexOf("/")) + ".mp4";
		} catch (Exception e) {
			photoName = "instadownloader" + System.currentTimeMillis() + ".mp4";
		}
		return photoName;
	}

	public static boolean openApp(Context context, String packageName) {
		boolean appFound = false;
		try {
			// Returns true only when a launch intent exists and starting it does not throw.
			Intent i=context.getPackageManager().getLaunchIntentForPackage(packageName);
			if(i!=null){
				i.addCategory(Intent.CATEGORY_LAUNCHER);
				context.startActivity(i);
				appFound = true;
			}
		} catch (Exception e) {
		}
		return appFound;
	}
	
	public static boolean isTheSamePhoto(String currentPhotoUrl, String nextPhotoUrl) {
		boolean theSamePhotoId = false;
		try {
			// Compares the text after each URL's last '/', ignoring case; a null URL makes the
			// result false.
			String currentPhotoId = currentPhotoUrl.substring(currentPhotoUrl.lastIndexOf('/') + 1, currentPhotoUrl.length());
			String nextPhotoId = nextPhotoUrl.substring(nextPhotoUrl.lastIndexOf('/') + 1, nextPhotoUrl.length());
			if(currentPhotoId.equalsIgnoreCase(nextPhotoId)) {
				theSamePhotoId = true;
			}
		} catch (Exception e) {
			theSamePhotoId = false;
		}

		return theSamePhotoId;
	}
}
