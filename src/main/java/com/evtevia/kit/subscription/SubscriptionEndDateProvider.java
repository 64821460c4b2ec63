package com.evtevia.kit.subscription;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHOptional;

import java.util.Date;

/**
 * The end of the reader's current subscription, for the account screens.
 */
public interface SubscriptionEndDateProvider {

    /**
     * Empty while there is no subscription or its end is unknown.
     */
    SCRATCHObservable<SCRATCHOptional<Date>> subscriptionEndDate();
}
