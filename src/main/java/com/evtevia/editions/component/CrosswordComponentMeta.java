/*
 * Declares the property fields of a crossword component: its own color and crosswordViewData after
 * the four common fields inherited from ComponentMeta. Each field carries its property name, its
 * getter and setter names and its value type.
 */
package com.evtevia.editions.component;

import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentMeta;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.evtevia.editions.viewdata.CrosswordViewData;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CrosswordComponentMeta extends ComponentMeta {
    public static final PropertyField<ComponentRGBColor> color = new PropertyField<>("color", "getColor", "setColor", ComponentRGBColor.class);
    public static final PropertyField<CrosswordViewData> crosswordViewData = new PropertyField<>("crosswordViewData", "getCrosswordViewData", "setCrosswordViewData", CrosswordViewData.class);

    /**
     * This order is the order handed to ComponentMeta; the unmodifiable wrapper keeps the one
     * shared static list from being changed under every meta that uses it.
     */
    public static final List<? extends PropertyField> propertyFields = Collections.unmodifiableList(Arrays.asList(
            isHidden, alpha, viewId, selected, color, crosswordViewData));

    public CrosswordComponentMeta(Component component) {
        super(component, propertyFields);
    }
}
