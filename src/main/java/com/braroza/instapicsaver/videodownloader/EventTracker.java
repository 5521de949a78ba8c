/*
 * Process-wide tracker reached through getInstance, which builds the single instance on its first
 * call. Each log method packs its arguments into a fresh Bundle under fixed keys: "url" for the
 * address, "success" for the boolean outcome, and "media_count" for counts. The same count key
 * serves both the per-batch figure and the total figure.
 */
package com.braroza.instapicsaver.videodownloader;

import android.content.Context;
import android.os.Bundle;

@SuppressWarnings("unused")
public class EventTracker {

    private Context context;
    private static EventTracker instance;

    private EventTracker(Context context) {
        this.context = context;
    }

    /**
     * The Context given on the first call is kept for the life of the process, and contexts passed
     * on later calls are ignored.
     */
    public static EventTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EventTracker(context);
        }
        return instance;
    }

    public void onStart() {

    }

    public void onStop() {

    }

    public void logUrl(String url) {
        Bundle urlBundle = new Bundle();
        urlBundle.putString("url", url);
    }

    public void logUrlOutcome(String url, boolean result) {
        Bundle urlBundle = new Bundle();
        urlBundle.putString("url", url);
        urlBundle.putBoolean("success", result);
    }

    public void logUrlResult(String url, boolean result){
        Bundle urlBundle = new Bundle();
        urlBundle.putString("url", url);
        urlBundle.putBoolean("success", result);
    }
    public void logMediaCount(int count) {
        Bundle mediaBundle = new Bundle();
        mediaBundle.putInt("media_count", count);
    }

    public void logMediaTotal(int count) {
        Bundle totalsaves = new Bundle();
        totalsaves.putInt("media_count", count);
    }

    public void onComplete() {

    }

    public void logEventName(String name) {
    }
}
