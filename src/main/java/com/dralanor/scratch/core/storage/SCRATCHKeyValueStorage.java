package com.dralanor.scratch.core.storage;

import javax.annotation.Nullable;

/**
 * Persistent key/value settings (SharedPreferences on Android).
 */
public interface SCRATCHKeyValueStorage {

    boolean contains(String key);

    @Nullable
    String getString(String key, @Nullable String defaultValue);

    /**
     * Stores the value; null removes the key.
     */
    void putString(String key, @Nullable String value);

    long getLong(String key, long defaultValue);

    void putLong(String key, long value);
}
