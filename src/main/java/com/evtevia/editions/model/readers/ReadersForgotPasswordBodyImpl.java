/*
 * Mutable holder for the three strings of the forgot-password request body. It is filled either
 * through its setters, as ReadersForgotPasswordBodyMapper.toObject does, or through the fluent
 * Builder. Equality and hashing take all three fields together.
 */
package com.evtevia.editions.model.readers;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ReadersForgotPasswordBodyImpl implements ReadersForgotPasswordBody {

    /**
     * Package-private fields, null until set; each setter accepts null, so a body may go out with
     * any of the three keys empty.
     */
    String email;
    String clientKey;
    String organizationKey;

    @Nullable
    @Override
    public String email() {
        return email;
    }

    @Nullable
    @Override
    public String clientKey() {
        return clientKey;
    }

    @Nullable
    @Override
    public String organizationKey() {
        return organizationKey;
    }

    public void setEmail(@Nullable String email) {
        this.email = email;
    }

    public void setClientKey(@Nullable String clientKey) {
        this.clientKey = clientKey;
    }

    public void setOrganizationKey(@Nullable String organizationKey) {
        this.organizationKey = organizationKey;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means a subclass or any other ReadersForgotPasswordBody
        // implementation carrying the same three values is never equal to this object.
        if (o == null || getClass() != o.getClass()) return false;
        ReadersForgotPasswordBodyImpl that = (ReadersForgotPasswordBodyImpl) o;
        return Objects.equals(email, that.email) && Objects.equals(clientKey, that.clientKey) && Objects.equals(organizationKey, that.organizationKey);
    }

    @Override
    public int hashCode() {
        return Objects.hash(email, clientKey, organizationKey);
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    /**
     * The builder creates its one instance up front, and build() returns that same object. A
     * builder method called after build() therefore still changes the body already handed out, and
     * calling build() twice yields a single shared instance.
     */
    public static class Builder {
        private final ReadersForgotPasswordBodyImpl instance = new ReadersForgotPasswordBodyImpl();

        public Builder email(@Nullable String email) {
            instance.setEmail(email);
            return this;
        }

        public Builder clientKey(@Nullable String clientKey) {
            instance.setClientKey(clientKey);
            return this;
        }

        public Builder organizationKey(@Nullable String organizationKey) {
            instance.setOrganizationKey(organizationKey);
            return this;
        }

        @Nonnull
        public ReadersForgotPasswordBodyImpl build() {
            return instance;
        }
    }
}
