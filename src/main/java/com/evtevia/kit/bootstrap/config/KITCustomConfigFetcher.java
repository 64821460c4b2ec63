package com.evtevia.kit.bootstrap.config;

import javax.annotation.Nullable;

/**
 * Remote values of the app's custom configuration (weather location, authentication keys...).
 */
public interface KITCustomConfigFetcher {

    @Nullable
    String fetchStringValue(String key);
}
