/*
 * Converts vote responses between JSON nodes and model objects, both singly and as lists. The
 * static toObject and fromObject handle one object by reading or writing the "successful" key.
 * toList and fromList loop over those per element. The instance methods mapObject and
 * objectToString, here and in the nested ListMapper, are thin entry points that unwrap a root node
 * or turn a built node into a string.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class KITQuestionAnswerVoteResponseMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<KITQuestionAnswerVoteResponse> {

    @Override
    public KITQuestionAnswerVoteResponse mapObject(SCRATCHJsonRootNode rootNode) {
        return toObject(rootNode.getObject());
    }

    @Override
    public String objectToString(KITQuestionAnswerVoteResponse object) {
        return fromObject(object).toString();
    }

    @Nullable
    public static KITQuestionAnswerVoteResponse toObject(@Nullable SCRATCHJsonNode object) {
        if (object == null) {
            return null;
        }

        // A fresh object is made on each call. applyDefaults returns that same object, and no
        // validateNonnull step runs on this path, unlike the runtime settings mapper.
        KITQuestionAnswerVoteResponseImpl modelObject = new KITQuestionAnswerVoteResponseImpl();

        modelObject.setSuccessful(object.getBoolean("successful"));

        return modelObject.applyDefaults();
    }

    @Nullable
    public static List<KITQuestionAnswerVoteResponse> toList(@Nullable SCRATCHJsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<KITQuestionAnswerVoteResponse> modelObjects = new ArrayList<KITQuestionAnswerVoteResponse>();
        for (int i = 0; i < jsonArray.size(); i++) {
            modelObjects.add(toObject(jsonArray.getNode(i)));
        }

        // Wraps the result so callers cannot add or remove entries; an empty array yields an empty
        // list, while a null array was already answered with null above.
        return Collections.unmodifiableList(modelObjects);
    }

    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable KITQuestionAnswerVoteResponse modelObject) {
        return fromObject(modelObject, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable KITQuestionAnswerVoteResponse modelObject, @Nonnull SCRATCHMutableJsonNode object) {
        // The target node is checked before the null-model shortcut, so the check applies even
        // when the model is null.
        Validate.notNull(object);

        if (modelObject == null) {
            return null;
        }

        object.setBoolean("successful", modelObject.successful());

        return object;
    }

    @Nullable
    public static SCRATCHJsonArray fromList(@Nullable List<KITQuestionAnswerVoteResponse> modelObjects) {
        if (modelObjects == null) {
            return null;
        }

        SCRATCHMutableJsonArray jsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (KITQuestionAnswerVoteResponse modelObject : modelObjects) {
            // Each element gets its own new node through the one-argument fromObject, so a null
            // element adds the null that call returns.
            jsonArray.addNode(fromObject(modelObject));
        }

        return jsonArray;
    }

    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<KITQuestionAnswerVoteResponse>> {
        @Override
        public List<KITQuestionAnswerVoteResponse> mapObject(SCRATCHJsonRootNode rootNode) {
            return toList(rootNode.getArray());
        }

        @Override
        public String objectToString(List<KITQuestionAnswerVoteResponse> object) {
            return fromList(object).toString();
        }
    }
}
