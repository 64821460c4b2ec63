/*
 * Mutable holder for the miLibris edition-ticket body, made of a publication key and the miLibris
 * request as text. It is filled by setters or the Builder, and equality and hashing compare both
 * strings.
 */
package com.evtevia.editions.model.readers;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ReadersMiLibrisEditionTicketBodyImpl implements ReadersMiLibrisEditionTicketBody {

    String organizationKey;
    /**
     * Held and compared as one plain string, so two bodies whose JSON text differs only in spacing
     * or key order are unequal.
     */
    String milibrisRequestBody;

    @Nullable
    @Override
    public String organizationKey() {
        return organizationKey;
    }

    @Nullable
    @Override
    public String milibrisRequestBody() {
        return milibrisRequestBody;
    }

    public void setOrganizationKey(@Nullable String organizationKey) {
        this.organizationKey = organizationKey;
    }

    public void setMilibrisRequestBody(@Nullable String milibrisRequestBody) {
        this.milibrisRequestBody = milibrisRequestBody;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass test limits equality to this exact class before the two fields are
        // compared.
        if (o == null || getClass() != o.getClass()) return false;
        ReadersMiLibrisEditionTicketBodyImpl that = (ReadersMiLibrisEditionTicketBodyImpl) o;
        return Objects.equals(organizationKey, that.organizationKey) && Objects.equals(milibrisRequestBody, that.milibrisRequestBody);
    }

    @Override
    public int hashCode() {
        return Objects.hash(organizationKey, milibrisRequestBody);
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    /**
     * The builder owns one instance from creation, and build() returns it without copying. Builder
     * calls after build() change the body already returned.
     */
    public static class Builder {
        private final ReadersMiLibrisEditionTicketBodyImpl instance = new ReadersMiLibrisEditionTicketBodyImpl();

        public Builder organizationKey(@Nullable String organizationKey) {
            instance.setOrganizationKey(organizationKey);
            return this;
        }

        public Builder milibrisRequestBody(@Nullable String milibrisRequestBody) {
            instance.setMilibrisRequestBody(milibrisRequestBody);
            return this;
        }

        @Nonnull
        public ReadersMiLibrisEditionTicketBodyImpl build() {
            return instance;
        }
    }
}
