package com.evtevia.editions.protegezvous.model.authentication;

import java.util.Date;

import javax.annotation.Nullable;

/**
 * A purchase made on the Protégez-vous web site: one issue (its product code), or a subscription
 * that covers the issues from startDate to endDate.
 */
public interface ProtegezVousWebPurchase {
    /**
     * The product id of the issue bought; null for a subscription.
     */
    @Nullable
    String productCode();

    @Nullable
    Date startDate();

    @Nullable
    Date endDate();
}
