package com.dralanor.scratch.core.json;

import javax.annotation.Nullable;

/**
 * A parsed JSON document, whose top level is an object or an array.
 */
public interface SCRATCHJsonRootNode {

    /**
     * Null when the top level is not an object.
     */
    @Nullable
    SCRATCHJsonNode getObject();

    /**
     * Null when the top level is not an array.
     */
    @Nullable
    SCRATCHJsonArray getArray();
}
