// Stand-in for the maker's DI library (com.dralanor.itch), which is not served anywhere.
package com.dralanor.itch.core.provider;

import com.dralanor.itch.core.ItchScope;

/**
 * Builds an instance from what {@link #scope} holds. The scope that holds the binding sets
 * {@link #scope} (to itself) before each {@link #get()}.
 */
public abstract class ItchNewInstanceProvider<T> {

    protected ItchScope scope;

    /** Called by the scope before {@link #get()}. */
    public final void setScope(ItchScope scope) {
        this.scope = scope;
    }

    public abstract T get();
}
