package com.evtevia.kit.service;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.evtevia.kit.model.KITAdConfig;

/**
 * The publication's ad configuration (extra/ads.json), kept fresh while started.
 */
public interface AdConfigService extends Startable, SCRATCHCancelable {

    /**
     * Replays the last config; getLastResult() reads it synchronously (null before the first).
     */
    SCRATCHObservableImpl<KITAdConfig> adConfig();
}
