package com.evtevia.kit.google;

import com.dralanor.scratch.core.operation.SCRATCHAbstractOperation;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultResponse;
import com.evtevia.kit.purchase.PurchaseError;
import com.quatador.android.purchase.BillingSecurity;

import java.security.GeneralSecurityException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Operations on Google Play purchase records. Play's developer API needs the publisher's own
 * credentials, which an app does not hold, so a record is checked on the device: it is genuine
 * when it carries Play's signature by the app's licence key.
 */
public class GoogleOperationFactory {
    private final String appLicensePublicKey;
    @Nullable
    private final SCRATCHOperationQueue operationQueue;
    @Nullable
    private final SCRATCHDispatchQueue dispatchQueue;

    /**
     * @param appLicensePublicKey the app's licence public key (base64), from the app config
     */
    public GoogleOperationFactory(@Nonnull String appLicensePublicKey, @Nullable SCRATCHOperationQueue operationQueue,
                                  @Nullable SCRATCHDispatchQueue dispatchQueue) {
        this.appLicensePublicKey = appLicensePublicKey;
        this.operationQueue = operationQueue;
        this.dispatchQueue = dispatchQueue;
    }

    /**
     * Succeeds when signature is the licence key's signature of the purchase JSON; otherwise fails
     * with the IN_APP_PURCHASE_VALIDATION code.
     */
    @Nonnull
    public SCRATCHOperation<SCRATCHNoContent> createPurchaseValidationOperation(@Nonnull final String purchaseJson, @Nullable final String signature) {
        return new SCRATCHAbstractOperation<SCRATCHNoContent>(operationQueue, dispatchQueue) {
            @Override
            protected void internalRun() {
                boolean valid;
                try {
                    valid = BillingSecurity.verifyPurchase(appLicensePublicKey, purchaseJson, signature);
                } catch (GeneralSecurityException | IllegalArgumentException e) {
                    valid = false;
                }
                if (valid) {
                    dispatchSuccess(SCRATCHNoContent.sharedInstance());
                } else {
                    dispatchOperationResultWithError(new SCRATCHError(PurchaseError.IN_APP_PURCHASE_VALIDATION.code(),
                            "The purchase is not signed with the app's licence key"));
                }
            }

            @Nonnull
            @Override
            protected SCRATCHOperationResult<SCRATCHNoContent> createEmptyOperationResult() {
                return SCRATCHOperationResultResponse.createEmpty();
            }
        };
    }
}
