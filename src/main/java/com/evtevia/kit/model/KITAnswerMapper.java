/*
 * Converts KITAnswer to and from JSON with the keys id and count. Reading always produces a new
 * KITAnswerImpl with applyDefaults() applied. Writing either fills a fresh mutable node or a node
 * passed in by the caller. The static methods do the work; mapObject, objectToString and
 * ListMapper only adapt them to the SCRATCH HTTP mapper type for a single answer or a JSON array.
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
 * Maps KITAnswer to and from JSON; each key is the getter name.
 */
public class KITAnswerMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<KITAnswer> {

    @Override
    public KITAnswer mapObject(SCRATCHJsonRootNode node) {
        return toObject(node.getObject());
    }

    @Override
    public String objectToString(KITAnswer model) {
        return fromObject(model).toString();
    }

    @Nullable
    public static KITAnswer toObject(@Nullable SCRATCHJsonNode node) {
        if (node == null) {
            return null;
        }
        KITAnswerImpl instance = new KITAnswerImpl();
        // Read with getNullableString, so the id may stay null.
        instance.setId(node.getNullableString("id"));
        // Read with getInt into the primitive field, so the count is never null.
        instance.setCount(node.getInt("count"));
        return instance.applyDefaults();
    }

    @Nullable
    public static List<KITAnswer> toList(@Nullable SCRATCHJsonArray array) {
        if (array == null) {
            return null;
        }
        // Builds the list by index, so answer i comes from array node i and order is kept; a null
        // mapping stays in place. The returned list is unmodifiable.
        List<KITAnswer> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(toObject(array.getNode(i)));
        }
        return Collections.unmodifiableList(list);
    }

    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable KITAnswer from) {
        return fromObject(from, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable KITAnswer from, @Nonnull SCRATCHMutableJsonNode to) {
        // The target node is checked before the null-model shortcut.
        Validate.notNull(to);
        if (from == null) {
            return null;
        }
        // Written under the same keys that toObject reads.
        to.setString("id", from.id());
        to.setInt("count", from.count());
        return to;
    }

    @Nullable
    public static SCRATCHJsonArray fromList(@Nullable List<KITAnswer> from) {
        if (from == null) {
            return null;
        }
        // Each answer is written to its own fresh node, in list order.
        SCRATCHMutableJsonArray array = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (KITAnswer object : from) {
            array.addNode(fromObject(object));
        }
        return array;
    }

    /**
     * Same mapping for a root JSON array: reading goes through toList and writing through
     * fromList.
     */
    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<KITAnswer>> {

        @Override
        public List<KITAnswer> mapObject(SCRATCHJsonRootNode node) {
            return KITAnswerMapper.toList(node.getArray());
        }

        @Override
        public String objectToString(List<KITAnswer> model) {
            return KITAnswerMapper.fromList(model).toString();
        }
    }
}
