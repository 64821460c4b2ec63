/*
 * A one-shot result that subscribers observe. settle() records a value or an error once under the
 * lock and hands a snapshot of the waiting subscribers to deliver(), while subscribe() parks a
 * subscriber in waiting or, once settled, delivers at once. Delivery sends the value then
 * onCompleted, or sends onError, and always cancels the token afterwards. map, thenReturn and
 * onSuccessReturn chain new promises through private Settler callbacks, and settler() feeds an
 * observable's first event or error into resolve or reject.
 */
package com.dralanor.scratch.core.event;

import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A result that arrives once: a value (resolved) or an error (rejected). Seen as an observable,
 * it emits the value then completes, or fails with the error; a late subscriber gets the same.
 */
public class SCRATCHPromise<T> extends SCRATCHObservable<T> {
    /**
     * Subscribers that arrived before settling, in arrival order. The map is cleared on settle and
     * loses an entry when that subscriber's token is cancelled.
     */
    private final Map<TokenImpl, CallbackWithLifecycle<T>> waiting = new LinkedHashMap<>();
    /**
     * Set only once, so later resolve or reject calls return early and the first outcome wins.
     */
    private boolean settled;
    @Nullable
    private T value;
    @Nullable
    private SCRATCHOperationError error;

    SCRATCHPromise() {
        name = "promise";
    }

    @Nonnull
    public static <T> SCRATCHPromise<T> resolved(@Nullable T value) {
        SCRATCHPromise<T> promise = new SCRATCHPromise<>();
        promise.resolve(value);
        return promise;
    }

    @Nonnull
    public static <T> SCRATCHPromise<T> rejected(@Nonnull SCRATCHOperationError error) {
        SCRATCHPromise<T> promise = new SCRATCHPromise<>();
        promise.reject(error);
        return promise;
    }

    /**
     * Settles with the first event (or the error) of the observable.
     */
    @Nonnull
    public static <T> SCRATCHPromise<T> fromSingle(@Nonnull SCRATCHObservable<T> observable) {
        SCRATCHPromise<T> promise = new SCRATCHPromise<>();
        observable.subscribe(promise.settler());
        return promise;
    }

    /**
     * Same, and cancelling the manager stops the wait (the promise then never settles).
     */
    @Nonnull
    public static <T> SCRATCHPromise<T> fromSingle(@Nonnull SCRATCHObservable<T> observable, @Nonnull SCRATCHSubscriptionManager subscriptionManager) {
        SCRATCHPromise<T> promise = new SCRATCHPromise<>();
        subscriptionManager.add(observable.subscribe(promise.settler()));
        return promise;
    }

    void resolve(@Nullable T value) {
        settle(value, null);
    }

    void reject(@Nonnull SCRATCHOperationError error) {
        settle(null, error);
    }

    /**
     * State is written and the receivers are copied under the lock, but the callbacks run outside
     * it, so a slow callback never holds the lock.
     */
    private void settle(@Nullable T value, @Nullable SCRATCHOperationError error) {
        List<Map.Entry<TokenImpl, CallbackWithLifecycle<T>>> receivers;
        synchronized (this) {
            if (settled) {
                return;
            }
            settled = true;
            this.value = value;
            this.error = error;
            receivers = new ArrayList<>(waiting.entrySet());
            // Once the map is cleared, the cancel hooks added in subscribe find nothing left to
            // remove when deliver cancels each token.
            waiting.clear();
        }
        for (Map.Entry<TokenImpl, CallbackWithLifecycle<T>> receiver : receivers) {
            deliver(receiver.getValue(), receiver.getKey());
        }
    }

    /**
     * Runs only once settled is true, and from then on value and error never change.
     */
    private void deliver(CallbackWithLifecycle<T> callback, TokenImpl token) {
        if (token.isCancelled()) {
            return;
        }
        try {
            if (error == null) {
                callback.onEvent(token, value);
                // A callback may cancel its token inside onEvent, as settler() does; it then gets
                // no onCompleted.
                if (!token.isCancelled()) {
                    callback.onCompleted();
                }
            } else {
                callback.onError(error);
            }
        } finally {
            // Cancelling in finally ends the subscription even when a callback throws, so each
            // subscriber is delivered to at most once.
            token.cancel();
        }
    }

