/*
 * Converts edition excerpts between JSON nodes and KITEditionExcerptImpl objects, reading and
 * writing the same seven keys in both directions. toObject and fromObject handle one node, and
 * toList and fromList loop over arrays by calling them. mapObject and objectToString adapt these
 * static helpers to the bidirectional mapper base class. The date and publicationDate keys and the
 * localized name map go through shared static serializers, timestamp uses the node's own date
 * accessors, and product info is delegated to KITProductInfoMapper. The nested ListMapper does the
 * same for a JSON root that is an array.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.SCRATCHEnumUtils;
import com.dralanor.scratch.core.Validate;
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

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
  * Maps objects of type {@link com.evtevia.kit.model.KITEditionExcerpt}.
  *
  */
public class KITEditionExcerptMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<com.evtevia.kit.model.KITEditionExcerpt> {

    /**
     * Static so the static toObject and fromObject can use them; each key is read and written
     * through the same serializer instance.
     */
    private static final KITLocalizedMapSerializer kitLocalizedMapSerializer = new KITLocalizedMapSerializer();
    private static final ISODateSerializer isoDateSerializer = new ISODateSerializer();



    @Override
    public com.evtevia.kit.model.KITEditionExcerpt mapObject(SCRATCHJsonRootNode jsonRootNode) {
        // Expects the root to hold an object; a root array goes through ListMapper instead.
        return toObject(jsonRootNode.getObject());
    }

    @Override
    public String objectToString(final KITEditionExcerpt object) {
        return fromObject(object).toString();
    }

    @Nullable
    public static com.evtevia.kit.model.KITEditionExcerpt toObject(@Nullable final SCRATCHJsonNode jsonNode) {
        // A null node gives a null object; toList passes each array node here.
        if (jsonNode == null) { return null; }
        // Fills a fresh object through its setters, so the Dates returned by the node and the
        // serializers are copied before they are stored.
        final KITEditionExcerptImpl object = new KITEditionExcerptImpl();
        object.setUrl(jsonNode.getNullableString("url"));
        object.setTimestamp(jsonNode.getDate("timestamp"));
        // Looks the string under editionType up among EditionType.values(); fromObject writes the
        // constant's name() under this key.
        object.setEditionType(SCRATCHEnumUtils.getEnum(EditionType.values(), jsonNode.getString("editionType")));
        object.setDate(isoDateSerializer.deserialize(jsonNode, "date"));
        object.setPublicationDate(isoDateSerializer.deserialize(jsonNode, "publicationDate"));
        object.setProductInfo(KITProductInfoMapper.toList(jsonNode.getJsonArray("productInfo")));
        object.setName(kitLocalizedMapSerializer.deserialize(jsonNode, "name"));
        object.applyDefaults();
        return object;
    }

    @Nullable
    public static List<KITEditionExcerpt> toList(@Nullable final SCRATCHJsonArray jsonArray) {
        // A null array gives null rather than an empty list, and fromList mirrors this for a null
        // list.
        if (jsonArray == null) { return null; }
        final List<KITEditionExcerpt> objectList = new ArrayList<KITEditionExcerpt>();
        for (int i = 0; i < jsonArray.size(); i++) {
            objectList.add(toObject(jsonArray.getNode(i)));
        }
        // Wraps the result so callers cannot add or remove entries; there is one entry per node,
        // in array order.
        return Collections.unmodifiableList(objectList);
    }

    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable final KITEditionExcerpt object) {
        return fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable final KITEditionExcerpt object, @Nonnull final SCRATCHMutableJsonNode jsonNode) {
        // jsonNode is checked before object, so a null target is rejected even when object is
        // null.
        Validate.notNull(jsonNode);
        if (object == null) { return null; }
        jsonNode.setString("url", object.url());
        jsonNode.setDate("timestamp", object.timestamp());
        // Writes the enum constant's name, which toObject looks up again among
        // EditionType.values().
        jsonNode.setString("editionType", object.editionType() == null ? null : object.editionType().name());
        isoDateSerializer.serialize(jsonNode, "date", object.date());
        isoDateSerializer.serialize(jsonNode, "publicationDate", object.publicationDate());
        jsonNode.setJsonArray("productInfo", KITProductInfoMapper.fromList(object.productInfo()));
        kitLocalizedMapSerializer.serialize(jsonNode, "name", object.name());
        return jsonNode;
    }

    @Nullable
    public static SCRATCHJsonArray fromList(@Nullable final List<KITEditionExcerpt> list) {
        if (list == null) { return null; }
        final SCRATCHMutableJsonArray jsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (com.evtevia.kit.model.KITEditionExcerpt object : list) {
            // Each element is written into its own new node from the configured JSON factory.
            jsonArray.addNode(fromObject(object));
        }
        return jsonArray;
    }

    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<KITEditionExcerpt>> {
        @Override
        public List<KITEditionExcerpt> mapObject(SCRATCHJsonRootNode jsonRootNode) {
            // Reads the root as an array and converts each element with toObject.
            return KITEditionExcerptMapper.toList(jsonRootNode.getArray());
        }

        @Override
        public String objectToString(final List<KITEditionExcerpt> object) {
            return KITEditionExcerptMapper.fromList(object).toString();
        }
    }

}
