package com.quatador.android.purchase;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableStateImpl;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.operation.SCRATCHError;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * The connection to the Play store: one BillingClient, connected on demand, and the outcomes of
 * its purchase flows.
 */
public class BillingService implements PurchasesUpdatedListener, BillingClientStateListener {
    private final BillingClient billingClient;
    private final SCRATCHObservableStateImpl<BillingClient> readyClient = new SCRATCHObservableStateImpl<>();
    private final SCRATCHObservableImpl<BillingPurchasesResult> purchasesResult = new SCRATCHObservableImpl<>(false);
    private boolean connecting;
    private boolean connected;

    public BillingService(@Nonnull Context context) {
        this.billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
    }

    /**
     * Connects unless connected or connecting; readyClient() then emits the client, or an error.
     */
    public void start() {
        synchronized (this) {
            if (connected || connecting) {
                return;
            }
            connecting = true;
        }
        readyClient.notifyPending();
        billingClient.startConnection(this);
    }

    /**
     * The state of the connection; replays the last one. Success carries the connected client.
     */
    @Nonnull
    public SCRATCHObservable<SCRATCHStateData<BillingClient>> readyClient() {
        return readyClient;
    }

    /**
     * The outcome of each purchase flow that ends while subscribed (not replayed).
     */
    @Nonnull
    public SCRATCHObservable<BillingPurchasesResult> purchasesResult() {
        return purchasesResult;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        purchasesResult.notifyEvent(new BillingPurchasesResult(billingResult.getResponseCode(), purchases));
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        boolean ok = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
        synchronized (this) {
            connecting = false;
            connected = ok;
        }
        if (ok) {
            readyClient.notifySuccess(billingClient);
        } else {
            readyClient.notifyError(new SCRATCHError(billingResult.getResponseCode(), billingResult.getDebugMessage()));
        }
    }

    /**
     * The next start() connects again.
     */
    @Override
    public void onBillingServiceDisconnected() {
        synchronized (this) {
            connected = false;
        }
        readyClient.notifyPending();
    }
}
