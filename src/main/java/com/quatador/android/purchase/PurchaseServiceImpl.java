/*
 * Adapts Play Billing to the kit's PurchaseService. setAvailableSinglePurchaseProducts connects
 * the billing service, queries the store for in-app products and then for subscriptions, caches
 * each returned SkuDetails by SKU, publishes the products, and then validates the owned purchase
 * of each requested id. purchaseInAppProduct needs a cached SkuDetails for the product and a
 * resumed Activity; it runs a purchase-and-validate operation and saves each successful receipt.
 * Receipts persist as one JSON array in key-value storage; a purchase replaces its product's
 * entry, and a fully successful restore replaces the whole array. All operations are queued on one
 * UI-thread dispatch queue.
 */
package com.quatador.android.purchase;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.dralanor.scratch.core.event.SCRATCHBehaviorSubject;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservables;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationToObservableStateData;
import com.dralanor.scratch.core.operation.UiThreadDispatchQueue;
import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.evtevia.kit.google.GoogleOperationFactory;
import com.evtevia.kit.purchase.InAppProduct;
import com.evtevia.kit.purchase.InAppPurchaseReceipt;
import com.evtevia.kit.purchase.InAppPurchaseReceiptImpl;
import com.evtevia.kit.purchase.PurchaseError;
import com.evtevia.kit.purchase.PurchaseErrorHelper;
import com.evtevia.kit.purchase.PurchaseService;
import com.evtevia.kit.service.StringService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The kit's PurchaseService on Google Play. The products asked for are Play "inapp" products or
 * subscriptions.
 * A purchase counts only once its signature verifies against the app's licence public key. Play
 * Billing is called on the main thread; its purchase flow needs the Activity on screen, which this
 * service follows through the application's activity callbacks.
 */
public class PurchaseServiceImpl implements PurchaseService {
    /**
     * Storage key of the JSON array of receipts; each entry has productId, receipt, purchaseTime
     * and expirationTime.
     */
    private static final String SAVED_PURCHASES_KEY = "inAppPurchaseReceipts";
    /** ValidatePurchasedStoreProductStateOperation's code for "the store owns no such purchase". */
    private static final int NOT_OWNED_ERROR_CODE = 0;

    private final String appLicensePublicKey;
    private final StringService stringService;
    private final SCRATCHKeyValueStorage keyValueStorage;
    private final BillingService billingService;
    private final PurchaseErrorHelper purchaseErrorHelper;
    private final GoogleOperationFactory googleOperationFactory;
    private final SCRATCHOperationQueue operationQueue;
    private final SCRATCHDispatchQueue dispatchQueue;
    private final SCRATCHSubscriptionManager purchaseSubscriptions = new SCRATCHSubscriptionManager();
    /**
     * Not final: each call to setAvailableSinglePurchaseProducts swaps in its own manager under
     * this object's lock.
     */
    private SCRATCHSubscriptionManager refreshSubscriptions = new SCRATCHSubscriptionManager();
    private final SCRATCHBehaviorSubject<List<InAppProduct>> availableProducts = new SCRATCHBehaviorSubject<>();
    private final SCRATCHObservableImpl<InAppPurchaseReceipt> purchasedProduct = new SCRATCHObservableImpl<>(false);
    private final SCRATCHObservableImpl<List<InAppPurchaseReceipt>> restoredPurchases = new SCRATCHObservableImpl<>(false);
    /**
     * Filled by addStoreProducts, keyed by SKU, and read by purchaseInAppProduct and
     * restorePurchases; a concurrent map because store callbacks write it while callers on other
     * threads may read it.
     */
    private final Map<String, SkuDetails> storeProducts = new ConcurrentHashMap<>();
    /**
     * Volatile because the lifecycle callbacks write it and purchaseInAppProduct reads it,
     * possibly on another thread.
     */
    @Nullable
    private volatile Activity currentActivity;

    /**
     * @param appLicensePublicKey the app's licence public key from the Play Console (base64), from the app config
     */
    public PurchaseServiceImpl(@Nonnull Application application, @Nonnull String appLicensePublicKey,
                               @Nonnull StringService stringService, @Nonnull SCRATCHKeyValueStorage keyValueStorage) {
        this.appLicensePublicKey = appLicensePublicKey;
        this.stringService = stringService;
        this.keyValueStorage = keyValueStorage;
        UiThreadDispatchQueue mainQueue = UiThreadDispatchQueue.newInstance();
        this.dispatchQueue = mainQueue;
        // The operation queue schedules through the UI queue's add, so operations and their
        // results both run on the main thread.
        this.operationQueue = new SCRATCHOperationQueue(mainQueue::add);
        this.billingService = new BillingService(application);
        this.purchaseErrorHelper = new PurchaseErrorHelper(stringService);
        this.googleOperationFactory = new GoogleOperationFactory(appLicensePublicKey, operationQueue, dispatchQueue);
        // Registered once for the application's lifetime; only resume and pause are used.
        application.registerActivityLifecycleCallbacks(new CurrentActivityTracker());
    }

