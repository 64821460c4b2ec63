package com.dralanor.scratch.core.http;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A received HTTP response. The body stream is the live connection stream, readable once, while the
 * response mapper runs.
 */
public class SCRATCHHttpResponse {

    private final int statusCode;
    private final Map<String, String> headers;
    private final InputStream bodyData;

    public SCRATCHHttpResponse(int statusCode, @Nonnull Map<String, String> headers, @Nullable InputStream bodyData) {
        this.statusCode = statusCode;
        Map<String, String> caseInsensitiveHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        caseInsensitiveHeaders.putAll(headers);
        this.headers = Collections.unmodifiableMap(caseInsensitiveHeaders);
        this.bodyData = bodyData != null ? bodyData : new ByteArrayInputStream(new byte[0]);
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Header name → value (several values joined by ", "); names are looked up case-insensitively.
     */
    @Nonnull
    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Never null; empty when the response has no body.
     */
    @Nonnull
    public InputStream getBodyData() {
        return bodyData;
    }
}
