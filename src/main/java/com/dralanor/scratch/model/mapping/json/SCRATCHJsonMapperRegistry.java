package com.dralanor.scratch.model.mapping.json;

import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;

import javax.annotation.Nullable;

/**
 * The JSON mapper of each model class (used to store models as JSON files and read them back).
 */
public interface SCRATCHJsonMapperRegistry {

    /**
     * Replaces any mapper already added for the type.
     */
    <T> void add(Class<T> type, SCRATCHHttpJsonBidirectionalMapperImpl<T> mapper);

    /**
     * Null when no mapper was added for the type.
     */
    @Nullable
    <T> SCRATCHHttpJsonBidirectionalMapperImpl<T> get(Class<T> type);
}
