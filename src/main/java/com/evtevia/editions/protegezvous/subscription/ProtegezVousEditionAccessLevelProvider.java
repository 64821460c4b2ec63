/*
 * Works out and publishes the access level for one edition: full, preview or no access, with a
 * reason and whether buying or subscribing is offered. It combines in-app receipts, web purchases
 * from the account service, the edition's date and the matching store product. The constructor
 * derives the platform product id, decides whether the edition is free, starts the observers and
 * then publishes a first level. Each observer callback only sets boolean flags, then calls
 * updateEditionAccessLevelStatus, which rebuilds the level from all flags together. App-receipt
 * flags and web flags are kept apart so that a refresh from one source never clears what the other
 * granted.
 */
package com.evtevia.editions.protegezvous.subscription;

import com.dralanor.scratch.core.SCRATCHDateUtils;
import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHCancelableUtil;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.evtevia.editions.protegezvous.account.ProtegezVousAccountService;
import com.evtevia.editions.protegezvous.model.authentication.ProtegezVousWebPurchase;
import com.evtevia.kit.model.KITApplicationConfig;
import com.evtevia.kit.model.KITEdition;
import com.evtevia.kit.purchase.InAppProduct;
import com.evtevia.kit.purchase.InAppPurchaseReceipt;
import com.evtevia.kit.purchase.PurchaseService;
import com.evtevia.kit.service.EditionsService;
import com.evtevia.kit.service.Startable;
import com.evtevia.kit.subscription.EditionAccessLevel;
import com.evtevia.kit.subscription.EditionAccessLevelImpl;
import com.evtevia.kit.subscription.EditionAccessLevelProvider;
import com.evtevia.temp.service.device.DeviceService;

import java.util.Date;
import java.util.List;
import java.util.Objects;

public class ProtegezVousEditionAccessLevelProvider implements EditionAccessLevelProvider, Startable, SCRATCHCancelable {
    private final EditionsService editionsService;
    private final SCRATCHObservableImpl<EditionAccessLevel> editionAccessLevelObservable = new SCRATCHObservableImpl<>(true);
    private final PurchaseService purchaseService;
    private final ProtegezVousAccountService accountService;
    private final KITApplicationConfig applicationConfig;
    private final KITEdition edition;
    private final SCRATCHDateProvider dateProvider;
    private final String editionProductId;
    private final boolean isEditionFree;
    /**
     * Stays null for free editions, because start returns before creating it.
     */
    private SCRATCHSubscriptionManager subscriptionManager;
    /**
     * Null until a store product with the edition's id arrives; whether it is set decides if
     * buying is offered.
     */
    private InAppProduct editionProduct = null;
    /**
     * Set from in-app receipts; the two web flags below are set only by observeWebPurchases.
     */
    private boolean isEditionPurchased = false;
    private boolean isEditionPurchasedOnTheWeb = false;
    private boolean isEditionIncludedInWebSubscription = false;
    private boolean isEditionIncludedInAppSubscription = false;

    public ProtegezVousEditionAccessLevelProvider(KITEdition edition,
                                                  DeviceService deviceService,
                                                  KITApplicationConfig applicationConfig,
                                                  ProtegezVousAccountService accountService,
                                                  PurchaseService purchaseService,
                                                  EditionsService editionsService,
                                                  SCRATCHDateProvider dateProvider) {
        this.edition = edition;
        this.accountService = accountService;
        this.purchaseService = purchaseService;
        this.editionsService = editionsService;
        this.applicationConfig = applicationConfig;
        this.dateProvider = dateProvider;

        editionProductId = edition.productInfoForPlatform(deviceService.getPlatform());
        // Both the null check and the match are required, so an edition with no product id on this
        // platform is never free, even if no free product id is configured.
        isEditionFree = editionProductId != null && Objects.equals(editionProductId, applicationConfig.freeInAppProductId());

        start();
        // Needed even after start: free editions and configurations without in-app purchases never
        // reach a recompute inside start, so without this they would publish nothing.
        updateEditionAccessLevelStatus();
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
        // A free edition's level depends only on isEditionFree, so no source needs observing.
        if (isEditionFree) {
            return;
        }

        subscriptionManager = new SCRATCHSubscriptionManager();

        // With in-app purchases disabled, saved and restored receipts and store products are
        // ignored, and only web purchases can grant access.
        if (applicationConfig.inAppEnabled()) {
            updateEditionAccessLevelBasedOnSavedPurchases();
            observeRestoredPurchases();
            observeInAppPurchases();
            observeInAppProducts();
        }
        observeWebPurchases();
    }

