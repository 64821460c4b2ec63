/*
 * Maps an HTTP response to a section using the inherited mapper, then rebuilds it through the
 * section builder with the response's ETag header value set.
 */
package com.evtevia.kit.api.mapper;

import com.dralanor.scratch.core.http.SCRATCHHttpResponse;
import com.dralanor.scratch.core.http.SCRATCHHttpResponseMapper;
import com.evtevia.kit.api.HttpHeaderHelper;
import com.evtevia.kit.model.KITSection;
import com.evtevia.kit.model.KITSectionImpl;
import com.evtevia.kit.model.KITSectionMapper;

public class KITSectionMapperWithEtag extends KITSectionMapper implements SCRATCHHttpResponseMapper<KITSection> {
    @Override
    public KITSection mapObject(SCRATCHHttpResponse scratchHttpResponse) {
        final KITSection section = super.mapObject(scratchHttpResponse);
        // The etag is read from the same response's headers and passed to the builder as returned.
        final String etag = HttpHeaderHelper.getEtag(scratchHttpResponse.getHeaders());

        return KITSectionImpl.builder(section)
                .etag(etag)
                .build();
    }
}
