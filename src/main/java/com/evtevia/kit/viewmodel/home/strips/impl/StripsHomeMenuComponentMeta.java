package com.evtevia.kit.viewmodel.home.strips.impl;

import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ViewComponentMeta;

/**
 * Fields of the strips home menu: shouldExpand is what the menu is asked to show, isExpanded what
 * its view shows once the slide is over.
 */
public class StripsHomeMenuComponentMeta extends ViewComponentMeta {
    public static final PropertyField<Boolean> shouldExpand = new PropertyField<>("shouldExpand", "shouldExpand", "setShouldExpand", Boolean.class);
    public static final PropertyField<Boolean> isExpanded = new PropertyField<>("isExpanded", "isExpanded", "setIsExpanded", Boolean.class);

    public StripsHomeMenuComponentMeta(Component component) {
        super(component);
    }
}
