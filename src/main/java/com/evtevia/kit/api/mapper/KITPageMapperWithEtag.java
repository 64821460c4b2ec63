package com.evtevia.kit.api.mapper;

import com.dralanor.scratch.core.http.SCRATCHHttpResponse;
import com.dralanor.scratch.core.http.SCRATCHHttpResponseMapper;
import com.evtevia.kit.api.HttpHeaderHelper;
import com.evtevia.kit.model.KITPage;
import com.evtevia.kit.model.KITPageImpl;
import com.evtevia.kit.model.KITPageMapper;

/**
 * Adds the response's ETag header to the page produced by the base mapper, returning a new page
 * built from it.
 */
public class KITPageMapperWithEtag extends KITPageMapper implements SCRATCHHttpResponseMapper<KITPage> {
    @Override
    public KITPage mapObject(SCRATCHHttpResponse scratchHttpResponse) {
        final KITPage page = super.mapObject(scratchHttpResponse);
        final String etag = HttpHeaderHelper.getEtag(scratchHttpResponse.getHeaders());

        return KITPageImpl.builder(page)
                .etag(etag)
                .build();
    }
}
