package com.braroza.instapicsaver.videodownloader;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Shows the loaded image with rounded corners of the given radius, inside the given margin.
 */
public class ImageRoundedDisplayer extends RoundedBitmapDisplayer {

    public ImageRoundedDisplayer(int cornerRadiusPixels, int marginPixels) {
        super(cornerRadiusPixels, marginPixels);
    }
}