    @Override
    public void stop() {
        cancel();
    }

    private void observeInAppProducts() {
        // Without a product id there is nothing to match in the store list, and editionProduct
        // stays null.
        if (editionProductId == null) {
            return;
        }

        // The callbacks reach state through the provider argument, which is this, passed in at
        // subscribe time.
        purchaseService.availableSinglePurchaseProducts().subscribe(subscriptionManager, this, (availableSinglePurchaseProducts, provider) -> {
            for (InAppProduct availableSinglePurchaseProduct : availableSinglePurchaseProducts) {
                if (editionProductId.equals(availableSinglePurchaseProduct.productId())) {
                    provider.editionProduct = availableSinglePurchaseProduct;
                    provider.updateEditionAccessLevelStatus();
                    break;
                }
            }
        });
    }

    private void updateEditionAccessLevelBasedOnSavedPurchases() {
        List<InAppPurchaseReceipt> savedPurchases = purchaseService.savedPurchases();
        updateEditionStatusWithPurchaseReceipts(savedPurchases);
    }

    private void observeInAppPurchases() {
        // A single new receipt can only turn a flag on, so access granted earlier is never revoked
        // here.
        purchaseService.purchasedInAppProduct().subscribe(subscriptionManager, this, (purchaseResult, provider) -> {
            provider.updateEditionStatusWithPurchaseReceipt(purchaseResult);
            provider.updateEditionAccessLevelStatus();
        });
    }

    private void observeWebPurchases() {
        accountService.webPurchasesObservable().subscribe(subscriptionManager, this, (webPurchases, provider) -> {
            // Both flags are reset before scanning, so a purchase that drops out of the list
            // removes access. The scan stops at the first hit, so at most one of these flags ends
            // up true.
            provider.isEditionIncludedInWebSubscription = false;
            provider.isEditionPurchasedOnTheWeb = false;
            for (ProtegezVousWebPurchase webPurchase : webPurchases) {
                if (webPurchase.productCode() != null && Objects.equals(webPurchase.productCode(), provider.editionProductId)) {
                    provider.isEditionPurchasedOnTheWeb = true;
                    break;
                } else if (provider.isSubscriptionCoveringEdition(webPurchase.startDate(), webPurchase.endDate())) {
                    provider.isEditionIncludedInWebSubscription = true;
                    break;
                }
            }

            provider.updateEditionAccessLevelStatus();
        });
    }

    private void observeRestoredPurchases() {
        // A restored list replaces the app flags entirely, and the helper also recomputes the
        // level.
        purchaseService.restoredPurchases().subscribe(subscriptionManager, this, (inAppPurchaseReceipts, provider) -> {
            provider.updateEditionStatusWithPurchaseReceipts(inAppPurchaseReceipts);
        });
    }

    private void updateEditionStatusWithPurchaseReceipts(List<InAppPurchaseReceipt> purchaseReceipts) {
        // The list is treated as the full set of app receipts: an empty list leaves both flags
        // false and removes in-app access.
        isEditionPurchased = false;
        isEditionIncludedInAppSubscription = false;
        for (InAppPurchaseReceipt receipt : purchaseReceipts) {
            if (updateEditionStatusWithPurchaseReceipt(receipt)) {
                break;
            }
        }
        updateEditionAccessLevelStatus();
    }


    /**
     * Returns true as soon as the receipt grants access. The product id is checked first, so a
     * receipt for this very edition counts as a purchase, not a subscription.
     */
    private boolean updateEditionStatusWithPurchaseReceipt(InAppPurchaseReceipt purchaseReceipt) {
        if (editionProductId != null && editionProductId.equals(purchaseReceipt.productId())) {
            isEditionPurchased = true;
            return true;
        } else if (isSubscriptionCoveringEdition(purchaseReceipt.purchaseDate(), purchaseReceipt.expirationDate())) {
            isEditionIncludedInAppSubscription = true;
            return true;
        }

        return false;
    }

