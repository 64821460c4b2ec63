package com.evtevia.kit.purchase;

import java.io.Serializable;

import javax.annotation.Nullable;

/**
 * A product of the platform store: a single edition or a subscription.
 */
public interface InAppProduct extends Serializable {

    String productId();

    @Nullable
    String title();

    @Nullable
    String description();

    /**
     * Price in the store currency, e.g. 4.99.
     */
    @Nullable
    Double price();

    /**
     * Price as the store shows it, with its currency, e.g. "4,99 $".
     */
    @Nullable
    String formattedPrice();

    Type type();

    /**
     * Renewal period of a subscription; null for a single product or an unknown period.
     */
    @Nullable
    Period period();

    enum Type {
        PRODUCT,
        SUBSCRIPTION
    }

    enum Period {
        MONTH,
        YEAR
    }
}
