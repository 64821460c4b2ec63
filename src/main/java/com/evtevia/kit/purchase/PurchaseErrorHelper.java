/*
 * Turns a PurchaseError and the product involved into a SCRATCHError. The error's code is paired
 * with a localized message that names the product.
 */
package com.evtevia.kit.purchase;

import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.evtevia.kit.LocalizedString;
import com.evtevia.kit.service.StringService;

/**
 * Turns a purchase failure into the error reported to the reader.
 */
public class PurchaseErrorHelper {

    private final StringService stringService;

    public PurchaseErrorHelper(StringService stringService) {
        this.stringService = stringService;
    }

    public SCRATCHOperationError createError(PurchaseError error, InAppProduct product) {
        LocalizedString message;
        // CANCELLED and VALIDATION have their own messages. Every other constant, GENERIC today,
        // gets the generic message.
        switch (error) {
            case IN_APP_PURCHASE_CANCELLED:
                message = LocalizedString.IN_APP_PURCHASE_CANCELLED_ERROR;
                break;
            case IN_APP_PURCHASE_VALIDATION:
                message = LocalizedString.IN_APP_PURCHASE_VALIDATION_ERROR;
                break;
            default:
                message = LocalizedString.IN_APP_PURCHASE_GENERIC_ERROR;
                break;
        }
        // Falls back to productId when the store gave no title. For example, a null title and the
        // id "sub_month" put "sub_month" in the message. The product itself must not be null.
        String title = product.title() != null ? product.title() : product.productId();
        // The error code comes from the enum, e.g. 2001 for CANCELLED.
        return new SCRATCHError(error.code(), stringService.source().get(message, title));
    }
}
