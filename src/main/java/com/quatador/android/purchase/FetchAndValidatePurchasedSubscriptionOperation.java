package com.quatador.android.purchase;

import com.android.billingclient.api.Purchase;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.evtevia.kit.google.GoogleOperationFactory;
import com.evtevia.kit.service.StringService;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Validates an owned subscription. The store lists only subscriptions still running, so one it
 * lists is checked as a product is: signed by the licence key and paid.
 */
public class FetchAndValidatePurchasedSubscriptionOperation extends FetchAndValidatePurchasedProductOperation {

    public FetchAndValidatePurchasedSubscriptionOperation(@Nonnull Purchase purchase,
                                                          @Nonnull GoogleOperationFactory googleOperationFactory,
                                                          @Nonnull StringService stringService,
                                                          @Nullable SCRATCHOperationQueue operationQueue,
                                                          @Nullable SCRATCHDispatchQueue dispatchQueue) {
        super(purchase, googleOperationFactory, stringService, operationQueue, dispatchQueue);
    }
}
