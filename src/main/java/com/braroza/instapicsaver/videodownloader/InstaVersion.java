package com.braroza.instapicsaver.videodownloader;

/**
 * Tells how the profile picture is crawled: with the default crawler, the first profile_pic_url
 * after "owner" is kept and no other is looked for.
 */
public class InstaVersion {
    private final boolean defaultProfilePicCrawler;

    public InstaVersion(boolean defaultProfilePicCrawler) {
        this.defaultProfilePicCrawler = defaultProfilePicCrawler;
    }

    public boolean isDefaultProfilePicCrawler() {
        return defaultProfilePicCrawler;
    }
}
