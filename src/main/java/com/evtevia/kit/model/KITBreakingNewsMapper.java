/*
 * Converts KITBreakingNews to and from SCRATCH JSON, where the only key, contents, is handled by
 * KITPageExcerptMapper. The static toObject/toList and fromObject/fromList pairs do the work. The
 * instance methods and ListMapper expose them through the HTTP mapper base class, for one object
 * or for an array.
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

public class KITBreakingNewsMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<KITBreakingNews> {
    @Override
    public KITBreakingNews mapObject(SCRATCHJsonRootNode node) {
        return toObject(node.getObject());
    }

    @Override
    public String objectToString(KITBreakingNews object) {
        return fromObject(object).toString();
    }

    /**
     * A null node gives null; otherwise a new KITBreakingNewsImpl is filled from the contents
     * array.
     */
    @Nullable
    public static KITBreakingNews toObject(@Nullable SCRATCHJsonNode node) {
        if (node == null) {
            return null;
        }

        final KITBreakingNewsImpl value = new KITBreakingNewsImpl();
        value.setContents(KITPageExcerptMapper.toList(node.getJsonArray("contents")));
        value.applyDefaults();

        return value;
    }

    /**
     * Maps each node by index into a list that is then wrapped as unmodifiable; a null array gives
     * null.
     */
    @Nullable
    public static List<KITBreakingNews> toList(@Nullable SCRATCHJsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        final List<KITBreakingNews> list = new ArrayList<KITBreakingNews>();

        for (int i = 0; i < jsonArray.size(); i++) {
            list.add(toObject(jsonArray.getNode(i)));
        }

        return Collections.unmodifiableList(list);
    }

    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable KITBreakingNews object) {
        return fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    /**
     * The node is validated before the null-object check; a null object returns null and leaves
     * the node untouched.
     */
    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable KITBreakingNews object, @Nonnull SCRATCHMutableJsonNode jsonNode) {
        Validate.notNull(jsonNode);

        if (object == null) {
            return null;
        }

        jsonNode.setJsonArray("contents", KITPageExcerptMapper.fromList(object.contents()));

        return jsonNode;
    }

    /**
     * Each element goes through fromObject in order, so a null element adds a null node.
     */
    @Nullable
    public static SCRATCHJsonArray fromList(@Nullable List<KITBreakingNews> list) {
        if (list == null) {
            return null;
        }

        final SCRATCHMutableJsonArray jsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();

        for (KITBreakingNews object : list) {
            jsonArray.addNode(fromObject(object));
        }

        return jsonArray;
    }

    /**
     * Same conversion for a root JSON array, through toList and fromList.
     */
    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<KITBreakingNews>> {
        @Override
        public List<KITBreakingNews> mapObject(SCRATCHJsonRootNode node) {
            return KITBreakingNewsMapper.toList(node.getArray());
        }

        @Override
        public String objectToString(List<KITBreakingNews> object) {
            return KITBreakingNewsMapper.fromList(object).toString();
        }
    }


}
