package com.calrolix.ffb.desnutilslib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the host's utility library: string settings kept in SharedPreferences.
 */
public class KeyValueStore {
    private final SharedPreferences preferences;

    private KeyValueStore(Context context) {
        preferences = context.getSharedPreferences("key_value_store", Context.MODE_PRIVATE);
    }

    public static KeyValueStore getInstance(Context context) {
        return new KeyValueStore(context);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }
}
