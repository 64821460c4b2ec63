/*
 * Converts a site between its JSON form and the KITSite model, both for single objects and for
 * lists. Reading builds a KITSiteImpl, fills its hierarchy through KITHierarchyMapper and then
 * runs applyDefaults. Writing puts that hierarchy back under the "hierarchy" key of a fresh or
 * caller-supplied node. The static methods do the work, and the instance mapper and its ListMapper
 * only route a root node or a string through them. Hierarchy is the only field this mapper reads
 * or writes.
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

public class KITSiteMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<KITSite> {
    @Override
    public KITSite mapObject(SCRATCHJsonRootNode input) {
        return KITSiteMapper.toObject(input.getObject());
    }

    @Override
    public String objectToString(KITSite input) {
        return KITSiteMapper.fromObject(input).toString();
    }

    public static KITSite toObject(SCRATCHJsonNode jsonNode) {
        if (jsonNode == null) {
            return null;
        }
        KITSiteImpl object = new KITSiteImpl();
        object.setHierarchy(KITHierarchyMapper.toObject(jsonNode.getJsonNode("hierarchy")));
        // Defaults run after the hierarchy is set, so they act on the filled object.
        object.applyDefaults();
        return object;
    }

    public static List<KITSite> toList(SCRATCHJsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        List<KITSite> result = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); ++i) {
            result.add(KITSiteMapper.toObject(jsonArray.getNode(i)));
        }
        // Entries follow the array's order, and the returned list is read-only, so callers must
        // copy it before changing it.
        return Collections.unmodifiableList(result);
    }

    public static SCRATCHJsonNode fromObject(KITSite input) {
        return KITSiteMapper.fromObject(input, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    public static SCRATCHJsonNode fromObject(KITSite input, SCRATCHMutableJsonNode result) {
        // The target is checked before the input, so a null target fails even when the input is
        // null; a null input returns null and leaves the target untouched.
        Validate.notNull(result);
        if (input == null) {
            return null;
        }
        result.setJsonNode("hierarchy", KITHierarchyMapper.fromObject(input.hierarchy()));
        return result;
    }

    public static SCRATCHJsonArray fromList(List<KITSite> input) {
        if (input == null) {
            return null;
        }
        SCRATCHMutableJsonArray result = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (KITSite entry : input) {
            result.addNode(KITSiteMapper.fromObject(entry));
        }
        return result;
    }

    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<KITSite>> {
        @Override
        public List<KITSite> mapObject(SCRATCHJsonRootNode input) {
            return KITSiteMapper.toList(input.getArray());
        }

        @Override
        public String objectToString(List<KITSite> input) {
            return KITSiteMapper.fromList(input).toString();
        }
    }

}
