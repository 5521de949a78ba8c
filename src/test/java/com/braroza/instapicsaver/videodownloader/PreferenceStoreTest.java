/*
 * Checks PreferenceStore against the Robolectric application's preferences: unset keys read their
 * defaults and stored values read back. Robolectric gives each test a fresh application, so values
 * set in one test don't leak into the defaults test.
 */
package com.braroza.instapicsaver.videodownloader;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void unsetKeysReadTheirDefaults() {
        assertTrue(PreferenceStore.isUseServerFetch(context));
        // An unset directory reads as the text "2.0", not as an empty string.
        assertEquals("2.0", PreferenceStore.getInstasaveDirectory(context));
        // forRepost reads the same key as getInstasaveDirectory, as the second test shows, but
        // defaults to an empty string.
        assertEquals("", PreferenceStore.forRepost(context));
        assertEquals(0, PreferenceStore.getMediaCount(context));
        assertEquals(0, PreferenceStore.getIntPreference(context, "any"));
        assertFalse(PreferenceStore.getBooleanPreference(context, "any"));
        assertEquals(0L, PreferenceStore.getLongPreference(context, "any"));
    }

    @Test
    public void storedValuesAreReadBack() {
        PreferenceStore.setUseServerFetch(context, false);
        PreferenceStore.setStringPreference(context, Constants.INSTASAVE_DIRECTORY, "content://tree");
        PreferenceStore.setIntPreference(context, "i", 7);
        PreferenceStore.setLongPreference(context, "l", 9L);
        PreferenceStore.setBooleanPreference(context, "b", true);
        // addMediaCount adds to the stored total: 0 + 5 + 3 gives 8.
        PreferenceStore.addMediaCount(context, 5);
        PreferenceStore.addMediaCount(context, 3);
        assertFalse(PreferenceStore.isUseServerFetch(context));
        assertEquals("content://tree", PreferenceStore.getInstasaveDirectory(context));
        assertEquals("content://tree", PreferenceStore.forRepost(context));
        assertEquals(7, PreferenceStore.getIntPreference(context, "i"));
        assertEquals(9L, PreferenceStore.getLongPreference(context, "l"));
        assertTrue(PreferenceStore.getBooleanPreference(context, "b"));
        assertEquals(8, PreferenceStore.getMediaCount(context));
    }
}
