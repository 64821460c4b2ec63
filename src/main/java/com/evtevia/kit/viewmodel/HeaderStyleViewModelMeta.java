/*
 * Describes the three String fields of HeaderStyleViewModelImpl as static PropertyField
 * descriptors. It passes them as one fixed list to the SCRATCHBaseModelMeta constructor, together
 * with the model instance and its observing and cached flags.
 */
package com.evtevia.kit.viewmodel;

import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.viewmodel.PropertyField;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Field metadata for HeaderStyleViewModelImpl: each field's name, getter and setter names, and value type.
 */
public class HeaderStyleViewModelMeta extends SCRATCHBaseModelMeta<HeaderStyleViewModelImpl> {
    public static final PropertyField<String> height = new PropertyField<>("height", "getHeight", "setHeight", String.class);
    public static final PropertyField<String> floatingBoxOffset = new PropertyField<>("floatingBoxOffset", "getFloatingBoxOffset", "setFloatingBoxOffset", String.class);
    public static final PropertyField<String> behavior = new PropertyField<>("behavior", "getBehavior", "setBehavior", String.class);

    /**
     * Declared below the three fields because static initializers run in textual order; placed
     * above them, the list would capture nulls.
     */
    public static final List<? extends PropertyField> propertyFields = Collections.unmodifiableList(Arrays.asList(height, floatingBoxOffset, behavior));

    public HeaderStyleViewModelMeta(HeaderStyleViewModelImpl model, boolean observing, boolean cached) {
        super(model, observing, cached, propertyFields);
    }
}
