/*
 * Combines two sources into a typed pair. The base combiner collects the latest event of each
 * source into an array in the order given, and createCombinedResultFromArray builds a fresh
 * PairValue from that array for each emission.
 */
package com.dralanor.scratch.core.event;

import javax.annotation.Nonnull;

/**
 * Emits the pair of the latest events of two sources, once both have emitted, then on every later
 * event of either.
 */
public class SCRATCHObservableCombinePair<A, B> extends SCRATCHObservableCombineTuple<SCRATCHObservableCombinePair.PairValue<A, B>> {

    public SCRATCHObservableCombinePair(@Nonnull SCRATCHObservable<A> first, @Nonnull SCRATCHObservable<B> second) {
        super(true, first, second);
    }

    @SuppressWarnings("unchecked")
    @Nonnull
    @Override
    protected PairValue<A, B> createCombinedResultFromArray(Object[] results) {
        // Index 0 holds the first source's event and index 1 the second's, matching the order
        // passed to super. The casts are unchecked.
        return new PairValue<>((A) results[0], (B) results[1]);
    }

    public static final class PairValue<A, B> {
        private final A first;
        private final B second;

        PairValue(A first, B second) {
            this.first = first;
            this.second = second;
        }

        public A first() {
            return first;
        }

        public B second() {
            return second;
        }

        @Override
        public String toString() {
            return "PairValue{" + first + ", " + second + '}';
        }
    }
}
