/*
 * Loads the bundled font asset on the first call and caches it in a static field, so every later
 * caller shares that same Typeface.
 */
package com.braroza.instapicsaver.videodownloader;

import android.content.Context;
import android.graphics.Typeface;

public class ProximaTypeface
{
    public static Typeface instance;

    public static Typeface getInstance(Context context)
    {
        if(instance==null)
        {
            instance= Typeface.createFromAsset(context.getAssets(),"fonts/roboto.medium.ttf");
        }
        return instance;
    }

}
