/*
 * A TextView that applies the shared typeface from ProximaTypeface when it is inflated from XML
 * through this two-argument constructor.
 */
package com.braroza.instapicsaver.videodownloader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ProximaTextView extends TextView
{
    public ProximaTextView(Context context , AttributeSet attrs)
    {
        super(context,attrs);
        this.setTypeface(ProximaTypeface.getInstance(context));
    }

}
