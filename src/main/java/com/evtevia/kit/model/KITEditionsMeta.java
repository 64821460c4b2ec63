/*
 * Registers the single editions property of KITEditionsImpl with the SCRATCH model meta base,
 * using the raw List class because element types are erased.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class KITEditionsMeta extends SCRATCHBaseModelMeta<KITEditionsImpl> {

    @SuppressWarnings("unchecked")
    public static final SCRATCHModelProperty<List<KITEditionExcerpt>> editions = new SCRATCHModelProperty<>("editions", "editions", "setEditions", List.class);

    public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(
        editions
    ));

    /**
     * Forwards the item and both flags with the one-element property list.
     */
    public KITEditionsMeta(KITEditionsImpl item, boolean isNew, boolean isPartialUpdate) {
        super(item, isNew, isPartialUpdate, propertyFields);
    }

}
