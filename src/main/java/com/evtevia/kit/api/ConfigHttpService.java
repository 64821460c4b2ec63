package com.evtevia.kit.api;

import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.evtevia.kit.model.KITRuntimeConfig;

/**
 * The runtime configuration (extra/config.json). The URL is absolute.
 */
public interface ConfigHttpService {
    SCRATCHOperation<KITRuntimeConfig> getConfig(String url);
}
