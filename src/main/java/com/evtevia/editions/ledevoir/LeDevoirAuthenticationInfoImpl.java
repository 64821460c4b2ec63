/*
 * Holds a subscriber's email and token, both nullable, and is filled in only through its builder.
 */
package com.evtevia.editions.ledevoir;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class LeDevoirAuthenticationInfoImpl implements LeDevoirAuthenticationInfo {
    private String email;
    private String token;

    @Nullable
    @Override
    public String email() {
        return email;
    }

    @Nullable
    @Override
    public String token() {
        return token;
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * The builder writes straight into this one instance, and build() returns that same
         * object, so a setter called after build() changes the info already handed out; use a new
         * builder for each info.
         */
        private final LeDevoirAuthenticationInfoImpl instance = new LeDevoirAuthenticationInfoImpl();

        public Builder email(@Nullable String email) {
            instance.email = email;
            return this;
        }

        public Builder token(@Nullable String token) {
            instance.token = token;
            return this;
        }

        @Nonnull
        public LeDevoirAuthenticationInfoImpl build() {
            return instance;
        }
    }
}
