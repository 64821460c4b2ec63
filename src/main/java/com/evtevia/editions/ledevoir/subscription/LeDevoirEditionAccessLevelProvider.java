/*
 * Publishes whether one edition may be read, as an observable access level that is rebuilt each
 * time the account or in-app subscription type changes. The constructor decides once whether the
 * edition is free by matching its platform product id against the configured free product id. It
 * publishes an initial level and then starts observing, though a free edition never subscribes.
 * Each update prefers the account subscription over the in-app one. It grants full access only
 * when the edition's day of week is one of that subscription's days.
 */
package com.evtevia.editions.ledevoir.subscription;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHCancelableUtil;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.evtevia.editions.ledevoir.account.LeDevoirAccountService;
import com.evtevia.kit.model.KITApplicationConfig;
import com.evtevia.kit.model.KITEdition;
import com.evtevia.kit.model.KITEditionExcerpt;
import com.evtevia.kit.service.Startable;
import com.evtevia.kit.subscription.EditionAccessLevel;
import com.evtevia.kit.subscription.EditionAccessLevelImpl;
import com.evtevia.kit.subscription.EditionAccessLevelProvider;
import com.evtevia.temp.service.device.DeviceService;

import java.util.Calendar;
import java.util.Objects;
import java.util.Set;

public class LeDevoirEditionAccessLevelProvider implements EditionAccessLevelProvider, Startable, SCRATCHCancelable {
    private final KITEditionExcerpt edition;
    private final LeDevoirAccountService accountService;
    private final LeDevoirSubscriptionService subscriptionService;

    /**
     * Fixed at construction. When true, start subscribes to nothing and the level stays at full
     * access.
     */
    private final boolean isEditionFree;
    /**
     * Created by start only for non-free editions, so it stays null for a free edition.
     */
    private SCRATCHSubscriptionManager subscriptionManager;
    private final SCRATCHObservableImpl<EditionAccessLevel> editionAccessLevelObservable;

    /**
     * Latest values from the two services. Both begin as null, meaning no subscription is known
     * yet.
     */
    private LeDevoirSubscriptionType accountSubscriptionType;
    private LeDevoirSubscriptionType inAppSubscriptionType;


    public LeDevoirEditionAccessLevelProvider(KITEdition edition, DeviceService deviceService, KITApplicationConfig applicationConfig, LeDevoirAccountService accountService, LeDevoirSubscriptionService subscriptionService) {
        this.edition = edition;
        this.editionAccessLevelObservable = new SCRATCHObservableImpl<>(true);
        this.accountSubscriptionType = null;
        this.inAppSubscriptionType = null;
        this.accountService = accountService;
        this.subscriptionService = subscriptionService;

        String productId = edition.productInfoForPlatform(deviceService.getPlatform());
        isEditionFree = productId != null && Objects.equals(productId, applicationConfig.freeInAppProductId());

        // Publishes a level before any subscription exists, so observers see either FREE_EDITION
        // or NO_ACCESS with NOT_SUBSCRIBED straight away.
        updateEditionAccessLevelStatus();

        // Observation begins as soon as the object is built and lasts until stop or cancel.
        start();
    }

    @Override
    public SCRATCHObservable<EditionAccessLevel> editionAccessLevel() {
        return editionAccessLevelObservable;
    }

    @Override
    public void cancel() {
        SCRATCHCancelableUtil.safeCancel(subscriptionManager);
    }

    @Override
    public void start() {
        if (isEditionFree) {
            return;
        }

        subscriptionManager = new SCRATCHSubscriptionManager();
        observeSubscriptionStatus();
    }

    @Override
    public void stop() {
        cancel();
    }

    private void observeSubscriptionStatus() {
        // Handlers get the provider as their second argument rather than capturing it. The account
        // value is stored as given, including null, which lets the in-app type take over.
        accountService.subscriptionType().subscribe(subscriptionManager, this, (subscriptionType, provider) -> {
            provider.accountSubscriptionType = subscriptionType;
            provider.updateEditionAccessLevelStatus();
        });

        subscriptionService.subscriptionType().subscribe(subscriptionManager, this, (subscriptionType, provider) -> {
            // Values that are not of this subscription type, null included, are ignored and leave
            // the previous in-app type in place.
            if (subscriptionType instanceof LeDevoirSubscriptionType) {
                provider.inAppSubscriptionType = (LeDevoirSubscriptionType) subscriptionType;
                provider.updateEditionAccessLevelStatus();
            }
        });
    }

    private void updateEditionAccessLevelStatus() {
        // Account and in-app types both set: the account one decides, whatever the in-app one
        // says.
        LeDevoirSubscriptionType subscriptionType = accountSubscriptionType != null ? accountSubscriptionType : inAppSubscriptionType;

        EditionAccessLevel.Scope scope = EditionAccessLevel.Scope.NO_ACCESS;
        EditionAccessLevel.Reason reason = EditionAccessLevel.Reason.NOT_SUBSCRIBED;

        if (isEditionFree) {
            scope = EditionAccessLevel.Scope.FULL;
            reason = EditionAccessLevel.Reason.FREE_EDITION;
        } else if (subscriptionType != null) {
            boolean isIncludedInSubscription = canReadEdition(edition, subscriptionType);

            scope = isIncludedInSubscription ? EditionAccessLevel.Scope.FULL : EditionAccessLevel.Scope.NO_ACCESS;
            reason = isIncludedInSubscription ? EditionAccessLevel.Reason.SUBSCRIBED : EditionAccessLevel.Reason.NOT_INCLUDED_IN_SUBSCRIPTION;
        }


        EditionAccessLevelImpl editionAccessLevel = EditionAccessLevelImpl.builder()
                .scope(scope)
                .reason(reason)
                .subscriptionAvailable(scope == EditionAccessLevel.Scope.NO_ACCESS && reason == EditionAccessLevel.Reason.NOT_SUBSCRIBED)
                .build();

        editionAccessLevelObservable.notifyEventIfChanged(editionAccessLevel);
    }


    private boolean canReadEdition(KITEditionExcerpt edition, LeDevoirSubscriptionType subscriptionType) {
        // Uses the default calendar, so the weekday comes from the default time zone. An edition
        // dated on a Sunday gives Calendar.SUNDAY, which is 1, and is readable only if the set
        // holds 1.
        Calendar cal = Calendar.getInstance();
        cal.setTime(edition.date());
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        Set<Integer> subscriptionDaysOfWeek = subscriptionType.getDaysOfWeek();

        return subscriptionDaysOfWeek.contains(dayOfWeek);
    }


}
