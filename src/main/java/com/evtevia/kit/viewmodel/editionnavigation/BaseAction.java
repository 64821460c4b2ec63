package com.evtevia.kit.viewmodel.editionnavigation;

import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.evtevia.kit.layout.navigation.NavigationListener;

/**
 * An action that navigates through the listener it was given.
 */
public abstract class BaseAction implements Action {
    protected final NavigationListener navigationListener;

    protected BaseAction(NavigationListener navigationListener) {
        this.navigationListener = navigationListener;
    }
}
