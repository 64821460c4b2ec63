package com.evtevia.kit.api;

import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.evtevia.kit.model.milibris.MiLibrisCatalog;
import com.evtevia.kit.model.milibris.MiLibrisCatalogRequest;

/**
 * The miLibris catalog of one business. The URL is absolute ({miLibrisApiUrl}/catalog); the
 * request's business and limit go in its query.
 */
public interface MiLibrisHttpService {
    SCRATCHOperation<MiLibrisCatalog> getCatalog(String url, MiLibrisCatalogRequest request);
}
