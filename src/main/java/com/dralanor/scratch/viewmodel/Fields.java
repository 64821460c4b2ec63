package com.dralanor.scratch.viewmodel;

import java.util.Collections;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * What an observer of several fields receives: the fields a change touched, and the values of all
 * fields, read when the observer asks (so an observer that runs late, e.g. on another thread,
 * never sees values older than the last change).
 */
public class Fields {
    private final SimpleViewModel viewModel;
    private final Set<FieldInterface<?>> transactionFields;

    Fields(SimpleViewModel viewModel, Set<FieldInterface<?>> transactionFields) {
        this.viewModel = viewModel;
        this.transactionFields = Collections.unmodifiableSet(transactionFields);
    }

    /**
     * The fields whose value changed; on the first event of a subscription, every field set so far.
     */
    public Iterable<FieldInterface<?>> getTransactionFields() {
        return transactionFields;
    }

    @Nullable
    public <T> T get(FieldInterface<T> field) {
        return viewModel.getField(field);
    }
}
