/*
 * Maps an HTTP response to an edition using the inherited mapper, then copies it through the
 * edition builder with the response's ETag header added.
 */
package com.evtevia.kit.api.mapper;

import com.dralanor.scratch.core.http.SCRATCHHttpResponse;
import com.dralanor.scratch.core.http.SCRATCHHttpResponseMapper;
import com.evtevia.kit.api.HttpHeaderHelper;
import com.evtevia.kit.model.KITEdition;
import com.evtevia.kit.model.KITEditionImpl;
import com.evtevia.kit.model.KITEditionMapper;

public class KITEditionMapperWithEtag extends KITEditionMapper implements SCRATCHHttpResponseMapper<KITEdition> {
    @Override
    public KITEdition mapObject(SCRATCHHttpResponse scratchHttpResponse) {
        final KITEdition edition = super.mapObject(scratchHttpResponse);
        // Whatever getEtag returns from the headers is passed to the builder unchanged.
        final String etag = HttpHeaderHelper.getEtag(scratchHttpResponse.getHeaders());

        return KITEditionImpl.builder(edition)
                .etag(etag)
                .build();
    }
}
