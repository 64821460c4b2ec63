package com.evtevia.kit.tomovetoscratch;

import com.dralanor.scratch.core.event.SCRATCHBehaviorSubject;
import com.dralanor.scratch.core.event.SCRATCHPromise;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PromiseHelpers {

    private PromiseHelpers() {
    }

    @SafeVarargs
    public static <T> SCRATCHPromise<Set<T>> combinePromiseSets(SCRATCHPromise<Set<T>>... promises) {
        return combinePromiseSets(Arrays.asList(promises));
    }

    /**
     * Resolves with the union of the sets once every promise has settled. A rejected promise (or
     * a null set) counts as an empty set, so a failed read means "nothing" rather than failing all.
     */
    public static <T> SCRATCHPromise<Set<T>> combinePromiseSets(List<SCRATCHPromise<Set<T>>> promises) {
        if (promises.isEmpty()) {
            return SCRATCHPromise.resolved(new HashSet<T>());
        }
        final SCRATCHBehaviorSubject<Set<T>> result = new SCRATCHBehaviorSubject<>();
        final Set<T> union = new HashSet<>();
        final int[] remaining = {promises.size()};
        for (SCRATCHPromise<Set<T>> promise : promises) {
            Runnable settled = () -> {
                boolean done;
                synchronized (union) {
                    done = --remaining[0] == 0;
                }
                if (done) {
                    result.notifyEvent(union);
                }
            };
            promise.onSuccess(set -> {
                if (set != null) {
                    synchronized (union) {
                        union.addAll(set);
                    }
                }
                settled.run();
            }).onError(error -> settled.run());
        }
        return SCRATCHPromise.fromSingle(result);
    }
}
