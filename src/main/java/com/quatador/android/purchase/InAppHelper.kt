/*
 * Converts Google Play Billing purchases and SKU details into the app's receipt and product
 * models, and gathers an account's purchases. A receipt's expiration time is the purchase time
 * plus the SKU's ISO-8601 subscription period, computed with a Calendar. The value -1 marks no
 * expiration, both for one-time products and for periods that fail to parse. Products are typed as
 * subscriptions whenever a period is present, but only monthly and yearly periods map to a Period
 * value.
 */
package com.quatador.android.purchase

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.evtevia.kit.purchase.InAppProduct
import com.evtevia.kit.purchase.InAppProductImpl
import com.evtevia.kit.purchase.InAppPurchaseReceipt
import com.evtevia.kit.purchase.InAppPurchaseReceiptImpl
import com.quatador.android.purchase.util.DatatypeFactoryImpl
import java.util.Calendar
import javax.xml.datatype.Duration

class InAppHelper {
    companion object {
        private const val SUBSCRIPTION_PERIOD_MONTHLY = "P1M"
        private const val SUBSCRIPTION_PERIOD_YEARLY = "P1Y"

        /**
         * Only the first SKU of the purchase becomes the product id, so a purchase with an empty
         * SKU list throws NoSuchElementException. A null skuDetails gives an expiration of -1.
         */
        fun createInAppPurchaseReceipt(
            purchase: Purchase,
            skuDetails: SkuDetails?
        ): InAppPurchaseReceipt {
            return InAppPurchaseReceiptImpl.builder()
                .productId(purchase.skus.first())
                .receipt(purchase.orderId)
                .purchaseTime(purchase.purchaseTime)
                .expirationTime(
                    if (skuDetails?.subscriptionPeriod != null) {
                        generateExpirationTime(purchase.purchaseTime, skuDetails.subscriptionPeriod)
                    } else {
                        // non-consumable inapp purchase : no expiration time
                        -1L
                    }
                )
                .build()
        }

        fun createInAppProduct(skuDetails: SkuDetails): InAppProduct {
            return InAppProductImpl.builder()
                .productId(skuDetails.sku)
                .title(skuDetails.title)
                .description(skuDetails.description)
                .price(skuDetails.priceAmountMicros / 1000000.0)
                .formattedPrice(skuDetails.price)
                .type(if (skuDetails.subscriptionPeriod != null) InAppProduct.Type.SUBSCRIPTION else InAppProduct.Type.PRODUCT)
                .period(extractPeriod(skuDetails))
                .build()
        }

        private fun extractPeriod(skuDetails: SkuDetails): InAppProduct.Period? {
            return when (skuDetails.subscriptionPeriod) {
                SUBSCRIPTION_PERIOD_MONTHLY -> InAppProduct.Period.MONTH
                SUBSCRIPTION_PERIOD_YEARLY -> InAppProduct.Period.YEAR
                else -> {
                    // non-consumable inapp purchase or unknown period : no period
                    null
                }
            }
        }

        /**
         * Queries for [Purchase]s of all types and returns all [Purchase]s of all types associated with an account
         *
         * @param billingClient an open BillingClient
         * @see [Purchase] for details on the Google API
         */
        fun queryAllPurchases(billingClient: BillingClient): List<Purchase> {
            // Each query reads the account's purchases for one SKU type. The results are
            // concatenated with in-app purchases first and subscriptions after, with no
            // deduplication, and a null list from either query adds nothing.
            val purchasesResult: Purchase.PurchasesResult =
                billingClient.queryPurchases(BillingClient.SkuType.INAPP)
            val subscriptionPurchaseResult: Purchase.PurchasesResult =
                billingClient.queryPurchases(BillingClient.SkuType.SUBS)

            val results: MutableList<Purchase> = ArrayList()
            purchasesResult.purchasesList?.let {
                results.addAll(it)
            }
            subscriptionPurchaseResult.purchasesList?.let {
                results.addAll(it)
            }

            return results
        }

        /**
         * Returns the expiration time depending on the purchase time and the duration period of the subscription
         *
         * @param purchaseTime         in ms
         * @param subscriptionDuration in ISO-8601 (https://en.wikipedia.org/wiki/ISO_8601#Durations)
         */
        private fun generateExpirationTime(purchaseTime: Long, subscriptionDuration: String): Long {
            try {
                val duration: Duration =
                    DatatypeFactoryImpl().newDuration(subscriptionDuration)
                // Calendar.getInstance uses the default time zone, so the period is added in local
                // calendar terms. For example, P1M on a 31 January purchase moves the month
                // forward and the Calendar clamps the day to the end of February.
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = purchaseTime
                duration.addTo(calendar)
                return calendar.timeInMillis
            } catch (e: Exception) {
                Log.e(
                    InAppHelper::class.java.simpleName,
                    "Error parsing subscriptionPeriod : " + subscriptionDuration + " error : " + e.message
                )
            }
            return -1L
        }
    }

}
