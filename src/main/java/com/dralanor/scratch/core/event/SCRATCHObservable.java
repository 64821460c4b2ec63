package com.dralanor.scratch.core.event;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.event.transformer.SCRATCHShareOperatorTransformer;
import com.dralanor.scratch.core.filter.SCRATCHFilter;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHExecutionQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.weak.SCRATCHWeakReference;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A source of events. subscribe() returns a Token; cancelling it stops the events.
 * <p>
 * Subscription protocol: a callback that is a {@link SubscriptionTokenDecorator} gets the token
 * first, then a {@link CallbackWithLifecycle} gets onSubscribe(token), then events arrive through
 * onEvent(token, event). A completion or an error ends the subscription (its token is cancelled).
 * <p>
 * The operators (map, filter, first...) are cold: each subscriber gets its own subscription to
 * the source. share() makes one subscription serve them all.
 */
public abstract class SCRATCHObservable<T> {

    @Nullable
    protected String name;

    @Nonnull
    public abstract Token subscribe(@Nonnull Callback<T> callback);

    @Deprecated
    @Nonnull
    public Token subscribeOnce(@Nonnull Callback<T> callback) {
        return first().subscribe(callback);
    }

    /**
     * The observable holds the callback weakly: once it is collected, the subscription ends.
     */
    @Deprecated
    @Nonnull
    public Token subscribeWeak(@Nonnull Callback<T> callback) {
        return subscribe(new WeakCallbackProxy<T>(asCallbackWithLifecycle(callback)));
    }

    @Deprecated
    @Nonnull
    public Token subscribe(@Nonnull Callback<T> callback, @Nonnull SCRATCHDispatchQueue queue) {
        return observeOn(queue).subscribe(callback);
    }

    @Deprecated
    @Nonnull
    public Token subscribeOnce(@Nonnull Callback<T> callback, @Nonnull SCRATCHDispatchQueue queue) {
        return observeOn(queue).subscribeOnce(callback);
    }

    @Deprecated
    @Nonnull
    public Token subscribeWeak(@Nonnull Callback<T> callback, @Nonnull SCRATCHDispatchQueue queue) {
        return observeOn(queue).subscribeWeak(callback);
    }

    /**
     * The subscription belongs to the manager.
     */
    public void subscribe(@Nonnull SCRATCHSubscriptionManager subscriptionManager, @Nonnull final SCRATCHConsumer<? super T> consumer) {
        subscriptionManager.add(subscribe((token, event) -> consumer.accept(event)));
    }

    /**
     * The subscription belongs to the manager; the parent is held weakly and handed to the consumer
     * with each event. Once the parent is collected, the subscription ends.
     */
    public <P> void subscribe(@Nonnull SCRATCHSubscriptionManager subscriptionManager, @Nonnull P parent, @Nonnull final SCRATCHConsumer2<? super T, ? super P> consumer) {
        subscriptionManager.add(subscribe(new CallbackWithWeakParent<T, P>(parent) {
            @Override
            protected void onEvent(@Nonnull Token token, T event, @Nonnull P parent) {
                consumer.accept(event, parent);
            }
        }));
    }

    /**
     * Each event gets a new child manager, and the previous child is cancelled. The children end
     * with the subscription.
     */
    public void subscribeWithChildSubscriptionManager(@Nonnull SCRATCHSubscriptionManager subscriptionManager,
                                                      @Nonnull final SCRATCHConsumer2<? super T, SCRATCHSubscriptionManager> consumer) {
        final SCRATCHCancellableAtomicReference<SCRATCHSubscriptionManager> child = new SCRATCHCancellableAtomicReference<>();
        subscriptionManager.add(child);
        subscriptionManager.add(subscribe((token, event) -> {
            SCRATCHSubscriptionManager childSubscriptionManager = new SCRATCHSubscriptionManager();
            child.set(childSubscriptionManager);
            consumer.accept(event, childSubscriptionManager);
        }));
    }

    @Nonnull
    public <R> SCRATCHObservable<R> map(@Nonnull final SCRATCHFunction<? super T, ? extends R> mapper) {
        return new Operator<T, R>("map", this, (downstream, token) -> new Relay<T, R>(downstream, token) {
            @Override
            public void onEvent(@Nonnull Token upstreamToken, T event) {
                emit(mapper.apply(event));
            }
        });
    }

