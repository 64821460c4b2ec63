/*
 * Shares one upstream subscription among many subscribers and replays the last event, plus any
 * completion or error, to each new subscriber. Each subscriber gets a SubscriptionToken, and the
 * map of live observers to their tokens doubles as the lock. That lock serializes subscribing,
 * cancelling and every update of the lastSeen snapshot. The first subscriber, found by an empty
 * map, subscribes upstream with the inner Observer, which records each upstream callback in
 * lastSeen and then fans it out. When the last token is cancelled, the map empties, the upstream
 * token is cancelled and lastSeen resets, so a later subscriber starts a fresh upstream round.
 */
package com.dralanor.scratch.core.event.transformer;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHCancelableUtil;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableTransformer;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@FieldsAreNonnullByDefault
public final class SCRATCHShareOperatorTransformer<T> implements SCRATCHObservableTransformer<T, T>, Serializable {

    @Nonnull
    @Override
    public SCRATCHObservable<T> apply(@Nonnull final SCRATCHObservable<T> upstream) {
        // Each call builds its own Observable, so sharing happens only among subscribers of the
        // returned observable, not across calls.
        return new Observable<T>(upstream);
    }

    @FieldsAreNonnullByDefault
    private static class Observable<T> extends SCRATCHObservable<T> {
        /**
         * Null while nobody is subscribed, and set to the upstream token by the first subscriber;
         * the same reference is handed to every SubscriptionToken so whichever leaves last can
         * cancel it.
         */
        private final AtomicReference<Token> upstreamSubscriptionToken;
        /**
         * Holds only tokens that were still live when subscribeActual finished; also used as the
         * monitor for all state changes in this class.
         */
        private final Map<CallbackWithLifecycle<? super T>, Token> observers;
        /**
         * Replaced whole by an immutable LastSeen on every upstream callback, never mutated in
         * place.
         */
        private final AtomicReference<LastSeen<T>> lastSeen;

        private final SCRATCHObservable<T> upstream;

        private Observable(@Nonnull final SCRATCHObservable<T> upstream) {
            this.upstreamSubscriptionToken = new AtomicReference<Token>(null);
            this.observers = new ConcurrentHashMap<CallbackWithLifecycle<? super T>, Token>();
            this.lastSeen = new AtomicReference<LastSeen<T>>(LastSeen.<T>noLastSeen());

            this.upstream = upstream;
            name = "share";
        }

        @Nonnull
        private Token subscribeActual(@Nonnull CallbackWithLifecycle<? super T> observer) {
            synchronized (observers) {
                // Empty map means no upstream subscription is active. lastSeen is reset first,
                // because upstream may emit synchronously inside subscribe; such events land in
                // lastSeen while the map is still empty and are replayed to this observer below.
                if (observers.isEmpty()) {
                    lastSeen.set(LastSeen.<T>noLastSeen());
                    // upstream.subscribe runs before getAndSet, so the field already holds the new
                    // token when the SubscriptionToken below is built; whatever it held before is
                    // cancelled.
                    SCRATCHCancelableUtil.safeCancel(upstreamSubscriptionToken.getAndSet(upstream.subscribe(new Observer<T>(observers, lastSeen))));
                }

                final Token token = new SubscriptionToken<T>(upstreamSubscriptionToken, observers, lastSeen, observer);

                // The decorator sees the token before onSubscribe, so it can wrap it before the
                // observer uses it.
                if (observer instanceof SubscriptionTokenDecorator) {
                    ((SubscriptionTokenDecorator) observer).decorateSubscriptionTokenSynchronous(token);
                }

                observer.onSubscribe(token);

                // Read after onSubscribe and still under the lock, so no upstream callback can
                // change it between this read and the put below.
                final SCRATCHShareOperatorTransformer.Observable.LastSeen<T> lastSeen = this.lastSeen.get();
                // An observer that cancelled inside onSubscribe gets no replay.
                if (!token.isCancelled() && lastSeen.onEvent != null) {
                    observer.onEvent(token, lastSeen.onEvent);
                }

                if (!token.isCancelled()) {
                    // Completion is checked before error; cancel in finally releases the token
                    // even if the callback throws, and since this observer is not yet in the map,
                    // an empty map makes that cancel tear down the upstream subscription.
                    if (lastSeen.onCompleted) {
                        try {
                            observer.onCompleted();
                        } finally {
                            token.cancel();
                        }
                    } else if (lastSeen.onError != null) {
                        try {
                            observer.onError(lastSeen.onError);
                        } finally {
                            token.cancel();
                        }
                    }
                }

                // A token cancelled above already ran its removal before this point, so adding it
                // now would leave a dead entry in the map.
                if (!token.isCancelled()) {
                    observers.put(observer, token);
                }

                return token;
            }
        }

