/*
 * Mutable value object for a Readers account with five nullable strings. Instances come from the
 * no-argument constructor, from a copy of another ReadersUser, or from a Builder that starts
 * either empty or from such a copy. Equality and hashing span all five fields, the token included,
 * while toString prints every field except the token. ReadersUserMapper fills instances through
 * the setters.
 */
package com.evtevia.editions.model.readers;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Value object; two users are equal when every field is equal, so builder().build() equals any
 * other empty user.
 */
public class ReadersUserImpl implements ReadersUser {

    /**
     * Package-private and nullable; a fresh instance has all five fields null, which is the state
     * the interface treats as nobody logged in.
     */
    String id;
    String email;
    String firstName;
    String lastName;
    String authenticationToken;

    public ReadersUserImpl() {
    }

    /**
     * Copies the five values field by field from source, so later setter calls on this object do
     * not change source. source must be non-null, because each getter is called on it.
     */
    public ReadersUserImpl(ReadersUser source) {
        this.id = source.id();
        this.email = source.email();
        this.firstName = source.firstName();
        this.lastName = source.lastName();
        this.authenticationToken = source.authenticationToken();
    }

    @Nullable
    @Override
    public String id() {
        return id;
    }

    @Nullable
    @Override
    public String email() {
        return email;
    }

    @Nullable
    @Override
    public String firstName() {
        return firstName;
    }

    @Nullable
    @Override
    public String lastName() {
        return lastName;
    }

    @Nullable
    @Override
    public String authenticationToken() {
        return authenticationToken;
    }

    public void setId(@Nullable String id) {
        this.id = id;
    }

    public void setEmail(@Nullable String email) {
        this.email = email;
    }

    public void setFirstName(@Nullable String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(@Nullable String lastName) {
        this.lastName = lastName;
    }

    public void setAuthenticationToken(@Nullable String authenticationToken) {
        this.authenticationToken = authenticationToken;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because of the getClass test, a different ReadersUser implementation never equals a
        // ReadersUserImpl, even with identical fields, so compare through this class when checking
        // for the empty user.
        if (o == null || getClass() != o.getClass()) return false;
        ReadersUserImpl that = (ReadersUserImpl) o;
        return Objects.equals(id, that.id) && Objects.equals(email, that.email) && Objects.equals(firstName, that.firstName)
                && Objects.equals(lastName, that.lastName) && Objects.equals(authenticationToken, that.authenticationToken);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, the token among them; two users that
        // differ only by token are therefore unequal and will usually hash apart.
        return Objects.hash(id, email, firstName, lastName, authenticationToken);
    }

    @Override
    public String toString() {
        // The token is left out so it does not end up in logs.
        return "ReadersUser{id=" + id + ", email=" + email + ", firstName=" + firstName + ", lastName=" + lastName + '}';
    }

    @Nonnull
    public static Builder builder() {
        return new Builder(new ReadersUserImpl());
    }

    /**
     * Starts from a copy of source; source itself is not changed.
     */
    @Nonnull
    public static Builder builder(@Nonnull ReadersUser source) {
        // Example: builder(user).authenticationToken(null).build() gives a new user with the same
        // id, email and names but no token, and user keeps its token.
        return new Builder(new ReadersUserImpl(source));
    }

    public static class Builder {
        private final ReadersUserImpl instance;

        /**
         * Package-private, so outside the package a builder can only be obtained through the two
         * static builder methods, each of which supplies a new instance.
         */
        Builder(ReadersUserImpl instance) {
            this.instance = instance;
        }

        public Builder id(@Nullable String id) {
            instance.setId(id);
            return this;
        }

        public Builder email(@Nullable String email) {
            instance.setEmail(email);
            return this;
        }

        public Builder firstName(@Nullable String firstName) {
            instance.setFirstName(firstName);
            return this;
        }

        public Builder lastName(@Nullable String lastName) {
            instance.setLastName(lastName);
            return this;
        }

        public Builder authenticationToken(@Nullable String authenticationToken) {
            instance.setAuthenticationToken(authenticationToken);
            return this;
        }

        /**
         * Returns the instance the builder was given rather than a copy. A builder method called
         * afterwards still changes the returned user.
         */
        @Nonnull
        public ReadersUserImpl build() {
            return instance;
        }
    }
}
