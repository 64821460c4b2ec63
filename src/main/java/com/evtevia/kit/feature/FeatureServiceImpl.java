/*
 * Keeps the latest feature map in one observable and derives each flag's stream from it; start()
 * and stop() can be called in any order and repeated.
 */
package com.evtevia.kit.feature;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.evtevia.kit.service.RuntimeConfigService;

import java.util.Collections;
import java.util.Map;

/**
 * Reads the feature flags of the runtime config while started.
 */
public class FeatureServiceImpl implements FeatureService {

    private final RuntimeConfigService runtimeConfigService;
    /**
     * Starts as an empty map, so every flag reads as off until the config sends one; stop() does
     * not reset it, so the last flags remain.
     */
    private final SCRATCHObservableImpl<Map<String, Boolean>> features = new SCRATCHObservableImpl<>(true, Collections.<String, Boolean>emptyMap());
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    public FeatureServiceImpl(RuntimeConfigService runtimeConfigService) {
        this.runtimeConfigService = runtimeConfigService;
    }

    @Override
    public void start() {
        // Cancels any earlier subscription, so a second start() does not subscribe twice.
        stop();
        runtimeConfigService.features().subscribe(subscriptionManager, this, (map, service) -> service.features.notifyEventIfChanged(map));
    }

    @Override
    public void stop() {
        subscriptionManager.cancel();
        subscriptionManager = new SCRATCHSubscriptionManager();
    }

    @Override
    public SCRATCHObservable<Boolean> isFeatureActive(Feature feature) {
        // A missing key or a null value gives false; distinctUntilChanged drops updates that leave
        // this flag unchanged.
        return features.map(map -> Boolean.TRUE.equals(map.get(feature.key()))).distinctUntilChanged();
    }
}
