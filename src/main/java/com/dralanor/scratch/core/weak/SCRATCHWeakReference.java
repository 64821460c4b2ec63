package com.dralanor.scratch.core.weak;

import java.lang.ref.WeakReference;

import javax.annotation.Nullable;

/**
 * A weak reference to an object (null allowed).
 */
public class SCRATCHWeakReference<T> extends WeakReference<T> {

    public SCRATCHWeakReference(@Nullable T referent) {
        super(referent);
    }
}
