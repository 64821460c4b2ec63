/*
 * Bridges one view model's Fields observable to data binding: the constructor subscribes once, and
 * each emission, whatever fields it names, fans out to every registered callback.
 */
package com.dralanor.scratch.model.impl;

import androidx.databinding.Observable;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.viewmodel.Fields;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves Android data-binding callbacks from a view model's field changes: each change notifies
 * every callback with property id 0 (all properties), sent by the source view model.
 */
public class SCRATCHAndroidGenericObservableAdapter {
    private final Object source;
    /**
     * Copy-on-write, so callbacks can be added or removed from another thread or from inside a
     * callback while notifyCallbacks iterates over a snapshot.
     */
    private final List<Observable.OnPropertyChangedCallback> callbacks = new CopyOnWriteArrayList<>();
    private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    public SCRATCHAndroidGenericObservableAdapter(Object source, SCRATCHObservable<Fields> fieldsObservable) {
        this.source = source;
        fieldsObservable.subscribe(subscriptionManager, fields -> notifyCallbacks());
    }

    public void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        callbacks.add(callback);
    }

    public void removeOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        callbacks.remove(callback);
    }

    private void notifyCallbacks() {
        // The sender is null when the source is not a data-binding Observable; callbacks must
        // accept that.
        Observable sender = source instanceof Observable ? (Observable) source : null;
        for (Observable.OnPropertyChangedCallback callback : callbacks) {
            callback.onPropertyChanged(sender, 0);
        }
    }
}
