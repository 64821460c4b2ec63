/*
 * Validates one owned purchase in two sequential steps: first a validation operation from the
 * factory checks the purchase's original JSON against its signature, then, only if that succeeds,
 * the purchase state is checked. A purchased state ends the sequence with the purchase itself; any
 * other state, such as pending, ends it with an IN_APP_PURCHASE_VALIDATION error whose localized
 * message names the purchase's SKUs.
 */
package com.quatador.android.purchase;

import com.android.billingclient.api.Purchase;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHSequentialOperation;
import com.evtevia.kit.LocalizedString;
import com.evtevia.kit.google.GoogleOperationFactory;
import com.evtevia.kit.purchase.PurchaseError;
import com.evtevia.kit.service.StringService;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Validates a purchase the store lists as owned: its signature must be the app's licence key's,
 * and it must be paid (not pending). Succeeds with the purchase.
 */
public class FetchAndValidatePurchasedProductOperation extends SCRATCHSequentialOperation<Purchase> {

    public FetchAndValidatePurchasedProductOperation(@Nonnull final Purchase purchase,
                                                     @Nonnull final GoogleOperationFactory googleOperationFactory,
                                                     @Nonnull final StringService stringService,
                                                     @Nullable SCRATCHOperationQueue operationQueue,
                                                     @Nullable SCRATCHDispatchQueue dispatchQueue) {
        // Purchase.class is the type of the sequence's success value.
        super(Purchase.class, operationQueue, dispatchQueue);
        // The validation step's own success value is not used; its success only lets the next step
        // run.
        this.<SCRATCHNoContent>beginWith((previous, dispatcher) -> startOperationAndDispatchResult(
                googleOperationFactory.createPurchaseValidationOperation(purchase.getOriginalJson(), purchase.getSignature()), dispatcher))
                .<Purchase>continueWithSuccess((validated, dispatcher) -> {
                    // A pending purchase can carry a valid signature yet not be paid, so the
                    // signature check alone is not enough.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        dispatcher.dispatchSuccess(purchase);
                    } else {
                        // The SKUs are joined with commas, so a purchase of "a" and "b" gives
                        // "a,b" in the message.
                        dispatcher.dispatchError(new SCRATCHError(PurchaseError.IN_APP_PURCHASE_VALIDATION.code(),
                                stringService.source().get(LocalizedString.IN_APP_PURCHASE_VALIDATION_ERROR, String.join(",", purchase.getSkus()))));
                    }
                });
    }
}
