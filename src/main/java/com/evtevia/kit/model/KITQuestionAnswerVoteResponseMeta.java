/*
 * Describes the vote response's one property for the shared model-metadata base class. The
 * constant records the name "successful" twice, the setter name and the Boolean value type, and
 * propertyFields hands that single-entry list to the base constructor along with the two check
 * flags passed in by the caller.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class KITQuestionAnswerVoteResponseMeta extends SCRATCHBaseModelMeta<KITQuestionAnswerVoteResponseImpl> {

    public static final SCRATCHModelProperty<Boolean> successful = new SCRATCHModelProperty<>("successful", "successful",
            "setSuccessful", Boolean.class);

    public static final List<? extends SCRATCHModelProperty> propertyFields =
            Collections.unmodifiableList(
                    Arrays.asList(
                            successful
                    )
            );


    public KITQuestionAnswerVoteResponseMeta(KITQuestionAnswerVoteResponseImpl object, boolean allowNonnullBuilderCheck, boolean allowPrimitiveDefaultValueCheck) {
        super(object, allowNonnullBuilderCheck, allowPrimitiveDefaultValueCheck, propertyFields);
    }

}
