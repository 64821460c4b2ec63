/*
 * Converts KITBriefs to and from the JSON node types, using a single "briefs" array member whose
 * elements KITBriefMapper handles. Reading builds a KITBriefsImpl through its setter and then
 * calls applyDefaults. Writing fills a mutable node taken from the configured JSON factory. The
 * static methods do the work. The instance overrides and ListMapper adapt them to the HTTP
 * bidirectional mapper base, for either one object or a top-level array.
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

public class KITBriefsMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<KITBriefs> {

    @Override
    public KITBriefs mapObject(SCRATCHJsonRootNode root) {
        return toObject(root.getObject());
    }

    @Override
    public String objectToString(KITBriefs object) {
        return fromObject(object).toString();
    }

    public static KITBriefs toObject(SCRATCHJsonNode node) {
        if (node == null) {
            return null;
        }

        KITBriefsImpl object = new KITBriefsImpl();

        object.setBriefs(KITBriefMapper.toList(node.getJsonArray("briefs")));

        // applyDefaults on KITBriefsImpl returns the same instance unchanged, so no values are
        // added at this step.
        return object.applyDefaults();
    }

    public static List<KITBriefs> toList(SCRATCHJsonArray array) {
        if (array == null) {
            return null;
        }

        List<KITBriefs> list = new ArrayList<>();
        for (int i = 0; i < array.size(); ++i) {
            list.add(toObject(array.getNode(i)));
        }
        // The list is wrapped read-only, so callers cannot add or remove entries. Any element that
        // toObject maps to null stays as a null entry, in the array's order.
        return Collections.unmodifiableList(list);
    }

    public static SCRATCHJsonNode fromObject(KITBriefs object) {
        return fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    public static SCRATCHJsonNode fromObject(KITBriefs object, SCRATCHMutableJsonNode node) {
        // The node is checked before the object is, so this check runs even when object is null.
        Validate.notNull(node);

        if(object == null) {
            return null;
        }

        node.setJsonArray("briefs", KITBriefMapper.fromList(object.briefs()));

        return node;
    }

    public static SCRATCHJsonArray fromList(List<KITBriefs> object) {
        if (object == null) {
            return null;
        }

        SCRATCHMutableJsonArray array = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (KITBriefs element : object) {
            array.addNode(KITBriefsMapper.fromObject(element));
        }

        return array;
    }

    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<KITBriefs>> {

        @Override
        public List<KITBriefs> mapObject(SCRATCHJsonRootNode root) {
            // Expects the root to be a JSON array and reads each element as one KITBriefs through
            // toList.
            return KITBriefsMapper.toList(root.getArray());
        }

        @Override
        public String objectToString(List<KITBriefs> object) {
            return KITBriefsMapper.fromList(object).toString();
        }
    }
}
