package com.dralanor.scratch.viewmodel.layout.component;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.viewmodel.ViewModel;

/**
 * A node of a screen's component tree. Its properties are fields, so the platform view bound to
 * it follows them.
 */
public interface Component extends ViewModel {
    /**
     * Subscriptions that live as long as the component; cancelled with it.
     */
    SCRATCHSubscriptionManager subscriptionManager();
}
