/*
 * Converts answer choices between SCRATCH JSON nodes and KITQuestionAnswer objects, one at a time
 * or as lists. Reading fills a KITQuestionAnswerImpl through its setters, with the title handled
 * by a shared KITLocalizedMapSerializer. Writing puts the same keys (id, available and title) onto
 * a mutable node, so what one direction writes the other reads back. ListMapper applies the list
 * helpers to whole-array payloads.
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
import com.evtevia.kit.model.deserializer.KITLocalizedMapSerializer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KITQuestionAnswerMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<KITQuestionAnswer> {
    private static KITLocalizedMapSerializer localizedMapSerializer = new KITLocalizedMapSerializer();


    @Override
    public KITQuestionAnswer mapObject(SCRATCHJsonRootNode scratchJsonRootNode) {
        return toObject(scratchJsonRootNode.getObject());
    }

    @Override
    public String objectToString(KITQuestionAnswer kitQuestionAnswer) {
        return fromObject(kitQuestionAnswer).toString();
    }

    /**
     * A null node gives null rather than an empty object.
     */
    public static KITQuestionAnswer toObject(SCRATCHJsonNode jsonNode) {
        if (jsonNode == null) {
            return null;
        }
        KITQuestionAnswerImpl instance = new KITQuestionAnswerImpl();
        instance.setId(jsonNode.getNullableString("id"));
        instance.setAvailable(jsonNode.getBoolean("available"));
        instance.setTitle(localizedMapSerializer.deserialize(jsonNode, "title"));
        return instance.applyDefaults();
    }

    /**
     * Keeps array order. A null array gives null, and an empty array gives an empty read-only
     * list.
     */
    public static List<KITQuestionAnswer> toList(SCRATCHJsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        List<KITQuestionAnswer> res = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            res.add(toObject(jsonArray.getNode(i)));
        }
        return Collections.unmodifiableList(res);
    }

    public static SCRATCHJsonNode fromObject(KITQuestionAnswer source) {
        return fromObject(source, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    /**
     * The target is checked with Validate.notNull before source is looked at. A null source then
     * returns null and leaves the node untouched; otherwise the same node passed in is filled and
     * returned.
     */
    public static SCRATCHJsonNode fromObject(KITQuestionAnswer source, SCRATCHMutableJsonNode mutableJsonNode) {
        Validate.notNull(mutableJsonNode);
        if (source == null) {
            return null;
        }
        mutableJsonNode.setString("id", source.id());
        mutableJsonNode.setBoolean("available", source.available());
        localizedMapSerializer.serialize(mutableJsonNode, "title", source.title());

        return mutableJsonNode;
    }

    /**
     * Builds a new array from the configured JSON factory, giving each element its own fresh node
     * through fromObject. A null list gives null, and an empty list gives an empty array.
     */
    public static SCRATCHJsonArray fromList(List<KITQuestionAnswer> source) {
        if (source == null) {
            return null;
        }
        SCRATCHMutableJsonArray mutableJsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (KITQuestionAnswer instance : source) {
            mutableJsonArray.addNode(fromObject(instance));
        }
        return mutableJsonArray;
    }

    /**
     * Does the same conversions for a root that holds a JSON array rather than an object.
     */
    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<KITQuestionAnswer>> {

        @Override
        public List<KITQuestionAnswer> mapObject(SCRATCHJsonRootNode scratchJsonRootNode) {
            return KITQuestionAnswerMapper.toList(scratchJsonRootNode.getArray());
        }

        @Override
        public String objectToString(List<KITQuestionAnswer> object) {
            return KITQuestionAnswerMapper.fromList(object).toString();
        }


    }
}
