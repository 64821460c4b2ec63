/*
 * Converts between a map of event parameters and its JSON text. Reading stores each member's value
 * as a nullable string; writing drops nulls, keeps numbers and booleans as they are, and writes
 * any other value through toString.
 */
package com.evtevia.kit.analytics;

import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The JSON body of an analytics event: one member per parameter, e.g.
 * {"client":"c","organization":"pub","contentId":"a1","media":"mobile","sectionKey":"news"}.
 * Null values are left out; other values are written as JSON numbers, booleans or strings.
 */
public class EvteviaAnalyticsEventBodyMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<Map<CharSequence, Object>> {

    @Override
    public Map<CharSequence, Object> mapObject(SCRATCHJsonRootNode rootNode) {
        SCRATCHJsonNode node = rootNode.getObject();
        Map<CharSequence, Object> parameters = new HashMap<>();
        for (String key : node.keySet()) {
            parameters.put(key, node.getNullableString(key));
        }
        return parameters;
    }

    @Override
    public String objectToString(Map<CharSequence, Object> parameters) {
        JSONObject body = new JSONObject();
        for (Map.Entry<CharSequence, Object> entry : parameters.entrySet()) {
            Object value = entry.getValue();
            if (value != null) {
                // An Integer 3 stays the number 3; an enum or other object becomes its toString
                // text.
                Object wrapped = value instanceof Number || value instanceof Boolean ? value : value.toString();
                try {
                    // Keys are written by their toString, so two keys with the same text leave one
                    // member, the later in the map's iteration.
                    body.put(entry.getKey().toString(), wrapped);
                } catch (JSONException e) {
                    // Reached for a value org.json refuses, such as a NaN or infinite Double.
                    throw new IllegalArgumentException("Cannot write parameter " + entry.getKey(), e);
                }
            }
        }
        return body.toString();
    }
}
