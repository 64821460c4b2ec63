package com.dralanor.scratch.viewmodel.components.control.action;

/**
 * What a component does when the user acts on it (tap, pull to refresh...).
 */
public interface Action {
    void perform();
}
