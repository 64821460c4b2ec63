/*
 * Turns the parsed JSON of the font configuration into a FontConfigs of font name to resource
 * path. Names keep the file's key order. A missing root object or "fonts" node yields an empty
 * map, not an error.
 */
package com.evtevia.editions.bootstrap.font;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads /fonts/fontConfigs.json: {"fonts": {"name": "resource path"}}.
 */
public class FontConfigsMapper {

    public FontConfigs mapObject(SCRATCHJsonRootNode rootNode) {
        Map<String, String> fonts = new LinkedHashMap<>();
        SCRATCHJsonNode root = rootNode.getObject();
        // A missing root object or "fonts" node leaves the map empty.
        SCRATCHJsonNode fontsNode = root != null ? root.getJsonNode("fonts") : null;
        if (fontsNode != null) {
            for (String name : fontsNode.keySet()) {
                // The value is stored exactly as getString returns it for that key.
                fonts.put(name, fontsNode.getString(name));
            }
        }
        return new FontConfigs(fonts);
    }
}
