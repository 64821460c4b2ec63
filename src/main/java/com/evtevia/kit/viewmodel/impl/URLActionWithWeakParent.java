package com.evtevia.kit.viewmodel.impl;

import com.dralanor.scratch.core.weak.SCRATCHWeakReference;
import com.evtevia.kit.viewmodel.URLAction;

/**
 * A link action that holds its parent weakly and does nothing once the parent is gone.
 */
public abstract class URLActionWithWeakParent<P> implements URLAction {
    private final SCRATCHWeakReference<P> weakParent;

    protected URLActionWithWeakParent(P parent) {
        this.weakParent = new SCRATCHWeakReference<>(parent);
    }

    @Override
    public void openURL(String url) {
        P parent = weakParent.get();
        if (parent != null) {
            openURL(url, parent);
        }
    }

    protected abstract void openURL(String url, P parent);
}
