/*
 * Describes the single contents property of KITBreakingNewsImpl by name, setter and raw List
 * class, and passes that one-item unmodifiable list to the base model meta.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class KITBreakingNewsMeta extends SCRATCHBaseModelMeta<KITBreakingNewsImpl> {

    public final static SCRATCHModelProperty<List<KITPageExcerpt>> contents = new SCRATCHModelProperty<List<KITPageExcerpt>>("contents", "contents", "setContents", List.class);

    public final static List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(contents));

    public KITBreakingNewsMeta(KITBreakingNewsImpl instance, boolean reset, boolean fromJson) {
        super(instance, reset, fromJson, propertyFields);
    }


}
