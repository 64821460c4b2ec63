package com.evtevia.kit.tomovetoscratch;

import com.dralanor.scratch.core.weak.SCRATCHWeakReference;
import com.dralanor.scratch.viewmodel.components.control.action.Action;

/**
 * A component action holding its parent weakly that starts one piece of work with it; once the
 * parent is collected, it does nothing.
 */
public abstract class SingleActionWithWeakParent<P> implements Action {
    private final SCRATCHWeakReference<P> parent;

    public SingleActionWithWeakParent(P parent) {
        this.parent = new SCRATCHWeakReference<>(parent);
    }

    @Override
    public final void perform() {
        P p = parent.get();
        if (p != null) {
            startAction(p);
        }
    }

    public abstract void startAction(P parent);
}
