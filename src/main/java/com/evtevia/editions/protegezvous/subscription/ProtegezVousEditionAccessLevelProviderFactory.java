/*
 * Creates one access level provider per edition, handing each one the same shared device,
 * configuration, account, purchase, edition and date services held here. The factory keeps no
 * per-edition state, so calling it twice for the same edition gives two independent providers.
 * Each has its own observers and its own published level.
 */
package com.evtevia.editions.protegezvous.subscription;

import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.evtevia.editions.protegezvous.account.ProtegezVousAccountService;
import com.evtevia.kit.model.KITApplicationConfig;
import com.evtevia.kit.model.KITEdition;
import com.evtevia.kit.purchase.PurchaseService;
import com.evtevia.kit.service.EditionsService;
import com.evtevia.kit.subscription.EditionAccessLevelProvider;
import com.evtevia.kit.subscription.EditionAccessLevelProviderFactory;
import com.evtevia.temp.service.device.DeviceService;

public class ProtegezVousEditionAccessLevelProviderFactory implements EditionAccessLevelProviderFactory {
    private final KITApplicationConfig applicationConfig;
    private final DeviceService deviceService;
    private final ProtegezVousAccountService accountService;
    private final PurchaseService purchaseService;
    private final EditionsService editionsService;
    private final SCRATCHDateProvider dateProvider;

    public ProtegezVousEditionAccessLevelProviderFactory(DeviceService deviceService,
                                                         KITApplicationConfig applicationConfig,
                                                         ProtegezVousAccountService accountService,
                                                         PurchaseService purchaseService,
                                                         EditionsService editionsService,
                                                         SCRATCHDateProvider dateProvider) {
        this.deviceService = deviceService;
        this.applicationConfig = applicationConfig;
        this.accountService = accountService;
        this.purchaseService = purchaseService;
        this.editionsService = editionsService;
        this.dateProvider = dateProvider;
    }

    @Override
    public EditionAccessLevelProvider makeEditionAccessLevelProvider(KITEdition edition) {
        // The new provider subscribes to its sources inside its constructor. Those subscriptions
        // stay active until stop or cancel is called on the returned provider.
        return new ProtegezVousEditionAccessLevelProvider(edition, deviceService, applicationConfig, accountService, purchaseService, editionsService, dateProvider);
    }
}
