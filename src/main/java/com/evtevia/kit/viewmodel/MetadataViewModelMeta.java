/*
 * Declares the four property keys of the product metadata and passes them to SCRATCHBaseModelMeta
 * as one fixed list for each MetadataViewModelBase.
 */
package com.evtevia.kit.viewmodel;

import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Field metadata for MetadataViewModelBase: each field's name, getter and setter names, and value type.
 */
public class MetadataViewModelMeta extends SCRATCHBaseModelMeta<MetadataViewModelBase> {
    /**
     * The getter and setter strings match MetadataViewModelBase's method names, for example
     * "getPrice" and "setPrice"; renaming one side alone leaves them out of step.
     */
    public static final PropertyField<String> price = new PropertyField<>("price", "getPrice", "setPrice", String.class);
    public static final PropertyField<ImageComponent> scoreImage = new PropertyField<>("scoreImage", "getScoreImage", "setScoreImage", ImageComponent.class);
    public static final PropertyField<String> scorePercentage = new PropertyField<>("scorePercentage", "getScorePercentage", "setScorePercentage", String.class);
    public static final PropertyField<Boolean> isScorePercentageHidden = new PropertyField<>("isScorePercentageHidden", "getIsScorePercentageHidden", "setIsScorePercentageHidden", Boolean.class);

    /**
     * Must stay below the four fields, because static initializers run in text order and a list
     * declared earlier would hold nulls; it is unmodifiable, so no caller can add or drop keys.
     */
    public static final List<? extends PropertyField> propertyFields = Collections.unmodifiableList(Arrays.asList(price, scoreImage, scorePercentage, isScorePercentageHidden));

    public MetadataViewModelMeta(MetadataViewModelBase model, boolean observing, boolean cached) {
        super(model, observing, cached, propertyFields);
    }
}
