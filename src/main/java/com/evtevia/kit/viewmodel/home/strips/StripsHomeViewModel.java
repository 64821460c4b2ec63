/*
 * Read contract of an observable view model for the strips home screen: its root, no-content,
 * scroll, menu and rows components, a weather details view model, the debug and settings button
 * actions, the debug button's hidden flag, a view id and a back-press callable.
 */
package com.evtevia.kit.viewmodel.home.strips;

import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ScrollViewComponent;
import com.evtevia.kit.viewmodel.BaseViewModel;

import java.util.concurrent.Callable;

public interface StripsHomeViewModel extends BaseViewModel {
    Component getRootComponent();
    Integer viewId();
    Component noContentComponent();
    ScrollViewComponent scrollView();
    Action debugButtonAction();
    boolean isDebugButtonHidden();
    Action settingsButtonAction();
    Component menu();
    Component rowsContainer();
    StripsHomeCurrentWeatherDetailsViewModel getWeatherButton();
    Callable<Boolean> onPressBack();
}
