package com.evtevia.kit.purchase;

import java.io.Serializable;
import java.util.Date;

import javax.annotation.Nullable;

/**
 * Proof of a store purchase: which product, the store's order id, and when it was bought and
 * (for a subscription) when it runs out.
 */
public interface InAppPurchaseReceipt extends Serializable {

    String productId();

    /**
     * The store's order id.
     */
    @Nullable
    String receipt();

    /**
     * Milliseconds since the epoch.
     */
    long purchaseTime();

    /**
     * Milliseconds since the epoch, or -1 for a purchase that never expires.
     */
    long expirationTime();

    Date purchaseDate();

    /**
     * Null for a purchase that never expires.
     */
    @Nullable
    Date expirationDate();
}
