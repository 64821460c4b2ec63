package com.dralanor.scratch.core.json;

/**
 * Creates empty mutable JSON objects and arrays (what SCRATCHConfiguration.jsonFactory() hands out).
 */
public interface SCRATCHJsonFactory {

    SCRATCHMutableJsonNode newMutableJsonNode();

    SCRATCHMutableJsonArray newMutableJsonArray();
}
