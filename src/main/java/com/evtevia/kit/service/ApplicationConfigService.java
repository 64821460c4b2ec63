/*
 * Exposes the publication key as an observable and lets callers replace it.
 */
package com.evtevia.kit.service;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface ApplicationConfigService {

    SCRATCHObservable<String> publicationKey();

    void updatePublicationKey(String publicationKey);
}
