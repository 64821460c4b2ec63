package com.android.billingclient.api;

/**
 * Test-only access to the Play store stand-in: list a product, let its next purchase flow be paid
 * with a purchase the test signed, or mark a purchase as owned. Main code cannot reach these.
 */
public final class PlayStoreTestHook {
    private PlayStoreTestHook() {
    }

    public static void reset() {
        StandInPlayStore.reset();
    }

    public static void addProduct(SkuDetails product) {
        StandInPlayStore.addProduct(product);
    }

    public static void allowPayment(Purchase purchase) {
        StandInPlayStore.allowPayment(purchase);
    }
}
