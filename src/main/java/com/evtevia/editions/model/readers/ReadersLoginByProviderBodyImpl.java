/*
 * Mutable holder for the provider login body, pairing the provider's token with the app's client
 * key. It is filled by setters or the fluent Builder, and equality and hashing compare both
 * fields.
 */
package com.evtevia.editions.model.readers;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ReadersLoginByProviderBodyImpl implements ReadersLoginByProviderBody {

    /**
     * Package-private and nullable; null until assigned.
     */
    String token;
    String clientKey;

    @Nullable
    @Override
    public String token() {
        return token;
    }

    @Nullable
    @Override
    public String clientKey() {
        return clientKey;
    }

    public void setToken(@Nullable String token) {
        this.token = token;
    }

    public void setClientKey(@Nullable String clientKey) {
        this.clientKey = clientKey;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Equality is restricted to this exact class by the getClass test before the two fields
        // are compared.
        ReadersLoginByProviderBodyImpl that = (ReadersLoginByProviderBodyImpl) o;
        return Objects.equals(token, that.token) && Objects.equals(clientKey, that.clientKey);
    }

    @Override
    public int hashCode() {
        return Objects.hash(token, clientKey);
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    /**
     * build() returns the instance created along with the builder, not a copy, so later builder
     * calls still alter the built body.
     */
    public static class Builder {
        private final ReadersLoginByProviderBodyImpl instance = new ReadersLoginByProviderBodyImpl();

        public Builder token(@Nullable String token) {
            instance.setToken(token);
            return this;
        }

        public Builder clientKey(@Nullable String clientKey) {
            instance.setClientKey(clientKey);
            return this;
        }

        @Nonnull
        public ReadersLoginByProviderBodyImpl build() {
            return instance;
        }
    }
}
