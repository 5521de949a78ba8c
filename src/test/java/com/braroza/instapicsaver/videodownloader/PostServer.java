/*
 * Tests store a body under a path with put or putPost and get back a URL on a localhost port. The
 * app then fetches these pages and media from its own threads through the JDK HttpServer. putPost
 * builds the meta tags and script the app parses, and waitFor is how tests observe results that
 * arrive on the main looper.
 */
package com.braroza.instapicsaver.videodownloader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * Test helper: serves post pages and media from memory on 127.0.0.1, and waits for the app's
 * background work while running the main looper.
 */
public class PostServer {
    private final HttpServer server;
    /**
     * A concurrent map, because the server's handler thread reads while the test thread writes.
     */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public PostServer() throws IOException {
        // Port 0 lets the system pick a free port, which url() reads back after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only the path is matched, so query strings are ignored; a missing path gets 404 with
            // length -1, meaning no body.
            byte[] body = files.get(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public String put(String path, byte[] body) {
        files.put(path, body);
        return url(path);
    }

    /** A post page at /p/<shortcode>/ whose image is the app's launcher PNG; videoPath is null for a photo. */
    public String putPost(String shortcode, String author, String videoPath, String script) throws IOException {
        // Reads the PNG relative to the working directory, so the tests must run from the module
        // folder.
        String image = put("/media/" + shortcode + ".png", Files.readAllBytes(Paths.get("src/main/res/drawable/ic_launcher.png")));
        // The description follows the form "12 Likes - alice (@alice) on Instagram: “Hello
        // there”", carrying the author's name twice.
        String html = "<html><head><meta property=\"og:image\" content=\"" + image + "\">"
                + (videoPath == null ? "" : "<meta property=\"og:video\" content=\"" + url(videoPath) + "\">")
                + "<meta property=\"og:description\" content=\"12 Likes - " + author + " (@" + author + ") on Instagram: “Hello there”\">"
                + "</head><body><script>" + (script == null ? "" : script) + "</script></body></html>";
        return put("/p/" + shortcode + "/", html.getBytes(StandardCharsets.UTF_8));
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each round runs callbacks that background threads posted to the main looper, so the
            // condition can observe their effects.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked only after the condition, so a condition that holds is never
            // reported as a timeout; polling is every 20 ms.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
