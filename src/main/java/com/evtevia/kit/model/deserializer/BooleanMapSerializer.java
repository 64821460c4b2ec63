package com.evtevia.kit.model.deserializer;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import java.util.Collections;
import java.util.Map;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Flat object of boolean values, such as the runtime feature flags. Entries of any other type are
 * dropped on read, and a missing property gives an empty map.
 */
@ParametersAreNonnullByDefault
public class BooleanMapSerializer extends KITLocalizedMapBaseSerializer<Boolean> {

    @Nullable
    @Override
    protected Map<String, Boolean> defaultValue() {
        return Collections.emptyMap();
    }

    @Override
    protected boolean isTypeValid(SCRATCHJsonNode.Type nodeType) {
        return nodeType == SCRATCHJsonNode.Type.BOOLEAN;
    }

    @Override
    protected Boolean valueFromNode(SCRATCHJsonNode jsonNode, String key) {
        return jsonNode.getBoolean(key);
    }

    @Override
    protected void updateNode(SCRATCHMutableJsonNode mutableJsonNode, String key, Boolean value) {
        mutableJsonNode.setBoolean(key, value);
    }
}
