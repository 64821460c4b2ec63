/*
 * Lists the three answer-choice properties, each by name, setter name and value class, and hands
 * them with the wrapped KITQuestionAnswerImpl to SCRATCHBaseModelMeta.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class KITQuestionAnswerMeta extends SCRATCHBaseModelMeta<KITQuestionAnswerImpl> {
    public KITQuestionAnswerMeta(KITQuestionAnswerImpl modelInstance, boolean isDeserialization, boolean applyDefaults) {
        super(modelInstance, isDeserialization, applyDefaults, propertyFields);
    }

    public static final SCRATCHModelProperty<String> id = new SCRATCHModelProperty<>("id", "id", "setId", String.class);
    /**
     * Uses Boolean because a generic type argument cannot be primitive, even though the model
     * field is a plain boolean.
     */
    public static final SCRATCHModelProperty<Boolean> available = new SCRATCHModelProperty<>("available", "available", "setAvailable", Boolean.class);
    public static final SCRATCHModelProperty<Map<String, String>> title = new SCRATCHModelProperty<>("title", "title", "setTitle", Map.class);
    /**
     * Declared after the descriptors, since static fields initialize in order and would otherwise
     * still be null here.
     */
    public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(
    		id,
    		available,
    		title
    ));
}
