/*
 * Reads and writes single string and int values in the app's private "config" preferences file.
 */
package com.norroza.carservices.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
    private static final String NAME = "config";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** "" when the key is absent. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /** -1 when the key is absent. */
    public static int getInt(Context context, String key) {
        // A stored -1 can't be told apart from an absent key.
        return prefs(context).getInt(key, -1);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }
}
