/*
 * Mutable holder for the email login body: email, password and client key, set through setters or
 * the fluent Builder. equals and hashCode cover all three fields, the password included, so two
 * bodies that differ only by password are unequal and usually hash apart.
 */
package com.evtevia.editions.model.readers;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ReadersLoginByEmailBodyImpl implements ReadersLoginByEmailBody {

    /**
     * Package-private and nullable; each stays null until its setter or builder method runs.
     */
    String email;
    String password;
    String clientKey;

    @Nullable
    @Override
    public String email() {
        return email;
    }

    @Nullable
    @Override
    public String password() {
        return password;
    }

    @Nullable
    @Override
    public String clientKey() {
        return clientKey;
    }

    public void setEmail(@Nullable String email) {
        this.email = email;
    }

    public void setPassword(@Nullable String password) {
        this.password = password;
    }

    public void setClientKey(@Nullable String clientKey) {
        this.clientKey = clientKey;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because of the getClass test, an instance of another ReadersLoginByEmailBody
        // implementation with the same values is never equal to this one.
        if (o == null || getClass() != o.getClass()) return false;
        ReadersLoginByEmailBodyImpl that = (ReadersLoginByEmailBodyImpl) o;
        return Objects.equals(email, that.email) && Objects.equals(password, that.password) && Objects.equals(clientKey, that.clientKey);
    }

    @Override
    public int hashCode() {
        return Objects.hash(email, password, clientKey);
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    /**
     * One instance is made when the builder is created, and build() returns it directly rather
     * than a copy. Builder calls made after build() keep changing that returned body.
     */
    public static class Builder {
        private final ReadersLoginByEmailBodyImpl instance = new ReadersLoginByEmailBodyImpl();

        public Builder email(@Nullable String email) {
            instance.setEmail(email);
            return this;
        }

        public Builder password(@Nullable String password) {
            instance.setPassword(password);
            return this;
        }

        public Builder clientKey(@Nullable String clientKey) {
            instance.setClientKey(clientKey);
            return this;
        }

        @Nonnull
        public ReadersLoginByEmailBodyImpl build() {
            return instance;
        }
    }
}
