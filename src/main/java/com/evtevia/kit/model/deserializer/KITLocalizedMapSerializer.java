/*
 * Concrete string-to-string map: only STRING-typed JSON values are kept, values are read and
 * written as JSON strings, and a missing property deserializes to null rather than an empty map.
 */
package com.evtevia.kit.model.deserializer;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import java.util.Map;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class KITLocalizedMapSerializer extends KITLocalizedMapBaseSerializer<String> {
    @Override
    protected boolean isTypeValid(SCRATCHJsonNode.Type nodeType) {
        // Nested objects, numbers and booleans fail this check, so the base class skips them.
        return nodeType == SCRATCHJsonNode.Type.STRING;
    }

    @Override
    protected String valueFromNode(SCRATCHJsonNode jsonNode, String key) {
        return jsonNode.getString(key);
    }

    @Override
    protected void updateNode(SCRATCHMutableJsonNode mutableJsonNode, String key, String value) {
        mutableJsonNode.setString(key, value);
    }

    @Nullable
    @Override
    protected Map<String, String> defaultValue() {
        return null;
    }
}
