/*
 * Unit tests for InstasaveUtils under Robolectric. They cover file names and shortcodes taken from
 * a post URL, photo identity by last path segment, and starting an app only when the package
 * manager resolves a launcher activity for its package.
 */
package com.braroza.instapicsaver.videodownloader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstasaveUtilsTest {

    @Test
    public void namesComeFromThePostUrl() {
        assertEquals("ABC.jpg", InstasaveUtils.getPhotoname("https://host/p/ABC/"));
        assertEquals("ABC.mp4", InstasaveUtils.getVideoname("https://host/p/ABC/"));
        // Text with no post path, like "ab", falls back to instadownloader followed by digits, so
        // only the pattern can be checked.
        assertTrue(InstasaveUtils.getPhotoname("ab").matches("instadownloader\\d+\\.jpg"));
        assertTrue(InstasaveUtils.getVideoname("ab").matches("instadownloader\\d+\\.mp4"));
        // The trailing slash after the shortcode is optional.
        assertEquals("ABC", InstasaveUtils.getPhotoShortcode("https://host/p/ABC/"));
        assertEquals("ABC", InstasaveUtils.getPhotoShortcode("https://host/p/ABC"));
        // null gives an empty shortcode instead of an exception.
        assertEquals("", InstasaveUtils.getPhotoShortcode(null));
    }

    @Test
    public void samePhotoComparesLastSegmentIgnoringCase() {
        // Host and folders don't matter and case is ignored, so Pic.JPG matches pic.jpg; a null
        // URL never matches.
        assertTrue(InstasaveUtils.isTheSamePhoto("http://a/x/Pic.JPG", "http://b/y/pic.jpg"));
        assertFalse(InstasaveUtils.isTheSamePhoto("http://a/x/one.jpg", "http://a/x/two.jpg"));
        assertFalse(InstasaveUtils.isTheSamePhoto(null, "http://a/x/one.jpg"));
    }

    @Test
    public void openAppStartsOnlyAnInstalledApp() {
        Context context = RuntimeEnvironment.getApplication();
        // Nothing resolves for this package, so openApp returns false and starts no activity.
        assertFalse(InstasaveUtils.openApp(context, "com.example.absent"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ResolveInfo main = new ResolveInfo();
        main.activityInfo = new ActivityInfo();
        main.activityInfo.packageName = "com.example.present";
        main.activityInfo.name = "com.example.present.Main";
        // Registers a launcher activity for ACTION_MAIN, CATEGORY_LAUNCHER and the package, which
        // openApp must resolve and start by its class name.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.present"), main);
        assertTrue(InstasaveUtils.openApp(context, "com.example.present"));
        assertEquals("com.example.present.Main",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
