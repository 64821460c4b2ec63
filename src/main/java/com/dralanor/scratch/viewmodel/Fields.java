package com.dralanor.scratch.viewmodel;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * What an observer of several fields receives: the values of all fields after a change, and the
 * fields that change touched.
 */
public class Fields {
    private final Map<FieldInterface<?>, Object> values;
    private final Set<FieldInterface<?>> transactionFields;

    Fields(Map<FieldInterface<?>, Object> values, Set<FieldInterface<?>> transactionFields) {
        this.values = values;
        this.transactionFields = Collections.unmodifiableSet(transactionFields);
    }

    /**
     * The fields whose value changed; on the first event of a subscription, every field set so far.
     */
    public Iterable<FieldInterface<?>> getTransactionFields() {
        return transactionFields;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T get(FieldInterface<T> field) {
        return (T) values.get(field);
    }
}
