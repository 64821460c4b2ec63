/*
 * Declares how an edition is turned into the provider that decides its access level.
 */
package com.evtevia.kit.subscription;

import com.evtevia.kit.model.KITEdition;

public interface EditionAccessLevelProviderFactory {
    EditionAccessLevelProvider makeEditionAccessLevelProvider(KITEdition edition);
}
