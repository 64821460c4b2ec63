package com.dralanor.scratch.core.json;

import java.util.Date;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A JSON object. The non-nullable getters give "", 0 or false for a missing or null property.
 * toString() gives the JSON text.
 */
public interface SCRATCHJsonNode {

    enum Type {
        OBJECT, ARRAY, STRING, NUMBER, BOOLEAN, NULL
    }

    boolean hasProperty(String key);

    @Nonnull
    Set<String> keySet();

    /**
     * Null when the property is missing.
     */
    @Nullable
    Type getType(String key);

    @Nonnull
    String getString(String key);

    @Nullable
    String getNullableString(String key);

    int getInt(String key);

    @Nullable
    Integer getNullableInt(String key);

    boolean getBoolean(String key);

    @Nullable
    Boolean getNullableBoolean(String key);

    /**
     * Reads an ISO-8601 string or a number of milliseconds since the epoch; null when missing or
     * unreadable.
     */
    @Nullable
    Date getDate(String key);

    /**
     * Null when missing or not an object.
     */
    @Nullable
    SCRATCHJsonNode getJsonNode(String key);

    /**
     * Null when missing or not an array.
     */
    @Nullable
    SCRATCHJsonArray getJsonArray(String key);
}
