package com.evtevia.editions.subscription;

import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.evtevia.kit.purchase.InAppPurchaseReceipt;
import com.evtevia.kit.purchase.PurchaseService;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * The store receipts the device knows, kept current while observed: the saved ones, replaced by
 * each restore, plus each purchase of the session. Replays the current list.
 */
public class InAppReceiptsObservable extends SCRATCHObservableImpl<List<InAppPurchaseReceipt>> {
    private final PurchaseService purchaseService;

    public InAppReceiptsObservable(PurchaseService purchaseService) {
        super(true);
        this.purchaseService = purchaseService;
    }

    @Override
    protected void connect(@Nonnull SCRATCHSubscriptionManager subscriptionManager) {
        notifyEvent(new ArrayList<>(purchaseService.savedPurchases()));
        purchaseService.restoredPurchases().subscribe(subscriptionManager, this, (restored, receipts) -> receipts.notifyEvent(new ArrayList<>(restored)));
        purchaseService.purchasedInAppProduct().subscribe(subscriptionManager, this, (receipt, receipts) -> {
            List<InAppPurchaseReceipt> list = new ArrayList<>(receipts.getLastResult());
            list.add(receipt);
            receipts.notifyEvent(list);
        });
    }
}
