package com.evtevia.kit.purchase;

/**
 * Why a purchase failed; the code is the error code reported to callers.
 */
public enum PurchaseError {
    IN_APP_PURCHASE_GENERIC(2000),
    IN_APP_PURCHASE_CANCELLED(2001),
    IN_APP_PURCHASE_VALIDATION(2002);

    private final int code;

    PurchaseError(int code) {
        this.code = code;
    }

    public int code() {
        return code;
    }
}
