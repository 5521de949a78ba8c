/*
 * A text view, inflated from layout XML, that draws its text in the shared Billabong typeface from
 * the app's assets.
 */
package com.braroza.instapicsaver.videodownloader;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class BillabongTextView extends AppCompatTextView {

    public BillabongTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(BillabongTypeface.getInstance(context));
    }
}
