package com.evtevia.kit.viewmodel;

import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;

/**
 * An author of a page: name, picture and cover picture.
 */
public interface AuthorViewModel extends BaseViewModel {
    ImageComponent getCoverImage();
}
