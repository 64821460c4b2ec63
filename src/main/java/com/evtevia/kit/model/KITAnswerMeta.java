/*
 * Lists the id and count properties of KITAnswerImpl as SCRATCHModelProperty constants and hands
 * them to SCRATCHBaseModelMeta, together with the model and the two flags.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Property table for KITAnswerImpl: key, getter name, setter name and value class of each field.
 */
public class KITAnswerMeta extends SCRATCHBaseModelMeta<KITAnswerImpl> {

    public static final SCRATCHModelProperty<String> id = new SCRATCHModelProperty<>("id", "id", "setId", String.class);
    /**
     * Typed with Integer.class because a generic property needs a reference type, even though the
     * field is a primitive int.
     */
    public static final SCRATCHModelProperty<Integer> count = new SCRATCHModelProperty<>("count", "count", "setCount", Integer.class);

    public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(
            id,
            count
    ));

    public KITAnswerMeta(KITAnswerImpl model, boolean listenProperties, boolean observeProperties) {
        super(model, listenProperties, observeProperties, propertyFields);
    }
}
