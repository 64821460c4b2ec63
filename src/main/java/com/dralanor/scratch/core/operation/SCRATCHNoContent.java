package com.dralanor.scratch.core.operation;

import javax.annotation.Nonnull;

/**
 * The value of a successful result that carries no data.
 */
public final class SCRATCHNoContent {
    private static final SCRATCHNoContent SHARED_INSTANCE = new SCRATCHNoContent();

    private SCRATCHNoContent() {
    }

    @Nonnull
    public static SCRATCHNoContent sharedInstance() {
        return SHARED_INSTANCE;
    }
}
