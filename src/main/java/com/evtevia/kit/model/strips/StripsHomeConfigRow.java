/*
 * Read-only description of one configured row: its kind, a maximum number of cells, and an ad unit
 * that may be null. Each Type's key is its constant name, e.g. BREAKING_NEWS.
 */
package com.evtevia.kit.model.strips;

import com.dralanor.scratch.core.entity.SCRATCHKeyType;

import javax.annotation.Nullable;

public interface StripsHomeConfigRow {
    enum Type implements SCRATCHKeyType {
        NONE,
        EDITIONS,
        BREAKING_NEWS,
        MOST_POPULAR,
        INTEGRAL_EDITIONS,
        SPECIAL_EDITIONS,
        AD;

        @Override
        public String getKey() {
            return name();
        }
    }

    Type type();
    Integer maxNumberOfCells();
    @Nullable String adUnit();
}
