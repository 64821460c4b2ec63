package com.evtevia.editions.bootstrap.style;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * Style values replacing those of the template config.
 */
public class StyleOverrides {
    @Nullable
    private final Map<String, Object> styles;

    public StyleOverrides(@Nullable Map<String, Object> styles) {
        this.styles = styles;
    }

    /**
     * Style name to value; null when the file gives no styles.
     */
    @Nullable
    public Map<String, Object> styles() {
        return styles;
    }
}
