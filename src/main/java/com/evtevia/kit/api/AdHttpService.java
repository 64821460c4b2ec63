package com.evtevia.kit.api;

import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.evtevia.kit.model.KITAdConfig;

/**
 * The ad configuration (extra/ads.json). The URL is absolute.
 */
public interface AdHttpService {
    SCRATCHOperation<KITAdConfig> getAdConfig(String url);
}
