package com.dralanor.scratch.viewmodel.layout.component;

/**
 * A container laying its children one after the other.
 */
public interface LinearComponent extends ViewComponent {
}
