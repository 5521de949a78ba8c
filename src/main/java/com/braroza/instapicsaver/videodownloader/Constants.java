package com.braroza.instapicsaver.videodownloader;

public class Constants {
	public static final String VIDEO_TYPE_VALUE = "video";
	public static final String PHOTO_TYPE_VALUE = "photo";

	/**
	 * The folder under external storage that photos and videos are saved in; it ends in "/" so
	 * that a file name can be appended.
	 */
	public static final String VIDEO_DIR_PATH = "/Insta Downloader/";

	public static final String PREFERENCE_NAME = "instasave_preferences";
	public static final String USE_SERVER_FETCH = "use_server_fetch";
	public static final String INSTASAVE_DIRECTORY = "instasave_directory";
	public static final String MEDIA_COUNT = "media_count";

	/**
	 * No API server is known, so the endpoint points at this machine.
	 */
	public static final String DIGITAL_OCEAN_HOST = "http://127.0.0.1:8080";
}
