package com.evtevia.kit.service;

/**
 * The text size of articles, chosen by the reader with the text size button.
 */
public interface ReadingSizeService {

    /**
     * Moves to the next size, back to the smallest after the largest.
     */
    void changeSize();
}
