/*
 * Thin static layer over one private SharedPreferences file. Each getter falls back to the
 * caller's default, and each setter writes a single key.
 */
package com.mitevik.shooter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the game's shared preferences. A null string value removes the key.
 */
public final class Prefs {

    /**
     * Android returns the same SharedPreferences instance for the same name, so repeated lookups
     * share one in-memory copy.
     */
    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences("fish_prefs", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return get(context).getBoolean(key, defValue);
    }

    /**
     * apply() updates that in-memory copy at once and writes to disk in the background, so a read
     * right after sees the new value.
     */
    public static void putBoolean(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return get(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }

    /** Returns null when the key is absent. */
    public static String getString(Context context, String key) {
        return get(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }
}
