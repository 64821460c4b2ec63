/*
 * Converts between JSON nodes and section models in both directions. toObject reads each field
 * into a new KITSectionImpl and passes nested arrays to the page-excerpt, block and
 * section-excerpt mappers, while fromObject writes the same fields back into a mutable node;
 * toList and fromList apply these element by element. The outer mapper and its nested ListMapper
 * connect these static methods to the HTTP mapper base class for single objects and for arrays.
 * The etag field is neither read nor written.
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

public class KITSectionMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<KITSection> {
    /**
     * A single static serializer that every call shares for both localized maps, name and slug.
     */
    private static KITLocalizedMapSerializer localizedMapSerializer = new KITLocalizedMapSerializer();

    @Override
    public KITSection mapObject(SCRATCHJsonRootNode jsonRootNode) {
        // Reads the root as a single object; ListMapper handles roots that hold an array of
        // sections.
        return toObject(jsonRootNode.getObject());
    }

    @Override
    public String objectToString(KITSection result) {
        return KITSectionMapper.fromObject(result).toString();
    }

    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<KITSection>> {
        @Override
        public List<KITSection> mapObject(SCRATCHJsonRootNode jsonRootNode) {
            return KITSectionMapper.toList(jsonRootNode.getArray());
        }

        @Override
        public String objectToString(List<KITSection> result) {
            return KITSectionMapper.fromList(result).toString();
        }
    }

    public static KITSection toObject(SCRATCHJsonNode jsonObject) {
        // A null node maps to null, so absent nested objects pass through as null.
        if (jsonObject == null) {
            return null;
        }
        // Fills a new instance one field at a time; etag is never read here, so it stays null.
        KITSectionImpl impl = new KITSectionImpl();
        impl.setId(jsonObject.getNullableString("id"));
        impl.setUrl(jsonObject.getNullableString("url"));
        impl.setColor(jsonObject.getNullableString("color"));
        impl.setKey(jsonObject.getNullableString("key"));
        // Uses getInt rather than a nullable getter because the model stores position as a
        // primitive int.
        impl.setPosition(jsonObject.getInt("position"));
        impl.setTemplateName(jsonObject.getNullableString("templateName"));
        impl.setOrganizationName(jsonObject.getNullableString("organizationName"));
        impl.setName(localizedMapSerializer.deserialize(jsonObject,"name"));
        impl.setSlug(localizedMapSerializer.deserialize(jsonObject,"slug"));
        impl.setContents(KITPageExcerptMapper.toList(jsonObject.getJsonArray("contents")));
        impl.setBlocks(KITBlockMapper.toList(jsonObject.getJsonArray("blocks")));
        impl.setSections(KITSectionExcerptMapper.toList(jsonObject.getJsonArray("sections")));
        impl.applyDefaults();
        return impl;
    }

    public static List<KITSection> toList(SCRATCHJsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        List<KITSection> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            list.add(toObject(jsonArray.getNode(i)));
        }
        // The result is unmodifiable; nodes map in array order, and a null array yields null
        // rather than an empty list.
        return Collections.unmodifiableList(list);
    }

    public static SCRATCHJsonNode fromObject(KITSection object) {
        return fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    public static SCRATCHJsonNode fromObject(KITSection object, SCRATCHMutableJsonNode jsonObject) {
        // The target is checked before the object, so a null target fails even when object is
        // null.
        Validate.notNull(jsonObject);
        if (object == null) {
            return null;
        }
        // Writes each field from its accessor; since etag is not written, a JSON round trip leaves
        // etag null.
        jsonObject.setString("id", object.id());
        jsonObject.setString("url", object.url());
        jsonObject.setString("color", object.color());
        jsonObject.setString("key", object.key());
        jsonObject.setInt("position", object.position());
        jsonObject.setString("templateName", object.templateName());
        jsonObject.setString("organizationName", object.organizationName());
        localizedMapSerializer.serialize(jsonObject,"name", object.name());
        localizedMapSerializer.serialize(jsonObject,"slug", object.slug());
        // Nested lists go through their own mappers' fromList.
        jsonObject.setJsonArray("contents", KITPageExcerptMapper.fromList(object.contents()));
        jsonObject.setJsonArray("blocks", KITBlockMapper.fromList(object.blocks()));
        jsonObject.setJsonArray("sections", KITSectionExcerptMapper.fromList(object.sections()));
        return jsonObject;
    }

    public static SCRATCHJsonArray fromList(List<KITSection> list) {
        if (list == null) {
            return null;
        }
        // Each element becomes a fresh node through the single-argument fromObject.
        SCRATCHMutableJsonArray jsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (KITSection object : list) {
            jsonArray.addNode(fromObject(object));
        }
        return jsonArray;
    }

}
