package com.evtevia.kit.api;

import com.dralanor.scratch.core.operation.SCRATCHOperation;

/**
 * Asks the server for the current ETag of a resource. The URL is absolute; the result is the
 * ETag header's value (null when the server sends none).
 */
public interface EtagHttpService {
    SCRATCHOperation<String> getEtag(String url);
}
