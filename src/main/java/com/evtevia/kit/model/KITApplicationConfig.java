/*
 * Read-only contract for the application configuration, adding app-level settings such as
 * environments, in-app purchase, reader mode and analytics and weather URLs to the inherited
 * environment settings. Each accessor carries a nullable or nonnull annotation. Several of the
 * nonnull ones return boxed Boolean, so unboxing them without a null check relies on the
 * implementation honouring that annotation.
 */
package com.evtevia.kit.model;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface KITApplicationConfig extends KITEnvironmentConfig {

    @Nullable
    String accountActivateSubscriptionUrl();

    @Nullable
    String accountActivateSubscriptionSuccessUrl();

    @Nullable
    String appDeveloperId();

    @Nonnull
    List<String> availableEnvironments();

    @Nonnull
    String clientKey();

    @Nonnull
    String contactUsEmail();

    @Nullable
    Boolean debugMode();

    @Nonnull
    String environment();

    @Nullable
    String freeInAppProductId();

    @Nonnull
    Boolean hideInlineAdWhenContentTooSmall();

    @Nonnull
    Boolean inAppEnabled();

    @Nullable
    List<String> inAppProductIds();

    @Nullable
    String miLibrisApiUrl();

    @Nullable
    String miLibrisBasicAuth();

    @Nullable
    String miLibrisBusinessMid();

    @Nullable
    String miLibrisContentUrl();

    @Nonnull
    Boolean miLibrisEnabled();

    @Nullable
    String miLibrisStaticUrl();

    @Nonnull
    String evteviaAnalyticsBaseUrl();

    @Nonnull
    String evteviaWeatherBaseUrl();

    @Nullable
    String privacyPolicyUrl();

    @Nonnull
    String publicationKey();

    @Nullable
    String termsAndConditionsUrl();

    @Nonnull
    Boolean readerModeEnabled();

}