    @Nonnull
    @Override
    public Token subscribe(@Nonnull Callback<T> callback) {
        final CallbackWithLifecycle<T> subscriber = asCallbackWithLifecycle(callback);
        final TokenImpl token = new TokenImpl();
        announce(subscriber, token);
        synchronized (this) {
            // Checking and parking under the same lock that settle uses means a subscriber is
            // either in settle's snapshot or sees settled as true, so none is missed.
            if (!settled) {
                waiting.put(token, subscriber);
                // Cancelling before the promise settles removes the subscriber, so it is never
                // called.
                token.add(() -> {
                    synchronized (SCRATCHPromise.this) {
                        waiting.remove(token);
                    }
                });
                return token;
            }
        }
        // When the promise has already settled, delivery happens on the subscribing thread before
        // subscribe returns, so a late subscriber gets the same outcome synchronously.
        deliver(subscriber, token);
        return token;
    }

    @Nonnull
    public SCRATCHPromise<T> onSuccess(@Nonnull final SCRATCHConsumer<? super T> consumer) {
        subscribe((token, event) -> consumer.accept(event));
        // Returns this rather than a new promise, so further handlers can be chained on the same
        // promise.
        return this;
    }

    @Nonnull
    public SCRATCHPromise<T> onError(@Nonnull final SCRATCHConsumer<? super SCRATCHOperationError> consumer) {
        subscribe(new Settler<T>() {
            @Override
            public void onError(@Nonnull SCRATCHOperationError error) {
                consumer.accept(error);
            }
        });
        return this;
    }

    @Nonnull
    @Override
    public <R> SCRATCHPromise<R> map(@Nonnull final SCRATCHFunction<? super T, ? extends R> mapper) {
        final SCRATCHPromise<R> result = new SCRATCHPromise<>();
        subscribe(new Settler<T>() {
            @Override
            public void onEvent(@Nonnull Token token, T event) {
                // result settles with the mapped value. An error skips the mapper and rejects
                // result with the same error.
                result.resolve(mapper.apply(event));
            }

            @Override
            public void onError(@Nonnull SCRATCHOperationError error) {
                result.reject(error);
            }
        });
        return result;
    }

    /**
     * On success, continues with the promise the function returns; an error passes through.
     */
    @Nonnull
    public <R> SCRATCHPromise<R> onSuccessReturn(@Nonnull final SCRATCHFunction<? super T, SCRATCHPromise<R>> onSuccess) {
        // Passing each error to rejected() forwards it unchanged to the returned promise.
        return thenReturn(onSuccess, SCRATCHPromise::<R>rejected);
    }

    /**
     * Continues with the promise returned by onSuccess or by onError.
     */
    @Nonnull
    public <R> SCRATCHPromise<R> thenReturn(@Nonnull final SCRATCHFunction<? super T, SCRATCHPromise<R>> onSuccess,
                                            @Nonnull final SCRATCHFunction<? super SCRATCHOperationError, SCRATCHPromise<R>> onError) {
        final SCRATCHPromise<R> result = new SCRATCHPromise<>();
        subscribe(new Settler<T>() {
            @Override
            public void onEvent(@Nonnull Token token, T event) {
                // The inner promise's outcome is forwarded to result through settler(), so result
                // settles only when that inner promise does.
                onSuccess.apply(event).subscribe(result.settler());
            }

            @Override
            public void onError(@Nonnull SCRATCHOperationError error) {
                onError.apply(error).subscribe(result.settler());
            }
        });
        return result;
    }

    /**
     * Resolves with the first event and cancels the token so a source with several events is not
     * read further; an error rejects. Since settle ignores repeats, any second outcome has no
     * effect.
     */
    private Settler<T> settler() {
        return new Settler<T>() {
            @Override
            public void onEvent(@Nonnull Token token, T event) {
                resolve(event);
                token.cancel();
            }

            @Override
            public void onError(@Nonnull SCRATCHOperationError error) {
                reject(error);
            }
        };
    }

    /**
     * A no-op base, so each use overrides only the callbacks it needs.
     */
    private static class Settler<T> implements CallbackWithLifecycle<T> {
        @Override
        public void onSubscribe(@Nonnull Token token) {
        }

        @Override
        public void onEvent(@Nonnull Token token, T event) {
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(@Nonnull SCRATCHOperationError error) {
        }
    }

    @Override
    public String toString() {
        return "SCRATCHPromise{settled=" + settled + ", value=" + value + ", error=" + error + '}';
    }
}
