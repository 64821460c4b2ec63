/*
 * Describes the single briefs property of KITBriefsImpl for the model meta base class: its name,
 * the names of its accessor and setter methods, and its raw type List. propertyFields collects it
 * for the constructor.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class KITBriefsMeta extends SCRATCHBaseModelMeta<KITBriefsImpl> {

    public static final SCRATCHModelProperty<List<KITBrief>> briefs = new SCRATCHModelProperty<>("briefs", "briefs", "setBriefs", List.class);
    public static final List<? extends SCRATCHModelProperty>  propertyFields = Collections.unmodifiableList(Arrays.asList(
            briefs));

    public KITBriefsMeta(KITBriefsImpl instance, boolean isDirty, boolean isConsistent) {
        super(instance, isDirty, isConsistent, propertyFields);
    }
}
