package com.evtevia.kit.viewmodel.editionnavigation;

import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;
import com.evtevia.kit.viewmodel.BaseViewModel;
import com.evtevia.kit.viewmodel.NavigationViewModel;

/**
 * The reader of an opened edition: swipes through all its pages. The screenshot is the edition's
 * thumbnail, shown while the edition opens.
 */
public interface EditionNavigationViewModel extends BaseViewModel, NavigationViewModel {
    ImageComponent getScreenshot();
}
