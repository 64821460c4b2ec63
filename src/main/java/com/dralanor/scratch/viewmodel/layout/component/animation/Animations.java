package com.dralanor.scratch.viewmodel.layout.component.animation;

/**
 * The view property a ViewAnimation changes.
 */
public enum Animations {
    ALPHA
}
