// Stand-in for Google Play Billing 4.x (com.android.billingclient.api.SkuDetails): called members only. The
// details are the store's JSON for one product.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final JSONObject json;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.json = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return json.optString("productId");
    }

    /** {@link BillingClient.SkuType#INAPP} or {@link BillingClient.SkuType#SUBS}. */
    public String getType() {
        return json.optString("type");
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getDescription() {
        return json.optString("description");
    }

    /** The formatted price, with its currency. */
    public String getPrice() {
        return json.optString("price");
    }

    public long getPriceAmountMicros() {
        return json.optLong("price_amount_micros");
    }

    /** ISO 8601 period of a subscription (e.g. "P1M"); null for a one-time product. */
    public String getSubscriptionPeriod() {
        return json.has("subscriptionPeriod") ? json.optString("subscriptionPeriod") : null;
    }
}
