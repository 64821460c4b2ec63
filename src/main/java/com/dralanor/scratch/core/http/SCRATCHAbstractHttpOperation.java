/*
 * Runs one HTTP request over HttpURLConnection and turns its outcome into the operation's result.
 * internalRun either hands performRequest to the network queue or runs it inline. performRequest
 * gets a connection from the factory, applies timeouts, caching and merged headers, writes the
 * body, reads the status and body, then dispatches either the mapped value or an error. The
 * connection in use is kept in a volatile field so that cancel, called from another thread, can
 * disconnect it. Subclasses supply the method, URL, headers and body.
 */
package com.dralanor.scratch.core.http;

import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy;
import com.dralanor.scratch.core.operation.SCRATCHAbstractOperation;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * An operation that sends one HTTP request through HttpURLConnection, on the network queue (inline
 * when there is none). A success status (2xx, or what the status code mapper accepts) gives the
 * response mapper's result (null without a mapper); any other status gives the error mapping
 * strategy's error, or SCRATCHError(status, ...) without one. A failure to connect or to map gives
 * SCRATCHError(0, message).
 */
public abstract class SCRATCHAbstractHttpOperation<T> extends SCRATCHAbstractOperation<T> {

    public enum CachePolicy {
        /** Responses may come from and go to the connection's HTTP cache, as its headers say. */
        USE_PROTOCOL_CACHE_POLICY
    }

    /**
     * Fixed for every request, unlike the connect timeout passed to the constructor; it becomes
     * 60000 ms on the connection.
     */
    private static final int READ_TIMEOUT_IN_SECONDS = 60;

    private final SCRATCHNetworkQueue networkQueue;
    private final SCRATCHHttpRequestFactory httpRequestFactory;
    @Nullable
    private final SCRATCHHttpHeaderProvider httpHeaderProvider;
    @Nullable
    private final SCRATCHHttpResponseMapper<T> httpResponseMapper;
    @Nullable
    private final SCRATCHHttpErrorMappingStrategy errorMappingStrategy;
    @Nullable
    private final SCRATCHHttpStatusCodeToOperationResultStatusMapper statusCodeMapper;
    private final int connectionTimeoutInSeconds;
    private final CachePolicy cachePolicy;
    private final boolean streamResponseBody;
    @Nullable
    private volatile HttpURLConnection connection;

    /**
     * @param streamResponseBody true hands the mapper the live connection stream (large downloads);
     *                           false reads the whole body before mapping
     */
    protected SCRATCHAbstractHttpOperation(@Nullable SCRATCHNetworkQueue networkQueue,
                                           @Nullable SCRATCHOperationQueue operationQueue,
                                           @Nullable SCRATCHDispatchQueue dispatchQueue,
                                           @Nonnull SCRATCHHttpRequestFactory httpRequestFactory,
                                           @Nullable SCRATCHHttpHeaderProvider httpHeaderProvider,
                                           @Nullable SCRATCHHttpResponseMapper<T> httpResponseMapper,
                                           @Nullable SCRATCHHttpErrorMappingStrategy errorMappingStrategy,
                                           @Nullable SCRATCHHttpStatusCodeToOperationResultStatusMapper statusCodeMapper,
                                           int connectionTimeoutInSeconds,
                                           @Nonnull CachePolicy cachePolicy,
                                           boolean streamResponseBody) {
        super(operationQueue, dispatchQueue);
        this.networkQueue = networkQueue;
        this.httpRequestFactory = httpRequestFactory;
        this.httpHeaderProvider = httpHeaderProvider;
        this.httpResponseMapper = httpResponseMapper;
        this.errorMappingStrategy = errorMappingStrategy;
        this.statusCodeMapper = statusCodeMapper;
        this.connectionTimeoutInSeconds = connectionTimeoutInSeconds;
        this.cachePolicy = cachePolicy;
        this.streamResponseBody = streamResponseBody;
    }

    @Nonnull
    protected abstract String getMethod();

    @Nonnull
    protected abstract String getUrl();

    /**
     * The request's own headers; they win over the header provider's.
     */
    @Nonnull
    protected abstract Map<String, String> getRequestHeaders();

    @Nullable
    protected abstract SCRATCHHttpRequestBody getRequestBody();

    @Nonnull
    @Override
    protected SCRATCHOperationResult<T> createEmptyOperationResult() {
        return SCRATCHOperationResultResponse.createEmpty();
    }

    @Override
    protected void internalRun() {
        if (networkQueue == null) {
            performRequest();
        } else {
            // A queued request runs later on the network queue's thread; the cancelled check at
            // the start of performRequest covers a cancel that arrives before then.
            networkQueue.add(this::performRequest);
        }
    }

    @Override
    public void cancel() {
        // Marks the operation cancelled first, so a performRequest that has not started yet
        // returns early; a request already in flight is interrupted by disconnecting its
        // connection.
        super.cancel();
        // Reads the volatile field once, so the null check and the disconnect use the same
        // connection.
        HttpURLConnection current = connection;
        if (current != null) {
            current.disconnect();
        }
    }

