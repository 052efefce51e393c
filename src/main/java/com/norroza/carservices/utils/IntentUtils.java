/*
 * Shortcuts that build an explicit Intent for an activity class, optionally with one extra, and
 * start it from the given context.
 */
package com.norroza.carservices.utils;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;

public class IntentUtils {

    public static void startActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /** A String value is read back with getStringExtra, any other with getSerializableExtra. */
    public static void startActivityWithExtra(Context context, Class<?> cls, String key, Serializable value) {
        // The Serializable overload of putExtra is chosen; the target reads the value under the
        // same key.
        context.startActivity(new Intent(context, cls).putExtra(key, value));
    }

    public static void startActivityWithList(Context context, Class<?> cls, String key, ArrayList<String> list) {
        // The target reads the list back with getStringArrayListExtra under the same key.
        context.startActivity(new Intent(context, cls).putStringArrayListExtra(key, list));
    }
}
