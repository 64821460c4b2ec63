/*
 * Field catalogue for buttons: eight button keys, each built from a field name, two accessor names
 * and the value class, plus the list handed to ComponentMeta. Components read and write through
 * these keys, and a ButtonComponentMeta built over a component passes the full list to the meta
 * base.
 */
package com.dralanor.scratch.viewmodel.layout.component;

import com.dralanor.scratch.viewmodel.ImageResource;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.action.Action;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ButtonComponentMeta extends ComponentMeta {
    public static final PropertyField<Action> onTap = new PropertyField<>("onTap", "getOnTap", "setOnTap", Action.class);
    public static final PropertyField<String> id = new PropertyField<>("id", "getId", "setId", String.class);
    public static final PropertyField<String> text = new PropertyField<>("text", "getText", "setText", String.class);
    public static final PropertyField<ImageResource> imageResource = new PropertyField<>("imageResource", "getImageResource", "setImageResource", ImageResource.class);
    public static final PropertyField<ComponentRGBColor> highlightedColor = new PropertyField<>("highlightedColor", "getHighlightedColor", "setHighlightedColor", ComponentRGBColor.class);
    public static final PropertyField<Boolean> isHighlightBorderless = new PropertyField<>("isHighlightBorderless", "isHighlightBorderless", "setIsHighlightBorderless", Boolean.class);
    public static final PropertyField<Boolean> isEnabled = new PropertyField<>("isEnabled", "isEnabled", "setIsEnabled", Boolean.class);
    public static final PropertyField<ComponentRGBColor> selectedBackgroundColor = new PropertyField<>("selectedBackgroundColor", "getSelectedBackgroundColor", "setSelectedBackgroundColor", ComponentRGBColor.class);

    /**
     * Twelve entries: the four shared fields first, in ComponentMeta's order, then the eight
     * button fields. The superclass statics are initialized before this class's, so the shared
     * keys are already set when this list is built; the list is unmodifiable.
     */
    public static final List<? extends PropertyField> propertyFields = Collections.unmodifiableList(Arrays.asList(
            isHidden, alpha, viewId, selected, onTap, id, text, imageResource, highlightedColor, isHighlightBorderless, isEnabled, selectedBackgroundColor));

    /**
     * Every button meta gets the same twelve-field list.
     */
    public ButtonComponentMeta(Component component) {
        super(component, propertyFields);
    }
}
