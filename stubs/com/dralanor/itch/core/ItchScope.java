// Stand-in for the maker's DI library (com.dralanor.itch), which is not served anywhere.
package com.dralanor.itch.core;

import com.dralanor.itch.core.property.ItchDynamicPropertyResolver;
import com.dralanor.itch.core.property.ItchPropertyResolver;
import com.dralanor.itch.core.provider.ItchNewInstanceProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;

import java.util.HashMap;
import java.util.Map;

/**
 * A dependency container. A type is bound to an instance ({@link #addSingleton}), to a provider
 * that makes a new instance on every get ({@link #addProvider}) or to a provider whose first
 * instance is kept ({@link #addSingletonProvider}); binding a type again replaces its binding.
 * A lookup of a type this scope does not bind asks the parent scope; a type no scope binds gives
 * null. A provider is run with the scope that holds its binding as its {@code scope}.
 * <p>
 * A root scope owns one {@link ItchDynamicPropertyResolver}, bound as {@link ItchPropertyResolver}
 * and {@link ItchDynamicPropertyResolver}; child scopes share their root's.
 */
public class ItchScope {

    private final ItchScope parent;
    private final ItchPropertyResolver propertyResolver;
    private final Map<Class<?>, Binding> bindings = new HashMap<>();

    /** A root scope. */
    public ItchScope() {
        this.parent = null;
        ItchDynamicPropertyResolver resolver = new ItchDynamicPropertyResolver();
        this.propertyResolver = resolver;
        addSingleton(ItchPropertyResolver.class, resolver);
        addSingleton(ItchDynamicPropertyResolver.class, resolver);
    }

    /** A child scope: what it does not bind, it asks {@code parent} for. */
    public ItchScope(ItchScope parent) {
        this.parent = parent;
        this.propertyResolver = parent.getPropertyResolver();
    }

    public ItchPropertyResolver getPropertyResolver() {
        return propertyResolver;
    }

    public synchronized <T> void addSingleton(Class<T> type, T instance) {
        bindings.put(type, new Binding(null, true, instance));
    }

    /** Binds {@code type} to a provider run on every get. */
    public synchronized <T> void addProvider(Class<T> type, ItchNewInstanceProvider<? extends T> provider) {
        bindings.put(type, new Binding(provider, false, null));
    }

    /** Binds {@code type} to a provider run on the first get; that instance is kept. */
    public synchronized <T> void addSingletonProvider(Class<T> type, ItchNewInstanceProvider<? extends T> provider) {
        bindings.put(type, new Binding(provider, true, null));
    }

    public <T> T get(Class<T> type) {
        return get(type, ItchQualifierValues.empty());
    }

    public <T> T get(ItchType<T> type, ItchQualifierValues qualifierValues) {
        return get(type.getType(), qualifierValues);
    }

    /** Only unqualified bindings exist, so {@code qualifierValues} is always the empty one. */
    public <T> T get(Class<T> type, ItchQualifierValues qualifierValues) {
        Binding binding;
        synchronized (this) {
            binding = bindings.get(type);
        }
        if (binding == null) {
            return parent == null ? null : parent.get(type, qualifierValues);
        }
        return type.cast(binding.get(this));
    }

    private static final class Binding {
        private final ItchNewInstanceProvider<?> provider;
        private final boolean kept;
        private Object instance;

        Binding(ItchNewInstanceProvider<?> provider, boolean kept, Object instance) {
            this.provider = provider;
            this.kept = kept;
            this.instance = instance;
        }

        /** Locks only this binding, so building one instance does not hold up other lookups. */
        synchronized Object get(ItchScope owner) {
            if (provider == null || (kept && instance != null)) {
                return instance;
            }
            provider.setScope(owner);
            Object made = provider.get();
            if (kept) {
                instance = made;
            }
            return made;
        }
    }
}
