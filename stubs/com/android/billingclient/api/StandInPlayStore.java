// Stand-in for Google Play Billing 4.x (com.android.billingclient.api): the device's Play store account that
// the stand-in BillingClient talks to. Google's billing service is not reachable from here.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The store answers unpaid: it lists no products and owns no purchases, so every purchase flow ends
 * with USER_CANCELED. Only test code (package-private members, reached from src/test) can list
 * products, let the next flow for a product be paid with a purchase it signed itself, or mark a
 * purchase as owned.
 */
final class StandInPlayStore {
    private static final List<SkuDetails> products = new ArrayList<>();
    /** sku → the purchase a paid flow for it yields. */
    private static final Map<String, Purchase> payable = new HashMap<>();
    /** sku type → purchases owned by the account. */
    private static final Map<String, List<Purchase>> owned = new HashMap<>();

    private StandInPlayStore() {
    }

    static synchronized void reset() {
        products.clear();
        payable.clear();
        owned.clear();
    }

    static synchronized void addProduct(SkuDetails product) {
        products.add(product);
    }

    /** The next flow for the purchase's first sku ends paid with this purchase. */
    static synchronized void allowPayment(Purchase purchase) {
        payable.put(purchase.getSkus().get(0), purchase);
    }

    static synchronized void addOwned(String skuType, Purchase purchase) {
        ownedList(skuType).add(purchase);
    }

    static synchronized List<SkuDetails> products(String skuType, List<String> skus) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails product : products) {
            if (product.getType().equals(skuType) && skus.contains(product.getSku())) {
                found.add(product);
            }
        }
        return found;
    }

    static synchronized List<Purchase> owned(String skuType) {
        return new ArrayList<>(ownedList(skuType));
    }

    /** Runs the payment sheet for the product; a paid purchase is added to paid. Returns the response code. */
    static synchronized int pay(SkuDetails product, List<Purchase> paid) {
        String sku = product.getSku();
        for (Purchase purchase : ownedList(product.getType())) {
            if (purchase.getSkus().contains(sku)) {
                return BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED;
            }
        }
        Purchase purchase = payable.remove(sku);
        if (purchase == null) {
            return BillingClient.BillingResponseCode.USER_CANCELED;
        }
        ownedList(product.getType()).add(purchase);
        paid.add(purchase);
        return BillingClient.BillingResponseCode.OK;
    }

    private static List<Purchase> ownedList(String skuType) {
        return owned.computeIfAbsent(skuType, type -> new ArrayList<>());
    }
}
