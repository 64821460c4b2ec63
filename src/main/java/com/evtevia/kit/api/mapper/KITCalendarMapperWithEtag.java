package com.evtevia.kit.api.mapper;

import com.dralanor.scratch.core.http.SCRATCHHttpResponse;
import com.dralanor.scratch.core.http.SCRATCHHttpResponseMapper;
import com.evtevia.kit.api.HttpHeaderHelper;
import com.evtevia.kit.model.KITCalendar;
import com.evtevia.kit.model.KITCalendarImpl;
import com.evtevia.kit.model.KITCalendarMapper;

/**
 * Adds the response's ETag header to the calendar produced by the base mapper, returning a new
 * calendar built from it.
 */
public class KITCalendarMapperWithEtag extends KITCalendarMapper implements SCRATCHHttpResponseMapper<KITCalendar> {
    @Override
    public KITCalendar mapObject(SCRATCHHttpResponse scratchHttpResponse) {
        final KITCalendar calendar = super.mapObject(scratchHttpResponse);
        final String etag = HttpHeaderHelper.getEtag(scratchHttpResponse.getHeaders());

        return KITCalendarImpl.builder(calendar)
                .etag(etag)
                .build();
    }
}
