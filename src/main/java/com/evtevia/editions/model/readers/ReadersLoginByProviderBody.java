package com.evtevia.editions.model.readers;

import javax.annotation.Nullable;

/**
 * Body of the Readers login through an identity provider (Google, ...).
 * JSON: {"token":"...","clientKey":"..."}.
 */
public interface ReadersLoginByProviderBody {
    /**
     * The token the provider handed to the app after sign-in.
     */
    @Nullable
    String token();

    /**
     * The app's client key (KITApplicationConfig.clientKey).
     */
    @Nullable
    String clientKey();
}
