/*
 * Hands out a new, empty org.json-backed object or array on each call.
 */
package com.dralanor.scratch.core.json.minimal;

import com.dralanor.scratch.core.json.SCRATCHJsonFactory;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

/**
 * The JSON factory backed by org.json.
 */
public class MinimalJsonFactory implements SCRATCHJsonFactory {

    @Override
    public SCRATCHMutableJsonNode newMutableJsonNode() {
        return new MinimalJsonNode();
    }

    @Override
    public SCRATCHMutableJsonArray newMutableJsonArray() {
        return new MinimalJsonArray();
    }
}
