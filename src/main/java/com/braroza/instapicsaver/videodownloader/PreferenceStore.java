/*
 * Static helpers that read and write typed values in one private SharedPreferences file named by
 * Constants.PREFERENCE_NAME. Each call looks the file up again through the Context. Every setter
 * commits through Editor.apply, which updates the in-memory values at once and writes to disk in
 * the background, so a read right after a set sees the new value.
 */
package com.braroza.instapicsaver.videodownloader;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    /**
     * Unset keys read as 0; getBooleanPreference and getLongPreference likewise default to false
     * and 0L.
     */
    public static int getIntPreference(Context context, String prefConstant) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREFERENCE_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(prefConstant,0);
    }

    /**
     * The boxed result is never null here, since getBoolean returns a primitive with false as its
     * default.
     */
    public static Boolean getBooleanPreference(Context context, String prefConstant) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREFERENCE_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(prefConstant,false);
    }

    public static Boolean isUseServerFetch(Context context) {
        SharedPreferences prefs =
                context.getSharedPreferences(Constants.PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Unlike the generic boolean getter, this key defaults to true until setUseServerFetch
        // stores a value.
        return prefs.getBoolean(Constants.USE_SERVER_FETCH,true);
    }

    public static String getInstasaveDirectory(Context context) {
        SharedPreferences prefs =
                context.getSharedPreferences(Constants.PREFERENCE_NAME, Context.MODE_PRIVATE);

        // Reads the same key as forRepost but with the default "2.0" instead of the empty string,
        // so the two differ only while the key is unset.
        return prefs.getString(Constants.INSTASAVE_DIRECTORY, "2.0");
    }

    public static int getMediaCount(Context context) {
        SharedPreferences prefs =
                context.getSharedPreferences(Constants.PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Equivalent to getIntPreference with Constants.MEDIA_COUNT.
        return prefs.getInt(Constants.MEDIA_COUNT, 0);
    }

    public static long getLongPreference(Context context, String prefConstant) {
        SharedPreferences prefs =
                context.getSharedPreferences(Constants.PREFERENCE_NAME, Context.MODE_PRIVATE);
        return prefs.getLong(prefConstant, 0L);
    }

    public static void setUseServerFetch(Context context, boolean useServerFetch) {
        SharedPreferences prefs =
                context.getSharedPreferences(Constants.PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(Constants.USE_SERVER_FETCH, useServerFetch);
        editor.apply();
    }

    /**
     * Reads, adds, then writes. With 5 stored and a mediaCount of 3, the stored value becomes 8. A
     * negative mediaCount lowers the value, and the int sum wraps past Integer.MAX_VALUE.
     */
    public static void addMediaCount(Context context, int mediaCount) {
        int preferenceCount = getMediaCount(context);
        int newCount = preferenceCount + mediaCount;

        SharedPreferences prefs =
                context.getSharedPreferences(Constants.PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(Constants.MEDIA_COUNT, newCount);
        editor.apply();
    }

    /**
     * Stores under any key the caller gives, in the same file, so these keys share one namespace
     * with the fixed Constants keys read above.
     */
    public static void setStringPreference(Context context, String prefNameConstant, String value) {
        SharedPreferences prefs =
                context.getSharedPreferences(Constants.PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(prefNameConstant, value);
        editor.apply();
    }

    public static void setLongPreference(Context context, String prefNameConstant, long value) {
        SharedPreferences prefs =
                context.getSharedPreferences(Constants.PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(prefNameConstant, value);
        editor.apply();
    }

    public static void setBooleanPreference(Context context, String prefNameConstant, boolean value) {
        SharedPreferences prefs =
                context.getSharedPreferences(Constants.PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(prefNameConstant, value);
        editor.apply();
    }

    public static void setIntPreference(Context context, String prefNameConstant, int value) {
        SharedPreferences prefs =
                context.getSharedPreferences(Constants.PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(prefNameConstant, value);
        editor.apply();
    }

    public static String forRepost(Context context) {
        SharedPreferences prefs =
                context.getSharedPreferences(Constants.PREFERENCE_NAME, Context.MODE_PRIVATE);

        return prefs.getString(Constants.INSTASAVE_DIRECTORY, "");
    }
}