        @Nonnull
        @Override
        public Token subscribe(@Nonnull Callback<T> observer) {
            return subscribeActual(asCallbackWithLifecycle(observer));
        }

        @Deprecated
        @Nonnull
        @Override
        public Token subscribeOnce(@Nonnull Callback<T> observer) {
            return first().subscribe(observer);
        }

        @Deprecated
        @Nonnull
        @Override
        public Token subscribeWeak(@Nonnull Callback<T> observer) {
            return subscribe(new WeakCallbackProxy<T>(asCallbackWithLifecycle(observer)));
        }

        @Deprecated
        @Nonnull
        @Override
        public Token subscribe(@Nonnull Callback<T> observer, @Nonnull SCRATCHDispatchQueue queue) {
            return observeOn(queue).subscribe(observer);
        }

        @Deprecated
        @Nonnull
        @Override
        public Token subscribeOnce(@Nonnull Callback<T> observer, @Nonnull SCRATCHDispatchQueue queue) {
            return observeOn(queue).subscribeOnce(observer);
        }

        @Deprecated
        @Nonnull
        @Override
        public Token subscribeWeak(@Nonnull Callback<T> observer, @Nonnull SCRATCHDispatchQueue queue) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void cleanup() {
        }

        @Override
        protected void doDescribe(@Nonnull SCRATCHMutableJsonNode json) {
            // Prints the LastSeen toString, or "null" text if the reference were null.
            json.setInt("subscribersCount", observers.size());
            json.setString("lastValue", lastSeen.get() + "");
            json.setJsonNode("upstream", upstream.describe());
        }

        @FieldsAreNonnullByDefault
        @ParametersAreNonnullByDefault
        private static class LastSeen<T> implements Serializable {
            /**
             * One instance serves every T; its event is null, so the unchecked cast in noLastSeen
             * never exposes a wrongly typed value.
             */
            private static final LastSeen<Object> NO_LAST_SEEN = new LastSeen<Object>(null, false, null);

            /**
             * Null means nothing to replay, so an upstream event whose value is null is not
             * replayed.
             */
            @Nullable
            private final T onEvent;
            private final boolean onCompleted;
            @Nullable
            private final SCRATCHOperationError onError;

            private LastSeen(@Nullable T onEvent, boolean onCompleted, @Nullable SCRATCHOperationError onError) {
                this.onEvent = onEvent;
                this.onCompleted = onCompleted;
                this.onError = onError;
            }

            @SuppressWarnings("unchecked")
            @Nonnull
            private static <T> LastSeen<T> noLastSeen() {
                return (LastSeen<T>) NO_LAST_SEEN;
            }

            @Override
            public String toString() {
                return "LastSeen{" +
                        "onEvent=" + onEvent +
                        ", onCompleted=" + onCompleted +
                        ", onError=" + onError +
                        '}';
            }
        }

        @FieldsAreNonnullByDefault
        @ParametersAreNonnullByDefault
        private static class SubscriptionToken<T> implements Token, SCRATCHCancelable.Cleanable {
            private final AtomicReference<Token> upstreamSubscriptionToken;
            private final Map<CallbackWithLifecycle<? super T>, Token> observers;
            private final AtomicReference<LastSeen<T>> lastSeen;
            private final AtomicReference<CallbackWithLifecycle<? super T>> observer;
            private final AtomicBoolean isCancelled;

            private SubscriptionToken(AtomicReference<Token> upstreamSubscriptionToken, Map<CallbackWithLifecycle<? super T>, Token> observers,
                                      AtomicReference<LastSeen<T>> lastSeen, CallbackWithLifecycle<? super T> observer) {
                this.upstreamSubscriptionToken = upstreamSubscriptionToken;
                this.observers = observers;
                this.lastSeen = lastSeen;
                // Kept in an AtomicReference so cancel can clear it and the token stops holding
                // the callback.
                this.observer = new AtomicReference<CallbackWithLifecycle<? super T>>(observer);
                this.isCancelled = new AtomicBoolean();
            }

