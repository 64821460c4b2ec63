package com.dralanor.scratch.viewmodel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects field values and hands them to the view model in one step, so observers see them
 * together.
 */
public class FieldsTransaction {
    private final SimpleViewModel viewModel;
    private final Map<FieldInterface<?>, Object> values = new LinkedHashMap<>();

    FieldsTransaction(SimpleViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public <T> FieldsTransaction put(FieldInterface<T> field, T value) {
        values.put(field, value);
        return this;
    }

    public void apply() {
        viewModel.apply(values);
        values.clear();
    }
}
