// Stand-in for Google Play Billing 4.x (com.android.billingclient.api): the device's Play store account that
// the stand-in BillingClient talks to. Google's billing service is not reachable from here.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The store answers unpaid: it lists the products of its catalog ({@value #CATALOG}: the sample
 * editions' products and the subscription plans, each as Play's JSON of its details) and owns no
 * purchases, so every purchase flow ends with USER_CANCELED. Only test code (package-private
 * members, reached from src/test) can list more products, let the next flow for a product be paid
 * with a purchase it signed itself, or mark a purchase as owned.
 */
final class StandInPlayStore {
    /** The catalog, relative to the working directory (the project's, as for the stand-in server's data). */
    static final String CATALOG = "stubs/standin-data/playstore.json";
    /** sku → its details: the catalog's, then those test code adds. */
    private static final Map<String, SkuDetails> products = new LinkedHashMap<>(catalog());
    /** sku → the purchase a paid flow for it yields. */
    private static final Map<String, Purchase> payable = new HashMap<>();
    /** sku type → purchases owned by the account. */
    private static final Map<String, List<Purchase>> owned = new HashMap<>();

    private StandInPlayStore() {
    }

    /** Back to the catalog, with nothing payable or owned. */
    static synchronized void reset() {
        products.clear();
        products.putAll(catalog());
        payable.clear();
        owned.clear();
    }

    static synchronized void addProduct(SkuDetails product) {
        products.put(product.getSku(), product);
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
        for (SkuDetails product : products.values()) {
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

    private static Map<String, SkuDetails> catalog() {
        Map<String, SkuDetails> catalog = new LinkedHashMap<>();
        try {
            JSONArray entries = new JSONArray(new String(Files.readAllBytes(Paths.get(CATALOG)), StandardCharsets.UTF_8));
            for (int i = 0; i < entries.length(); i++) {
                SkuDetails product = new SkuDetails(entries.getJSONObject(i).toString());
                catalog.put(product.getSku(), product);
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("The store's catalog " + CATALOG + " can't be read", e);
        }
        return catalog;
    }

    private static List<Purchase> ownedList(String skuType) {
        return owned.computeIfAbsent(skuType, type -> new ArrayList<>());
    }
}
