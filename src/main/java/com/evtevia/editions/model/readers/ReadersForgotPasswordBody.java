package com.evtevia.editions.model.readers;

import javax.annotation.Nullable;

/**
 * Body of the Readers call that mails a password reset link.
 * JSON: {"email":"...","clientKey":"...","organizationKey":"..."}.
 */
public interface ReadersForgotPasswordBody {
    @Nullable
    String email();

    /**
     * The app's client key (KITApplicationConfig.clientKey).
     */
    @Nullable
    String clientKey();

    /**
     * The publication key.
     */
    @Nullable
    String organizationKey();
}
