/*
 * Converts question models between JSON and objects, singly or as lists. toObject reads only the
 * answers array and hands it to KITAnswerMapper.toList. fromObject writes it back under the same
 * key through KITAnswerMapper.fromList onto a new mutable node from the configured factory. The
 * mappers' entry points and ListMapper go through these static helpers. Each helper returns null
 * for a null input.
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

/**
 * Maps KITQuestion to and from JSON; each key is the getter name.
 */
public class KITQuestionMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<KITQuestion> {

    @Override
    public KITQuestion mapObject(SCRATCHJsonRootNode node) {
        return toObject(node.getObject());
    }

    @Override
    public String objectToString(KITQuestion model) {
        // A null model makes fromObject return null, so toString throws NullPointerException.
        return fromObject(model).toString();
    }

    @Nullable
    public static KITQuestion toObject(@Nullable SCRATCHJsonNode node) {
        if (node == null) {
            return null;
        }
        KITQuestionImpl instance = new KITQuestionImpl();
        // The whole array is handed to KITAnswerMapper, so how each answer is read is decided
        // there. The resulting list is stored without a copy.
        instance.setAnswers(KITAnswerMapper.toList(node.getJsonArray("answers")));
        return instance.applyDefaults();
    }

    @Nullable
    public static List<KITQuestion> toList(@Nullable SCRATCHJsonArray array) {
        if (array == null) {
            return null;
        }
        List<KITQuestion> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            // Array order is kept. A null node becomes a null entry, because toObject returns null
            // for it.
            list.add(toObject(array.getNode(i)));
        }
        return Collections.unmodifiableList(list);
    }

    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable KITQuestion from) {
        return fromObject(from, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable KITQuestion from, @Nonnull SCRATCHMutableJsonNode to) {
        // Checked before the null test on from, so a null target fails even for a null model. A
        // null model leaves the target untouched.
        Validate.notNull(to);
        if (from == null) {
            return null;
        }
        // Uses the same key, answers, that toObject reads, so writing a model and reading the
        // result back goes through the same field.
        to.setJsonArray("answers", KITAnswerMapper.fromList(from.answers()));
        return to;
    }

    @Nullable
    public static SCRATCHJsonArray fromList(@Nullable List<KITQuestion> from) {
        if (from == null) {
            return null;
        }
        SCRATCHMutableJsonArray array = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (KITQuestion object : from) {
            // A null question becomes a null node, which is passed to addNode as it is.
            array.addNode(fromObject(object));
        }
        return array;
    }

    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<KITQuestion>> {

        @Override
        public List<KITQuestion> mapObject(SCRATCHJsonRootNode node) {
            return KITQuestionMapper.toList(node.getArray());
        }

        @Override
        public String objectToString(List<KITQuestion> model) {
            return KITQuestionMapper.fromList(model).toString();
        }
    }
}
