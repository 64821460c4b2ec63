package com.evtevia.editions.model.readers;

import javax.annotation.Nullable;

/**
 * Body of the Readers email login call.
 * JSON: {"email":"...","password":"...","clientKey":"..."}.
 */
public interface ReadersLoginByEmailBody {
    /**
     * The reader's email address.
     */
    @Nullable
    String email();

    @Nullable
    String password();

    /**
     * The app's client key (KITApplicationConfig.clientKey).
     */
    @Nullable
    String clientKey();
}
