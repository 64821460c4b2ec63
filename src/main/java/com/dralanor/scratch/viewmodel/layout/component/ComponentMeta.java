/*
 * Defines the four keys shared by every component, and the meta base that each component's meta()
 * builds over itself with a field list.
 */
package com.dralanor.scratch.viewmodel.layout.component;

import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.viewmodel.PropertyField;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Fields every component has. A template sets any other property by its name.
 */
public class ComponentMeta extends SCRATCHBaseModelMeta<Component> {
    public static final PropertyField<Boolean> isHidden = new PropertyField<>("isHidden", "isHidden", "setIsHidden", Boolean.class);
    public static final PropertyField<Double> alpha = new PropertyField<>("alpha", "alpha", "setAlpha", Double.class);
    public static final PropertyField<Integer> viewId = new PropertyField<>("viewId", "getViewId", "setViewId", Integer.class);
    public static final PropertyField<Boolean> selected = new PropertyField<>("selected", "selected", "setSelected", Boolean.class);

    /**
     * The shared list, in the order that every subclass list repeats; it cannot be modified.
     */
    public static final List<? extends PropertyField> propertyFields = Collections.unmodifiableList(Arrays.asList(isHidden, alpha, viewId, selected));

    /**
     * The caller picks the list, so a meta describes exactly the fields passed, whatever the
     * component's type.
     */
    public ComponentMeta(Component component, List<? extends PropertyField> propertyFields) {
        super(component, true, false, propertyFields);
    }
}
