/*
 * Lists the single answers property of KITQuestionImpl for the base meta class, with its key,
 * getter name, setter name and value class.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Property table for KITQuestionImpl: key, getter name, setter name and value class of each field.
 */
public class KITQuestionMeta extends SCRATCHBaseModelMeta<KITQuestionImpl> {

    /**
     * The value class is raw List.class, so the answer element type is not carried in this
     * property.
     */
    public static final SCRATCHModelProperty<List<KITAnswer>> answers = new SCRATCHModelProperty<>("answers", "answers", "setAnswers", List.class);

    public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(
            answers
    ));

    public KITQuestionMeta(KITQuestionImpl model, boolean listenProperties, boolean observeProperties) {
        // Both flags go to the base class unchanged, together with the one-entry property list.
        super(model, listenProperties, observeProperties, propertyFields);
    }
}
