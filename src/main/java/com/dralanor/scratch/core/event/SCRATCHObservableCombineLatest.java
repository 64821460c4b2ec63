package com.dralanor.scratch.core.event;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Emits an array of the latest event of each source (in the order given), once every source has
 * emitted, then on every later event of any source.
 */
public class SCRATCHObservableCombineLatest extends SCRATCHObservableCombineTuple<Object[]> {

    public SCRATCHObservableCombineLatest(SCRATCHObservable... observables) {
        super(true, observables);
    }

    @Nonnull
    @Override
    protected Object[] createCombinedResultFromArray(Object[] results) {
        // The array is shared and overwritten by later events, so each emission gets a copy.
        return results.clone();
    }

    /**
     * Reads one source's value back from the combined array.
     */
    public static final class TypedValue<V> {
        private final int index;

        TypedValue(int index) {
            this.index = index;
        }

        @SuppressWarnings("unchecked")
        public V getFromArray(Object[] values) {
            return (V) values[index];
        }
    }

    /**
     * T is the sources' common event type, when they have one. The members live in a non-generic
     * base, so a raw Builder keeps their generic types.
     */
    public static class Builder<T> extends BuilderBase {
    }

    private static class BuilderBase {
        private final List<SCRATCHObservable<?>> observables = new ArrayList<>();

        @Nonnull
        public <V> TypedValue<V> addObservable(@Nonnull SCRATCHObservable<V> observable) {
            observables.add(observable);
            return new TypedValue<>(observables.size() - 1);
        }

        @Nonnull
        public SCRATCHObservableCombineLatest build() {
            return new SCRATCHObservableCombineLatest(observables.toArray(new SCRATCHObservable[0]));
        }
    }
}
