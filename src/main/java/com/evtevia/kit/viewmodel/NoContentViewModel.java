package com.evtevia.kit.viewmodel;

import com.dralanor.scratch.viewmodel.layout.component.Component;

/**
 * What a page shows instead of content it could not get.
 */
public interface NoContentViewModel extends BaseViewModel {
    Component getRootComponent();
}