    /**
     * Also restores the store's purchases of these products (see restoredPurchases()). A new call
     * drops what an earlier one still waits for.
     */
    @Override
    public void setAvailableSinglePurchaseProducts(final List<String> productIds) {
        // Created before the swap so the earlier call's manager can be cancelled while this one
        // stays live.
        final SCRATCHSubscriptionManager subscriptions = new SCRATCHSubscriptionManager();
        synchronized (this) {
            refreshSubscriptions.cancel();
            refreshSubscriptions = subscriptions;
        }
        // Does nothing when the billing service is already connected or connecting.
        billingService.start();
        // Only the first success state is taken: a failed connection is filtered out, so this call
        // waits until a later connection succeeds.
        billingService.readyClient().filter(SCRATCHStateData::isSuccess).first().subscribe(subscriptions, state -> {
            BillingClient client = state.getData();
            // The ids may name subscriptions as well as in-app products: the store is asked for both.
            client.querySkuDetailsAsync(skuDetailsParams(productIds, BillingClient.SkuType.INAPP), (inAppResult, inAppDetails) ->
                    client.querySkuDetailsAsync(skuDetailsParams(productIds, BillingClient.SkuType.SUBS), (subsResult, subsDetails) -> {
                        // The store queries are not tied to the manager, so this check on this
                        // call's manager keeps a superseded call from publishing products or
                        // starting a restore.
                        if (!subscriptions.isReadyToClean()) {
                            onStoreProducts(inAppResult, inAppDetails, subsResult, subsDetails);
                            // Runs after onStoreProducts so the SkuDetails that restorePurchases
                            // looks up are already cached.
                            restorePurchases(productIds, subscriptions);
                        }
                    }));
        });
    }

    /**
     * Both queries pass the same ids; the store returns only those of the requested type.
     */
    private static SkuDetailsParams skuDetailsParams(List<String> productIds, String skuType) {
        return SkuDetailsParams.newBuilder().setSkusList(productIds).setType(skuType).build();
    }

    @Override
    public SCRATCHObservable<List<InAppProduct>> availableSinglePurchaseProducts() {
        return availableProducts;
    }

    @Override
    public SCRATCHObservable<SCRATCHStateData<InAppPurchaseReceipt>> purchaseInAppProduct(InAppProduct product) {
        // Null when no store query has returned this id yet.
        SkuDetails storeProduct = storeProducts.get(product.productId());
        Activity activity = currentActivity;
        // With no resumed Activity, for example while the app is in the background, a single error
        // state is returned and nothing is started.
        if (storeProduct == null || activity == null) {
            return SCRATCHObservables.just(SCRATCHStateData.<InAppPurchaseReceipt>createWithError(
                    purchaseErrorHelper.createError(PurchaseError.IN_APP_PURCHASE_GENERIC, product), null));
        }
        SCRATCHOperation<InAppPurchaseReceipt> operation = new PurchaseStoreProductAndValidateOperation(storeProduct, product,
                billingService, appLicensePublicKey, activity, purchaseErrorHelper, operationQueue, dispatchQueue);
        // Subscribed under purchaseSubscriptions, which nothing here cancels, so the receipt is
        // saved even if the caller drops the returned observable.
        operation.didFinishEvent().subscribe(purchaseSubscriptions, result -> {
            if (result.isSuccess()) {
                // Saved before the event so listeners reading savedPurchases() already find it.
                savePurchase(result.getSuccessValue());
                purchasedProduct.notifyEvent(result.getSuccessValue());
            }
        });
        return SCRATCHOperationToObservableStateData.from(operation);
    }

    /**
     * Emits only successful purchases, each after it has been saved.
     */
    @Override
    public SCRATCHObservable<InAppPurchaseReceipt> purchasedInAppProduct() {
        return purchasedProduct;
    }

    /**
     * Emits only after a restore in which every product finished either with a receipt or as not
     * owned.
     */
    @Override
    public SCRATCHObservable<List<InAppPurchaseReceipt>> restoredPurchases() {
        return restoredPurchases;
    }

    /**
     * Shares this object's lock with savePurchase and saveReceipts, so a read never interleaves
     * with a write.
     */
    @Override
    public synchronized List<InAppPurchaseReceipt> savedPurchases() {
        List<InAppPurchaseReceipt> receipts = new ArrayList<>();
        try {
            // With nothing stored, "[]" gives an empty list.
            JSONArray saved = new JSONArray(keyValueStorage.getString(SAVED_PURCHASES_KEY, "[]"));
            for (int i = 0; i < saved.length(); i++) {
                JSONObject receipt = saved.getJSONObject(i);
                // The receipt may be absent; an entry missing productId, purchaseTime or
                // expirationTime stops the read there, and only the entries before it are
                // returned.
                receipts.add(InAppPurchaseReceiptImpl.builder()
                        .productId(receipt.getString("productId"))
                        .receipt(receipt.optString("receipt", null))
                        .purchaseTime(receipt.getLong("purchaseTime"))
                        .expirationTime(receipt.getLong("expirationTime"))
                        .build());
            }
        } catch (JSONException e) {
            // Unreadable: as if nothing were saved; the next restore rewrites it.
        }
        return receipts;
    }

