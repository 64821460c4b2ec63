/*
 * Field catalogue for labels: the four shared keys plus text.
 */
package com.dralanor.scratch.viewmodel.layout.component;

import com.dralanor.scratch.viewmodel.PropertyField;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LabelComponentMeta extends ComponentMeta {
    public static final PropertyField<String> text = new PropertyField<>("text", "getText", "setText", String.class);

    /**
     * Five entries, shared fields first in the base order; unmodifiable, and shared by every label
     * meta.
     */
    public static final List<? extends PropertyField> propertyFields = Collections.unmodifiableList(Arrays.asList(isHidden, alpha, viewId, selected, text));

    public LabelComponentMeta(Component component) {
        super(component, propertyFields);
    }
}
