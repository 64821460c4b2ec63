package com.evtevia.kit.layout.navigation;

/**
 * What the first button of the home screen does; each publication registers its own.
 */
public interface FirstHomeButtonHandler {
    void onTap(NavigationListener navigationListener);
}
