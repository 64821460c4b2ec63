/*
 * Publishes the application configuration into a shared dynamic property resolver under fixed key
 * names, and tracks the publication key as an observable. The constructor writes five values
 * unconditionally and three more only when they are non-empty. It sets the publication key last
 * through updatePublicationKey, so the key is set by the same path as later updates.
 */
package com.evtevia.kit.service;

import com.dralanor.itch.core.property.ItchDynamicPropertyResolver;
import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.evtevia.kit.model.KITApplicationConfig;

public class ApplicationConfigServiceImpl implements ApplicationConfigService {

    private final SCRATCHObservableImpl<String> publicationKeyObservable = new SCRATCHObservableImpl<>(true);
    private final ItchDynamicPropertyResolver dynamicPropertyResolver;

    public ApplicationConfigServiceImpl(ItchDynamicPropertyResolver dynamicPropertyResolver, KITApplicationConfig applicationConfig) {
        this.dynamicPropertyResolver = dynamicPropertyResolver;

        dynamicPropertyResolver.put("apiBaseUrl", applicationConfig.evteviaBaseUrl());
        dynamicPropertyResolver.put("evteviaAnalyticsApiKey", applicationConfig.evteviaAnalyticsApiKey());
        dynamicPropertyResolver.put("evteviaAnalyticsBaseUrl", applicationConfig.evteviaAnalyticsBaseUrl());
        dynamicPropertyResolver.put("evteviaAnalyticsOrigin", applicationConfig.evteviaAnalyticsOrigin());
        dynamicPropertyResolver.put("evteviaWeatherBaseUrl", applicationConfig.evteviaWeatherBaseUrl());


        // These three keys are written only for non-empty values, so an empty setting leaves
        // whatever the resolver already holds for that key.
        if (SCRATCHStringUtils.isNotEmpty(applicationConfig.authenticationBaseUrl())) {
            dynamicPropertyResolver.put("authenticationBaseUrl", applicationConfig.authenticationBaseUrl());
        }

        if (SCRATCHStringUtils.isNotEmpty(applicationConfig.readersBaseUrl())) {
            dynamicPropertyResolver.put("readersBaseUrl", applicationConfig.readersBaseUrl());
        }

        if (SCRATCHStringUtils.isNotEmpty(applicationConfig.miLibrisApiUrl())) {
            dynamicPropertyResolver.put("miLibrisApiUrl", applicationConfig.miLibrisApiUrl());
        }

        updatePublicationKey(applicationConfig.publicationKey());
    }

    @Override
    public void updatePublicationKey(String value) {
        // The resolver is updated before observers are notified, so a subscriber reacting to the
        // new key already finds it under apiPublicationKey.
        dynamicPropertyResolver.put("apiPublicationKey", value);
        publicationKeyObservable.notifyEventIfChanged(value);
    }

    @Override
    public SCRATCHObservable<String> publicationKey() {
        return publicationKeyObservable;
    }
}
