package com.evtevia.kit.api.mapper;

import com.dralanor.scratch.core.http.SCRATCHHttpResponse;
import com.dralanor.scratch.core.http.SCRATCHHttpResponseMapper;
import com.evtevia.kit.api.HttpHeaderHelper;

/**
 * Maps a response to its ETag header; the body is not read.
 */
public class EtagResponseMapper implements SCRATCHHttpResponseMapper<String> {
    @Override
    public String mapObject(SCRATCHHttpResponse response) {
        return HttpHeaderHelper.getEtag(response.getHeaders());
    }
}