    /**
     * A subscription covers an edition dated within its start and expiry dates, inclusive, or the
     * edition that was the latest published on the start date. Example: a subscription from March
     * 1 to March 31 covers a February 15 edition if that was still the latest on March 1. Special
     * editions and a null expiry are never covered.
     */
    private boolean isSubscriptionCoveringEdition(Date subscriptionStartDate, Date subscriptionExpirationDate) {
        if (edition.isSpecialEdition()) {
            return false;
        }

        if (subscriptionExpirationDate == null) {
            return false;
        }

        return SCRATCHDateUtils.isDateBetweenInclusive(edition.date(), subscriptionStartDate, subscriptionExpirationDate) || editionsService.isEditionLatestPublishedOnGivenDate(edition, subscriptionStartDate);
    }

    /**
     * The branches run in priority order: free, purchased, subscribed, latest edition as of now,
     * past edition, then anything else.
     */
    private void updateEditionAccessLevelStatus() {
        EditionAccessLevel.Scope scope = defaultAccessLevelScope();
        EditionAccessLevel.Reason reason = defaultAccessLevelReason();
        boolean showSubscriptionPanel = false;
        boolean showBuyPanel = false;
        if (isEditionFree) {
            scope = EditionAccessLevel.Scope.FULL;
            reason = EditionAccessLevel.Reason.FREE_EDITION;
        } else if (isEditionPurchased || isEditionPurchasedOnTheWeb) {
            scope = EditionAccessLevel.Scope.FULL;
            reason = EditionAccessLevel.Reason.PURCHASED;
        } else if (isEditionIncludedInWebSubscription || isEditionIncludedInAppSubscription) {
            scope = EditionAccessLevel.Scope.FULL;
            reason = EditionAccessLevel.Reason.SUBSCRIBED;
        } else if (editionsService.isEditionLatestPublishedOnGivenDate(edition, dateProvider.now())) {
            reason = EditionAccessLevel.Reason.NOT_SUBSCRIBED;
            showSubscriptionPanel = true;
            showBuyPanel = editionProduct != null;
        } else if (isEditionInThePast()) {
            reason = EditionAccessLevel.Reason.NOT_PURCHASED;
            showBuyPanel = editionProduct != null;
        } else {
            showSubscriptionPanel = !edition.isSpecialEdition();
            showBuyPanel = editionProduct != null;
        }


        // A preview that offers nothing becomes no access. Example: a past non-PDF edition with no
        // store product has both offers false, so PREVIEW becomes NO_ACCESS with UNKNOWN_PRODUCT.
        if (scope == EditionAccessLevel.Scope.PREVIEW && !showSubscriptionPanel && !showBuyPanel) {
            scope = EditionAccessLevel.Scope.NO_ACCESS;
            reason = EditionAccessLevel.Reason.UNKNOWN_PRODUCT;
        }

        // Without in-app purchases, fall back to a preview that only offers the subscription
        if (!applicationConfig.inAppEnabled() && scope == EditionAccessLevel.Scope.NO_ACCESS) {
            // After this block, no level with NO_ACCESS is published while in-app purchases are
            // disabled. That includes PDF editions, whose default scope is NO_ACCESS.
            scope = EditionAccessLevel.Scope.PREVIEW;
            reason = EditionAccessLevel.Reason.NOT_SUBSCRIBED;
            showBuyPanel = false;
            showSubscriptionPanel = true;
        }

        EditionAccessLevelImpl editionAccessLevel = EditionAccessLevelImpl.builder()
                .scope(scope)
                .reason(reason)
                .purchaseAvailable(showBuyPanel)
                .subscriptionAvailable(showSubscriptionPanel)
                .inAppProduct(editionProduct)
                .build();
        editionAccessLevelObservable.notifyEventIfChanged(editionAccessLevel);
    }

    private EditionAccessLevel.Scope defaultAccessLevelScope() {
        // PDF editions get no preview by default; any non-full result for them stays NO_ACCESS.
        return edition.isPdf() ? EditionAccessLevel.Scope.NO_ACCESS : EditionAccessLevel.Scope.PREVIEW;
    }

    private EditionAccessLevel.Reason defaultAccessLevelReason() {
        // Special editions default to NOT_PURCHASED, since isSubscriptionCoveringEdition never
        // lets a subscription cover them.
        return edition.isSpecialEdition() ? EditionAccessLevel.Reason.NOT_PURCHASED : EditionAccessLevel.Reason.NOT_SUBSCRIBED;
    }

    private boolean isEditionInThePast() {
        return SCRATCHDateUtils.isInThePast(dateProvider.now(), edition.date());
    }
}
