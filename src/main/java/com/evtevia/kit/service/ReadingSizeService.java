package com.evtevia.kit.service;

import com.dralanor.scratch.core.event.SCRATCHObservable;

/**
 * The text size of articles, chosen by the reader with the text size button.
 */
public interface ReadingSizeService {

    /**
     * Moves to the next size, back to the smallest after the largest.
     */
    void changeSize();

    /**
     * Replays the text scale (1 is the normal size), then each change.
     */
    SCRATCHObservable<Float> textScale();
}
