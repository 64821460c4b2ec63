package com.dralanor.scratch.core.event;

import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * An observable fed by notifyEvent(). It always keeps the last event (getLastResult()); when it
 * is hot, a new subscriber gets that last event at once.
 * <p>
 * connect() is called when the first subscriber arrives, with a subscription manager that is
 * cancelled when the last one leaves.
 */
public class SCRATCHObservableImpl<T> extends SCRATCHObservable<T> {
    private final boolean hot;
    @Nullable
    private final SCRATCHDispatchQueue dispatchQueue;
    private final Map<TokenImpl, CallbackWithLifecycle<T>> subscribers = new LinkedHashMap<>();
    private boolean hasLastResult;
    private boolean completed;
    @Nullable
    private T lastResult;
    @Nullable
    private SCRATCHSubscriptionManager connection;

    public SCRATCHObservableImpl(boolean hot) {
        this(null, hot);
    }

    public SCRATCHObservableImpl(boolean hot, T initialValue) {
        this(null, hot);
        this.lastResult = initialValue;
        this.hasLastResult = true;
    }

    /**
     * Events are delivered on the queue (null: on the notifying thread).
     */
    SCRATCHObservableImpl(@Nullable SCRATCHDispatchQueue dispatchQueue, boolean hot) {
        this.dispatchQueue = dispatchQueue;
        this.hot = hot;
    }

    @Nonnull
    @Override
    public Token subscribe(@Nonnull Callback<T> callback) {
        CallbackWithLifecycle<T> subscriber = asCallbackWithLifecycle(callback);
        final TokenImpl token = new TokenImpl();
        announce(subscriber, token);
        if (token.isCancelled()) {
            return token;
        }
        SCRATCHSubscriptionManager newConnection = null;
        synchronized (this) {
            // Replayed under the lock, so no newer event can reach this subscriber before it.
            if (hot && hasLastResult) {
                deliver(subscriber, token, lastResult);
            }
            if (completed) {
                complete(subscriber, token);
                return token;
            }
            subscribers.put(token, subscriber);
            if (connection == null) {
                newConnection = connection = new SCRATCHSubscriptionManager();
            }
        }
        token.add(() -> unsubscribe(token));
        if (newConnection != null) {
            connect(newConnection);
        }
        return token;
    }

    private void unsubscribe(TokenImpl token) {
        SCRATCHSubscriptionManager oldConnection = null;
        synchronized (this) {
            if (subscribers.remove(token) != null && subscribers.isEmpty()) {
                oldConnection = connection;
                connection = null;
                disconnected();
            }
        }
        SCRATCHCancelableUtil.safeCancel(oldConnection);
    }

    /**
     * Called when the first subscriber arrives; what is added to the manager is cancelled when the
     * last subscriber leaves.
     */
    protected void connect(@Nonnull SCRATCHSubscriptionManager subscriptionManager) {
    }

    /**
     * Called, under the lock, when the last subscriber has left.
     */
    void disconnected() {
    }

    /**
     * Forgets the last event: nothing is replayed, and notifyEventIfChanged notifies, until the
     * next event.
     */
    public synchronized void invalidateLastResult() {
        hasLastResult = false;
        lastResult = null;
    }

    public void notifyEvent(T event) {
        List<Map.Entry<TokenImpl, CallbackWithLifecycle<T>>> receivers;
        synchronized (this) {
            lastResult = event;
            hasLastResult = true;
            receivers = new ArrayList<>(subscribers.entrySet());
        }
        for (Map.Entry<TokenImpl, CallbackWithLifecycle<T>> receiver : receivers) {
            deliver(receiver.getValue(), receiver.getKey(), event);
        }
    }

    /**
     * Notifies unless the event equals the last one.
     */
    public void notifyEventIfChanged(T event) {
        synchronized (this) {
            if (hasLastResult && (lastResult == null ? event == null : lastResult.equals(event))) {
                return;
            }
        }
        notifyEvent(event);
    }

    /**
     * Completes every subscription. Later subscribers get the last event (when hot), then the
     * completion.
     */
    public void dispatchOnCompleted() {
        List<Map.Entry<TokenImpl, CallbackWithLifecycle<T>>> receivers;
        synchronized (this) {
            completed = true;
            receivers = new ArrayList<>(subscribers.entrySet());
        }
        for (Map.Entry<TokenImpl, CallbackWithLifecycle<T>> receiver : receivers) {
            complete(receiver.getValue(), receiver.getKey());
        }
    }

    @Nullable
    public synchronized T getLastResult() {
        return lastResult;
    }

    private void deliver(final CallbackWithLifecycle<T> subscriber, final TokenImpl token, final T event) {
        if (dispatchQueue == null) {
            if (!token.isCancelled()) {
                subscriber.onEvent(token, event);
            }
        } else {
            dispatchQueue.add(() -> {
                if (!token.isCancelled()) {
                    subscriber.onEvent(token, event);
                }
            });
        }
    }

    private void complete(final CallbackWithLifecycle<T> subscriber, final TokenImpl token) {
        Runnable completion = () -> {
            if (!token.isCancelled()) {
                try {
                    subscriber.onCompleted();
                } finally {
                    token.cancel();
                }
            }
        };
        if (dispatchQueue == null) {
            completion.run();
        } else {
            dispatchQueue.add(completion);
        }
    }

    @Override
    protected void doDescribe(@Nonnull SCRATCHMutableJsonNode json) {
        super.doDescribe(json);
        synchronized (this) {
            json.setInt("subscribersCount", subscribers.size());
            json.setString("lastResult", hasLastResult ? String.valueOf(lastResult) : null);
        }
    }
}
