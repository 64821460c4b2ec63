package com.evtevia.kit.feature;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.evtevia.kit.service.Startable;

public interface FeatureService extends Startable {

    /**
     * Replays whether the feature is on (off until the config says otherwise), then each change.
     */
    SCRATCHObservable<Boolean> isFeatureActive(Feature feature);
}
