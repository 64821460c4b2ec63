/*
 * Field catalogue for containers: the child list key plus the four shared keys, used by the view,
 * linear and reusable list components.
 */
package com.dralanor.scratch.viewmodel.layout.component;

import com.dralanor.scratch.viewmodel.PropertyField;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ViewComponentMeta extends ComponentMeta {
    public static final PropertyField<List<Component>> childComponents = new PropertyField<>("childComponents", "childComponents", "setChildComponents", List.class);

    /**
     * Five entries, shared fields first in the base order.
     */
    public static final List<? extends PropertyField> propertyFields = Collections.unmodifiableList(Arrays.asList(isHidden, alpha, viewId, selected, childComponents));

    public ViewComponentMeta(Component component) {
        super(component, propertyFields);
    }
}
