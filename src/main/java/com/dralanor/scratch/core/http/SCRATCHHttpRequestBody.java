/*
 * Holds an HTTP request body in one of three forms (String, byte array or InputStream) together
 * with a content type and compression and chunking flags. The constructor is private, so instances
 * come only from the nested Builder. getRequestBody turns whichever form was stored into an
 * InputStream, while the inspect methods return the stored form without conversion.
 */
package com.dralanor.scratch.core.http;

import com.dralanor.scratch.core.SCRATCHCharsets;
import com.dralanor.scratch.core.io.SCRATCHStreamWrapper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.stjs.javascript.annotation.STJSBridge;

@STJSBridge
public class SCRATCHHttpRequestBody {

    private String requestContentType;
    /**
     * Only one form is kept; each setRequestBody call replaces whatever an earlier call stored.
     */
    private Object originalRequestBody;
    private boolean compressBody;
    private boolean chunked;

    private SCRATCHHttpRequestBody() {}

    /**
     * Returns null when no body was set. String and byte forms yield a fresh stream per call, with
     * Strings encoded as UTF-8, whereas a stored InputStream is returned as the same object every
     * time and may already be read.
     */
    public InputStream getRequestBody() {
        final Object originalBody = originalRequestBody;
        if (originalBody == null) {
            return null;
        }

        if (originalBody instanceof String) {
            return new ByteArrayInputStream(((String) originalBody).getBytes(SCRATCHCharsets.UTF_8));
        }

        if (originalBody instanceof byte[]) {
            return new ByteArrayInputStream((byte[]) originalRequestBody);
        }

        if (originalBody instanceof InputStream) {
            return (InputStream) originalBody;
        }
        throw new IllegalStateException("Unexpected body type: " + originalRequestBody.getClass());
    }

    public String inspectBodyAsString() {
        // Returns null for every other form, including a stored InputStream.
        return (originalRequestBody instanceof String ? (String) originalRequestBody : null);
    }

    public byte[] inspectBodyAsByteArray() {
        return (originalRequestBody instanceof byte[] ? (byte[]) originalRequestBody : null);
    }

    public String getRequestContentType() {
        return requestContentType;
    }

    public boolean isCompressBody() {
        return compressBody;
    }

    /**
     * @deprecated use isChunked instead
     */
    @Deprecated
    public boolean isDeduceBodyLength() {
        // Inverse of the chunked flag, so a body that is not chunked counts as having a deducible
        // length.
        return !isChunked();
    }

    public boolean isChunked() {
        return chunked;
    }

    public static class Builder {

        /**
         * Setters mutate this one instance and build returns it without copying, so setter calls
         * after build still change the returned body.
         */
        private SCRATCHHttpRequestBody httpRequestBody;

        public Builder() {
            httpRequestBody = new SCRATCHHttpRequestBody();
        }

        public Builder setRequestBody(final InputStream requestBody) {
            httpRequestBody.originalRequestBody = requestBody;
            return this;
        }

        public Builder setRequestBody(final String requestBody) {
            httpRequestBody.originalRequestBody = requestBody;
            return this;
        }

        public Builder setRequestBody(final SCRATCHStreamWrapper requestBody) {
            // The wrapper's stream is created right away, and only that InputStream is stored.
            setRequestBody(requestBody.createInputStream());
            return this;
        }

        public Builder setRequestBody(final byte[] requestBody) {
            httpRequestBody.originalRequestBody = requestBody;
            return this;
        }

        public Builder setRequestContentType(final String requestContentType) {
            httpRequestBody.requestContentType = requestContentType;
            return this;
        }

        public Builder setCompressBody(final boolean compressBody) {
            httpRequestBody.compressBody = compressBody;
            return this;
        }

        /**
         * @deprecated use {@link #setChunked(boolean) setChunked} instead
         */
        @Deprecated
        public Builder setDeduceBodyLength(final boolean deduceBodyLength) {
            // Inverted on the way in: true here stores chunked as false.
            setChunked(!deduceBodyLength);
            return this;
        }

        public Builder setChunked(boolean chunked) {
            httpRequestBody.chunked = chunked;
            return this;
        }

        public SCRATCHHttpRequestBody build() {
            return httpRequestBody;
        }
    }
}
