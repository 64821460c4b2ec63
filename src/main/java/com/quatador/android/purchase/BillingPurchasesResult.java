package com.quatador.android.purchase;

import com.android.billingclient.api.Purchase;

import java.util.List;

import javax.annotation.Nullable;

/**
 * The outcome of a purchase flow, as the store reports it: a response code, and the purchases
 * when the code is OK.
 */
public class BillingPurchasesResult {
    private final int responseCode;
    @Nullable
    private final List<Purchase> purchases;

    public BillingPurchasesResult(int responseCode, @Nullable List<Purchase> purchases) {
        this.responseCode = responseCode;
        this.purchases = purchases;
    }

    public int responseCode() {
        return responseCode;
    }

    @Nullable
    public List<Purchase> purchases() {
        return purchases;
    }
}
