package com.braroza.instapicsaver.videodownloader;

/**
 * The Retrofit interface that InstasaveApiClient builds; no call of the app uses a request of it.
 */
public interface InstasaveApi {
}
