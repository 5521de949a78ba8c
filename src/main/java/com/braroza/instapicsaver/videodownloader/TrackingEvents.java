/*
 * Namespace holding an empty nested Event type.
 */
package com.braroza.instapicsaver.videodownloader;

public class TrackingEvents {

    public static class Event {
    }

}
