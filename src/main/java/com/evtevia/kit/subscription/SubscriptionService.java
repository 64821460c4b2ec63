package com.evtevia.kit.subscription;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.evtevia.kit.service.Startable;

/**
 * The reader's subscription, whatever it was bought through. Each publication variant has its own.
 */
public interface SubscriptionService extends Startable {

    /**
     * Replays the current state, then each change.
     */
    SCRATCHObservable<Boolean> isSubscribed();

    /**
     * The kind of the current subscription; null when there is none.
     */
    SCRATCHObservable<SubscriptionType> subscriptionType();
}
