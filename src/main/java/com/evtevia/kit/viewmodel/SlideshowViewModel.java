package com.evtevia.kit.viewmodel;

import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;

/**
 * A photo slideshow; its thumbnail is the first photo.
 */
public interface SlideshowViewModel extends BaseViewModel {
    ImageComponent getThumbnail();
}
