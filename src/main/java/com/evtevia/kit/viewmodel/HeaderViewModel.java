/*
 * Read-only contract for a header view model, on top of BaseViewModel: an info button, a visual
 * component, a slideshow, a content type and a style.
 */
package com.evtevia.kit.viewmodel;

import com.dralanor.scratch.viewmodel.layout.component.ButtonComponent;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.evtevia.kit.model.ContentType;

public interface HeaderViewModel extends BaseViewModel {
    ButtonComponent infoButton();

    Component visual();

    SlideshowViewModel slideshow();

    ContentType contentType();

    HeaderStyleViewModel style();
}
