/*
 * Declares the four ad row fields as PropertyField constants, each with its name, the matching
 * getter and setter names on StripsHomeAdRowViewModelBase, and its value type. Their list is
 * handed to SCRATCHBaseModelMeta for one row instance.
 */
package com.evtevia.kit.viewmodel.home.strips;

import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.evtevia.kit.layout.evtevia.AdComponent;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Field metadata for StripsHomeAdRowViewModelBase: each field's name, getter and setter names, and value type.
 */
public class StripsHomeAdRowViewModelMeta extends SCRATCHBaseModelMeta<StripsHomeAdRowViewModelBase> {
    public static final PropertyField<Integer> viewId = new PropertyField<>("viewId", "getViewId", "setViewId", Integer.class);
    public static final PropertyField<Boolean> isExcludedFromMenu = new PropertyField<>("isExcludedFromMenu", "getIsExcludedFromMenu", "setIsExcludedFromMenu", Boolean.class);
    public static final PropertyField<AdComponent> adComponent = new PropertyField<>("adComponent", "getAdComponent", "setAdComponent", AdComponent.class);
    public static final PropertyField<String> templateName = new PropertyField<>("templateName", "getTemplateName", "setTemplateName", String.class);

    /**
     * Fixed order: viewId, isExcludedFromMenu, adComponent, templateName. A field declared above
     * but left out of this list is not passed to the base meta.
     */
    public static final List<? extends PropertyField> propertyFields = Collections.unmodifiableList(Arrays.asList(viewId, isExcludedFromMenu, adComponent, templateName));

    /**
     * The Base builds one with observing true and cached false.
     */
    public StripsHomeAdRowViewModelMeta(StripsHomeAdRowViewModelBase model, boolean observing, boolean cached) {
        super(model, observing, cached, propertyFields);
    }
}
