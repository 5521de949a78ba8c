/*
 * Loads the Billabong font from the asset path fonts/billabong.ttf on first request and caches it
 * in a static field, which every later caller then receives.
 */
package com.braroza.instapicsaver.videodownloader;

import android.content.Context;
import android.graphics.Typeface;

public class BillabongTypeface {

    public static Typeface instance;

    public static Typeface getInstance(Context context) {
        if (BillabongTypeface.instance == null) {
            BillabongTypeface.instance = Typeface.createFromAsset(context.getAssets(), "fonts/billabong.ttf");
        }
        return BillabongTypeface.instance;
    }
}
