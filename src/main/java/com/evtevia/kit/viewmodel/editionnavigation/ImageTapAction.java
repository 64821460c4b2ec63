/*
 * Presents an image page view model built by the factory from the tapped image, its media info and
 * the section colour, all fixed when the action is created.
 */
package com.evtevia.kit.viewmodel.editionnavigation;

import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;
import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.MediaInfoViewModel;

import java.util.Collections;

/**
 * Shows the tapped image full screen with its caption.
 */
public class ImageTapAction extends BaseAction {
    private final ImageComponent image;
    private final MediaInfoViewModel mediaInfo;
    private final KITViewModelFactory viewModelFactory;
    private final ComponentRGBColor sectionColor;

    public ImageTapAction(NavigationListener navigationListener, ImageComponent image, MediaInfoViewModel mediaInfo,
                          KITViewModelFactory viewModelFactory, ComponentRGBColor sectionColor) {
        super(navigationListener);
        this.image = image;
        this.mediaInfo = mediaInfo;
        this.viewModelFactory = viewModelFactory;
        this.sectionColor = sectionColor;
    }

    @Override
    public void perform() {
        // The factory's result is cast to RootComponent for presentation, so the factory must
        // return a view model implementing it; the second argument is an empty list.
        navigationListener.presentView((RootComponent) viewModelFactory.imagePageViewModel(image, mediaInfo, sectionColor), Collections.emptyList());
    }
}
