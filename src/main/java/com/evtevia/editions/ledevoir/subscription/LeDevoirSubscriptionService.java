package com.evtevia.editions.ledevoir.subscription;

import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableStateImpl;
import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.evtevia.editions.subscription.InAppReceiptsObservable;
import com.evtevia.kit.LocalizedString;
import com.evtevia.kit.purchase.InAppPurchaseReceipt;
import com.evtevia.kit.purchase.PurchaseService;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.subscription.SubscriptionService;
import com.evtevia.kit.subscription.SubscriptionType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Nullable;

/**
 * The ledevoir in-app subscription: the store receipts (saved, restored and bought in this
 * session) whose product maps to a plan (LeDevoirSubscriptionType.fromProductId) and has not
 * expired. The latest-ending one is the current subscription. Starting asks the store for the
 * plans (the app config's in-app product ids), which restores the owned ones.
 */
public class LeDevoirSubscriptionService implements SubscriptionService {
    private final SCRATCHObservableImpl<Boolean> isSubscribed = new SCRATCHObservableImpl<>(true);
    private final SCRATCHObservableImpl<SubscriptionType> subscriptionType = new SCRATCHObservableImpl<>(true);
    private final SCRATCHObservableImpl<SCRATCHOptional<Date>> subscriptionEndDate = new SCRATCHObservableImpl<>(true);
    private final List<InAppPurchaseReceipt> receipts = new ArrayList<>();
    private final PurchaseService purchaseService;
    private final StringService stringService;
    private final SCRATCHDateProvider dateProvider;
    private final List<String> productIds;
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    public LeDevoirSubscriptionService(PurchaseService purchaseService, StringService stringService, SCRATCHDateProvider dateProvider,
                                       List<String> productIds) {
        this.purchaseService = purchaseService;
        this.stringService = stringService;
        this.dateProvider = dateProvider;
        this.productIds = productIds;
    }

    @Override
    public void start() {
        new InAppReceiptsObservable(purchaseService).subscribe(subscriptionManager, this, (current, service) -> service.setReceipts(current));
        purchaseService.setAvailableSinglePurchaseProducts(productIds);
    }

    @Override
    public void stop() {
        subscriptionManager.cancel();
        subscriptionManager = new SCRATCHSubscriptionManager();
    }

    /**
     * An SCRATCHObservableImpl, so its last value can be read (LeDevoirAccountService does).
     */
    @Override
    public SCRATCHObservable<Boolean> isSubscribed() {
        return isSubscribed;
    }

    @Override
    public SCRATCHObservable<SubscriptionType> subscriptionType() {
        return subscriptionType;
    }

    public SCRATCHObservable<SCRATCHOptional<Date>> subscriptionEndDate() {
        return subscriptionEndDate;
    }

    /**
     * Checks the subscription again (it may have expired since): success with its plan, or an
     * error when there is none any more.
     */
    public SCRATCHObservable<SCRATCHStateData<SubscriptionType>> validateSubscription() {
        SCRATCHObservableStateImpl<SubscriptionType> result = new SCRATCHObservableStateImpl<>();
        SubscriptionType type = update();
        if (type != null) {
            result.notifySuccess(type);
        } else {
            result.notifyError(new SCRATCHError(0, stringService.source().get(LocalizedString.ACCOUNT_VALIDATION_GENERIC_ERROR)));
        }
        return result;
    }

    /**
     * Forgets the in-app subscription on this device until the store's purchases are restored.
     */
    public synchronized void clearSubscription() {
        receipts.clear();
        update();
    }

    private synchronized void setReceipts(List<InAppPurchaseReceipt> newReceipts) {
        receipts.clear();
        receipts.addAll(newReceipts);
        update();
    }

    /**
     * Publishes the current subscription; returns its plan, or null.
     */
    @Nullable
    private synchronized LeDevoirSubscriptionType update() {
        Date now = dateProvider.now();
        InAppPurchaseReceipt current = null;
        for (InAppPurchaseReceipt receipt : receipts) {
            Date expiration = receipt.expirationDate();
            if (LeDevoirSubscriptionType.fromProductId(receipt.productId()) != null && (expiration == null || expiration.after(now))
                    && (current == null || endsAfter(receipt, current))) {
                current = receipt;
            }
        }
        LeDevoirSubscriptionType type = current != null ? LeDevoirSubscriptionType.fromProductId(current.productId()) : null;
        isSubscribed.notifyEventIfChanged(type != null);
        subscriptionType.notifyEventIfChanged(type);
        subscriptionEndDate.notifyEventIfChanged(SCRATCHOptional.ofNullable(current != null ? current.expirationDate() : null));
        return type;
    }

    private static boolean endsAfter(InAppPurchaseReceipt receipt, InAppPurchaseReceipt other) {
        return other.expirationDate() != null && (receipt.expirationDate() == null || receipt.expirationDate().after(other.expirationDate()));
    }
}
