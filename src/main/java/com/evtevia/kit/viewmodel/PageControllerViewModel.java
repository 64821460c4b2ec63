package com.evtevia.kit.viewmodel;

import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;

/**
 * A screen with its own bars: status bar colour and style, top bar title, presentation style, and
 * actions run when it appears and before it disappears.
 */
public interface PageControllerViewModel extends BaseViewModel {
    enum StatusBarStyle {
        LIGHT,
        DARK
    }

    ComponentRGBColor getStatusBarColor();

    StatusBarStyle getStatusBarStyle();

    String getTopBarTitle();

    PagePresentationStyle getPresentationStyle();

    Action getDidAppearAction();

    Action getWillDisappearAction();
}
