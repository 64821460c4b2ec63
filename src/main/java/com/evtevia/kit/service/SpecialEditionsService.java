/*
 * Contract for a startable, cancelable service that publishes observable special editions, the
 * edition managers shown on the home screen, and the total edition count.
 */
package com.evtevia.kit.service;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.evtevia.kit.model.KITEditionExcerpt;

import java.util.List;

public interface SpecialEditionsService extends SCRATCHCancelable, Startable, AllEditionsProvidingService {

    SCRATCHObservable<List<KITEditionExcerpt>> allEditions();

    SCRATCHObservable<List<EditionManager>> homeSpecialEditionManagers();

    SCRATCHObservable<Integer> totalNumberOfEditions();
}
