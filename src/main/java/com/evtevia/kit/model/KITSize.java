/*
 * Immutable serializable pair of integer width and height, set once by the constructor and read
 * back through two getters.
 */
package com.evtevia.kit.model;

import java.io.Serializable;

/**
 * A width and a height, in points.
 */
public class KITSize implements Serializable {

    private final int width;
    private final int height;

    public KITSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
