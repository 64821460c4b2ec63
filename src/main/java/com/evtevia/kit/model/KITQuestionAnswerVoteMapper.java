/*
 * Converts votes between SCRATCH JSON nodes and KITQuestionAnswerVote objects, singly or in lists.
 * The JSON key is choice_uuid in snake case while the Java property is choiceUuid. Both directions
 * use that same key, so written output reads back as the same vote. ListMapper applies the list
 * helpers to a root that holds an array.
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

public class KITQuestionAnswerVoteMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<KITQuestionAnswerVote> {
    @Override
    public KITQuestionAnswerVote mapObject(SCRATCHJsonRootNode scratchJsonRootNode) {
        return toObject(scratchJsonRootNode.getObject());
    }

    @Override
    public String objectToString(KITQuestionAnswerVote kitQuestionAnswerVote) {
        return fromObject(kitQuestionAnswerVote).toString();
    }

    /**
     * A null node gives null; otherwise a fresh KITQuestionAnswerVoteImpl is filled from the
     * choice_uuid key.
     */
    public static KITQuestionAnswerVote toObject(SCRATCHJsonNode jsonNode) {
        if (jsonNode == null) {
            return null;
        }
        KITQuestionAnswerVoteImpl instance = new KITQuestionAnswerVoteImpl();
        instance.setChoiceUuid(jsonNode.getNullableString("choice_uuid"));
        return instance.applyDefaults();
    }

    /**
     * Preserves element order and returns a read-only list; a null array gives null.
     */
    public static List<KITQuestionAnswerVote> toList(SCRATCHJsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        List<KITQuestionAnswerVote> res = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            res.add(toObject(jsonArray.getNode(i)));
        }
        return Collections.unmodifiableList(res);
    }

    public static SCRATCHJsonNode fromObject(KITQuestionAnswerVote source) {
        return fromObject(source, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    /**
     * Validate.notNull runs on the target before source is checked. A null source then returns
     * null with the node untouched; otherwise the given node itself is filled and returned.
     */
    public static SCRATCHJsonNode fromObject(KITQuestionAnswerVote source, SCRATCHMutableJsonNode mutableJsonNode) {
        Validate.notNull(mutableJsonNode);
        if (source == null) {
            return null;
        }
        mutableJsonNode.setString("choice_uuid", source.choiceUuid());
        return mutableJsonNode;
    }

    /**
     * Builds a new array from the configured JSON factory and gives each element its own fresh
     * node. A null list gives null.
     */
    public static SCRATCHJsonArray fromList(List<KITQuestionAnswerVote> source) {
        if (source == null) {
            return null;
        }
        SCRATCHMutableJsonArray mutableJsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (KITQuestionAnswerVote instance : source) {
            mutableJsonArray.addNode(fromObject(instance));
        }
        return mutableJsonArray;
    }

    /**
     * Reads the root as an array and writes the list back out as one.
     */
    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<KITQuestionAnswerVote>> {

        @Override
        public List<KITQuestionAnswerVote> mapObject(SCRATCHJsonRootNode scratchJsonRootNode) {
            return KITQuestionAnswerVoteMapper.toList(scratchJsonRootNode.getArray());
        }

        @Override
        public String objectToString(List<KITQuestionAnswerVote> object) {
            return KITQuestionAnswerVoteMapper.fromList(object).toString();
        }
    }
}
