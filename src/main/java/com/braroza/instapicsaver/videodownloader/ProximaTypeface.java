package com.braroza.instapicsaver.videodownloader;

import android.content.Context;
import android.graphics.Typeface;

public class ProximaTypeface
{
    public static Typeface instance;

    /**
     * The first call loads the asset font and caches it; later calls return it and ignore context.
     */
    public static Typeface getInstance(Context context)
    {
        Typeface p =null;
        if(instance!=null)
        {
            p= instance;
        }
        else
        {
            instance= Typeface.createFromAsset(context.getAssets(),"fonts/roboto.medium.ttf");
            p = instance;
        }
        return p;
    }

}
