/*
 * Converts items between JSON nodes and model objects in both directions. The JSON keys are name,
 * type and stats_url, and type is stored as the enum's string key. Reading fills a new
 * SohoItemImpl field by field, and writing sets three string entries on a mutable node. ListMapper
 * does the same for a top-level JSON array of items. Each static method returns null for null
 * input.
 */
package com.evtevia.editions.model;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.entity.SCRATCHKeyTypeMapper;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SohoItemMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<SohoItem> {

    @Override
    public SohoItem mapObject(final SCRATCHJsonRootNode jsonRootNode) {
        return toObject(jsonRootNode.getObject());
    }

    @Override
    public String objectToString(final SohoItem object) {
        // Needs a non-null object: fromObject returns null for null, and toString would then be
        // called on null.
        return fromObject(object).toString();
    }

    public static SohoItem toObject(final SCRATCHJsonNode jsonNode) {
        if (jsonNode == null) {
            return null;
        }

        // The JSON key stats_url maps to the model field statsUrl. The type string is resolved
        // with SCRATCHKeyTypeMapper.fromKey against all SohoItem.Type constants, with null as the
        // last argument.
        final SohoItemImpl object = new SohoItemImpl();

        // name
        object.setName(jsonNode.getNullableString("name"));

        // type
        // Unlike name and stats_url, the type key is read with getString, not getNullableString.
        object.setType(SCRATCHKeyTypeMapper.fromKey(jsonNode.getString("type"), SohoItem.Type.values(), null));

        // statsUrl
        object.setStatsUrl(jsonNode.getNullableString("stats_url"));

        return object.applyDefaults();
    }

    public static List<SohoItem> toList(final SCRATCHJsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        final List<SohoItem> result = new ArrayList<SohoItem>();
        for (int i = 0; i < jsonArray.size(); i++) {
            result.add(toObject(jsonArray.getNode(i)));
        }
        // Each node goes through toObject, so any null node becomes a null element. The returned
        // list cannot be modified.
        return Collections.unmodifiableList(result);
    }

    public static SCRATCHJsonNode fromObject(final SohoItem object) {
        return fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    public static SCRATCHJsonNode fromObject(final SohoItem object, final SCRATCHMutableJsonNode targetJsonNode) {
        // The target is checked before object, so this check applies even when object is null.
        Validate.notNull(targetJsonNode);
        if (object == null) {
            return null;
        }

        targetJsonNode.setString("name", object.name());
        // Writes the enum's key rather than its constant name. For example, GOLF_PGA is written as
        // "golf_pga", which is what toObject resolves back. A null type is passed to setString as
        // null.
        targetJsonNode.setString("type", object.type() != null ? object.type().getKey() : null);
        targetJsonNode.setString("stats_url", object.statsUrl());

        return targetJsonNode;
    }

    public static SCRATCHJsonArray fromList(final List<SohoItem> list) {
        if (list == null) {
            return null;
        }

        final SCRATCHMutableJsonArray result = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (final SohoItem object : list) {
            // A null item in the list yields null from fromObject, and that null is passed to
            // addNode.
            result.addNode(fromObject(object));
        }
        return result;
    }

    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<SohoItem>> {
        @Override
        public List<SohoItem> mapObject(final SCRATCHJsonRootNode jsonRootNode) {
            // Expects the root to be a JSON array of item objects.
            return SohoItemMapper.toList(jsonRootNode.getArray());
        }

        @Override
        public String objectToString(final List<SohoItem> list) {
            return SohoItemMapper.fromList(list).toString();
        }
    }

}
