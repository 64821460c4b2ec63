package com.evtevia.kit.service;

import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.dralanor.scratch.viewmodel.layout.ConstProvider;

import java.util.Collections;
import java.util.Map;

/**
 * Cycles through three text sizes; the choice is kept across launches. The article templates read
 * the chosen size as "@{readingSize.textSize}".
 */
public class ReadingSizeServiceImpl implements ReadingSizeService, ConstProvider {

    static final String READING_SIZE_INDEX_KEY = "readingSizeIndex";
    private static final String[] TEXT_SIZES = {"16", "19", "22"};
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

    @Override
    public Object valueForConstName(String name) {
        return getConsts().get(name);
    }

    @Override
    public synchronized Map<String, Object> getConsts() {
        return Collections.singletonMap("textSize", TEXT_SIZES[index]);
    }
}
