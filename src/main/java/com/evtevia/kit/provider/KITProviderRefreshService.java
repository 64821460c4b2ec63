package com.evtevia.kit.provider;

/**
 * Refreshes registered providers periodically. remove(null) and removing an unknown provider do
 * nothing.
 */
public interface KITProviderRefreshService {

    void add(KITProvider<?> provider, long periodInMilliseconds);

    void remove(KITProvider<?> provider);
}
