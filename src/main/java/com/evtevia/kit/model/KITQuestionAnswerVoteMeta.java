/*
 * Describes the vote model's single property, choiceUuid, to SCRATCHBaseModelMeta by name, setter
 * name and String class.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class KITQuestionAnswerVoteMeta extends SCRATCHBaseModelMeta<KITQuestionAnswerVoteImpl> {
    public KITQuestionAnswerVoteMeta(KITQuestionAnswerVoteImpl modelInstance, boolean isDeserialization, boolean applyDefaults) {
        super(modelInstance, isDeserialization, applyDefaults, propertyFields);
    }

    public static final SCRATCHModelProperty<String> choiceUuid = new SCRATCHModelProperty<>("choiceUuid", "choiceUuid", "setChoiceUuid", String.class);
    /**
     * Must come after choiceUuid, because static fields initialize top to bottom and an earlier
     * list would hold null.
     */
    public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(
    		choiceUuid
    ));
}