    @Nonnull
    public SCRATCHObservable<T> filter(@Nonnull final SCRATCHFilter<? super T> filter) {
        return new Operator<T, T>("filter", this, (downstream, token) -> new Relay<T, T>(downstream, token) {
            @Override
            public void onEvent(@Nonnull Token upstreamToken, T event) {
                if (filter.passesFilter(event)) {
                    emit(event);
                }
            }
        });
    }

    /**
     * Emits the first event, then completes.
     */
    @Nonnull
    public SCRATCHObservable<T> first() {
        return new Operator<T, T>("first", this, (downstream, token) -> new Relay<T, T>(downstream, token) {
            private final AtomicBoolean done = new AtomicBoolean();

            @Override
            public void onEvent(@Nonnull Token upstreamToken, T event) {
                if (done.compareAndSet(false, true)) {
                    emit(event);
                    onCompleted();
                }
            }
        });
    }

    @Nonnull
    public SCRATCHObservable<T> skip(final int count) {
        return new Operator<T, T>("skip", this, (downstream, token) -> new Relay<T, T>(downstream, token) {
            private int remaining = count;

            @Override
            public void onEvent(@Nonnull Token upstreamToken, T event) {
                if (remaining > 0) {
                    remaining--;
                } else {
                    emit(event);
                }
            }
        });
    }

    /**
     * Emits the value to each subscriber first, then the source's events.
     */
    @Nonnull
    public SCRATCHObservable<T> startWith(final T value) {
        return new Operator<T, T>("startWith", this, (downstream, token) -> new Relay<T, T>(downstream, token) {
            @Override
            void start() {
                emit(value);
            }

            @Override
            public void onEvent(@Nonnull Token upstreamToken, T event) {
                emit(event);
            }
        });
    }

    /**
     * Drops an event equal to the one before it.
     */
    @Nonnull
    public SCRATCHObservable<T> distinctUntilChanged() {
        return new Operator<T, T>("distinctUntilChanged", this, (downstream, token) -> new Relay<T, T>(downstream, token) {
            private boolean hasLast;
            private T last;

            @Override
            public synchronized void onEvent(@Nonnull Token upstreamToken, T event) {
                if (!hasLast || !(last == null ? event == null : last.equals(event))) {
                    hasLast = true;
                    last = event;
                    emit(event);
                }
            }
        });
    }

    @Nonnull
    public SCRATCHObservable<T> doOnEvent(@Nonnull final SCRATCHConsumer<? super T> consumer) {
        return new Operator<T, T>("doOnEvent", this, (downstream, token) -> new Relay<T, T>(downstream, token) {
            @Override
            public void onEvent(@Nonnull Token upstreamToken, T event) {
                consumer.accept(event);
                emit(event);
            }
        });
    }

    /**
     * Delivers the events, completion and error on the queue.
     */
    @Nonnull
    public SCRATCHObservable<T> observeOn(@Nonnull final SCRATCHExecutionQueue queue) {
        return new Operator<T, T>("observeOn", this, (downstream, token) -> new Relay<T, T>(downstream, token) {
            @Override
            public void onEvent(@Nonnull Token upstreamToken, final T event) {
                queue.add(() -> emit(event));
            }

            @Override
            public void onCompleted() {
                queue.add(super::onCompleted);
            }

            @Override
            public void onError(@Nonnull final SCRATCHOperationError error) {
                queue.add(() -> super.onError(error));
            }
        });
    }

