package com.dralanor.scratch.model.mapping.json;

import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import javax.annotation.Nullable;

/**
 * Writes a value of type T as one property of a JSON object.
 */
public interface SCRATCHJsonSerializer<T> {

    void serialize(SCRATCHMutableJsonNode node, String propertyName, @Nullable T value);
}
