package com.evtevia.kit.service;

import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;

/**
 * Cycles through three text sizes; the choice is kept across launches.
 */
public class ReadingSizeServiceImpl implements ReadingSizeService {

    static final String READING_SIZE_INDEX_KEY = "readingSizeIndex";
    private static final int SIZE_COUNT = 3;

    private final SCRATCHKeyValueStorage keyValueStorage;
    private int index;

    public ReadingSizeServiceImpl(SCRATCHKeyValueStorage keyValueStorage) {
        this.keyValueStorage = keyValueStorage;
        this.index = (int) Math.max(0, Math.min(SIZE_COUNT - 1, keyValueStorage.getLong(READING_SIZE_INDEX_KEY, 0)));
    }

    @Override
    public synchronized void changeSize() {
        index = (index + 1) % SIZE_COUNT;
        keyValueStorage.putLong(READING_SIZE_INDEX_KEY, index);
    }
}
