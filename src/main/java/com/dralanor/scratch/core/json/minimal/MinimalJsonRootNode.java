/*
 * Parses JSON text once with org.json's tokener and keeps the top-level value, which the
 * constructor accepts only when it is an object or an array. getObject() and getArray() each wrap
 * that value in a new node when its kind matches, so exactly one of them returns non-null.
 */
package com.dralanor.scratch.core.json.minimal;

import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import javax.annotation.Nullable;

/**
 * Parses a JSON document with org.json.
 */
public class MinimalJsonRootNode implements SCRATCHJsonRootNode {

    /**
     * Always a JSONObject or a JSONArray once the constructor returns.
     */
    private final Object root;

    /**
     * @throws IllegalArgumentException when the text is not a JSON object or array
     */
    public MinimalJsonRootNode(String json) {
        try {
            root = new JSONTokener(json).nextValue();
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON: " + e.getMessage(), e);
        }
        // nextValue() also yields scalars, so text such as 42 or "x" parses but is rejected here.
        if (!(root instanceof JSONObject) && !(root instanceof JSONArray)) {
            throw new IllegalArgumentException("JSON text is neither an object nor an array");
        }
    }

    @Nullable
    @Override
    public SCRATCHJsonNode getObject() {
        return root instanceof JSONObject ? new MinimalJsonNode((JSONObject) root) : null;
    }

    @Nullable
    @Override
    public SCRATCHJsonArray getArray() {
        return root instanceof JSONArray ? new MinimalJsonArray((JSONArray) root) : null;
    }

    @Override
    public String toString() {
        return root.toString();
    }
}
