/*
 * Maps an HTTP response to a site using the inherited mapper, then rebuilds it through the site
 * builder with the response's ETag header value set.
 */
package com.evtevia.kit.api.mapper;

import com.dralanor.scratch.core.http.SCRATCHHttpResponse;
import com.dralanor.scratch.core.http.SCRATCHHttpResponseMapper;
import com.evtevia.kit.api.HttpHeaderHelper;
import com.evtevia.kit.model.KITSite;
import com.evtevia.kit.model.KITSiteImpl;
import com.evtevia.kit.model.KITSiteMapper;

public class KITSiteMapperWithEtag extends KITSiteMapper implements SCRATCHHttpResponseMapper<KITSite> {
    @Override
    public KITSite mapObject(SCRATCHHttpResponse scratchHttpResponse) {
        final KITSite site = super.mapObject(scratchHttpResponse);
        // The etag comes from the same response's headers and is passed to the builder as
        // returned.
        final String etag = HttpHeaderHelper.getEtag(scratchHttpResponse.getHeaders());

        return KITSiteImpl.builder(site)
                .etag(etag)
                .build();
    }
}
