package com.evtevia.kit.viewmodel;

/**
 * What a tapped link in a text does.
 */
public interface URLAction {
    void openURL(String url);
}
