package com.evtevia.editions.ledevoir;

import javax.annotation.Nullable;

/**
 * The logged-in subscriber: email and session token.
 */
public interface LeDevoirAuthenticationInfo {
    @Nullable
    String email();

    @Nullable
    String token();
}
