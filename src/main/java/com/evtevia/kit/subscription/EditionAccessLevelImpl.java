/*
 * Holds the five fields of an EditionAccessLevel, filled in through its Builder and compared field
 * by field by equals and hashCode. The Builder creates its instance up front, each setter writes
 * straight into it, and build() returns that same object, so one builder yields one level.
 */
package com.evtevia.kit.subscription;

import com.evtevia.kit.purchase.InAppProduct;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Value object; providers compare successive levels with equals to emit only changes.
 */
public class EditionAccessLevelImpl implements EditionAccessLevel {

    /**
     * Package-private and unset by default: scope, reason and inAppProduct start null, and both
     * flags start false, for any builder call that is skipped.
     */
    Scope scope;
    Reason reason;
    boolean purchaseAvailable;
    boolean subscriptionAvailable;
    InAppProduct inAppProduct;

    @Override
    public Scope scope() {
        return scope;
    }

    @Nullable
    @Override
    public Reason reason() {
        return reason;
    }

    @Override
    public boolean purchaseAvailable() {
        return purchaseAvailable;
    }

    @Override
    public boolean subscriptionAvailable() {
        return subscriptionAvailable;
    }

    @Nullable
    @Override
    public InAppProduct inAppProduct() {
        return inAppProduct;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass is never equal to
        // this one.
        if (o == null || getClass() != o.getClass()) return false;
        EditionAccessLevelImpl that = (EditionAccessLevelImpl) o;
        // The enums compare by identity. inAppProduct uses its own equals through Objects.equals,
        // so two null products count as equal.
        return scope == that.scope && reason == that.reason && purchaseAvailable == that.purchaseAvailable
                && subscriptionAvailable == that.subscriptionAvailable && Objects.equals(inAppProduct, that.inAppProduct);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal levels always hash alike.
        return Objects.hash(scope, reason, purchaseAvailable, subscriptionAvailable, inAppProduct);
    }

    @Override
    public String toString() {
        return "EditionAccessLevel{scope=" + scope + ", reason=" + reason + ", purchaseAvailable=" + purchaseAvailable
                + ", subscriptionAvailable=" + subscriptionAvailable + ", inAppProduct=" + inAppProduct + '}';
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Created once per builder; every setter writes into it and build() hands it out without
         * copying.
         */
        private final EditionAccessLevelImpl instance = new EditionAccessLevelImpl();

        public Builder scope(Scope scope) {
            instance.scope = scope;
            return this;
        }

        public Builder reason(@Nullable Reason reason) {
            instance.reason = reason;
            return this;
        }

        public Builder purchaseAvailable(boolean purchaseAvailable) {
            instance.purchaseAvailable = purchaseAvailable;
            return this;
        }

        public Builder subscriptionAvailable(boolean subscriptionAvailable) {
            instance.subscriptionAvailable = subscriptionAvailable;
            return this;
        }

        public Builder inAppProduct(@Nullable InAppProduct inAppProduct) {
            instance.inAppProduct = inAppProduct;
            return this;
        }

        @Nonnull
        public EditionAccessLevelImpl build() {
            return instance;
        }
    }
}
