package com.evtevia.kit.api;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * Reads response headers, whose names are matched ignoring case.
 */
public final class HttpHeaderHelper {
    public static final String ETAG = "ETag";

    private HttpHeaderHelper() {
    }

    /**
     * The ETag header's value, or null.
     */
    @Nullable
    public static String getEtag(@Nullable Map<String, String> headers) {
        if (headers == null) {
            return null;
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (ETAG.equalsIgnoreCase(header.getKey())) {
                return header.getValue();
            }
        }
        return null;
    }
}
