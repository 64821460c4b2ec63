/*
 * Presents a media info page built by the factory from the media info and section colour given at
 * construction; each tap builds a new page view model.
 */
package com.evtevia.kit.viewmodel.editionnavigation;

import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.MediaInfoViewModel;

import java.util.Collections;

/**
 * Shows the caption and credits of a visual on their own screen.
 */
public class MediaInfoTapAction extends BaseAction {
    private final MediaInfoViewModel mediaInfo;
    private final ComponentRGBColor sectionColor;
    private final KITViewModelFactory viewModelFactory;

    public MediaInfoTapAction(NavigationListener navigationListener, MediaInfoViewModel mediaInfo, ComponentRGBColor sectionColor,
                              KITViewModelFactory viewModelFactory) {
        super(navigationListener);
        this.mediaInfo = mediaInfo;
        this.sectionColor = sectionColor;
        this.viewModelFactory = viewModelFactory;
    }

    @Override
    public void perform() {
        // The cast to RootComponent means the factory must return a view model implementing it, or
        // the tap throws ClassCastException.
        navigationListener.presentView((RootComponent) viewModelFactory.mediaInfoPageViewModel(mediaInfo, sectionColor), Collections.emptyList());
    }
}