    /**
     * Each event is mapped to an observable whose events are emitted until the next event
     * replaces it. It does not complete: the current inner observable keeps going.
     */
    @Nonnull
    public <R> SCRATCHObservable<R> switchMap(@Nonnull final SCRATCHFunction<? super T, SCRATCHObservable<R>> mapper) {
        return new Operator<T, R>("switchMap", this, (downstream, token) -> new Relay<T, R>(downstream, token) {
            private final SCRATCHCancellableAtomicReference<Token> inner = new SCRATCHCancellableAtomicReference<>();

            @Override
            void start() {
                token.add(inner);
            }

            @Override
            public void onEvent(@Nonnull Token upstreamToken, T event) {
                inner.set(null);
                inner.set(mapper.apply(event).subscribe((innerToken, innerEvent) -> emit(innerEvent)));
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    @Nonnull
    public <R> SCRATCHObservable<R> compose(@Nonnull SCRATCHObservableTransformer<T, R> transformer) {
        return transformer.apply(this);
    }

    /**
     * One subscription to this observable serves all subscribers; a late one gets the last event.
     */
    @Nonnull
    public SCRATCHObservable<T> share() {
        return compose(new SCRATCHShareOperatorTransformer<T>());
    }

    /**
     * Releases what the observable holds for its subscribers. Nothing to release here.
     */
    public void cleanup() {
    }

    @Nonnull
    public String getName() {
        return name != null ? name : getClass().getSimpleName();
    }

    @Nonnull
    public SCRATCHMutableJsonNode describe() {
        SCRATCHMutableJsonNode json = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        doDescribe(json);
        return json;
    }

    protected void doDescribe(@Nonnull SCRATCHMutableJsonNode json) {
        json.setString("name", getName());
    }

    /**
     * A plain callback seen as one with a lifecycle (which then ignores the lifecycle calls).
     */
    @SuppressWarnings("unchecked")
    @Nonnull
    protected static <T> CallbackWithLifecycle<T> asCallbackWithLifecycle(@Nonnull Callback<T> callback) {
        return callback instanceof CallbackWithLifecycle ? (CallbackWithLifecycle<T>) callback : new LifecycleAdapter<>(callback);
    }

    /**
     * Steps 1 and 2 of the protocol: hands the token to a decorator, then onSubscribe.
     */
    static void announce(@Nonnull CallbackWithLifecycle<?> callback, @Nonnull Token token) {
        if (callback instanceof SubscriptionTokenDecorator) {
            ((SubscriptionTokenDecorator) callback).decorateSubscriptionTokenSynchronous(token);
        }
        callback.onSubscribe(token);
    }

    public interface Token extends SCRATCHCancelable {
        boolean isCancelled();

        /**
         * Same as cancel().
         */
        void unsubscribe();
    }

    public interface Callback<T> {
        void onEvent(@Nonnull Token token, T event);
    }

    public interface CallbackWithLifecycle<T> extends Callback<T> {
        void onSubscribe(@Nonnull Token token);

        void onCompleted();

        void onError(@Nonnull SCRATCHOperationError error);
    }

    /**
     * A callback that wants its token before anything else (for example to hand it to a
     * subscription manager).
     */
    public interface SubscriptionTokenDecorator {
        void decorateSubscriptionTokenSynchronous(@Nonnull Token token);
    }

    /**
     * Holds its parent weakly; once the parent is collected, the next event cancels the
     * subscription instead of being delivered.
     */
    public abstract static class CallbackWithWeakParent<T, P> implements Callback<T> {
        private final SCRATCHWeakReference<P> parent;

        public CallbackWithWeakParent(@Nonnull P parent) {
            this.parent = new SCRATCHWeakReference<>(parent);
        }

        @Override
        public final void onEvent(@Nonnull Token token, T event) {
            P p = parent.get();
            if (p == null) {
                token.cancel();
            } else {
                onEvent(token, event, p);
            }
        }

        protected abstract void onEvent(@Nonnull Token token, T event, @Nonnull P parent);
    }

    /**
     * Holds the callback weakly; once it is collected, the next call cancels the subscription.
     */
    public static class WeakCallbackProxy<T> implements CallbackWithLifecycle<T>, SubscriptionTokenDecorator {
        private final SCRATCHWeakReference<Callback<T>> callback;

        public WeakCallbackProxy(@Nonnull CallbackWithLifecycle<T> callback) {
            // An adapter made by asCallbackWithLifecycle has no other holder: the weak reference
            // goes to the caller's own callback instead.
            this.callback = new SCRATCHWeakReference<>(callback instanceof LifecycleAdapter ? ((LifecycleAdapter<T>) callback).callback : callback);
        }

        @Nullable
        private CallbackWithLifecycle<T> get(@Nonnull Token token) {
            Callback<T> c = callback.get();
            if (c == null) {
                token.cancel();
                return null;
            }
            return asCallbackWithLifecycle(c);
        }

        @Override
        public void decorateSubscriptionTokenSynchronous(@Nonnull Token token) {
            Callback<T> c = callback.get();
            if (c instanceof SubscriptionTokenDecorator) {
                ((SubscriptionTokenDecorator) c).decorateSubscriptionTokenSynchronous(token);
            }
        }

        @Override
        public void onSubscribe(@Nonnull Token token) {
            CallbackWithLifecycle<T> c = get(token);
            if (c != null) {
                c.onSubscribe(token);
            }
        }

        @Override
        public void onEvent(@Nonnull Token token, T event) {
            CallbackWithLifecycle<T> c = get(token);
            if (c != null) {
                c.onEvent(token, event);
            }
        }

        @Override
        public void onCompleted() {
            Callback<T> c = callback.get();
            if (c != null) {
                asCallbackWithLifecycle(c).onCompleted();
            }
        }

        @Override
        public void onError(@Nonnull SCRATCHOperationError error) {
            Callback<T> c = callback.get();
            if (c != null) {
                asCallbackWithLifecycle(c).onError(error);
            }
        }
    }

    private static class LifecycleAdapter<T> implements CallbackWithLifecycle<T>, SubscriptionTokenDecorator {
        final Callback<T> callback;

        LifecycleAdapter(Callback<T> callback) {
            this.callback = callback;
        }

        @Override
        public void decorateSubscriptionTokenSynchronous(@Nonnull Token token) {
            if (callback instanceof SubscriptionTokenDecorator) {
                ((SubscriptionTokenDecorator) callback).decorateSubscriptionTokenSynchronous(token);
            }
        }

        @Override
        public void onSubscribe(@Nonnull Token token) {
        }

        @Override
        public void onEvent(@Nonnull Token token, T event) {
            callback.onEvent(token, event);
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(@Nonnull SCRATCHOperationError error) {
        }
    }

    /**
     * The token of one subscription. Cancelling it cancels, once, everything added to it.
     */
    static class TokenImpl implements Token, SCRATCHCancelable.Cleanable {
        private final AtomicBoolean cancelled = new AtomicBoolean();
        private final SCRATCHSubscriptionManager onCancel = new SCRATCHSubscriptionManager();

        /**
         * Cancelled with this token (at once if it already is).
         */
        void add(@Nullable SCRATCHCancelable cancelable) {
            onCancel.add(cancelable);
        }

        @Override
        public boolean isCancelled() {
            return cancelled.get();
        }

        @Override
        public void unsubscribe() {
            cancel();
        }

        @Override
        public void cancel() {
            if (cancelled.compareAndSet(false, true)) {
                onCancel.cancel();
            }
        }

        @Override
        public boolean isReadyToClean() {
            return isCancelled();
        }
    }

    /**
     * Links a source to one downstream subscriber of an operator.
     */
    abstract static class Relay<U, T> implements CallbackWithLifecycle<U> {
        final CallbackWithLifecycle<T> downstream;
        final TokenImpl token;

        Relay(CallbackWithLifecycle<T> downstream, TokenImpl token) {
            this.downstream = downstream;
            this.token = token;
        }

        /**
         * Runs before the source is subscribed.
         */
        void start() {
        }

        final void emit(T event) {
            if (!token.isCancelled()) {
                downstream.onEvent(token, event);
            }
        }

        @Override
        public void onSubscribe(@Nonnull Token upstreamToken) {
        }

        @Override
        public void onCompleted() {
            if (!token.isCancelled()) {
                try {
                    downstream.onCompleted();
                } finally {
                    token.cancel();
                }
            }
        }

        @Override
        public void onError(@Nonnull SCRATCHOperationError error) {
            if (!token.isCancelled()) {
                try {
                    downstream.onError(error);
                } finally {
                    token.cancel();
                }
            }
        }
    }

    private interface RelayFactory<U, T> {
        Relay<U, T> create(CallbackWithLifecycle<T> downstream, TokenImpl token);
    }

    private static final class Operator<U, T> extends SCRATCHObservable<T> {
        private final SCRATCHObservable<U> source;
        private final RelayFactory<U, T> relayFactory;

        Operator(String name, SCRATCHObservable<U> source, RelayFactory<U, T> relayFactory) {
            this.name = name;
            this.source = source;
            this.relayFactory = relayFactory;
        }

        @Nonnull
        @Override
        public Token subscribe(@Nonnull Callback<T> callback) {
            CallbackWithLifecycle<T> downstream = asCallbackWithLifecycle(callback);
            TokenImpl token = new TokenImpl();
            announce(downstream, token);
            Relay<U, T> relay = relayFactory.create(downstream, token);
            relay.start();
            if (!token.isCancelled()) {
                token.add(source.subscribe(relay));
            }
            return token;
        }

        @Override
        protected void doDescribe(@Nonnull SCRATCHMutableJsonNode json) {
            super.doDescribe(json);
            json.setJsonNode("upstream", source.describe());
        }
    }
}
