/*
 * Keeps field values in one map guarded by the instance lock and hands out replaying observables
 * of two kinds: one per field, and one per set of fields or for all fields. Every write goes
 * through a FieldsTransaction, whose apply stores only values that differ from the current ones
 * and then, outside the lock, notifies the observables of the changed fields and each group
 * overlapping them. cancel tears down subscriptions and cancellable values; attach and detach only
 * run the runnables given to their setters.
 */
package com.dralanor.scratch.viewmodel;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * The field store every generated view model and component delegates to. Fields are keyed by
 * name. Each observable replays the latest value to a new subscriber, so observing a field that
 * is already set gives its current value at once.
 */
public class SimpleViewModel implements SCRATCHCancelable {
    private final Map<FieldInterface<?>, Object> values = new HashMap<>();
    /**
     * Created on the first observeOne for a field and kept for the life of the view model.
     */
    private final Map<FieldInterface<?>, SCRATCHObservableImpl<Object>> fieldObservables = new HashMap<>();
    /** One observable per observed set of fields; the null key stands for all fields. */
    private final Map<Set<FieldInterface<?>>, SCRATCHObservableImpl<Fields>> groupObservables = new HashMap<>();
    private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    @Nullable
    private Runnable attachRunnable;
    @Nullable
    private Runnable detachRunnable;

    @SuppressWarnings("unchecked")
    public synchronized <T> SCRATCHObservable<T> observeOne(FieldInterface<T> field) {
        SCRATCHObservableImpl<Object> observable = fieldObservables.get(field);
        if (observable == null) {
            observable = new SCRATCHObservableImpl<>(true);
            fieldObservables.put(field, observable);
            Object value = values.get(field);
            // A field stored as null is not replayed, so a new subscriber sees nothing until a
            // non-null value arrives.
            if (value != null) {
                observable.notifyEvent(value);
            }
        }
        // The cast goes through the wildcard type because an Object observable cannot be cast to a
        // T observable directly.
        return (SCRATCHObservable<T>) (SCRATCHObservable<?>) observable;
    }

    public SCRATCHObservable<Fields> observe(List<? extends FieldInterface> fields) {
        // A set, so list order and duplicates do not matter: [a, b, a] and [b, a] share one
        // observable.
        Set<FieldInterface<?>> key = new HashSet<>();
        for (FieldInterface<?> field : fields) {
            key.add(field);
        }
        return groupObservable(key);
    }

    public SCRATCHObservable<Fields> observeAll() {
        return groupObservable(null);
    }

    private synchronized SCRATCHObservable<Fields> groupObservable(@Nullable Set<FieldInterface<?>> key) {
        SCRATCHObservableImpl<Fields> observable = groupObservables.get(key);
        if (observable == null) {
            observable = new SCRATCHObservableImpl<>(true);
            groupObservables.put(key, observable);
            // Seeds the first event with the fields already set, restricted to the key; nothing is
            // emitted when none of them is set.
            Set<FieldInterface<?>> setFields = new LinkedHashSet<>(values.keySet());
            if (key != null) {
                setFields.retainAll(key);
            }
            if (!setFields.isEmpty()) {
                observable.notifyEvent(new Fields(this, setFields));
            }
        }
        return observable;
    }

    public FieldsTransaction updateFields() {
        return new FieldsTransaction(this);
    }

    public <T> void updateField(FieldInterface<T> field, T value) {
        updateFields().put(field, value).apply();
    }

