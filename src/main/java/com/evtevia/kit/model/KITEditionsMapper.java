/*
 * Converts the editions wrapper to and from JSON; its single "editions" array is handled by the
 * excerpt mapper. toObject and fromObject deal with one wrapper, toList and fromList deal with
 * arrays of wrappers, and ListMapper connects the array forms to the HTTP mapper base. A null
 * input gives a null output in each of these four methods.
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

public class KITEditionsMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<KITEditions> {

    @Override
    public KITEditions mapObject(SCRATCHJsonRootNode rootNode) {
        return KITEditionsMapper.toObject(rootNode.getObject());
    }

    @Override
    public String objectToString(KITEditions object) {
        return KITEditionsMapper.fromObject(object).toString();
    }

    /**
     * Builds a fresh KITEditionsImpl, sets only the excerpt list, then applies defaults, which
     * leave it unchanged.
     */
    public static KITEditions toObject(SCRATCHJsonNode dataNode) {
        if (dataNode == null) {
            return null;
        }

        KITEditionsImpl model = new KITEditionsImpl();

        model.setEditions(KITEditionExcerptMapper.toList(dataNode.getJsonArray("editions")));
        model.applyDefaults();
        return model;
    }

    /**
     * Keeps array order and returns a read-only list.
     */
    public static List<KITEditions> toList(SCRATCHJsonArray dataArray) {
        if (dataArray == null) {
            return null;
        }

        List<KITEditions> result = new ArrayList<>();

        for (int i = 0; i < dataArray.size(); i++) {
            result.add(KITEditionsMapper.toObject(dataArray.getNode(i)));
        }

        return Collections.unmodifiableList(result);
    }

    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<KITEditions>> {
        @Override
        public List<KITEditions> mapObject(SCRATCHJsonRootNode rootNode) {
            return KITEditionsMapper.toList(rootNode.getArray());
        }

        @Override
        public String objectToString(List<KITEditions> object) {
            return KITEditionsMapper.fromList(object).toString();
        }
    }

    public static SCRATCHJsonNode fromObject(KITEditions editions) {
        return fromObject(editions, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    /**
     * The node must be non-null even when editions is null; then null is returned and the node is
     * not written.
     */
    public static SCRATCHJsonNode fromObject(KITEditions editions, SCRATCHMutableJsonNode node) {
        Validate.notNull(node);

        if (editions == null) {
            return null;
        }

        // Uses the same key that toObject reads, so the wrapper round-trips.
        node.setJsonArray("editions", KITEditionExcerptMapper.fromList(editions.editions()));

        return node;
    }

    /**
     * Each wrapper gets its own new node, appended in list order.
     */
    public static SCRATCHJsonArray fromList(List<KITEditions> list) {
        if (list == null) {
            return null;
        }

        SCRATCHMutableJsonArray array = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();

        for (KITEditions editions : list) {
            array.addNode(KITEditionsMapper.fromObject(editions));
        }

        return array;
    }
}
