package com.evtevia.editions.bootstrap.font;

import java.util.Collections;
import java.util.Map;

/**
 * The fonts templates may name, each with the resource path of its file.
 */
public class FontConfigs {
    private final Map<String, String> fonts;

    public FontConfigs(Map<String, String> fonts) {
        this.fonts = Collections.unmodifiableMap(fonts);
    }

    /**
     * Font name to resource path (e.g. "DejaVuSans" to "/fonts/DejaVuSans.ttf").
     */
    public Map<String, String> fonts() {
        return fonts;
    }
}
