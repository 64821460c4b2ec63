package com.evtevia.kit.service;

import com.dralanor.itch.core.provider.ItchNewInstanceProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;
import com.evtevia.kit.provider.KITProviderFactory;
import com.evtevia.kit.viewmodel.KITViewModelFactory;

/**
 * Builds a LinkHandlerServiceImpl, whose constructor is package-private.
 */
public final class LinkHandlerServiceImpl_ItchProvider extends ItchNewInstanceProvider<LinkHandlerService> {
    @Override
    public LinkHandlerService get() {
        return new LinkHandlerServiceImpl(
                scope.get(ItchType.of(KITProviderFactory.class), ItchQualifierValues.empty()),
                scope.get(ItchType.of(KITViewModelFactory.class), ItchQualifierValues.empty()));
    }
}
