/*
 * Converts configs between JSON nodes and model objects in both directions, storing the categories
 * list under the JSON key "sections". Reading creates a SohoConfigImpl and hands that array to
 * SohoCategoryMapper.toList. Writing hands the list to SohoCategoryMapper.fromList. ListMapper
 * does the same for a top-level JSON array of configs. Each static method returns null for null
 * input.
 */
package com.evtevia.editions.model;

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

public class SohoConfigMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<SohoConfig> {

    @Override
    public SohoConfig mapObject(final SCRATCHJsonRootNode jsonRootNode) {
        return toObject(jsonRootNode.getObject());
    }

    @Override
    public String objectToString(final SohoConfig object) {
        // Needs a non-null object: fromObject returns null for null, and toString would then be
        // called on null.
        return fromObject(object).toString();
    }

    public static SohoConfig toObject(final SCRATCHJsonNode jsonNode) {
        if (jsonNode == null) {
            return null;
        }

        // The model field categories is read from the JSON key "sections", not "categories". A
        // missing array is left to SohoCategoryMapper.toList.
        final SohoConfigImpl object = new SohoConfigImpl();

        // categories
        object.setCategories(SohoCategoryMapper.toList(jsonNode.getJsonArray("sections")));

        return object.applyDefaults();
    }

    public static List<SohoConfig> toList(final SCRATCHJsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        final List<SohoConfig> result = new ArrayList<SohoConfig>();
        for (int i = 0; i < jsonArray.size(); i++) {
            result.add(toObject(jsonArray.getNode(i)));
        }
        // Each node goes through toObject, so any null node becomes a null element. The returned
        // list cannot be modified, so callers that need to add entries must copy it first.
        return Collections.unmodifiableList(result);
    }

    public static SCRATCHJsonNode fromObject(final SohoConfig object) {
        return fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    public static SCRATCHJsonNode fromObject(final SohoConfig object, final SCRATCHMutableJsonNode targetJsonNode) {
        // The target is checked first, so this check applies even when object is null.
        Validate.notNull(targetJsonNode);
        if (object == null) {
            return null;
        }

        // Writes under "sections", mirroring toObject so a config survives a round trip. A null
        // categories list is passed on to SohoCategoryMapper.fromList, which returns null for it.
        targetJsonNode.setJsonArray("sections", SohoCategoryMapper.fromList(object.categories()));

        return targetJsonNode;
    }

    public static SCRATCHJsonArray fromList(final List<SohoConfig> list) {
        if (list == null) {
            return null;
        }

        final SCRATCHMutableJsonArray result = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (final SohoConfig object : list) {
            // A null config in the list yields null from fromObject, and that null is passed to
            // addNode.
            result.addNode(fromObject(object));
        }
        return result;
    }

    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<SohoConfig>> {
        @Override
        public List<SohoConfig> mapObject(final SCRATCHJsonRootNode jsonRootNode) {
            // Expects the root to be a JSON array rather than an object.
            return SohoConfigMapper.toList(jsonRootNode.getArray());
        }

        @Override
        public String objectToString(final List<SohoConfig> list) {
            return SohoConfigMapper.fromList(list).toString();
        }
    }

}
