package com.evtevia.kit.service;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;

/**
 * Cycles through three text scales; the choice is kept across launches.
 */
public class ReadingSizeServiceImpl implements ReadingSizeService {

    static final String READING_SIZE_INDEX_KEY = "readingSizeIndex";
    private static final float[] TEXT_SCALES = {1f, 1.15f, 1.3f};

    private final SCRATCHKeyValueStorage keyValueStorage;
    private final SCRATCHObservableImpl<Float> textScale;
    private int index;

    public ReadingSizeServiceImpl(SCRATCHKeyValueStorage keyValueStorage) {
        this.keyValueStorage = keyValueStorage;
        this.index = (int) Math.max(0, Math.min(TEXT_SCALES.length - 1, keyValueStorage.getLong(READING_SIZE_INDEX_KEY, 0)));
        this.textScale = new SCRATCHObservableImpl<>(true, TEXT_SCALES[index]);
    }

    @Override
    public synchronized void changeSize() {
        index = (index + 1) % TEXT_SCALES.length;
        keyValueStorage.putLong(READING_SIZE_INDEX_KEY, index);
        textScale.notifyEvent(TEXT_SCALES[index]);
    }

    @Override
    public SCRATCHObservable<Float> textScale() {
        return textScale;
    }
}
