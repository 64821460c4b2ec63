/*
 * Finds an existing purchase of productId and runs a follow-up operation that fetches and
 * validates it, passing that operation's outcome on as its own result. The in-app purchases are
 * searched first, then the subscriptions. internalRun waits for a ready billing client, and
 * fetchAndValidatePurchase then builds and starts a sequential child operation. The child's finish
 * event becomes this operation's success value or errors. When neither search finds the product, a
 * localized not-found error is dispatched.
 */
package com.quatador.android.purchase

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.dralanor.scratch.core.event.SCRATCHObservableCallbackWithWeakParent
import com.dralanor.scratch.core.event.SCRATCHStateData
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager
import com.dralanor.scratch.core.operation.SCRATCHAbstractOperation
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue
import com.dralanor.scratch.core.operation.SCRATCHError
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue
import com.dralanor.scratch.core.operation.SCRATCHOperationResult
import com.dralanor.scratch.core.operation.SCRATCHOperationResultResponse
import com.dralanor.scratch.core.operation.SCRATCHSequentialOperation
import com.evtevia.kit.LocalizedString
import com.evtevia.kit.google.GoogleOperationFactory
import com.evtevia.kit.service.StringService

internal class ValidatePurchasedStoreProductStateOperation(
    private val productId: String,
    private val billingService: BillingService,
    private val googleOperationFactory: GoogleOperationFactory,
    private val stringService: StringService,
    operationQueue: SCRATCHOperationQueue,
    dispatchQueue: SCRATCHDispatchQueue
) : SCRATCHAbstractOperation<Purchase>(operationQueue, dispatchQueue) {
    /**
     * Set only by a successful ready-client event; both lookups return null while it is unset.
     */
    private var billingClient: BillingClient? = null
    private val subscriptionManager = SCRATCHSubscriptionManager()

    // region SCRATCHOperation
    override fun internalRun() {
        this.billingService.start()
        this.billingService.readyClient()
            .subscribe(object : SCRATCHObservableCallbackWithWeakParent<SCRATCHStateData<BillingClient>, ValidatePurchasedStoreProductStateOperation>(this.subscriptionManager, this) {
                override fun onEvent(eventData: SCRATCHStateData<BillingClient>, operation: ValidatePurchasedStoreProductStateOperation) {
                    if (eventData.isSuccess) {
                        operation.billingClient = eventData.data
                        operation.fetchAndValidatePurchase()
                    } else if (eventData.hasErrors()) {
                        // The client's own errors are forwarded unchanged rather than being mapped
                        // to a purchase error.
                        operation.dispatchOperationResultWithErrors(eventData.errors)
                    }
                }
            })
    }

    override fun cancel() {
        this.subscriptionManager.cancel()
        super.cancel()
    }

    override fun createEmptyOperationResult(): SCRATCHOperationResult<Purchase> {
        return SCRATCHOperationResultResponse.createEmpty()
    }
    // endregion

    private fun getInAppPurchase(): Purchase? {
        // Queries the in-app purchases synchronously and returns the first one whose first sku
        // equals productId. A null result or a null purchases list also yields null.
        this.billingClient?.let { billingClient ->
            return billingClient.queryPurchases(BillingClient.SkuType.INAPP)?.purchasesList?.find { it.skus.first() == this.productId }
        }
        return null
    }

    /**
     * Same lookup as getInAppPurchase, but over the subscription purchases.
     */
    private fun getSubscriptionPurchase(): Purchase? {
        this.billingClient?.let { billingClient ->
            return billingClient.queryPurchases(BillingClient.SkuType.SUBS)?.purchasesList?.find { it.skus.first() == this.productId }
        }
        return null
    }

    private fun fetchAndValidatePurchase() {
        // Falls back to a subscription purchase when no in-app purchase matches the product
        val operation: SCRATCHSequentialOperation<Purchase>? = with(this) {
            // The elvis operator queries subscriptions only when the in-app lookup yields null, so
            // an in-app match always wins over a subscription with the same id.
            this.getInAppPurchase()?.let { purchase ->
                FetchAndValidatePurchasedProductOperation(
                    purchase,
                    this.googleOperationFactory,
                    this.stringService,
                    this.operationQueue,
                    this.dispatchQueue
                )
            } ?: this.getSubscriptionPurchase()?.let { purchase ->
                FetchAndValidatePurchasedSubscriptionOperation(
                    purchase,
                    this.googleOperationFactory,
                    this.stringService,
                    this.operationQueue,
                    this.dispatchQueue
                )
            }
        }

        if (operation != null) {
            // The finish listener is attached before start() is called. A success forwards the
            // child's purchase, and any other outcome forwards its errors.
            operation.didFinishEvent().subscribe(object : SCRATCHObservableCallbackWithWeakParent<SCRATCHOperationResult<Purchase>, ValidatePurchasedStoreProductStateOperation>(this.subscriptionManager, this) {
                override fun onEvent(eventData: SCRATCHOperationResult<Purchase>, operation: ValidatePurchasedStoreProductStateOperation) {
                    if (eventData.isSuccess) {
                        operation.dispatchSuccess(eventData.successValue)
                    } else {
                        operation.dispatchOperationResultWithErrors(eventData.errors)
                    }
                }
            })

            // The child is registered with the subscription manager, so cancelling this operation
            // also reaches the child.
            this.subscriptionManager.add(operation)
            operation.start()
        } else {
            // Error code 0 is paired with the localized not-found text when neither purchase type
            // holds the product.
            val errorText = this.stringService.source()[LocalizedString.IN_APP_PURCHASED_NOT_FOUND_ERROR]
            this.dispatchOperationResultWithError(SCRATCHError(0, errorText))
        }
    }
}
