package com.evtevia.kit.viewmodel;

import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;

/**
 * The content of one edition: its sections and, once all are loaded, all its pages in order.
 */
public interface EditionContentViewModel extends BaseViewModel {
    ImageComponent screenshot();
}
