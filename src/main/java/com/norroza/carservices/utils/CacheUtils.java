/*
 * Measures and clears two cache trees together: the context's own cache dir and the one
 * ObjectCache reports. Sizes are summed recursively over every file and shown in the largest unit
 * that keeps the number under 1024, up to GB. Clearing empties both trees but leaves the two root
 * directories in place.
 */
package com.norroza.carservices.utils;

import android.content.Context;

import com.norroza.carservices.common.ObjectCache;

import java.io.File;
import java.util.Locale;

/**
 * The app's caches: the context cache dir and the http/picture cache dir of ObjectCache.
 */
public class CacheUtils {

    /** Like "0K" (under 1 KB), "12.50KB" or "1.20MB". */
    public static String getTotalCacheSize(Context context) {
        double size = sizeOf(context.getCacheDir()) + sizeOf(new ObjectCache(context).getCacheDir());
        String[] units = {"KB", "MB", "GB"};
        // After this division the size is in KB.
        size /= 1024;
        if (size < 1) {
            return "0K";
        }
        int unit = 0;
        // Example: 1,310,720 bytes is 1280 KB, and one pass gives 1.25 and "1.25MB"; the unit
        // stops at GB, so larger sizes stay in GB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", size, units[unit]);
    }

    public static void clearCache(Context context) {
        clear(context.getCacheDir());
        clear(new ObjectCache(context).getCacheDir());
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        // listFiles gives null for a plain file, so the recursion ends there with its length; a
        // missing path yields 0.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    /** Deletes what the directory holds, keeping the directory. */
    private static void clear(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first because a directory can only be deleted once it is empty;
                // failed deletes are ignored.
                clear(child);
                child.delete();
            }
        }
    }
}
