/*
 * Buys one store product through the billing flow and checks the signed purchase before reporting
 * a receipt. internalRun starts the billing service and waits for a ready client. Once the client
 * arrives, purchaseProduct launches the flow on the given activity and listens for purchase
 * results. handlePurchasesResult turns each result into a receipt or a PurchaseError of a matching
 * kind. Both subscriptions belong to subscriptionManager, so cancel stops every callback, and each
 * callback reaches the operation through a weak parent.
 */
package com.quatador.android.purchase

import android.app.Activity

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.dralanor.scratch.core.event.SCRATCHObservableCallbackWithWeakParent
import com.dralanor.scratch.core.event.SCRATCHStateData
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager
import com.dralanor.scratch.core.operation.SCRATCHAbstractOperation
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue
import com.dralanor.scratch.core.operation.SCRATCHOperationError
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue
import com.dralanor.scratch.core.operation.SCRATCHOperationResult
import com.dralanor.scratch.core.operation.SCRATCHOperationResultResponse
import com.evtevia.kit.purchase.InAppProduct
import com.evtevia.kit.purchase.InAppPurchaseReceipt
import com.evtevia.kit.purchase.PurchaseError
import com.evtevia.kit.purchase.PurchaseErrorHelper

internal class PurchaseStoreProductAndValidateOperation(
    private val storeProduct: SkuDetails,
    private val inAppProduct: InAppProduct,
    private val billingService: BillingService,
    private val appLicensePublicKey: String,
    private val currentActivity: Activity,
    private val purchaseErrorHelper: PurchaseErrorHelper,
    operationQueue: SCRATCHOperationQueue,
    dispatchQueue: SCRATCHDispatchQueue
) : SCRATCHAbstractOperation<InAppPurchaseReceipt>(
    operationQueue,
    dispatchQueue
) {
    /**
     * Stays null until readyClient emits a success; until then the safe calls skip
     * launchBillingFlow and make getPurchase return null.
     */
    private var billingClient: BillingClient? = null
    /**
     * Owns the ready-client and purchases-result subscriptions so that cancel can end both
     * together.
     */
    private val subscriptionManager = SCRATCHSubscriptionManager()

    // region SCRATCHOperation
    override fun internalRun() {
        this.billingService.start()
        this.billingService.readyClient()
            .subscribe(object : SCRATCHObservableCallbackWithWeakParent<SCRATCHStateData<BillingClient>, PurchaseStoreProductAndValidateOperation>(this.subscriptionManager, this) {
                override fun onEvent(eventData: SCRATCHStateData<BillingClient>, operation: PurchaseStoreProductAndValidateOperation) {
                    // An event that is neither a success nor an error is ignored, and the
                    // operation keeps waiting for a later state.
                    if (eventData.isSuccess) {
                        operation.billingClient = eventData.data
                        operation.purchaseProduct()
                    } else if (eventData.hasErrors()) {
                        operation.dispatchOperationResultWithError(operation.purchaseErrorHelper.createError(PurchaseError.IN_APP_PURCHASE_GENERIC, operation.inAppProduct))
                    }
                }
            })
    }

    override fun cancel() {
        // Subscriptions are cancelled before the base cancel, so no later billing event can call
        // back into this operation.
        this.subscriptionManager.cancel()
        super.cancel()
    }

    override fun createEmptyOperationResult(): SCRATCHOperationResult<InAppPurchaseReceipt> {
        // An empty response is the result used when the operation finishes with no receipt.
        return SCRATCHOperationResultResponse.createEmpty()
    }
    // endregion

    private fun purchaseProduct() {

        // The flow is built from the stored SkuDetails, so the purchase that comes back should
        // carry that same sku.
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setSkuDetails(this.storeProduct)
            .build()

        this.billingClient?.launchBillingFlow(this.currentActivity, billingFlowParams)

        // Every result emitted on this stream goes to handlePurchasesResult until the subscription
        // manager is cancelled.
        this.billingService.purchasesResult()
            .subscribe(object : SCRATCHObservableCallbackWithWeakParent<BillingPurchasesResult, PurchaseStoreProductAndValidateOperation>(this.subscriptionManager, this) {
                override fun onEvent(
                    purchasesResult: BillingPurchasesResult,
                    operation: PurchaseStoreProductAndValidateOperation
                ) {
                    operation.handlePurchasesResult(purchasesResult)
                }
            })
    }

    private fun handlePurchasesResult(purchasesResult: BillingPurchasesResult) {
        var operationError: SCRATCHOperationError? = null
        // A purchase matches only on its first sku; for example, with purchases for "a" and "b"
        // and a store sku of "b", the second purchase is chosen and then checked.
        if ((purchasesResult.responseCode() == BillingClient.BillingResponseCode.OK) && (purchasesResult.purchases() != null)) {
            val purchases: List<Purchase> = purchasesResult.purchases()!!
            val purchase = purchases.find { it.skus.first() == this.storeProduct.sku }

            if (purchase != null) {
                if (this.isPurchaseValid(purchase)) {
                    this.dispatchSuccess(InAppHelper.createInAppPurchaseReceipt(purchase, this.storeProduct))
                } else {
                    operationError = this.purchaseErrorHelper.createError(PurchaseError.IN_APP_PURCHASE_VALIDATION, this.inAppProduct)
                }
            } else {
                operationError = this.purchaseErrorHelper.createError(PurchaseError.IN_APP_PURCHASE_GENERIC, this.inAppProduct)
            }
        } else if (purchasesResult.responseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // Already owned: look up the existing purchase and validate it instead
            val sku = this.storeProduct.sku
            val purchase = this.getPurchase(sku)

            if ((purchase != null) && this.isPurchaseValid(purchase)) {
                this.dispatchSuccess(InAppHelper.createInAppPurchaseReceipt(purchase, this.storeProduct))
            } else {
                operationError = this.purchaseErrorHelper.createError(PurchaseError.IN_APP_PURCHASE_VALIDATION, this.inAppProduct)
            }
        } else if (purchasesResult.responseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            operationError = this.purchaseErrorHelper.createError(PurchaseError.IN_APP_PURCHASE_CANCELLED, this.inAppProduct)
        } else {
            operationError = this.purchaseErrorHelper.createError(PurchaseError.IN_APP_PURCHASE_GENERIC, this.inAppProduct)
        }

        // The success branches call dispatchSuccess directly and leave operationError null, so
        // each call dispatches exactly one result.
        if (operationError != null) {
            this.dispatchOperationResultWithError(operationError)
        }
    }

    /**
     * Searches every purchase returned by InAppHelper.queryAllPurchases for one whose first sku
     * matches. Gives null when there is no client or no match, which the caller reports as a
     * validation error.
     */
    private fun getPurchase(sku: String): Purchase? {
        return this.billingClient?.let { billingClient ->
            return InAppHelper.queryAllPurchases(billingClient).find { it.skus.first() == sku }
        }
    }

    /**
     * The signature is checked against the app license key. Any exception thrown while verifying
     * counts as invalid, so a malformed purchase becomes a validation error and does not escape
     * the operation.
     */
    private fun isPurchaseValid(purchase: Purchase): Boolean {
        return try {
            BillingSecurity.verifyPurchase(this.appLicensePublicKey, purchase.originalJson, purchase.signature)
        } catch (ignored: Exception) {
            false
        }
    }
}
