package com.evtevia.kit.subscription;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservables;

/**
 * For publications without a paywall: every edition can be read in full, and nothing is offered.
 */
public class DefaultEditionAccessLevelProvider implements EditionAccessLevelProvider {

    private final SCRATCHObservable<EditionAccessLevel> editionAccessLevel = SCRATCHObservables.just(
            EditionAccessLevelImpl.builder().scope(EditionAccessLevel.Scope.FULL).build());

    @Override
    public SCRATCHObservable<EditionAccessLevel> editionAccessLevel() {
        return editionAccessLevel;
    }
}
