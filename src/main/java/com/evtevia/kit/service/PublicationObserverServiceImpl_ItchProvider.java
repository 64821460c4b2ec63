package com.evtevia.kit.service;

import com.dralanor.itch.core.provider.ItchNewInstanceProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;

/**
 * Builds a PublicationObserverServiceImpl, whose constructor is package-private.
 */
public final class PublicationObserverServiceImpl_ItchProvider extends ItchNewInstanceProvider<PublicationObserverService> {
    @Override
    public PublicationObserverService get() {
        return new PublicationObserverServiceImpl(scope.get(ItchType.of(ApplicationConfigService.class), ItchQualifierValues.empty()));
    }
}
