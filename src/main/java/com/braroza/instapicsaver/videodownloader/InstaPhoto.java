package com.braroza.instapicsaver.videodownloader;

import java.util.ArrayList;

/**
 * One post, or one item of an album post. The type stays PHOTO_TYPE_VALUE unless the page marks
 * the item as a video.
 */
public class InstaPhoto {
	private String url;
	private String type = Constants.PHOTO_TYPE_VALUE;
	private String videoUrl;
	private String authorName;
	private String caption;
	private String profilePhoto;
	private String photoId;
	private ArrayList<InstaPhoto> posts;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getProfilePhoto() {
		return profilePhoto;
	}

	public void setProfilePhoto(String profilePhoto) {
		this.profilePhoto = profilePhoto;
	}

	public String getPhotoId() {
		return photoId;
	}

	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}

	/**
	 * The album's items, or null when the post is a single photo or video.
	 */
	public ArrayList<InstaPhoto> getPosts() {
		return posts;
	}

	public void setPosts(ArrayList<InstaPhoto> posts) {
		this.posts = posts;
	}
}
