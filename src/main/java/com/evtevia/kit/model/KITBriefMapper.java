/*
 * Converts between JSON nodes and briefs in both directions, with a nested mapper for the content
 * brief and list forms of each. Reading builds an implementation object field by field through
 * setters, hands the nested node to ContentBriefMapper and ends with applyDefaults. Writing fills
 * a mutable node under the same keys, with each enum written as its getKey value. Dates are read
 * through ISODateSerializer but written with setDate, and the content brief title goes through
 * KITLocalizedMapSerializer in both directions. The outer class and ListMapper connect whole JSON
 * roots to these static helpers.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.entity.SCRATCHKeyTypeMapper;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.evtevia.kit.model.deserializer.ISODateSerializer;
import com.evtevia.kit.model.deserializer.KITLocalizedMapSerializer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KITBriefMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<KITBrief> {
    /**
     * One serializer shared by all calls, used only here to read the two date fields.
     */
    private static ISODateSerializer isoDateSerializer = new ISODateSerializer();

    @Override
    public KITBrief mapObject(SCRATCHJsonRootNode node) {
        // Takes the root's object node and delegates to toObject, which gives null for a null
        // node.
        return KITBriefMapper.toObject(node.getObject());
    }

    @Override
    public String objectToString(KITBrief object) {
        // Builds a fresh mutable node through fromObject and renders it with that node's toString.
        return KITBriefMapper.fromObject(object).toString();
    }


    public static KITBrief toObject(SCRATCHJsonNode node) {
        // A null node maps to null rather than to an empty brief, so absent nested objects stay
        // null.
        if (node == null) {
            return null;
        }

        KITBriefImpl object = new KITBriefImpl();

        // The type is read through its string key against KITBrief.Type.values(), the same key
        // that fromObject writes with getKey.
        object.setType(SCRATCHKeyTypeMapper.fromKey(node.getString("type"), KITBrief.Type.values(), null));

        object.setAvailableInPreview(node.getBoolean("availableInPreview"));

        // When getJsonNode gives null, the nested mapper returns null, and the brief has no
        // content brief.
        object.setContentBrief(KITBriefMapper.ContentBriefMapper.toObject(node.getJsonNode("contentBrief")));

        object.setCreatedDate(isoDateSerializer.deserialize(node, "createdDate"));

        object.setLastUpdatedDate(isoDateSerializer.deserialize(node, "lastUpdatedDate"));

        object.applyDefaults();

        return object;
    }

    public static List<KITBrief> toList(SCRATCHJsonArray array) {
        if (array == null) {
            return null;
        }

        List<KITBrief> list = new ArrayList<>();

        for (int i = 0; i < array.size(); ++i) {
            // Elements are mapped in array order, and the result is wrapped unmodifiable so
            // callers cannot add or remove entries.
            list.add(KITBriefMapper.toObject(array.getNode(i)));
        }

        return Collections.unmodifiableList(list);
    }

    public static SCRATCHJsonNode fromObject(KITBrief object) {
        return fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    public static SCRATCHJsonNode fromObject(KITBrief object, SCRATCHMutableJsonNode node) {
        // The node is checked before the object, so it is required even when object is null.
        Validate.notNull(node);

        if (object == null) {
            // A null object returns null, not the empty node that was passed in.
            return null;
        }

        // Writes the enum's key, the form that toObject reads back; a null type is written as
        // null.
        node.setString("type", object.type() != null ? object.type().getKey() : null);

        node.setBoolean("availableInPreview", object.availableInPreview());

        node.setJsonNode("contentBrief", KITBriefMapper.ContentBriefMapper.fromObject(object.contentBrief()));

        node.setDate("createdDate", object.createdDate());

        node.setDate("lastUpdatedDate", object.lastUpdatedDate());

        return node;
    }

    public static SCRATCHJsonArray fromList(List<KITBrief> list) {
        if (list == null) {
            return null;
        }

        SCRATCHMutableJsonArray array = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();

        for (KITBrief object : list) {
            // Each brief gets its own new node through the one-argument fromObject, in list order.
            array.addNode(KITBriefMapper.fromObject(object));
        }

        return array;
    }

    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<KITBrief>> {
        @Override
        public List<KITBrief> mapObject(SCRATCHJsonRootNode node) {
            // Reads the root as an array and maps each element to a brief, giving an unmodifiable
            // list.
            return KITBriefMapper.toList(node.getArray());
        }

        @Override
        public String objectToString(List<KITBrief> object) {
            return KITBriefMapper.fromList(object).toString();
        }
    }

    public static class ContentBriefMapper {
        /**
         * Serializers owned by this nested mapper: one for the title map and one for the content
         * brief's two dates.
         */
        private static KITLocalizedMapSerializer kitLocalizedMapSerializer = new KITLocalizedMapSerializer();
        private static ISODateSerializer isoDateSerializer = new ISODateSerializer();

        public static KITBrief.ContentBrief toObject(SCRATCHJsonNode node) {
            if (node == null) {
                return null;
            }

            KITBriefImpl.ContentBriefImpl object = new KITBriefImpl.ContentBriefImpl();

            object.setId(node.getNullableString("id"));

            object.setType(SCRATCHKeyTypeMapper.fromKey(node.getString("type"), KITBrief.Type.values(), null));

            // The visual node is handed to KITVisualMapper, just as the content brief is handed to
            // this class by the outer mapper.
            object.setVisual(KITVisualMapper.toObject(node.getJsonNode("visual")));

            object.setAvailableInPreview(node.getBoolean("availableInPreview"));

            object.setCreationDate(isoDateSerializer.deserialize(node, "creationDate"));

            object.setModificationDate(isoDateSerializer.deserialize(node, "modificationDate"));

            // The title map is read through the same serializer that fromObject uses to write it.
            object.setTitle(kitLocalizedMapSerializer.deserialize(node, "title"));

            object.applyDefaults();

            return object;
        }

        public static List<KITBrief.ContentBrief> toList(SCRATCHJsonArray array) {
            if (array == null) {
                return null;
            }

            List<KITBrief.ContentBrief> list = new ArrayList<>();

            for (int i = 0; i < array.size(); ++i) {
                list.add(KITBriefMapper.ContentBriefMapper.toObject(array.getNode(i)));
            }

            return Collections.unmodifiableList(list);
        }

        public static SCRATCHJsonNode fromObject(KITBrief.ContentBrief object) {
            return fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
        }

        public static SCRATCHJsonNode fromObject(KITBrief.ContentBrief object, SCRATCHMutableJsonNode node) {
            Validate.notNull(node);

            if (object == null) {
                return null;
            }

            // The id goes out as it is, null included, through setString.
            node.setString("id", object.id());

            node.setString("type", object.type() != null ? object.type().getKey() : null);

            node.setJsonNode("visual", KITVisualMapper.fromObject(object.visual()));

            node.setBoolean("availableInPreview", object.availableInPreview());

            node.setDate("creationDate", object.creationDate());

            node.setDate("modificationDate", object.modificationDate());

            // The serializer writes the title into the node itself, so no value is returned to
            // set.
            kitLocalizedMapSerializer.serialize(node, "title", object.title());

            return node;
        }

        public static SCRATCHJsonArray fromList(List<KITBrief.ContentBrief> list) {
            if (list == null) {
                return null;
            }

            SCRATCHMutableJsonArray array = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();

            for (KITBrief.ContentBrief object : list) {
                array.addNode(KITBriefMapper.ContentBriefMapper.fromObject(object));
            }

            return array;
        }
    }
}
