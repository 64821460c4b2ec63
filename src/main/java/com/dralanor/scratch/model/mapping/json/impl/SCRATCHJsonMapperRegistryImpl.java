/*
 * Keeps mappers in a concurrent map keyed by the exact class, so get finds a mapper only under the
 * class it was added with, not under a subclass or interface.
 */
package com.dralanor.scratch.model.mapping.json.impl;

import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.model.mapping.json.SCRATCHJsonMapperRegistry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

/**
 * Thread-safe map from model class to mapper.
 */
public class SCRATCHJsonMapperRegistryImpl implements SCRATCHJsonMapperRegistry {

    private final Map<Class<?>, SCRATCHHttpJsonBidirectionalMapperImpl<?>> mappers = new ConcurrentHashMap<>();

    @Override
    public <T> void add(Class<T> type, SCRATCHHttpJsonBidirectionalMapperImpl<T> mapper) {
        mappers.put(type, mapper);
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public <T> SCRATCHHttpJsonBidirectionalMapperImpl<T> get(Class<T> type) {
        // The unchecked cast holds because add only stores a mapper whose type parameter matches
        // its key.
        return (SCRATCHHttpJsonBidirectionalMapperImpl<T>) mappers.get(type);
    }
}
