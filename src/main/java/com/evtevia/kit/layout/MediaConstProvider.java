package com.evtevia.kit.layout;

import com.dralanor.scratch.viewmodel.layout.LayoutFactory;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;

import javax.annotation.Nullable;

/**
 * The publication's media constants: the "media" constants of the template config (also
 * reachable from templates as "@{media.name}").
 */
public class MediaConstProvider {
    private static final String PROVIDER_NAME = "media";

    private final LayoutFactory layoutFactory;

    public MediaConstProvider(LayoutFactory layoutFactory) {
        this.layoutFactory = layoutFactory;
    }

    @Nullable
    public String stringForName(String name) {
        Object value = layoutFactory.constValue(PROVIDER_NAME, name);
        return value != null ? String.valueOf(value) : null;
    }

    /**
     * False when the constant is missing.
     */
    public boolean booleanForName(String name) {
        return Boolean.parseBoolean(stringForName(name));
    }

    public ComponentRGBColor colorForName(String name) {
        return new ComponentRGBColor(stringForName(name));
    }
}
