/*
 * Bridges HTTP and JSON for a model type. Incoming bodies are decoded from UTF-8, parsed into a
 * MinimalJsonRootNode and handed to the subclass's mapObject(rootNode). Outgoing models are turned
 * into text by objectToString and wrapped in a request body. Subclasses supply only those two
 * conversions.
 */
package com.dralanor.scratch.core.http;

import com.dralanor.scratch.core.SCRATCHCharsets;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.minimal.MinimalJsonRootNode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Maps a model to and from JSON: reads a response body, and writes request bodies.
 */
public abstract class SCRATCHHttpJsonBidirectionalMapperImpl<T> implements SCRATCHHttpResponseMapper<T> {

    public abstract T mapObject(SCRATCHJsonRootNode rootNode);

    public abstract String objectToString(T object);

    /**
     * Parses the UTF-8 body as JSON. A body that is not a JSON object or array throws
     * IllegalArgumentException.
     */
    @Override
    public T mapObject(SCRATCHHttpResponse response) {
        // Reads the body to its end before parsing, so the response stream is used up after this
        // call.
        return mapObject(new MinimalJsonRootNode(readUtf8(response.getBodyData())));
    }

    public SCRATCHHttpRequestBody mapBody(T object, String contentType, boolean compressBody, boolean deduceBodyLength) {
        // deduceBodyLength true gives a fixed-length upload in SCRATCHAbstractHttpOperation; false
        // gives chunked transfer.
        return new SCRATCHHttpRequestBody.Builder()
                .setRequestBody(objectToString(object))
                .setRequestContentType(contentType)
                .setCompressBody(compressBody)
                .setChunked(!deduceBodyLength)
                .build();
    }

    private static String readUtf8(InputStream stream) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read; (read = stream.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, read);
            }
            return new String(bytes.toByteArray(), SCRATCHCharsets.UTF_8);
        } catch (IOException e) {
            // Rethrown unchecked; SCRATCHAbstractHttpOperation catches it and reports an error
            // with code 0.
            throw new IllegalStateException("Cannot read the response body", e);
        }
    }
}
