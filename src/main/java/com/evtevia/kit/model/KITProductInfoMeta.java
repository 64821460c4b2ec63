/*
 * Lists the platform and productId properties of KITProductInfoImpl for the base meta class, each
 * with its JSON key, getter name, setter name and value class.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Property table for KITProductInfoImpl: key, getter name, setter name and value class of each field.
 */
public class KITProductInfoMeta extends SCRATCHBaseModelMeta<KITProductInfoImpl> {

    public static final SCRATCHModelProperty<String> platform = new SCRATCHModelProperty<>("platform", "platform", "setPlatform", String.class);
    public static final SCRATCHModelProperty<String> productId = new SCRATCHModelProperty<>("productId", "productId", "setProductId", String.class);

    /**
     * Order is platform then productId. The unmodifiable list keeps the property set fixed after
     * class load.
     */
    public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(
            platform,
            productId
    ));

    public KITProductInfoMeta(KITProductInfoImpl model, boolean listenProperties, boolean observeProperties) {
        // Passes both flags to the base class unchanged, together with the fixed property list.
        super(model, listenProperties, observeProperties, propertyFields);
    }
}
