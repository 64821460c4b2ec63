/*
 * Handles a two-level map, a JSON object whose values are themselves objects of strings. The outer
 * level keeps only OBJECT-typed children and hands each child to a shared
 * KITLocalizedMapSerializer in both directions. A missing outer property yields an empty map
 * instead of null.
 */
package com.evtevia.kit.model.deserializer;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import java.util.Collections;
import java.util.Map;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class SpecializedMetaSerializer extends KITLocalizedMapBaseSerializer<Map<String, String>> {
    /**
     * No state is kept between calls, so one static instance serves every
     * SpecializedMetaSerializer.
     */
    private static final KITLocalizedMapSerializer localizedMapSerializer = new KITLocalizedMapSerializer();

    @Nullable
    @Override
    protected Map<String, Map<String, String>> defaultValue() {
        return Collections.emptyMap();
    }

    @Override
    protected boolean isTypeValid(SCRATCHJsonNode.Type nodeType) {
        return nodeType == SCRATCHJsonNode.Type.OBJECT;
    }

    @Override
    protected Map<String, String> valueFromNode(SCRATCHJsonNode jsonNode, String key) {
        // The inner serializer returns null when the key is missing, which is turned into an empty
        // map so no outer value is ever null.
        Map<String, String> childNode = localizedMapSerializer.deserialize(jsonNode, key);
        return childNode == null ? Collections.emptyMap() : childNode;
    }

    @Override
    protected void updateNode(SCRATCHMutableJsonNode mutableJsonNode, String key, Map<String, String> value) {
        localizedMapSerializer.serialize(mutableJsonNode, key, value);
    }
}
