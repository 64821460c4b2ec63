package com.evtevia.kit.api;

import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.evtevia.kit.model.KITBriefs;

/**
 * The briefs list (briefs.json). The URL is absolute.
 */
public interface BriefsHttpService {
    SCRATCHOperation<KITBriefs> getBriefs(String url);
}