    private void performRequest() {
        if (isCancelled()) {
            return;
        }
        String url = getUrl();
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = httpRequestFactory.createConnection(url);
            // Published before any network I/O, so a cancel during connect or transfer can
            // disconnect it.
            connection = urlConnection;
            urlConnection.setRequestMethod(getMethod());
            // Seconds to milliseconds, e.g. 30 becomes 30000.
            urlConnection.setConnectTimeout((int) TimeUnit.SECONDS.toMillis(connectionTimeoutInSeconds));
            urlConnection.setReadTimeout((int) TimeUnit.SECONDS.toMillis(READ_TIMEOUT_IN_SECONDS));
            urlConnection.setUseCaches(cachePolicy == CachePolicy.USE_PROTOCOL_CACHE_POLICY);
            // Runs before writeBody, so a Content-Type set here is kept and the body's own content
            // type is not applied.
            for (Map.Entry<String, String> header : headers().entrySet()) {
                urlConnection.setRequestProperty(header.getKey(), header.getValue());
            }
            // The body has to be written before getResponseCode, which sends the request and reads
            // the reply.
            writeBody(urlConnection);

            int statusCode = urlConnection.getResponseCode();
            // Statuses of 400 and above read the error stream, which may be null;
            // SCRATCHHttpResponse turns a null body into an empty stream.
            InputStream body = statusCode >= 400 ? urlConnection.getErrorStream() : urlConnection.getInputStream();
            // Without streaming, the whole body is read into memory and the connection stream is
            // closed, so mappers read from memory rather than the network.
            if (!streamResponseBody && body != null) {
                body = new ByteArrayInputStream(readFully(body));
            }
            SCRATCHHttpResponse response = new SCRATCHHttpResponse(statusCode, responseHeaders(urlConnection), body);
            // Without a status mapper, integer division keeps only the hundreds digit: 204 / 100
            // == 2 is a success, 304 / 100 == 3 is not.
            boolean success = statusCodeMapper != null ? statusCodeMapper.isSuccess(statusCode) : statusCode / 100 == 2;
            if (success) {
                // Runs on the request thread while the connection is still open, which a streamed
                // body needs.
                T value = httpResponseMapper != null ? httpResponseMapper.mapObject(response) : null;
                dispatchSuccess(value);
            } else if (errorMappingStrategy != null) {
                dispatchOperationResultWithError(errorMappingStrategy.mapError(response));
            } else {
                // E.g. a 404 on GET gives SCRATCHError(404, "HTTP 404 for GET " followed by the
                // URL).
                dispatchOperationResultWithError(new SCRATCHError(statusCode, "HTTP " + statusCode + " for " + getMethod() + " " + url));
            }
        } catch (IOException | RuntimeException e) {
            // Code 0 marks a failure with no usable HTTP status, including connect and read errors
            // and exceptions thrown by the mappers or the header provider. The message starts with
            // the exception's class name and message.
            dispatchOperationResultWithError(new SCRATCHError(0, e + " for " + getMethod() + " " + url));
        } finally {
            // Clears the field before disconnecting, so cancel no longer sees this connection;
            // disconnecting also ends a streamed body, so mappers must finish reading before they
            // return.
            connection = null;
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Provider headers go in first and the request's own after them, so a same-named key from
     * getRequestHeaders replaces the provider's value; keys compare case-sensitively here.
     */
    private Map<String, String> headers() {
        Map<String, String> headers = new LinkedHashMap<>();
        if (httpHeaderProvider != null) {
            headers.putAll(httpHeaderProvider.getHttpHeaders());
        }
        headers.putAll(getRequestHeaders());
        return headers;
    }

    private void writeBody(HttpURLConnection urlConnection) throws IOException {
        SCRATCHHttpRequestBody requestBody = getRequestBody();
        InputStream bodyStream = requestBody != null ? requestBody.getRequestBody() : null;
        if (bodyStream == null) {
            return;
        }
        // The whole body is read into memory, and its source stream closed, before any
        // compression, so its final length is known for fixed-length mode.
        byte[] bytes = readFully(bodyStream);
        if (requestBody.isCompressBody()) {
            ByteArrayOutputStream compressed = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(compressed)) {
                gzip.write(bytes);
            }
            bytes = compressed.toByteArray();
            // The fixed length set below is then the compressed size, since bytes now holds the
            // gzip output.
            urlConnection.setRequestProperty("Content-Encoding", "gzip");
        }
        if (requestBody.getRequestContentType() != null && urlConnection.getRequestProperty("Content-Type") == null) {
            urlConnection.setRequestProperty("Content-Type", requestBody.getRequestContentType());
        }
        // setDoOutput and the streaming mode must be set before getOutputStream opens the
        // connection.
        urlConnection.setDoOutput(true);
        if (requestBody.isChunked()) {
            // 0 asks HttpURLConnection for its default chunk size.
            urlConnection.setChunkedStreamingMode(0);
        } else {
            urlConnection.setFixedLengthStreamingMode(bytes.length);
        }
        try (OutputStream out = urlConnection.getOutputStream()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> responseHeaders(HttpURLConnection urlConnection) {
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> header : urlConnection.getHeaderFields().entrySet()) {
            // The null name is the status line.
            if (header.getKey() != null) {
                StringBuilder values = new StringBuilder();
                for (String value : header.getValue()) {
                    // Several values are joined with ", ", e.g. ["a", "b"] becomes "a, b".
                    values.append(values.length() > 0 ? ", " : "").append(value);
                }
                headers.put(header.getKey(), values.toString());
            }
        }
        return headers;
    }

    private static byte[] readFully(InputStream stream) throws IOException {
        // Closes the given stream when done, whether reading ends normally or throws.
        try (InputStream in = stream) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, read);
            }
            return bytes.toByteArray();
        }
    }
}
