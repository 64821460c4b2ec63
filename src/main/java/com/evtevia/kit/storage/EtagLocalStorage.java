package com.evtevia.kit.storage;

import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;

import javax.annotation.Nullable;

/**
 * The ETag each stored file was downloaded with, kept in the key/value storage by file path.
 */
public class EtagLocalStorage {
    private static final String KEY_PREFIX = "etag:";

    private final SCRATCHKeyValueStorage keyValueStorage;

    public EtagLocalStorage(SCRATCHKeyValueStorage keyValueStorage) {
        this.keyValueStorage = keyValueStorage;
    }

    /**
     * A null ETag forgets the stored one.
     */
    public void saveEtag(FileDescriptor fileDescriptor, @Nullable String etag) {
        keyValueStorage.putString(key(fileDescriptor), etag);
    }

    @Nullable
    public String getEtag(FileDescriptor fileDescriptor) {
        return keyValueStorage.getString(key(fileDescriptor), null);
    }

    private static String key(FileDescriptor fileDescriptor) {
        return KEY_PREFIX + fileDescriptor.getGeneratedFilePath();
    }
}
