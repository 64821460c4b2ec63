/*
 * Contract for a service that lists edition excerpts, provides managers for the home editions,
 * reports the total edition count and checks whether an excerpt is the latest one published on a
 * given date.
 */
package com.evtevia.kit.service;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.evtevia.kit.model.KITEditionExcerpt;

import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;

public interface EditionsService extends SCRATCHCancelable, Startable, AllEditionsProvidingService {
    SCRATCHObservable<List<KITEditionExcerpt>> allEditions();

    SCRATCHObservable<List<EditionManager>> homeEditionManagers();

    boolean isEditionLatestPublishedOnGivenDate(@Nonnull KITEditionExcerpt excerpt, @Nonnull Date date);

    SCRATCHObservable<Integer> totalNumberOfEditions();
}
