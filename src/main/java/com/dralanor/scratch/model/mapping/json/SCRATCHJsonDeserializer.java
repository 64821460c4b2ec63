package com.dralanor.scratch.model.mapping.json;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;

/**
 * Reads a value of type T from one property of a JSON object.
 */
public interface SCRATCHJsonDeserializer<T> {

    T deserialize(SCRATCHJsonNode jsonNode, String propertyName);
}
