/*
 * Converts section excerpts between JSON nodes and KITSectionExcerptImpl objects in both
 * directions, field by field under the model's own names. name and slug go through one shared
 * KITLocalizedMapSerializer, and page excerpts and blocks go through their own mappers. Child
 * sections come back through this class, so nesting is handled recursively in either direction. At
 * each level a null node, array, object or list maps to null, and ListMapper runs the same static
 * methods on a root JSON array.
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

public class KITSectionExcerptMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<KITSectionExcerpt> {

    /**
     * Static, so one serializer is shared by every mapper instance and by both directions.
     */
    private static KITLocalizedMapSerializer localizedMapSerializer = new KITLocalizedMapSerializer();

    @Override
    public KITSectionExcerpt mapObject(final SCRATCHJsonRootNode rootNode) {
        return KITSectionExcerptMapper.toObject(rootNode.getObject());
    }

    @Override
    public String objectToString(final KITSectionExcerpt object) {
        return KITSectionExcerptMapper.fromObject(object).toString();
    }

    /**
     * Builds a fresh object through its setters. The sections list comes from this class's toList,
     * which calls back into toObject for each child.
     */
    public static KITSectionExcerpt toObject(final SCRATCHJsonNode node) {
        if (node == null) {
            return null;
        }

        final KITSectionExcerptImpl object = new KITSectionExcerptImpl();
        object.setId(node.getNullableString("id"));
        object.setUrl(node.getNullableString("url"));
        object.setColor(node.getNullableString("color"));
        object.setKey(node.getNullableString("key"));
        object.setPosition(node.getInt("position"));
        object.setTemplateName(node.getNullableString("templateName"));
        object.setOrganizationName(node.getNullableString("organizationName"));
        object.setName(localizedMapSerializer.deserialize(node, "name"));
        object.setSlug(localizedMapSerializer.deserialize(node, "slug"));
        object.setContents(KITPageExcerptMapper.toList(node.getJsonArray("contents")));
        object.setBlocks(KITBlockMapper.toList(node.getJsonArray("blocks")));
        object.setSections(KITSectionExcerptMapper.toList(node.getJsonArray("sections")));

        // applyDefaults returns the same object unchanged, so its result is not kept.
        object.applyDefaults();
        return object;
    }


    /**
     * Keeps array order and runs each node through toObject. The result is unmodifiable, so anyone
     * adding to it must copy first, as the Builder add methods do.
     */
    public static List<KITSectionExcerpt> toList(final SCRATCHJsonArray array) {
        if (array == null) {
            return null;
        }

        final List<KITSectionExcerpt> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(toObject(array.getNode(i)));
        }
        return Collections.unmodifiableList(list);
    }

    public static SCRATCHJsonNode fromObject(final KITSectionExcerpt object) {
        // Writes into a new mutable node from the configured JSON factory.
        return fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    public static SCRATCHJsonNode fromObject(final KITSectionExcerpt object, final SCRATCHMutableJsonNode node) {
        // The node is checked before the object, so a null node is rejected even when object is
        // null.
        Validate.notNull(node);

        if (object == null) {
            return null;
        }

        node.setString("id", object.id());
        node.setString("url", object.url());
        node.setString("color", object.color());
        node.setString("key", object.key());
        node.setInt("position", object.position());
        node.setString("templateName", object.templateName());
        node.setString("organizationName", object.organizationName());
        localizedMapSerializer.serialize(node, "name", object.name());
        localizedMapSerializer.serialize(node, "slug", object.slug());
        // Each list is written by its element mapper's fromList, and sections recurse through this
        // class.
        node.setJsonArray("contents", KITPageExcerptMapper.fromList(object.contents()));
        node.setJsonArray("blocks", KITBlockMapper.fromList(object.blocks()));
        node.setJsonArray("sections", KITSectionExcerptMapper.fromList(object.sections()));

        return node;
    }

    public static SCRATCHJsonArray fromList(final List<KITSectionExcerpt> list) {
        if (list == null) {
            return null;
        }

        // Each element becomes its own node through fromObject, in list order.
        final SCRATCHMutableJsonArray array = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (final KITSectionExcerpt item : list) {
            array.addNode(fromObject(item));
        }

        return array;
    }

    /**
     * Handles a JSON array at the root by delegating to toList and fromList.
     */
    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<KITSectionExcerpt>> {
        @Override
        public List<KITSectionExcerpt> mapObject(final SCRATCHJsonRootNode rootNode) {
            return KITSectionExcerptMapper.toList(rootNode.getArray());
        }

        @Override
        public String objectToString(final List<KITSectionExcerpt> items) {
            return KITSectionExcerptMapper.fromList(items).toString();
        }
    }
}
