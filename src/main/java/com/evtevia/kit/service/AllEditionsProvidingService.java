package com.evtevia.kit.service;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.List;

/**
 * A source of editions shown as a list (archives, strips rows).
 */
public interface AllEditionsProvidingService {
    SCRATCHObservable<List<EditionManager>> allEditionManagers();
}
