/*
 * Gives out one shared DefaultEditionAccessLevelProvider for every edition. The edition argument
 * is never read, so every call returns the same instance, created on the first call and kept in a
 * field.
 */
package com.evtevia.kit.subscription;

import com.evtevia.kit.model.KITEdition;

public class DefaultEditionAccessLevelProviderFactory implements EditionAccessLevelProviderFactory {
    private DefaultEditionAccessLevelProvider defaultEditionAccessLevelProvider;

    @Override
    public EditionAccessLevelProvider makeEditionAccessLevelProvider(KITEdition edition) {
        // The field is null only before the first call, so later calls skip creation and return
        // the cached provider.
        if (defaultEditionAccessLevelProvider == null) {
            defaultEditionAccessLevelProvider = new DefaultEditionAccessLevelProvider();
        }
        return defaultEditionAccessLevelProvider;
    }
}
