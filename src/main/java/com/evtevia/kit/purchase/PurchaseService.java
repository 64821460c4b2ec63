package com.evtevia.kit.purchase;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHStateData;

import java.util.List;

/**
 * In-app purchases through the platform store.
 */
public interface PurchaseService {

    /**
     * Asks the store for these single-purchase products; availableSinglePurchaseProducts() then
     * emits the ones it knows.
     */
    void setAvailableSinglePurchaseProducts(List<String> productIds);

    /**
     * Replays the last list, then each new one.
     */
    SCRATCHObservable<List<InAppProduct>> availableSinglePurchaseProducts();

    /**
     * Starts the store's purchase flow; emits pending, then the validated receipt or an error.
     */
    SCRATCHObservable<SCRATCHStateData<InAppPurchaseReceipt>> purchaseInAppProduct(InAppProduct product);

    /**
     * Emits each receipt of a purchase made in this session.
     */
    SCRATCHObservable<InAppPurchaseReceipt> purchasedInAppProduct();

    /**
     * Emits the receipts found by each restore of the store's purchases.
     */
    SCRATCHObservable<List<InAppPurchaseReceipt>> restoredPurchases();

    /**
     * The receipts kept on the device from earlier purchases and restores.
     */
    List<InAppPurchaseReceipt> savedPurchases();
}
