/*
 * Lists the two string properties of KITPdfImpl so the base meta class can reach each one by key,
 * getter name and setter name.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Property table for KITPdfImpl: key, getter name, setter name and value class of each field.
 */
public class KITPdfMeta extends SCRATCHBaseModelMeta<KITPdfImpl> {

    public static final SCRATCHModelProperty<String> url = new SCRATCHModelProperty<>("url", "url", "setUrl", String.class);
    public static final SCRATCHModelProperty<String> thumbnailUrl = new SCRATCHModelProperty<>("thumbnailUrl", "thumbnailUrl", "setThumbnailUrl", String.class);

    /**
     * Order is url then thumbnailUrl. The list is unmodifiable, so the property set cannot change
     * at run time.
     */
    public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(
            url,
            thumbnailUrl
    ));

    public KITPdfMeta(KITPdfImpl model, boolean listenProperties, boolean observeProperties) {
        // Both flags are passed to the base class unchanged, together with the fixed property
        // list.
        super(model, listenProperties, observeProperties, propertyFields);
    }
}
