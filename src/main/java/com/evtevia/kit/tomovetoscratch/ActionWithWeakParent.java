package com.evtevia.kit.tomovetoscratch;

import com.dralanor.scratch.core.weak.SCRATCHWeakReference;
import com.dralanor.scratch.viewmodel.components.control.action.Action;

/**
 * A component action holding its parent weakly: once the parent is collected, it does nothing.
 */
public abstract class ActionWithWeakParent<P> implements Action {
    private final SCRATCHWeakReference<P> parent;

    public ActionWithWeakParent(P parent) {
        this.parent = new SCRATCHWeakReference<>(parent);
    }

    @Override
    public final void perform() {
        P p = parent.get();
        if (p != null) {
            perform(p);
        }
    }

    public abstract void perform(P parent);
}
