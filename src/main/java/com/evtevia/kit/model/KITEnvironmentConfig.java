/*
 * A serializable set of per-environment settings: the analytics keys, the analytics origin and the
 * base URL are required, while the authentication, sharing and readers endpoints and credentials
 * may be null.
 */
package com.evtevia.kit.model;

import java.io.Serializable;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface KITEnvironmentConfig extends Serializable {

    @Nonnull
    String evteviaAnalyticsApiKey();

    @Nonnull
    String evteviaAnalyticsClientKey();

    @Nonnull
    String evteviaAnalyticsOrigin();

    @Nonnull
    String evteviaBaseUrl();

    @Nullable
    String authenticationBaseUrl();

    @Nullable
    String authenticationPassword();

    @Nullable
    String authenticationUsername();

    @Nullable
    String sharingBaseUrl();

    @Nullable
    String readersBaseUrl();

    @Nullable
    String readersUserPoolId();
}
