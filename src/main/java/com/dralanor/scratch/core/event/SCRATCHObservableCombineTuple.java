/*
 * Combines several source observables into one event stream. On connect it subscribes to every
 * source through one queue created for that connection and records each source's latest event in
 * its own slot of a shared array. After every slot has received at least one event, each further
 * event emits the combination that the subclass builds from the array. With no sources, connecting
 * emits a single combination of an empty array at once.
 */
package com.dralanor.scratch.core.event;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHSerialQueue;
import com.dralanor.scratch.core.operation.SCRATCHSynchronousQueue;
import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import java.io.Serializable;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Implementation of the combine tuple.
 */
@FieldsAreNonnullByDefault
@ParametersAreNonnullByDefault
public abstract class SCRATCHObservableCombineTuple<TCombinedEventType> extends SCRATCHColdObservable<TCombinedEventType> implements Serializable {

    /**
     * Kept in the order the sources were given; slot i of the results array always belongs to
     * observables[i].
     */
    private final SCRATCHObservable[] observables;

    public SCRATCHObservableCombineTuple(boolean hot, SCRATCHObservable... observables) {
        this(hot, null, observables);
    }

    public SCRATCHObservableCombineTuple(boolean hot, @Nullable SCRATCHDispatchQueue observableDispatchQueue, SCRATCHObservable... observables) {
        super(hot, observableDispatchQueue);

        // Copie les observables
        this.observables = new SCRATCHObservable[observables.length];
        System.arraycopy(observables, 0, this.observables, 0, observables.length);
        Validate.noNullElements(this.observables);
    }

    @Override
    protected void connect(SCRATCHSubscriptionManager subscriptionManager) {
        subscribeToObservables(subscriptionManager);
    }

    private void subscribeToObservables(SCRATCHSubscriptionManager subscriptionManager) {
        // A new queue is created on each connect and shared by every source subscription made
        // during that connection.
        SCRATCHSerialQueue thisSerialQueue = new SCRATCHSerialQueue(SCRATCHSynchronousQueue.getInstance());

        int length = observables.length;
        // The results array and the sentinel are created on each connect, so a reconnection starts
        // again with no slots filled.
        Object[] results = new Object[length];
        // A private sentinel that no event can equal marks slots that have not yet received an
        // event, so a null event still counts as received.
        Object nullObject = new Object();
        if (length > 0) {
            for (int i = 0; i < length; ++i) {
                results[i] = nullObject;
            }

            int i = 0;
            for (SCRATCHObservable observable : observables) {
                // The index i ties the callback to its slot; for example, the third source writes
                // results[2].
                OnObservableNotifyEvent<TCombinedEventType> onNotifyEventCallback = new OnObservableNotifyEvent<>(this, results, nullObject, i);
                subscriptionManager.add(observable.observeOn(thisSerialQueue).subscribe(onNotifyEventCallback));
                ++i;
            }
        } else {
            // With zero sources there is nothing to wait for, so createCombinedResultFromArray
            // receives an empty array once.
            notifyCombinedEvent(results);
        }
    }

    private void notifyCombinedEvent(Object[] results) {
        // The shared array itself is passed, not a copy, so an implementation that keeps a
        // reference will see later writes to it.
        notifyEvent(createCombinedResultFromArray(results));
    }

    @Override
    protected void doDescribe(SCRATCHMutableJsonNode mutableJsonNode) {
        // The description lists the count of sources and nests each source's own description, in
        // source order, before the parent's fields are added.
        mutableJsonNode.setString("name", getName());
        mutableJsonNode.setInt("observablesCount", observables.length);
        SCRATCHMutableJsonArray mutableJsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (SCRATCHObservable observable : observables) {
            SCRATCHMutableJsonNode mutableJsonChildNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
            observable.doDescribe(mutableJsonChildNode);
            mutableJsonArray.addNode(mutableJsonChildNode);
        }
        mutableJsonNode.setJsonArray("observables", mutableJsonArray);
        super.doDescribe(mutableJsonNode);
    }

    /**
     * Receives the latest event of each source in source order, with nulls possible, and must
     * return a non-null result.
     */
    @Nonnull
    protected abstract TCombinedEventType createCombinedResultFromArray(Object[] results);

    @FieldsAreNonnullByDefault
    private static class OnObservableNotifyEvent<TCombinedEventType> extends SCRATCHObservable.CallbackWithWeakParent<Object, SCRATCHObservableCombineTuple<TCombinedEventType>> {

        private final Object[] results;
        private final Object nullObject;
        private final int observableIndex;

        OnObservableNotifyEvent(@Nonnull SCRATCHObservableCombineTuple<TCombinedEventType> combineObservable, @Nonnull Object[] results, @Nonnull Object nullObject, int observableIndex) {
            super(combineObservable);
            this.results = results;
            this.nullObject = nullObject;
            this.observableIndex = observableIndex;
        }

        @Override
        protected void onEvent(@Nonnull Token notificationToken, Object event, @Nonnull SCRATCHObservableCombineTuple<TCombinedEventType> combineObservable) {
            // Locking on the shared array keeps each slot write and the completeness check
            // together when callbacks from different sources overlap.
            synchronized (results) {
                results[observableIndex] = event;
                // For example, with 3 sources, events from sources 0 and 2 emit nothing; the first
                // event from source 1 emits, and from then on every event from any source emits
                // with the latest values.
                if (!resultsContainsNullObject()) {
                    combineObservable.notifyCombinedEvent(results);
                }
            }
        }

        /**
         * A linear scan runs on every event, so its cost grows with the number of sources.
         */
        private boolean resultsContainsNullObject() {
            for (Object result : results) {
                if (result == nullObject) {
                    return true;
                }
            }

            return false;
        }
    }

}
