/*
 * Derives a subscribed flag from the Readers user stream: each user emission is compared with an
 * empty built user, and any non-empty user counts as subscribed. start() wires that subscription
 * and stop() tears it down, leaving a fresh manager so start() can run again. The subscription
 * type is never changed from null.
 */
package com.evtevia.editions.service.readers.impl;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.evtevia.editions.model.readers.ReadersUserImpl;
import com.evtevia.editions.service.readers.ReadersUserService;
import com.evtevia.kit.subscription.SubscriptionService;
import com.evtevia.kit.subscription.SubscriptionType;

/**
 * On the Readers variants the reading rights come with the Readers account: the reader counts as
 * subscribed while a Readers user is logged in. There are no plans, so no subscription type.
 */
public class ReadersSubscriptionService implements SubscriptionService {
    private final SCRATCHObservableImpl<Boolean> isSubscribed = new SCRATCHObservableImpl<>(true, false);
    private final SCRATCHObservableImpl<SubscriptionType> subscriptionType = new SCRATCHObservableImpl<>(true, null);
    private final ReadersUserService readersUserService;
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    public ReadersSubscriptionService(ReadersUserService readersUserService) {
        this.readersUserService = readersUserService;
    }

    @Override
    public void start() {
        // The comparison is made against a freshly built empty user. For example, logout emits the
        // empty user, the comparison is equal, and the flag becomes false.
        readersUserService.user().subscribe(subscriptionManager, isSubscribed,
                (user, subscribed) -> subscribed.notifyEventIfChanged(!ReadersUserImpl.builder().build().equals(user)));
    }

    @Override
    public void stop() {
        // The cancelled manager is replaced so that a later start() subscribes through a live
        // manager rather than a cancelled one.
        subscriptionManager.cancel();
        subscriptionManager = new SCRATCHSubscriptionManager();
    }

    @Override
    public SCRATCHObservable<Boolean> isSubscribed() {
        return isSubscribed;
    }

    @Override
    public SCRATCHObservable<SubscriptionType> subscriptionType() {
        return subscriptionType;
    }
}
