/*
 * Declares two path-based lookups, one yielding a site and one a section, each as a
 * SCRATCHOperation.
 */
package com.evtevia.kit.api;

import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.evtevia.kit.model.KITSection;
import com.evtevia.kit.model.KITSite;

public interface SiteHttpService {
    SCRATCHOperation<KITSite> getSite(String path);
    SCRATCHOperation<KITSection> getSection(String path);
}
