/*
 * Presents a slideshow view model that is already built, so each tap presents that same instance
 * rather than a new one.
 */
package com.evtevia.kit.viewmodel.editionnavigation;

import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.viewmodel.SlideshowViewModel;

import java.util.Collections;

/**
 * Presents a slideshow.
 */
public class SlideshowTapAction extends BaseAction {
    private final SlideshowViewModel slideshow;

    public SlideshowTapAction(NavigationListener navigationListener, SlideshowViewModel slideshow) {
        super(navigationListener);
        this.slideshow = slideshow;
    }

    @Override
    public void perform() {
        // The slideshow must also be a RootComponent; the cast fails otherwise.
        navigationListener.presentView((RootComponent) slideshow, Collections.emptyList());
    }
}
