/*
 * Holds one static InstaPhoto list, null until some code assigns it.
 */
package com.braroza.instapicsaver.videodownloader;

import java.util.ArrayList;

public class InstatPhotoList {
	public static ArrayList<InstaPhoto> list = null;
}
