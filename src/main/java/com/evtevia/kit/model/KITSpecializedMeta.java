/*
 * Describes the two properties of KITSpecializedImpl to the base model-meta class, which receives
 * them as one ordered list when an instance is created.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Property table for KITSpecializedImpl: key, getter name, setter name and value class of each field.
 */
public class KITSpecializedMeta extends SCRATCHBaseModelMeta<KITSpecializedImpl> {

    public static final SCRATCHModelProperty<String> type = new SCRATCHModelProperty<>("type", "type", "setType", String.class);
    /**
     * Map.class is the raw class, since a class literal cannot carry the nested type arguments.
     */
    public static final SCRATCHModelProperty<Map<String, Map<String, String>>> meta = new SCRATCHModelProperty<>("meta", "meta", "setMeta", Map.class);

    /**
     * The order is type, then meta; the list cannot be changed.
     */
    public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(
            type,
            meta
    ));

    public KITSpecializedMeta(KITSpecializedImpl model, boolean listenProperties, boolean observeProperties) {
        super(model, listenProperties, observeProperties, propertyFields);
    }
}
