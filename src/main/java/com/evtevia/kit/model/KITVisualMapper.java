/*
 * Converts visuals between JSON and the KITVisual model, both for single objects and for lists.
 * Reading creates a KITVisualImpl, fills each field from the key of the same name and runs
 * applyDefaults; writing mirrors that on a fresh or supplied node. Enums are written as their
 * constant names, and caption and credits go through one shared localized-map serializer. Photos
 * recurse through toList and fromList, so a gallery and its nested visuals convert in one call.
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
import com.evtevia.kit.model.deserializer.KITLocalizedMapSerializer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KITVisualMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<KITVisual> {

    /**
     * One static instance handles caption and credits in both directions for every call.
     */
    private static KITLocalizedMapSerializer localizedMapSerializer = new KITLocalizedMapSerializer();

    @Override
    public KITVisual mapObject(SCRATCHJsonRootNode input) {
        return KITVisualMapper.toObject(input.getObject());
    }

    @Override
    public String objectToString(KITVisual input) {
        return KITVisualMapper.fromObject(input).toString();
    }

    public static KITVisual toObject(SCRATCHJsonNode jsonNode) {
        if (jsonNode == null) {
            return null;
        }
        KITVisualImpl object = new KITVisualImpl();
        // Looks up the constant for the stored string among VideoType.values(), the counterpart of
        // the name() written in fromObject.
        object.setContentType(SCRATCHEnumUtils.getEnum(VideoType.values(), jsonNode.getString("contentType")));
        object.setCount(jsonNode.getNullableInt("count"));
        object.setType(SCRATCHEnumUtils.getEnum(ContentType.values(), jsonNode.getString("type")));
        // The serializer receives the whole node and the key, so it reads the localized form
        // itself rather than a pre-extracted child.
        object.setCredits(localizedMapSerializer.deserialize(jsonNode, "credits"));
        object.setCaption(localizedMapSerializer.deserialize(jsonNode, "caption"));
        object.setGeneratingRenditions(jsonNode.getNullableBoolean("generatingRenditions"));
        object.setUrl(jsonNode.getNullableString("url"));
        object.setThumbnailUrl(jsonNode.getNullableString("thumbnailUrl"));
        object.setVideoUrl(jsonNode.getNullableString("videoUrl"));
        // Unlike generatingRenditions, this uses the non-nullable getter, matching the primitive
        // boolean field.
        object.setMonetizationEnabled(jsonNode.getBoolean("monetizationEnabled"));
        // Each photo node is read through toObject again, and a null array leaves photos null.
        object.setPhotos(KITVisualMapper.toList(jsonNode.getJsonArray("photos")));
        return object.applyDefaults();
    }

    public static List<KITVisual> toList(SCRATCHJsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        List<KITVisual> result = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); ++i) {
            result.add(KITVisualMapper.toObject(jsonArray.getNode(i)));
        }
        // The list follows the array's order and is read-only.
        return Collections.unmodifiableList(result);
    }

    public static SCRATCHJsonNode fromObject(KITVisual input) {
        return KITVisualMapper.fromObject(input, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    public static SCRATCHJsonNode fromObject(KITVisual input, SCRATCHMutableJsonNode result) {
        // The target is checked before the input, so a null target fails even for a null input; a
        // null input returns null without touching the target.
        Validate.notNull(result);
        if (input == null) {
            return null;
        }
        // Enums are written by name(), and a null enum writes a null string.
        result.setString("contentType", input.contentType() != null ? input.contentType().name() : null);
        result.setInt("count", input.count());
        result.setString("type", input.type() != null ? input.type().name() : null);
        localizedMapSerializer.serialize(result, "credits", input.credits());
        localizedMapSerializer.serialize(result, "caption", input.caption());
        result.setBoolean("generatingRenditions", input.generatingRenditions());
        result.setString("url", input.url());
        result.setString("thumbnailUrl", input.thumbnailUrl());
        result.setString("videoUrl", input.videoUrl());
        result.setBoolean("monetizationEnabled", input.monetizationEnabled());
        // Nested photos are written through fromList, which returns null for a null list.
        result.setJsonArray("photos", KITVisualMapper.fromList(input.photos()));
        return result;
    }

    public static SCRATCHJsonArray fromList(List<KITVisual> input) {
        if (input == null) {
            return null;
        }
        SCRATCHMutableJsonArray result = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (KITVisual entry : input) {
            result.addNode(KITVisualMapper.fromObject(entry));
        }
        return result;
    }

    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<KITVisual>> {
        @Override
        public List<KITVisual> mapObject(SCRATCHJsonRootNode input) {
            return KITVisualMapper.toList(input.getArray());
        }

        @Override
        public String objectToString(List<KITVisual> input) {
            return KITVisualMapper.fromList(input).toString();
        }
    }

}
