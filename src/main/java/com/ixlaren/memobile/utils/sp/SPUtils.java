/*
 * Thin static wrappers over one private SharedPreferences file. Each call looks the file up by
 * name from the given context, reads with the caller's default when a key is missing, and writes
 * through apply.
 */
package com.ixlaren.memobile.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value store on SharedPreferences (one file for the whole app).
 */
public class SPUtils {

    /** The preferences file the app keeps its values in. */
    public static final String FILE_NAME = "memobile_share_data";

    private SPUtils() {
    }

    /**
     * The platform keeps one instance per file name, so repeated lookups share the same in-memory
     * values.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply changes memory at once and writes to disk in the background, so a read right after
        // already sees the new value.
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A missing key reads as null.
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    /**
     * Reading a key stored with another type throws ClassCastException instead of returning the
     * default.
     */
    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static boolean contains(Context context, String key) {
        return sp(context).contains(key);
    }

    /**
     * Removes the key.
     */
    public static void clear(Context context, String key) {
        // Drops a single key; other keys in the file stay as they are.
        sp(context).edit().remove(key).apply();
    }

    /**
     * Removes every key.
     */
    public static void clearAll(Context context) {
        sp(context).edit().clear().apply();
    }
}