    /** The in-app products, then the subscriptions; nothing is emitted when both queries failed. */
    private void onStoreProducts(BillingResult inAppResult, @Nullable List<SkuDetails> inAppDetails,
                                 BillingResult subsResult, @Nullable List<SkuDetails> subsDetails) {
        List<InAppProduct> products = new ArrayList<>();
        boolean inAppListed = addStoreProducts(inAppResult, inAppDetails, products);
        // The subscription call sits left of the || so it always runs; the reverse order would
        // short-circuit and drop subscriptions whenever in-app products were listed. With in-app
        // products OK and subscriptions failed, only the in-app products are emitted.
        if (addStoreProducts(subsResult, subsDetails, products) || inAppListed) {
            availableProducts.notifyEvent(products);
        }
    }

    /**
     * Returns true for any OK result with a non-null list, even an empty one, so an empty but
     * successful query still emits a list.
     */
    private boolean addStoreProducts(BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList, List<InAppProduct> products) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null) {
            return false;
        }
        for (SkuDetails skuDetails : skuDetailsList) {
            storeProducts.put(skuDetails.getSku(), skuDetails);
            products.add(InAppHelper.Companion.createInAppProduct(skuDetails));
        }
        return true;
    }

    /**
     * Validates the owned purchase of each product; once all are done, the receipts found replace
     * the saved ones and restoredPurchases() emits them. A failure other than "not owned" leaves
     * the saved receipts as they are.
     */
    private void restorePurchases(List<String> productIds, SCRATCHSubscriptionManager subscriptions) {
        final List<InAppPurchaseReceipt> receipts = new ArrayList<>();
        // Single-element arrays let the callbacks update the counters; with no ids, pending starts
        // at zero, no callback runs, and nothing is saved or emitted.
        final int[] pending = {productIds.size()};
        final boolean[] failed = {false};
        for (String productId : productIds) {
            ValidatePurchasedStoreProductStateOperation operation = new ValidatePurchasedStoreProductStateOperation(productId,
                    billingService, googleOperationFactory, stringService, operationQueue, dispatchQueue);
            // Results arrive one at a time, on the main thread.
            operation.didFinishEvent().subscribe(subscriptions, result -> {
                if (result.isSuccess()) {
                    receipts.add(InAppHelper.Companion.createInAppPurchaseReceipt(result.getSuccessValue(), storeProducts.get(productId)));
                } else if (result.getErrors().get(0).getCode() != NOT_OWNED_ERROR_CODE) {
                    failed[0] = true;
                }
                // With three ids where one is owned, one not owned and one fails otherwise,
                // pending reaches zero with failed set, so nothing is saved. On success the whole
                // saved array is replaced, so receipts of products outside productIds are not
                // kept.
                if (--pending[0] == 0 && !failed[0]) {
                    saveReceipts(receipts);
                    restoredPurchases.notifyEvent(receipts);
                }
            });
            // Ties the operation to this call's manager, which a newer call cancels.
            subscriptions.add(operation);
            // The finish listener is attached before start so the result is heard however soon the
            // operation ends.
            operation.start();
        }
    }

    /**
     * Read, modify and write under one lock keep a single receipt per productId, with the newer
     * one replacing the older.
     */
    private synchronized void savePurchase(InAppPurchaseReceipt receipt) {
        List<InAppPurchaseReceipt> receipts = savedPurchases();
        receipts.removeIf(saved -> saved.productId().equals(receipt.productId()));
        receipts.add(receipt);
        saveReceipts(receipts);
    }

    /**
     * org.json drops a key put with a null value, so a null receipt is stored without a "receipt"
     * entry and reads back as null through optString.
     */
    private synchronized void saveReceipts(List<InAppPurchaseReceipt> receipts) {
        JSONArray saved = new JSONArray();
        try {
            for (InAppPurchaseReceipt receipt : receipts) {
                saved.put(new JSONObject()
                        .put("productId", receipt.productId())
                        .put("receipt", receipt.receipt())
                        .put("purchaseTime", receipt.purchaseTime())
                        .put("expirationTime", receipt.expirationTime()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // The whole array is written as one string, overwriting what was stored.
        keyValueStorage.putString(SAVED_PURCHASES_KEY, saved.toString());
    }

    private class CurrentActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(@Nonnull Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(@Nonnull Activity activity) {
            // Cleared only when the paused activity is the current one, so a pause arriving after
            // another activity's resume does not erase it.
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }

        @Override
        public void onActivityCreated(@Nonnull Activity activity, @Nullable Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(@Nonnull Activity activity) {
        }

        @Override
        public void onActivityStopped(@Nonnull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@Nonnull Activity activity, @Nonnull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@Nonnull Activity activity) {
        }
    }
}
