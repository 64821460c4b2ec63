package com.dralanor.scratch.viewmodel.layout.component;

/**
 * A container whose content scrolls.
 */
public interface ScrollViewComponent extends ViewComponent {
}
