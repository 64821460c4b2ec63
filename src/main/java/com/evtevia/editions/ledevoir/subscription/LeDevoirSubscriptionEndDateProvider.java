/*
 * Combines three streams: whether the ledevoir account is logged in, the account's plan, and the
 * in-app end date. From their latest values it emits one end date.
 */
package com.evtevia.editions.ledevoir.subscription;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombineLatest;
import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.evtevia.editions.ledevoir.account.LeDevoirAccountService;
import com.evtevia.kit.subscription.SubscriptionEndDateProvider;

import java.util.Date;

/**
 * The end of the in-app subscription. The plan of a logged-in ledevoir account (which wins over
 * the in-app one) has no end date known to the app, so there is none then.
 */
public class LeDevoirSubscriptionEndDateProvider implements SubscriptionEndDateProvider {
    /**
     * Built once in the constructor and shared by every subscriber.
     */
    private final SCRATCHObservable<SCRATCHOptional<Date>> subscriptionEndDate;

    public LeDevoirSubscriptionEndDateProvider(LeDevoirAccountService accountService, LeDevoirSubscriptionService subscriptionService) {
        // Each addObservable returns a typed handle that picks its source's value out of the
        // combined Object[] by position, so the handles only fit arrays produced by this same
        // builder.
        SCRATCHObservableCombineLatest.Builder<Object[]> builder = new SCRATCHObservableCombineLatest.Builder<>();
        SCRATCHObservableCombineLatest.TypedValue<Boolean> loggedIn = builder.addObservable(accountService.isLoggedIn());
        SCRATCHObservableCombineLatest.TypedValue<LeDevoirSubscriptionType> accountPlan = builder.addObservable(accountService.subscriptionType());
        SCRATCHObservableCombineLatest.TypedValue<SCRATCHOptional<Date>> inAppEndDate = builder.addObservable(subscriptionService.subscriptionEndDate());
        // Empty only when logged in with a known plan; a null login flag counts as logged out. For
        // example, (true, WEEKEND, d) gives empty, while (false, WEEKEND, d) and (true, null, d)
        // both give d.
        this.subscriptionEndDate = builder.build().map(values -> Boolean.TRUE.equals(loggedIn.getFromArray(values)) && accountPlan.getFromArray(values) != null
                ? SCRATCHOptional.<Date>empty() : inAppEndDate.getFromArray(values));
    }

    @Override
    public SCRATCHObservable<SCRATCHOptional<Date>> subscriptionEndDate() {
        return subscriptionEndDate;
    }
}
