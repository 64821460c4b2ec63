/*
 * Holds one web purchase's three nullable fields, which never change after construction, and
 * compares purchases by all three, so lists of purchases compare by content.
 */
package com.evtevia.editions.protegezvous.model.authentication;

import java.util.Date;
import java.util.Objects;

import javax.annotation.Nullable;

public class ProtegezVousWebPurchaseImpl implements ProtegezVousWebPurchase {
    private final String productCode;
    private final Date startDate;
    private final Date endDate;

    public ProtegezVousWebPurchaseImpl(@Nullable String productCode, @Nullable Date startDate, @Nullable Date endDate) {
        this.productCode = productCode;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Nullable
    @Override
    public String productCode() {
        return productCode;
    }

    @Nullable
    @Override
    public Date startDate() {
        return startDate;
    }

    @Nullable
    @Override
    public Date endDate() {
        return endDate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used rather than instanceof, so another implementation of the interface is
        // never equal to this one, even with the same values.
        if (o == null || getClass() != o.getClass()) return false;
        ProtegezVousWebPurchaseImpl that = (ProtegezVousWebPurchaseImpl) o;
        // Objects.equals treats two nulls as equal. Two subscriptions with no product code and the
        // same dates are therefore equal, which lets the account service skip an identical
        // refetched list.
        return Objects.equals(productCode, that.productCode) && Objects.equals(startDate, that.startDate) && Objects.equals(endDate, that.endDate);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal purchases have equal hashes.
        return Objects.hash(productCode, startDate, endDate);
    }
}