    /**
     * Like updateField, and cancels the value it replaces.
     */
    public <T> void cancelAndReplaceField(FieldInterface<T> field, T value) {
        Object oldValue = getField(field);
        // The old value is cancelled only when it is a different object; putting the same instance
        // back leaves it running.
        if (oldValue != value && oldValue instanceof SCRATCHCancelable) {
            ((SCRATCHCancelable) oldValue).cancel();
        }
        updateField(field, value);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public synchronized <T> T getField(FieldInterface<T> field) {
        return (T) values.get(field);
    }

    /**
     * Stores the values of a transaction, then notifies the observers of the fields that changed.
     */
    void apply(Map<FieldInterface<?>, Object> transaction) {
        List<SCRATCHObservableImpl<Object>> fieldsToNotify = new ArrayList<>();
        List<FieldInterface<?>> notifiedFields = new ArrayList<>();
        List<SCRATCHObservableImpl<Fields>> groupsToNotify = new ArrayList<>();
        Fields fields;
        synchronized (this) {
            Set<FieldInterface<?>> changed = new LinkedHashSet<>();
            for (Map.Entry<FieldInterface<?>, Object> entry : transaction.entrySet()) {
                FieldInterface<?> field = entry.getKey();
                Object value = entry.getValue();
                // containsKey tells an absent field from one stored as null, so first setting a
                // field to null still counts as a change; setting a field to an equal value again
                // emits nothing.
                if (!values.containsKey(field) || !Objects.equals(values.get(field), value)) {
                    values.put(field, value);
                    changed.add(field);
                    SCRATCHObservableImpl<Object> observable = fieldObservables.get(field);
                    if (observable != null) {
                        fieldsToNotify.add(observable);
                        notifiedFields.add(field);
                    }
                }
            }
            // A transaction that changes nothing returns here without notifying anyone.
            if (changed.isEmpty()) {
                return;
            }
            fields = new Fields(this, changed);
            for (Map.Entry<Set<FieldInterface<?>>, SCRATCHObservableImpl<Fields>> entry : groupObservables.entrySet()) {
                // A group fires when its fields overlap the changed set: {a, b} fires for a change
                // to b but not for a change to c; the null key fires for every change.
                if (entry.getKey() == null || !Collections.disjoint(entry.getKey(), changed)) {
                    groupsToNotify.add(entry.getValue());
                }
            }
        }
        // Observers run outside the lock, so they may update fields themselves.
        for (int i = 0; i < fieldsToNotify.size(); i++) {
            SCRATCHObservableImpl<Object> observable = fieldsToNotify.get(i);
            // Re-reads the stored value instead of using the transaction's, under the observable's
            // lock, so when two applies race, the last event emitted carries the newest value.
            synchronized (observable) {
                Object current;
                synchronized (this) {
                    current = values.get(notifiedFields.get(i));
                }
                observable.notifyEvent(current);
            }
        }
        for (SCRATCHObservableImpl<Fields> observable : groupsToNotify) {
            // Every group gets the same Fields: getTransactionFields lists all changed fields, not
            // only the group's, and get reads live values.
            observable.notifyEvent(fields);
        }
    }

    public SCRATCHSubscriptionManager subscriptionManager() {
        return subscriptionManager;
    }

    /**
     * Cancels the subscriptions held in subscriptionManager() and every field value that can be
     * cancelled (child components, nested view models).
     */
    @Override
    public void cancel() {
        subscriptionManager.cancel();
        // Values are copied under the lock and cancelled outside it, so a value's cancel can call
        // back into this view model without holding its lock.
        List<Object> currentValues;
        synchronized (this) {
            currentValues = new ArrayList<>(values.values());
        }
        for (Object value : currentValues) {
            if (value instanceof SCRATCHCancelable) {
                ((SCRATCHCancelable) value).cancel();
            }
        }
    }

    public void attach() {
        // Reads the field once, so a concurrent setter cannot make the null check and the call see
        // different runnables; detach does the same.
        Runnable runnable = attachRunnable;
        if (runnable != null) {
            runnable.run();
        }
    }

    public void detach() {
        Runnable runnable = detachRunnable;
        if (runnable != null) {
            runnable.run();
        }
    }

    public void setAttachRunnable(@Nullable Runnable runnable) {
        this.attachRunnable = runnable;
    }

    public void setDetachRunnable(@Nullable Runnable runnable) {
        this.detachRunnable = runnable;
    }
}
