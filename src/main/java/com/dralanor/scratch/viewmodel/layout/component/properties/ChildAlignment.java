package com.dralanor.scratch.viewmodel.layout.component.properties;

/**
 * Where a container places a child smaller than itself.
 */
public enum ChildAlignment {
    CENTER, TOP, BOTTOM, LEFT, RIGHT
}
