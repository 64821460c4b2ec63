/*
 * Reads and writes one JSON property as a string-keyed map whose values a subclass converts.
 * deserialize returns the subclass's defaultValue() when the property is missing; otherwise
 * deserializeNode walks the child object's keys and keeps only those whose JSON type the subclass
 * accepts. serialize builds a new object node by calling the subclass's updateNode once per entry,
 * then stores that node under the property name.
 */
package com.evtevia.kit.model.deserializer;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.model.mapping.json.SCRATCHJsonDeserializer;
import com.dralanor.scratch.model.mapping.json.SCRATCHJsonSerializer;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
abstract class KITLocalizedMapBaseSerializer<T> implements
        SCRATCHJsonDeserializer<Map<String, T>>,
        SCRATCHJsonSerializer<Map<String, T>> {

    @Override
    public Map<String, T> deserialize(SCRATCHJsonNode jsonNode, String propertyName) {
        // A missing property yields defaultValue() rather than an empty map, so subclasses choose
        // whether callers see null or an empty map.
        if (!jsonNode.hasProperty(propertyName)) {
            return defaultValue();
        }

        return deserializeNode(jsonNode.getJsonNode(propertyName));
    }

    public Map<String, T> deserializeNode(@Nullable SCRATCHJsonNode jsonNode) {
        // LinkedHashMap keeps entries in the order keySet() returns them; a null node returns this
        // empty map, not null.
        Map<String, T> map = new LinkedHashMap<>();

        if (jsonNode != null) {
            for (String key : jsonNode.keySet()) {
                SCRATCHJsonNode.Type childType = jsonNode.getType(key);

                // Keys with a null type or a type the subclass rejects are skipped without error,
                // e.g. a number inside a string-only map is dropped.
                if (childType != null && isTypeValid(childType)) {
                    map.put(key, valueFromNode(jsonNode, key));
                }
            }
        }

        return map;
    }

    @Override
    public void serialize(SCRATCHMutableJsonNode node, String propertyName, @Nullable Map<String, T> value) {
        // A null map writes nothing and leaves the node unchanged for this property.
        if (value != null) {
            SCRATCHMutableJsonNode mapNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();

            for (Map.Entry<String, T> entry : value.entrySet()) {
                String key = entry.getKey();
                T propertyValue = entry.getValue();

                updateNode(mapNode, key, propertyValue);
            }

            // The child node is attached only after all entries have been written into it.
            node.setJsonNode(propertyName, mapNode);
        }
    }

    @Nullable
    abstract protected Map<String, T> defaultValue();

    abstract protected boolean isTypeValid(SCRATCHJsonNode.Type nodeType);

    abstract protected T valueFromNode(SCRATCHJsonNode jsonNode, String key);

    abstract protected void updateNode(SCRATCHMutableJsonNode mutableJsonNode, String key, T value);
}
