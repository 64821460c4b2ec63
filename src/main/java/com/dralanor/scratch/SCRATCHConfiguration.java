package com.dralanor.scratch;

import com.dralanor.scratch.core.json.SCRATCHJsonFactory;
import com.dralanor.scratch.core.json.minimal.MinimalJsonFactory;

import javax.annotation.Nonnull;

/**
 * Process-wide SCRATCH services.
 */
public final class SCRATCHConfiguration {
    private static final SCRATCHJsonFactory JSON_FACTORY = new MinimalJsonFactory();

    private SCRATCHConfiguration() {
    }

    /**
     * The factory the JSON mappers build their output nodes and arrays with.
     */
    @Nonnull
    public static SCRATCHJsonFactory jsonFactory() {
        return JSON_FACTORY;
    }
}
