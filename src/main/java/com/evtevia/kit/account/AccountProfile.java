/*
 * Holds the current reader's id, null when logged out, and compares by that id alone.
 */
package com.evtevia.kit.account;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * The current reader; its userId is null while nobody is logged in.
 */
public class AccountProfile {

    @Nullable
    private final String userId;

    public AccountProfile(@Nullable String userId) {
        this.userId = userId;
    }

    @Nullable
    public String userId() {
        return userId;
    }

    @Override
    public boolean equals(Object o) {
        // Two logged-out profiles, both with a null id, are equal; toString then gives "null".
        return o instanceof AccountProfile && Objects.equals(userId, ((AccountProfile) o).userId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(userId);
    }

    @Override
    public String toString() {
        return String.valueOf(userId);
    }
}
