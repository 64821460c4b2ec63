/*
 * Keeps the purchase service's list of single-purchase products in step with the editions known to
 * the regular and special edition services. The constructor subscribes to application-state
 * changes through a separate manager that lives until cancel(); each foreground event calls
 * start(), which resets the working manager and subscribes to the combined pair of edition lists.
 * Each emitted pair is merged into one list, the product id of each edition for the device
 * platform is collected, and the ids are handed to the purchase service unless none were found.
 * Product listing and purchase calls go straight to the purchase service.
 */
package com.evtevia.kit.service;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.applicationstate.SCRATCHApplicationState;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombinePair;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.evtevia.kit.model.KITEditionExcerpt;
import com.evtevia.kit.purchase.InAppProduct;
import com.evtevia.kit.purchase.InAppPurchaseReceipt;
import com.evtevia.kit.purchase.PurchaseService;
import com.evtevia.temp.service.device.DeviceService;
import com.evtevia.temp.service.device.Platform;

import java.util.ArrayList;
import java.util.List;

public class SingleInAppPurchaseServiceImpl implements SingleInAppPurchaseService {
    /**
     * Holds the edition subscription; not final because stop() cancels it and puts a fresh manager
     * in its place.
     */
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    /**
     * Outlives start/stop cycles; only cancel() clears it, after which foreground events no longer
     * restart the service.
     */
    private final SCRATCHSubscriptionManager stateSubscriptionManager = new SCRATCHSubscriptionManager();
    private final EditionsService editionsService;
    private final SpecialEditionsService specialEditionService;
    private final DeviceService deviceService;
    private final PurchaseService purchaseService;
    private final SCRATCHApplicationState applicationState;

    public SingleInAppPurchaseServiceImpl(final EditionsService editionsService,
                                          final SpecialEditionsService specialEditionService,
                                          final DeviceService deviceService,
                                          final PurchaseService purchaseService,
                                          final SCRATCHApplicationState applicationState) {
        this.editionsService = editionsService;
        this.specialEditionService = specialEditionService;
        this.deviceService = deviceService;
        this.purchaseService = purchaseService;
        this.applicationState = applicationState;

        // Subscribing here means a foreground event starts the service even if start() was never
        // called by its owner.
        observeApplicationState();
    }

    @Override
    public void start() {
        // Stopping first keeps repeated starts, e.g. one per foreground event, from stacking
        // edition subscriptions.
        stop();
        fetchEditions();
    }

    @Override
    public void stop() {
        // The manager is replaced right after cancelling so the next fetchEditions has a live one
        // to register on.
        subscriptionManager.cancel();
        subscriptionManager = new SCRATCHSubscriptionManager();
    }

    @Override
    public void cancel() {
        // Unlike stop(), the working manager is not replaced and the state subscription is
        // cancelled too, which ends foreground restarts.
        subscriptionManager.cancel();
        stateSubscriptionManager.cancel();
    }

    @Override
    public SCRATCHObservable<List<InAppProduct>> availableInAppProducts() {
        return purchaseService.availableSinglePurchaseProducts();
    }

    @Override
    public SCRATCHObservable<SCRATCHStateData<InAppPurchaseReceipt>> purchaseInAppProduct(final InAppProduct inAppProduct) {
        return purchaseService.purchaseInAppProduct(inAppProduct);
    }

    private void observeApplicationState() {
        applicationState.getStateChangedObservable().subscribe(new ApplicationStateCallback(stateSubscriptionManager, this));
    }

    private void fetchEditions() {
        final SCRATCHObservableCombinePair<List<KITEditionExcerpt>, List<KITEditionExcerpt>> editionsSpecialEditionsPairObservable =
                new SCRATCHObservableCombinePair<>(editionsService.allEditions(), specialEditionService.allEditions());

        // The callback works on the instance handed back to it rather than capturing this in the
        // lambda.
        editionsSpecialEditionsPairObservable.subscribe(subscriptionManager, this, (value, singleInAppPurchaseServiceImpl) -> {
            // Regular editions come first, then special ones; an edition present in both lists is
            // kept twice.
            final List<KITEditionExcerpt> editions = new ArrayList<>();
            editions.addAll(value.first());
            editions.addAll(value.second());

            singleInAppPurchaseServiceImpl.handleEditionsUpdate(editions);
        });
    }

    private void handleEditionsUpdate(List<KITEditionExcerpt> editions) {
        final Platform platform = deviceService.getPlatform();
        final List<String> productIds = new ArrayList<>();

        for (final KITEditionExcerpt edition : editions) {
            // Editions with no product for this platform yield null and are skipped.
            final String productInfoForPlatform = edition.productInfoForPlatform(platform);
            if (productInfoForPlatform != null) {
                productIds.add(productInfoForPlatform);
            }
        }

        // When no edition has a product, the purchase service keeps its previous list instead of
        // being cleared.
        if (SCRATCHCollectionUtils.isNullOrEmpty(productIds)) {
            return;
        }

        purchaseService.setAvailableSinglePurchaseProducts(productIds);
    }

    private static class ApplicationStateCallback extends KITApplicationStateCallback<SingleInAppPurchaseServiceImpl> {

        ApplicationStateCallback(final SCRATCHSubscriptionManager subscriptionManager,
                                 final SingleInAppPurchaseServiceImpl o) {
            super(subscriptionManager, o);
        }

        @Override
        protected void onStateChanged(SCRATCHApplicationState.State state, SingleInAppPurchaseServiceImpl o) {
            // Only foreground matters here; going to the background does not stop the service.
            if (state == SCRATCHApplicationState.State.FOREGROUND) {
                o.start();
            }
        }
    }
}
