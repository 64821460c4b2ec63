/*
 * Answers every subscriber with the ready-made empty optional from
 * SCRATCHObservables.justEmptyOptional. The class holds no state and needs no setup, so any number
 * of callers can share one instance.
 */
package com.evtevia.kit.subscription;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservables;
import com.dralanor.scratch.core.event.SCRATCHOptional;

import java.util.Date;

/**
 * For publications without subscriptions: there is never an end date.
 */
public class DefaultSubscriptionEndDateProvider implements SubscriptionEndDateProvider {

    @Override
    public SCRATCHObservable<SCRATCHOptional<Date>> subscriptionEndDate() {
        return SCRATCHObservables.justEmptyOptional();
    }
}
