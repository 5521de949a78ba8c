/*
 * Tests InstasaveDownloader.getInstaPhoto against pages served by a local PostServer, with a fresh
 * server for each test that is stopped afterwards. putPost serves a post page for a shortcode and
 * an author, with an optional video path and optional script text, and returns the page URL. put
 * serves raw bytes at a given path. The cases cover the author and caption taken from the
 * description, video detection, the choice of profile picture, album items, and the null results
 * for a page without an image and for an unreachable host.
 */
package com.braroza.instapicsaver.videodownloader;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class InstasaveDownloaderTest {
    private PostServer server;

    @Before
    public void setUp() throws Exception {
        // A new server for each test keeps the pages of one test from answering another.
        server = new PostServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void descriptionGivesAuthorAndCaption() throws Exception {
        InstaPhoto photo = InstasaveDownloader.getInstaPhoto(server.putPost("ABC", "alice", null, null));
        assertEquals("alice", photo.getAuthorName());
        assertEquals("Hello there", photo.getCaption());
        assertEquals("ABC", photo.getPhotoId());
        assertEquals(server.url("/media/ABC.png"), photo.getUrl());
        assertEquals(Constants.PHOTO_TYPE_VALUE, photo.getType());
    }

    @Test
    public void descriptionWithoutAtKeepsPlaceholderAuthor() throws Exception {
        String html = "<html><head><meta property=\"og:image\" content=\"http://h/i.jpg\">"
                + "<meta property=\"og:description\" content=\"Photo by someone\"></head></html>";
        InstaPhoto photo = InstasaveDownloader.getInstaPhoto(server.put("/p/NOA/", html.getBytes(StandardCharsets.UTF_8)));
        // With no "@" in the description, the author stays the placeholder "Instagram User". The
        // id still comes from the /p/NOA/ path.
        assertEquals("Instagram User", photo.getAuthorName());
        assertEquals("NOA", photo.getPhotoId());
    }

    @Test
    public void ogVideoMakesVideoPost() throws Exception {
        // Passing a video path marks the post as a video. Its video URL comes back resolved
        // against the server.
        InstaPhoto photo = InstasaveDownloader.getInstaPhoto(server.putPost("VID", "bob", "/v.mp4", null));
        assertEquals(Constants.VIDEO_TYPE_VALUE, photo.getType());
        assertEquals(server.url("/v.mp4"), photo.getVideoUrl());
    }

    @Test
    public void profilePictureIsOwnersOrElseTheLastOne() throws Exception {
        String owned = "{\"owner\":{\"profile_pic_url\":\"http://h/own.jpg\",\"user\":{\"username\":\"alice\"}},\"caption\":\"From \\u0073cript\","
                + "\"other\":{\"profile_pic_url\":\"http://h/last.jpg\"}}";
        InstaPhoto photo = InstasaveDownloader.getInstaPhoto(server.putPost("OWN", "alice", null, owned));
        assertEquals("http://h/own.jpg", photo.getProfilePhoto());
        assertEquals("From script", photo.getCaption());

        String notOwned = "{\"owner\":{\"profile_pic_url\":\"http://h/own.jpg\",\"id\":\"1\"},"
                + "\"other\":{\"profile_pic_url\":\"http://h/last.jpg\"}}";
        // No username follows the owner's picture here, so the last profile_pic_url on the page is
        // used instead.
        photo = InstasaveDownloader.getInstaPhoto(server.putPost("LST", "alice", null, notOwned));
        assertEquals("http://h/last.jpg", photo.getProfilePhoto());
    }

    @Test
    public void albumItemsAreTypedWithTheirIdsAndUrls() throws Exception {
        // Each edge node becomes one album item. GraphVideo makes a video that takes its
        // video_url, and GraphImage makes a photo whose url is its display_url.
        String script = "{\"owner\":{\"profile_pic_url\":\"http://h/p.jpg\"},\"edge_sidecar_to_children\":{\"edges\":["
                + "{\"node\":{\"__typename\":\"GraphImage\",\"shortcode\":\"A1\",\"display_url\":\"http://h/a1.jpg\"}},"
                + "{\"node\":{\"__typename\":\"GraphVideo\",\"shortcode\":\"A2\",\"display_url\":\"http://h/a2.jpg\",\"video_url\":\"http://h/a2.mp4\"}}]}}";
        InstaPhoto post = InstasaveDownloader.getInstaPhoto(server.putPost("ALB", "carol", null, script));
        assertEquals(2, post.getPosts().size());
        InstaPhoto image = post.getPosts().get(0);
        InstaPhoto video = post.getPosts().get(1);
        assertEquals(Constants.PHOTO_TYPE_VALUE, image.getType());
        assertEquals("A1", image.getPhotoId());
        assertEquals("http://h/a1.jpg", image.getUrl());
        assertEquals(Constants.VIDEO_TYPE_VALUE, video.getType());
        assertEquals("A2", video.getPhotoId());
        assertEquals("http://h/a2.mp4", video.getVideoUrl());
    }

    @Test(timeout = 10000)
    public void albumEndsAtMarkerWithoutFields() throws Exception {
        String script = "{\"owner\":{\"profile_pic_url\":\"http://h/p.jpg\"},\"edge_sidecar_to_children\":{\"edges\":["
                + "{\"node\":{\"__typename\":\"GraphImage\",\"shortcode\":\"A1\",\"display_url\":\"http://h/a1.jpg\"}},"
                + "{\"node\":{\"__typename\":\"GraphVideo\",\"shortcode\":\"A2\",\"display_url\":\"http://h/a2.jpg\",\"video_url\":\"http://h/a2.mp4\"}}]},"
                + "\"viewer\":{\"__typename\":\"GraphUser\",\"username\":\"carol\"}}";
        InstaPhoto post = InstasaveDownloader.getInstaPhoto(server.putPost("ALE", "carol", null, script));
        assertEquals(2, post.getPosts().size());
        assertEquals("A2", post.getPosts().get(1).getPhotoId());
    }

    @Test
    public void pageWithoutOgImageGivesNull() throws Exception {
        String url = server.put("/p/NOI/", "<html><head><title>x</title></head></html>".getBytes(StandardCharsets.UTF_8));
        // A page without og:image gives null rather than an empty InstaPhoto.
        assertNull(InstasaveDownloader.getInstaPhoto(url));
    }

    @Test
    public void unreachableUrlGivesNull() {
        // Port 1 on the loopback address is expected to refuse the connection, and getInstaPhoto
        // must return null instead of throwing.
        assertNull(InstasaveDownloader.getInstaPhoto("http://127.0.0.1:1/p/OFF/"));
    }
}
