package com.dralanor.scratch.core.json;

import javax.annotation.Nullable;

/**
 * A JSON array. toString() gives the JSON text.
 */
public interface SCRATCHJsonArray {

    int size();

    /**
     * Null when the element is not an object.
     */
    @Nullable
    SCRATCHJsonNode getNode(int index);

    /**
     * Null when the element is JSON null.
     */
    @Nullable
    String getString(int index);
}
