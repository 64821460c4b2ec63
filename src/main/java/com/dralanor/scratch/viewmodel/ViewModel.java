package com.dralanor.scratch.viewmodel;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.List;

/**
 * A set of named, observable fields.
 */
public interface ViewModel extends SCRATCHCancelable {
    Object meta();

    /**
     * Emits the current value (when set) on subscription, then every change.
     */
    <T> SCRATCHObservable<T> observeOne(FieldInterface<T> field);

    /**
     * Emits the current values on subscription, then after every change touching one of the fields.
     */
    SCRATCHObservable<Fields> observe(List<? extends FieldInterface> fields);

    SCRATCHObservable<Fields> observeAll();

    <T> void updateField(FieldInterface<T> field, T value);

    <T> T getField(FieldInterface<T> field);

    void attach();

    void detach();
}
