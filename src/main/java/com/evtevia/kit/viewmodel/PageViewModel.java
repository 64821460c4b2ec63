package com.evtevia.kit.viewmodel;

import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.evtevia.kit.viewmodel.pagetype.BasePage;

/**
 * One page of an edition or of an article list.
 */
public interface PageViewModel extends BasePage, BaseViewModel {
    Component getRootComponent();
}
