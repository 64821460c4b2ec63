package com.evtevia.kit.subscription;

import com.dralanor.scratch.core.event.SCRATCHObservable;

/**
 * The access level of one edition, re-emitted whenever it changes (e.g. on a purchase).
 */
public interface EditionAccessLevelProvider {
    SCRATCHObservable<EditionAccessLevel> editionAccessLevel();
}
