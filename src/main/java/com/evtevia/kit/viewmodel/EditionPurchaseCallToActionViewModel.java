package com.evtevia.kit.viewmodel;

import com.dralanor.scratch.viewmodel.layout.component.Component;

/**
 * The block shown under a page preview that asks the reader to log in or buy access.
 */
public interface EditionPurchaseCallToActionViewModel extends BaseViewModel {
    Component getRootComponent();
}
