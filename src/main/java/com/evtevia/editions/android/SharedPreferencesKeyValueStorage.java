/*
 * Adapts SCRATCHKeyValueStorage to one private SharedPreferences file named at construction. Reads
 * go straight to the preferences. Each write opens its own editor and applies it, so a later read
 * in the same process sees the value while the disk write finishes in the background.
 */
package com.evtevia.editions.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;

import javax.annotation.Nullable;

/**
 * SCRATCHKeyValueStorage kept in the application's SharedPreferences of the given name.
 */
public class SharedPreferencesKeyValueStorage implements SCRATCHKeyValueStorage {
    private final SharedPreferences preferences;

    public SharedPreferencesKeyValueStorage(Context context, String name) {
        // MODE_PRIVATE keeps the file readable only by this app.
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public boolean contains(String key) {
        return preferences.contains(key);
    }

    @Nullable
    @Override
    public String getString(String key, @Nullable String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    @Override
    public void putString(String key, @Nullable String value) {
        // Storing null removes the key, so contains turns false and getString returns the caller's
        // default.
        if (value == null) {
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, value).apply();
        }
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    @Override
    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
