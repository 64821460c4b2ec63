/*
 * Declares the ad component's property fields and passes them, with the base fields, to
 * ComponentMeta for a given component. The three strings of each field are its name and its getter
 * and setter names; the getter names match the AdComponent methods where those exist, such as
 * getLoadingPlaceholder and hideWhenContentTooSmall.
 */
package com.evtevia.kit.layout.evtevia;

import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentMeta;
import com.dralanor.scratch.viewmodel.layout.component.properties.ChildAlignment;
import com.evtevia.kit.model.KITAdTemplate;
import com.evtevia.kit.model.KITSize;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AdComponentMeta extends ComponentMeta {
    public static final PropertyField<KITAdTemplate> adTemplate = new PropertyField<>("adTemplate", "adTemplate", "setAdTemplate", KITAdTemplate.class);
    /**
     * The raw List class is passed as the value type because Java has no class literal for a
     * generic type, so the KITSize element type is not checked at runtime.
     */
    public static final PropertyField<List<KITSize>> sizes = new PropertyField<>("sizes", "sizes", "setSizes", List.class);
    public static final PropertyField<Component> loadingPlaceholder = new PropertyField<>("loadingPlaceholder", "getLoadingPlaceholder", "setLoadingPlaceholder", Component.class);
    public static final PropertyField<Component> noContentPlaceholder = new PropertyField<>("noContentPlaceholder", "getNoContentPlaceholder", "setNoContentPlaceholder", Component.class);
    public static final PropertyField<Boolean> hideWhenContentTooSmall = new PropertyField<>("hideWhenContentTooSmall", "hideWhenContentTooSmall", "setHideWhenContentTooSmall", Boolean.class);
    public static final PropertyField<ChildAlignment> childAlignment = new PropertyField<>("childAlignment", "getChildAlignment", "setChildAlignment", ChildAlignment.class);

    /**
     * isHidden, alpha, viewId and selected are inherited from ComponentMeta. The list is read-only
     * and shared by every AdComponentMeta instance, and a field left out of it is not part of the
     * meta given to the base class.
     */
    public static final List<? extends PropertyField> propertyFields = Collections.unmodifiableList(Arrays.asList(
            isHidden, alpha, viewId, selected, adTemplate, sizes, loadingPlaceholder, noContentPlaceholder, hideWhenContentTooSmall, childAlignment));

    public AdComponentMeta(Component component) {
        super(component, propertyFields);
    }
}
