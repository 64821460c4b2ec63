/*
 * Turns the parsed JSON of the style overrides into a StyleOverrides. It keeps a real difference
 * between no overrides and empty overrides. A missing root object or "styles" node gives null
 * styles. A present node gives a map in the file's key order, even when that node is empty.
 */
package com.evtevia.editions.bootstrap.style;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads /styles/styleOverrides.json: {"styles": {"name": "value"}}.
 */
public class StyleOverridesMapper {

    public StyleOverrides mapObject(SCRATCHJsonRootNode rootNode) {
        SCRATCHJsonNode root = rootNode.getObject();
        SCRATCHJsonNode stylesNode = root != null ? root.getJsonNode("styles") : null;
        // Returning null here, not an empty map, tells callers the file defines no overrides at
        // all.
        if (stylesNode == null) {
            return new StyleOverrides(null);
        }
        Map<String, Object> styles = new LinkedHashMap<>();
        for (String name : stylesNode.keySet()) {
            // getNullableString keeps keys whose value is null, so an override can map a style to
            // null.
            styles.put(name, stylesNode.getNullableString(name));
        }
        return new StyleOverrides(styles);
    }
}
