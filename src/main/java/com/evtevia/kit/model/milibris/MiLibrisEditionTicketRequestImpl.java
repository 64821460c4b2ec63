/*
 * Ticket request value that names a business and one of its issues. It is filled through the
 * setters or the Builder and turned into JSON by MiLibrisEditionTicketRequestMapper. Equality and
 * hash cover both ids, so two requests for the same issue of the same business compare equal, null
 * ids included.
 */
package com.evtevia.kit.model.milibris;

import java.util.Objects;

import javax.annotation.Nonnull;

public class MiLibrisEditionTicketRequestImpl implements MiLibrisEditionTicketRequest {

    String businessMid;
    String issueMid;

    @Override
    public String businessMid() {
        return businessMid;
    }

    @Override
    public String issueMid() {
        return issueMid;
    }

    public void setBusinessMid(String businessMid) {
        this.businessMid = businessMid;
    }

    public void setIssueMid(String issueMid) {
        this.issueMid = issueMid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // With getClass, a different MiLibrisEditionTicketRequest implementation holding the same
        // ids is not equal.
        if (o == null || getClass() != o.getClass()) return false;
        MiLibrisEditionTicketRequestImpl that = (MiLibrisEditionTicketRequestImpl) o;
        return Objects.equals(businessMid, that.businessMid) && Objects.equals(issueMid, that.issueMid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(businessMid, issueMid);
    }

    @Override
    public String toString() {
        return "MiLibrisEditionTicketRequest{businessMid=" + businessMid + ", issueMid=" + issueMid + '}';
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * There is one instance per Builder. build returns it without a copy, so later builder
         * calls also change the request already built.
         */
        private final MiLibrisEditionTicketRequestImpl instance = new MiLibrisEditionTicketRequestImpl();

        public Builder businessMid(String businessMid) {
            instance.setBusinessMid(businessMid);
            return this;
        }

        public Builder issueMid(String issueMid) {
            instance.setIssueMid(issueMid);
            return this;
        }

        @Nonnull
        public MiLibrisEditionTicketRequestImpl build() {
            return instance;
        }
    }
}
