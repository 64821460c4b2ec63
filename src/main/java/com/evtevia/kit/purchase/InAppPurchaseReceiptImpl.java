/*
 * Receipt value filled only through its Builder, which writes the package-private fields directly.
 * Only the two epoch-millisecond times are stored, and purchaseDate() and expirationDate() create
 * Date objects from them on each call. equals() and hashCode() cover the four stored fields.
 */
package com.evtevia.kit.purchase;

import java.util.Date;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Value object built by the store layer. The dates are derived from the times.
 */
public class InAppPurchaseReceiptImpl implements InAppPurchaseReceipt {

    String productId;
    String receipt;
    long purchaseTime;
    /**
     * Defaults to -1, so a receipt built without expirationTime() reads as never expiring.
     * purchaseTime has no such default and stays 0 (the epoch) if unset.
     */
    long expirationTime = -1L;

    @Override
    public String productId() {
        return productId;
    }

    @Nullable
    @Override
    public String receipt() {
        return receipt;
    }

    @Override
    public long purchaseTime() {
        return purchaseTime;
    }

    @Override
    public long expirationTime() {
        return expirationTime;
    }

    @Override
    public Date purchaseDate() {
        // A new Date on every call, built from the stored long, so changing the returned Date does
        // not change the receipt.
        return new Date(purchaseTime);
    }

    @Nullable
    @Override
    public Date expirationDate() {
        // Any negative value gives null, not only -1. A time of 0 is not negative and gives the
        // epoch date.
        return expirationTime < 0 ? null : new Date(expirationTime);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        InAppPurchaseReceiptImpl that = (InAppPurchaseReceiptImpl) o;
        // The dates are derived from these fields, so comparing the four fields covers them too.
        return purchaseTime == that.purchaseTime && expirationTime == that.expirationTime
                && Objects.equals(productId, that.productId) && Objects.equals(receipt, that.receipt);
    }

    @Override
    public int hashCode() {
        return Objects.hash(productId, receipt, purchaseTime, expirationTime);
    }

    @Override
    public String toString() {
        return "InAppPurchaseReceipt{productId=" + productId + ", receipt=" + receipt
                + ", purchaseTime=" + purchaseTime + ", expirationTime=" + expirationTime + '}';
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * The receipt is written in place by every setter.
         */
        private final InAppPurchaseReceiptImpl instance = new InAppPurchaseReceiptImpl();

        public Builder productId(String productId) {
            instance.productId = productId;
            return this;
        }

        public Builder receipt(@Nullable String receipt) {
            instance.receipt = receipt;
            return this;
        }

        public Builder purchaseTime(long purchaseTime) {
            instance.purchaseTime = purchaseTime;
            return this;
        }

        public Builder expirationTime(long expirationTime) {
            instance.expirationTime = expirationTime;
            return this;
        }

        @Nonnull
        public InAppPurchaseReceiptImpl build() {
            // Returns the same instance every time, so setters called after build() change the
            // receipt already returned.
            return instance;
        }
    }
}