            @Override
            public boolean isCancelled() {
                return isCancelled.get();
            }

            @Override
            public void unsubscribe() {
                cancel();
            }

            @Override
            public boolean isReadyToClean() {
                return isCancelled.get();
            }

            @Override
            public void cancel() {
                // compareAndSet makes cancel run its removal once; repeated cancel or unsubscribe
                // calls do nothing.
                if (isCancelled.compareAndSet(false, true)) {
                    removeObserverAndCancelSubscriptionIfLast();
                }
            }

            private void removeObserverAndCancelSubscriptionIfLast() {
                synchronized (observers) {
                    observers.remove(this.observer.getAndSet(null));
                    // Last observer gone: cancel upstream and clear the snapshot, so the next
                    // subscribeActual sees an empty map and resubscribes upstream.
                    if (observers.isEmpty()) {
                        SCRATCHCancelableUtil.safeCancel(upstreamSubscriptionToken.getAndSet(null));
                        lastSeen.set(LastSeen.<T>noLastSeen());
                    }
                }
            }
        }

        @FieldsAreNonnullByDefault
        private static class Observer<T> implements CallbackWithLifecycle<T> {
            private final Map<CallbackWithLifecycle<? super T>, Token> observers;
            private final AtomicReference<LastSeen<T>> lastSeen;

            private Observer(@Nonnull Map<CallbackWithLifecycle<? super T>, Token> observers, @Nonnull AtomicReference<LastSeen<T>> lastSeen) {
                this.observers = observers;
                this.lastSeen = lastSeen;
            }

            @Override
            public void onSubscribe(@Nonnull Token token) {
            }

            @Override
            public void onEvent(@Nonnull Token token, T event) {
                // Setting lastSeen and copying the entries in one locked step means a concurrent
                // subscriber is either in this copy or reads the new value when replayed, not
                // missed in between.
                final Set<Map.Entry<CallbackWithLifecycle<? super T>, Token>> observersCopy;
                synchronized (observers) {
                    lastSeen.set(new LastSeen<T>(event, false, null));
                    observersCopy = new HashSet<Map.Entry<CallbackWithLifecycle<? super T>, Token>>(observers.entrySet());
                }

                // Delivery runs outside the lock on the copy, so callbacks can subscribe or cancel
                // without changing the set being iterated.
                for (Map.Entry<CallbackWithLifecycle<? super T>, Token> entry : observersCopy) {
                    // Skips observers whose tokens were cancelled after the copy was taken.
                    if (!entry.getValue().isCancelled()) {
                        entry.getKey().onEvent(entry.getValue(), event);
                    }
                }
            }

            @Override
            public void onCompleted() {
                final Set<Map.Entry<CallbackWithLifecycle<? super T>, Token>> observersCopy;
                synchronized (observers) {
                    // The last event is kept alongside the completed flag, so a late subscriber
                    // receives that event and then onCompleted.
                    lastSeen.set(new LastSeen<T>(lastSeen.get().onEvent, true, null));
                    observersCopy = new HashSet<Map.Entry<CallbackWithLifecycle<? super T>, Token>>(observers.entrySet());
                }

                for (Map.Entry<CallbackWithLifecycle<? super T>, Token> entry : observersCopy) {
                    if (!entry.getValue().isCancelled()) {
                        try {
                            entry.getKey().onCompleted();
                        } finally {
                            // Each cancel removes its observer; the one that empties the map also
                            // cancels upstream and resets lastSeen.
                            entry.getValue().cancel();
                        }
                    }
                }
            }

            @Override
            public void onError(@Nonnull SCRATCHOperationError error) {
                final Set<Map.Entry<CallbackWithLifecycle<? super T>, Token>> observersCopy;
                synchronized (observers) {
                    // Same as completion, keeping the last event and storing the error for replay
                    // to late subscribers.
                    lastSeen.set(new LastSeen<T>(lastSeen.get().onEvent, false, error));
                    observersCopy = new HashSet<Map.Entry<CallbackWithLifecycle<? super T>, Token>>(observers.entrySet());
                }

                for (Map.Entry<CallbackWithLifecycle<? super T>, Token> entry : observersCopy) {
                    if (!entry.getValue().isCancelled()) {
                        try {
                            entry.getKey().onError(error);
                        } finally {
                            entry.getValue().cancel();
                        }
                    }
                }
            }
        }
    }
}
