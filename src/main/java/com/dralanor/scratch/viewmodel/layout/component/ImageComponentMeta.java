/*
 * Field catalogue for images: a tap action, the image resource and a placeholder, added to the
 * four shared keys.
 */
package com.dralanor.scratch.viewmodel.layout.component;

import com.dralanor.scratch.viewmodel.ImageResource;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.action.Action;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ImageComponentMeta extends ComponentMeta {
    /**
     * A key of its own, separate from the button's onTap key of the same name.
     */
    public static final PropertyField<Action> onTap = new PropertyField<>("onTap", "getOnTap", "setOnTap", Action.class);
    public static final PropertyField<ImageResource> imageResource = new PropertyField<>("imageResource", "getImageResource", "setImageResource", ImageResource.class);
    /** Shown until the image is there. */
    public static final PropertyField<ImageResource> placeholder = new PropertyField<>("placeholder", "getPlaceholder", "setPlaceholder", ImageResource.class);

    /**
     * Seven entries, shared fields first in the base order; unmodifiable, and the same list for
     * every image meta.
     */
    public static final List<? extends PropertyField> propertyFields = Collections.unmodifiableList(Arrays.asList(
            isHidden, alpha, viewId, selected, onTap, imageResource, placeholder));

    public ImageComponentMeta(Component component) {
        super(component, propertyFields);
    }
}
