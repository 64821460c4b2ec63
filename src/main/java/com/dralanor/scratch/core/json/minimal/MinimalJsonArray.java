/*
 * Adapts an org.json JSONArray to the SCRATCH array interfaces, reading by index with opt and
 * appending with put. The wrapped array is package-visible so MinimalJsonNode can store it
 * directly when an array is set on a node.
 */
package com.dralanor.scratch.core.json.minimal;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;

import org.json.JSONArray;
import org.json.JSONObject;

import javax.annotation.Nullable;

/**
 * SCRATCHMutableJsonArray over an org.json JSONArray.
 */
public class MinimalJsonArray implements SCRATCHMutableJsonArray {

    final JSONArray array;

    public MinimalJsonArray() {
        this(new JSONArray());
    }

    MinimalJsonArray(JSONArray array) {
        this.array = array;
    }

    @Override
    public int size() {
        return array.length();
    }

    @Nullable
    @Override
    public SCRATCHJsonNode getNode(int index) {
        // opt returns null for an index out of range, so a bad index gives null rather than
        // throwing.
        Object value = array.opt(index);
        return value instanceof JSONObject ? new MinimalJsonNode((JSONObject) value) : null;
    }

    @Nullable
    @Override
    public String getString(int index) {
        Object value = array.opt(index);
        // Non-string elements come back as their text, e.g. the number 5 gives "5".
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }

    @Override
    public void addNode(@Nullable SCRATCHJsonNode node) {
        // Only MinimalJsonNode is accepted; any other SCRATCHJsonNode makes the cast throw
        // ClassCastException.
        array.put(node == null ? JSONObject.NULL : ((MinimalJsonNode) node).object);
    }

    @Override
    public void addString(@Nullable String value) {
        array.put(value == null ? JSONObject.NULL : value);
    }

    @Override
    public String toString() {
        return array.toString();
    }
}
