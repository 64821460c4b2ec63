/*
 * In-memory doubles for storage, providers, the provider refresh service, the provider factory,
 * connectivity and application state. The kit and edition tests share them. Each double exposes
 * its state as a public field. A test can push values into the observables it returns, or inspect
 * what the code under test did: stored values, refresh counts, cancellation or registered periods.
 */
package com.evtevia.kit;

import com.dralanor.scratch.core.applicationstate.SCRATCHApplicationState;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.evtevia.kit.provider.KITProvider;
import com.evtevia.kit.provider.KITProviderFactory;
import com.evtevia.kit.provider.KITProviderRefreshService;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

/**
 * Small in-memory stand-ins shared by the kit tests.
 */
public final class KitFakes {

    private KitFakes() {
    }

    /**
     * Keeps strings and longs in one map; reading a key with the getter of the other kind throws
     * ClassCastException.
     */
    public static class MapStorage implements SCRATCHKeyValueStorage {
        public final Map<String, Object> values = new HashMap<>();

        @Override
        public boolean contains(String key) {
            return values.containsKey(key);
        }

        @Override
        public String getString(String key, String defaultValue) {
            return values.containsKey(key) ? (String) values.get(key) : defaultValue;
        }

        @Override
        public void putString(String key, String value) {
            // A null string removes the key, so contains turns false and getString falls back to
            // its default.
            if (value == null) {
                values.remove(key);
            } else {
                values.put(key, value);
            }
        }

        @Override
        public long getLong(String key, long defaultValue) {
            // The stored Long is unboxed; the default is used only when the key is absent.
            return values.containsKey(key) ? (Long) values.get(key) : defaultValue;
        }

        @Override
        public void putLong(String key, long value) {
            values.put(key, value);
        }
    }

    /** A provider whose results the test emits; counts refreshes. */
    public static class FakeProvider<T> implements KITProvider<T> {
        /**
         * Tests emit state data here to drive whatever observes the provider.
         */
        public final SCRATCHObservableImpl<SCRATCHStateData<T>> states = new SCRATCHObservableImpl<>(true);
        public int refreshCount;
        public boolean cancelled;

        @Override
        public SCRATCHObservable<SCRATCHStateData<T>> observable() {
            return states;
        }

        /**
         * Only counted; nothing is emitted in response, so a test must emit the refreshed result
         * itself.
         */
        @Override
        public void refresh() {
            refreshCount++;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    /** Records the period of each provider added, by provider. */
    public static class RecordingRefreshService implements KITProviderRefreshService {
        /**
         * Adding the same provider again overwrites its period, and remove drops it, so a present
         * key means the provider is currently registered.
         */
        public final Map<KITProvider<?>, Long> periods = new HashMap<>();

        @Override
        public void add(KITProvider<?> provider, long periodInMilliseconds) {
            periods.put(provider, periodInMilliseconds);
        }

        @Override
        public void remove(KITProvider<?> provider) {
            periods.remove(provider);
        }
    }

    /** A provider factory answering each call with handler(methodName, arguments). */
    public static KITProviderFactory providerFactory(BiFunction<String, Object[], KITProvider<?>> handler) {
        // Every factory method, whatever its signature, goes to the handler with its name and raw
        // arguments; the handler's provider is returned as the call's result.
        return (KITProviderFactory) Proxy.newProxyInstance(KitFakes.class.getClassLoader(), new Class<?>[]{KITProviderFactory.class},
                (proxy, method, args) -> handler.apply(method.getName(), args));
    }

    public static class FakeConnectivity implements SCRATCHConnectivityService {
        /**
         * Starts on WIFI. getConnectionType reads the last result of this same observable, so
         * emitting a new type changes both getters at once.
         */
        public final SCRATCHObservableImpl<ConnectionType> type = new SCRATCHObservableImpl<>(true, ConnectionType.WIFI);

        @Override
        public ConnectionType getConnectionType() {
            return type.getLastResult();
        }

        @Override
        public SCRATCHObservable<ConnectionType> getConnectionTypeObservable() {
            return type;
        }
    }

    public static class FakeApplicationState implements SCRATCHApplicationState {
        public final SCRATCHObservableImpl<State> state = new SCRATCHObservableImpl<>(false);

        @Override
        public SCRATCHObservable<State> getStateChangedObservable() {
            return state;
        }
    }
}
