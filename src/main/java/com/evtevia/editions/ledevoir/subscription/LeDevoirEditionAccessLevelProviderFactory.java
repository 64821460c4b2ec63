/*
 * Builds one access-level provider per edition, passing each the device, configuration, account
 * and subscription services that the factory holds. The provider starts observing in its own
 * constructor, so each call returns an already active provider that keeps its subscriptions until
 * it is stopped or cancelled.
 */
package com.evtevia.editions.ledevoir.subscription;

import com.evtevia.editions.ledevoir.account.LeDevoirAccountService;
import com.evtevia.kit.model.KITApplicationConfig;
import com.evtevia.kit.model.KITEdition;
import com.evtevia.kit.subscription.EditionAccessLevelProvider;
import com.evtevia.kit.subscription.EditionAccessLevelProviderFactory;
import com.evtevia.temp.service.device.DeviceService;

public class LeDevoirEditionAccessLevelProviderFactory implements EditionAccessLevelProviderFactory {
    private final DeviceService deviceService;
    private final KITApplicationConfig applicationConfig;
    private final LeDevoirAccountService accountService;
    private final LeDevoirSubscriptionService subscriptionService;


    public LeDevoirEditionAccessLevelProviderFactory(DeviceService deviceService, KITApplicationConfig applicationConfig, LeDevoirAccountService accountService, LeDevoirSubscriptionService subscriptionService) {
        this.deviceService = deviceService;
        this.applicationConfig = applicationConfig;
        this.accountService = accountService;
        this.subscriptionService = subscriptionService;
    }

    @Override
    public EditionAccessLevelProvider makeEditionAccessLevelProvider(KITEdition edition) {
        // Nothing is cached, so two calls for the same edition give two independent providers,
        // each with its own subscriptions.
        return new LeDevoirEditionAccessLevelProvider(edition, deviceService, applicationConfig, accountService, subscriptionService);
    }
}
