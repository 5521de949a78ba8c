/*
 * Checks that the main layout's first view is a BillabongTextView and that a list row's user_name
 * is a ProximaTextView. Each must hold the exact typeface its getInstance returns, which shows the
 * typeface instance is shared rather than built for each view.
 */
package com.braroza.instapicsaver.videodownloader;

import static org.junit.Assert.*;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FontTextViewTest {

    @Test
    public void layoutsInflateWithTheAssetFonts() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The content frame's first child is the root of the inflated activity_main.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        BillabongTextView title = (BillabongTextView) root.getChildAt(0);
        assertSame(BillabongTypeface.getInstance(activity), title.getTypeface());

        ViewGroup row = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.main_listview_item, root, false);
        ProximaTextView name = row.findViewById(R.id.user_name);
        assertNotNull(name.getTypeface());
        assertSame(ProximaTypeface.getInstance(activity), name.getTypeface());
    }
}
