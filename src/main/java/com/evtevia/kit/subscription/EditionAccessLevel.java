package com.evtevia.kit.subscription;

import com.evtevia.kit.purchase.InAppProduct;

import javax.annotation.Nullable;

/**
 * What a reader may see of one edition, why, and which offers (buy it, subscribe) go with it.
 */
public interface EditionAccessLevel {

    Scope scope();

    @Nullable
    Reason reason();

    /**
     * True when the edition can be bought on its own; inAppProduct() is then the product.
     */
    boolean purchaseAvailable();

    boolean subscriptionAvailable();

    @Nullable
    InAppProduct inAppProduct();

    enum Scope {
        /**
         * Every page can be read.
         */
        FULL,
        /**
         * Only free pages and the start of the others can be read.
         */
        PREVIEW,
        NO_ACCESS
    }

    enum Reason {
        FREE_EDITION,
        PURCHASED,
        SUBSCRIBED,
        NOT_SUBSCRIBED,
        NOT_PURCHASED,
        NOT_INCLUDED_IN_SUBSCRIPTION,
        UNKNOWN_PRODUCT
    }
}
