/*
 * Wraps a NavigationDelegate as a tappable Action: perform() asks that delegate to dismiss its
 * view, so the delegate passed in decides which screen closes.
 */
package com.evtevia.kit.viewmodel.impl;

import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.evtevia.kit.layout.navigation.NavigationDelegate;

/**
 * Closes the screen the delegate belongs to.
 */
public class CloseAction implements Action {
    private final NavigationDelegate navigationDelegate;

    public CloseAction(NavigationDelegate navigationDelegate) {
        this.navigationDelegate = navigationDelegate;
    }

    @Override
    public void perform() {
        navigationDelegate.dismissView();
    }
}
