/*
 * Itch provider that makes a new CacheValidatorFactoryImpl on each get(), so callers never share a
 * factory through it. All six dependencies are fetched from the scope with empty qualifiers, that
 * is, their unqualified bindings.
 */
package com.evtevia.kit.cache.factory;

import com.dralanor.itch.core.provider.ItchNewInstanceProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.evtevia.kit.api.EtagHttpService;
import com.evtevia.kit.provider.KITLocalProviderFactory;
import com.evtevia.kit.storage.EtagLocalStorage;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;

/**
 * Builds a new CacheValidatorFactoryImpl (package-private) on every get() call.
 */
public final class CacheValidatorFactoryImpl_ItchProvider extends ItchNewInstanceProvider<CacheValidatorFactory> {
    @Override
    public CacheValidatorFactory get() {
        // The arguments must follow the constructor's parameter order; several types are close, so
        // a swap would show only as a type error or wrong wiring.
        return new CacheValidatorFactoryImpl(scope
            .get(ItchType.of(FileDescriptorBuilder.class), ItchQualifierValues.empty()), scope
            .get(ItchType.of(StorageSystem.class), ItchQualifierValues.empty()), scope
            .get(ItchType.of(KITLocalProviderFactory.class), ItchQualifierValues.empty()), scope
            .get(ItchType.of(SCRATCHConnectivityService.class), ItchQualifierValues.empty()), scope
            .get(ItchType.of(EtagHttpService.class), ItchQualifierValues.empty()), scope
            .get(ItchType.of(EtagLocalStorage.class), ItchQualifierValues.empty())
        );
    }
}
