package com.evtevia.kit.viewmodel;

/**
 * Something that can fetch its content again.
 */
public interface Refreshable {
    void refresh();
}
