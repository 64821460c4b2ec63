/*
 * Converts between KITAuthor objects and JSON nodes in both directions, using one key per author
 * field, with the description map going through a shared KITLocalizedMapSerializer. mapObject and
 * objectToString adapt the static toObject and fromObject to the base mapper for a single author.
 * The nested ListMapper does the same for a JSON array through toList and fromList. A null node,
 * array, object or list maps to null.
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

public class KITAuthorMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<KITAuthor> {
    /**
     * Static, so the mapper instances and the static converters all use this one serializer to
     * read and write description.
     */
    private static KITLocalizedMapSerializer localizedMapSerializer = new KITLocalizedMapSerializer();

    @Override
    public KITAuthor mapObject(SCRATCHJsonRootNode json) {
        return toObject(json.getObject());
    }

    @Override
    public String objectToString(KITAuthor object) {
        return fromObject(object).toString();
    }

    /**
     * Reads each key as a nullable string into a new KITAuthorImpl, so a missing key leaves that
     * field null. The description comes from the same node through the localized map serializer,
     * and applyDefaults leaves the result unchanged.
     */
    public static KITAuthor toObject(SCRATCHJsonNode json) {
        if (json == null) {
            return null;
        }

        KITAuthorImpl object = new KITAuthorImpl();

        object.setName(json.getNullableString("name"));
        object.setSource(json.getNullableString("source"));
        object.setTwitter(json.getNullableString("twitter"));
        object.setEmail(json.getNullableString("email"));
        object.setLocation(json.getNullableString("location"));
        object.setDescription(localizedMapSerializer.deserialize(json, "description"));
        object.setImageUrl(json.getNullableString("imageUrl"));
        object.setCoverUrl(json.getNullableString("coverUrl"));

        object.applyDefaults();

        return object;
    }

    /**
     * Maps each node by index into a new list and wraps it as unmodifiable, so callers cannot add
     * or remove authors. A null node yields a null entry, because toObject returns null for it.
     */
    public static List<KITAuthor> toList(SCRATCHJsonArray json) {
        if (json == null) {
            return null;
        }

        List<KITAuthor> objects = new ArrayList<>();

        for (int i = 0; i < json.size(); i++) {
            objects.add(toObject(json.getNode(i)));
        }

        return Collections.unmodifiableList(objects);
    }

    public static SCRATCHJsonNode fromObject(KITAuthor object) {
        return fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    /**
     * Validates json before the null check, so a null target throws even when object is null. It
     * writes into and returns the node it was given, so the caller gets back the same instance it
     * supplied.
     */
    public static SCRATCHJsonNode fromObject(KITAuthor object, SCRATCHMutableJsonNode json) {
        Validate.notNull(json);

        if (object == null) {
            return null;
        }

        json.setString("name", object.name());
        json.setString("source", object.source());
        json.setString("twitter", object.twitter());
        json.setString("email", object.email());
        json.setString("location", object.location());
        localizedMapSerializer.serialize(json, "description", object.description());
        json.setString("imageUrl", object.imageUrl());
        json.setString("coverUrl", object.coverUrl());

        return json;
    }

    public static SCRATCHJsonArray fromList(List<KITAuthor> objects) {
        if (objects == null) {
            return null;
        }

        SCRATCHMutableJsonArray json = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();

        for (KITAuthor object : objects) {
            json.addNode(fromObject(object));
        }

        return json;
    }

    /**
     * Handles a root JSON array of authors, delegating each element to the single-author
     * converters.
     */
    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<KITAuthor>> {
        @Override
        public List<KITAuthor> mapObject(SCRATCHJsonRootNode json) {
            return KITAuthorMapper.toList(json.getArray());
        }

        @Override
        public String objectToString(List<KITAuthor> object) {
            return KITAuthorMapper.fromList(object).toString();
        }
    }
}
