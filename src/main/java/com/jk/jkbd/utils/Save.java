/*
 * Wraps one private SharedPreferences file named "jkbd": typed getters return the caller's default
 * when a key is absent, and each setter or remove commits a single key.
 */
package com.jk.jkbd.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's persistent settings, one SharedPreferences file. Super creates the instance.
 */
public class Save {
    /**
     * Null until assigned elsewhere; the tests reach settings through it.
     */
    public static Save instance;

    private final SharedPreferences preferences;

    public Save(Context context) {
        preferences = context.getSharedPreferences("jkbd", Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }

    public int getInt(String key, int def) {
        return preferences.getInt(key, def);
    }

    public void put(String key, String value) {
        // apply() writes to disk in the background, while reads through this object see the new
        // value at once.
        preferences.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
