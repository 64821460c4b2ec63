/*
 * Builds an HTTP operation from an ItchRequestParameter: the method, headers and body come
 * straight from the parameter, and the URL joins the stored base URL with the parameter's URL.
 * Running the request, mapping the response and errors, and delivering the result are left to
 * SCRATCHAbstractHttpOperation. It receives the queues, request factory, header provider, mappers,
 * timeout, cache policy and streaming flag from the constructors. Callers use either the public
 * constructor, which leaves the status-code mapper null, or the Builder, which can set that mapper
 * but always uses a 30-second timeout and no response streaming.
 */
package com.dralanor.scratch.core.operation;

import com.dralanor.itch.http.ItchRequestParameter;
import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.http.SCRATCHAbstractHttpOperation;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.http.SCRATCHHttpResponseMapper;
import com.dralanor.scratch.core.http.SCRATCHHttpStatusCodeToOperationResultStatusMapper;
import com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The HTTP operation of an ItchRequestParameter: its URL is the base URL followed by the request's
 * URL (the base URL is "" when the request URL is absolute).
 */
public class SCRATCHHttpOperation<T> extends SCRATCHAbstractHttpOperation<T> {

    /**
     * The policy a Builder uses until httpCachePolicy() is called.
     */
    public static final CachePolicy DEFAULT_CACHE_POLICY = CachePolicy.USE_PROTOCOL_CACHE_POLICY;
    /**
     * Used by every build(); only the public constructor lets a caller choose another timeout.
     */
    private static final int DEFAULT_CONNECTION_TIMEOUT_IN_SECONDS = 30;

    /**
     * Never null: a null base URL is stored as the empty string.
     */
    private final String baseUrl;
    private final ItchRequestParameter requestParameter;

    public SCRATCHHttpOperation(@Nullable String baseUrl,
                                @Nullable SCRATCHNetworkQueue networkQueue,
                                @Nullable SCRATCHOperationQueue operationQueue,
                                @Nullable SCRATCHDispatchQueue dispatchQueue,
                                @Nonnull SCRATCHHttpRequestFactory httpRequestFactory,
                                @Nullable SCRATCHHttpHeaderProvider httpHeaderProvider,
                                @Nonnull ItchRequestParameter requestParameter,
                                @Nullable SCRATCHHttpResponseMapper<T> httpResponseMapper,
                                @Nullable SCRATCHHttpErrorMappingStrategy errorMappingStrategy,
                                int connectionTimeoutInSeconds,
                                @Nonnull CachePolicy cachePolicy,
                                boolean streamResponseBody) {
        // Delegates with a null status-code mapper, which the superclass receives as is.
        this(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, httpHeaderProvider, requestParameter,
                httpResponseMapper, errorMappingStrategy, null, connectionTimeoutInSeconds, cachePolicy, streamResponseBody);
    }

    /**
     * Reachable only from the public constructor (with a null mapper) and from build().
     */
    private SCRATCHHttpOperation(@Nullable String baseUrl,
                                 @Nullable SCRATCHNetworkQueue networkQueue,
                                 @Nullable SCRATCHOperationQueue operationQueue,
                                 @Nullable SCRATCHDispatchQueue dispatchQueue,
                                 @Nonnull SCRATCHHttpRequestFactory httpRequestFactory,
                                 @Nullable SCRATCHHttpHeaderProvider httpHeaderProvider,
                                 @Nonnull ItchRequestParameter requestParameter,
                                 @Nullable SCRATCHHttpResponseMapper<T> httpResponseMapper,
                                 @Nullable SCRATCHHttpErrorMappingStrategy errorMappingStrategy,
                                 @Nullable SCRATCHHttpStatusCodeToOperationResultStatusMapper statusCodeMapper,
                                 int connectionTimeoutInSeconds,
                                 @Nonnull CachePolicy cachePolicy,
                                 boolean streamResponseBody) {
        super(networkQueue, operationQueue, dispatchQueue, httpRequestFactory, httpHeaderProvider, httpResponseMapper,
                errorMappingStrategy, statusCodeMapper, connectionTimeoutInSeconds, cachePolicy, streamResponseBody);
        // Storing "" instead of null keeps getUrl() from putting the text "null" in front of the
        // path, since string concatenation turns a null reference into "null".
        this.baseUrl = baseUrl != null ? baseUrl : "";
        this.requestParameter = requestParameter;
    }

    /**
     * The builder starts untyped; its T is fixed by httpResponseMapper(...) or by the variable it
     * is assigned to.
     */
    public static <T> Builder<T> builder() {
        return new Builder<>();
    }

    @Nonnull
    @Override
    protected String getMethod() {
        return requestParameter.getMethod();
    }

    @Nonnull
    @Override
    protected String getUrl() {
        // Plain concatenation with no separator handling: base "/v1" and request URL "/items" give
        // "/v1/items", while base "/v1/" gives "/v1//items".
        return baseUrl + requestParameter.getUrl();
    }

    @Nonnull
    @Override
    protected Map<String, String> getRequestHeaders() {
        return requestParameter.getHeaders();
    }

    @Nullable
    @Override
    protected SCRATCHHttpRequestBody getRequestBody() {
        return requestParameter.getBody();
    }

    /**
     * The result type is the response mapper's: httpResponseMapper(...) returns the builder typed by
     * it (a null mapper keeps the builder's type, and the result is null).
     */
    public static class Builder<T> {
        /**
         * Every field left unset is passed to the constructor as null, except cachePolicy, which
         * starts at the default.
         */
        private String baseUrl;
        private SCRATCHNetworkQueue networkQueue;
        private SCRATCHOperationQueue operationQueue;
        private SCRATCHDispatchQueue dispatchQueue;
        private SCRATCHHttpRequestFactory httpRequestFactory;
        private SCRATCHHttpHeaderProvider httpHeaderProvider;
        private ItchRequestParameter requestParameter;
        /**
         * Held with a wildcard so httpResponseMapper(...) can change the builder's type argument
         * without copying the builder.
         */
        private SCRATCHHttpResponseMapper<?> httpResponseMapper;
        private SCRATCHHttpErrorMappingStrategy errorMappingStrategy;
        private SCRATCHHttpStatusCodeToOperationResultStatusMapper statusCodeMapper;
        private CachePolicy cachePolicy = DEFAULT_CACHE_POLICY;

        public Builder<T> baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder<T> networkQueue(SCRATCHNetworkQueue networkQueue) {
            this.networkQueue = networkQueue;
            return this;
        }

        public Builder<T> operationQueue(SCRATCHOperationQueue operationQueue) {
            this.operationQueue = operationQueue;
            return this;
        }

        public Builder<T> dispatchQueue(SCRATCHDispatchQueue dispatchQueue) {
            this.dispatchQueue = dispatchQueue;
            return this;
        }

        public Builder<T> httpRequestFactory(SCRATCHHttpRequestFactory httpRequestFactory) {
            this.httpRequestFactory = httpRequestFactory;
            return this;
        }

        public Builder<T> httpHeaderProvider(SCRATCHHttpHeaderProvider httpHeaderProvider) {
            this.httpHeaderProvider = httpHeaderProvider;
            return this;
        }

        public Builder<T> httpRequestParameter(ItchRequestParameter requestParameter) {
            this.requestParameter = requestParameter;
            return this;
        }

        /**
         * Returns this same builder re-typed. For example, a Builder<Object> given a mapper of
         * String becomes a Builder<String>, so build() yields SCRATCHHttpOperation<String>. The
         * cast is unchecked, but the builder holds nothing else typed by T.
         */
        @SuppressWarnings("unchecked")
        public <R extends T> Builder<R> httpResponseMapper(@Nullable SCRATCHHttpResponseMapper<R> httpResponseMapper) {
            this.httpResponseMapper = httpResponseMapper;
            return (Builder<R>) this;
        }

        public Builder<T> optionalErrorMappingStrategy(@Nullable SCRATCHHttpErrorMappingStrategy errorMappingStrategy) {
            this.errorMappingStrategy = errorMappingStrategy;
            return this;
        }

        public Builder<T> optionalHttpStatusCodeToOperationResultStatusMapper(@Nullable SCRATCHHttpStatusCodeToOperationResultStatusMapper statusCodeMapper) {
            this.statusCodeMapper = statusCodeMapper;
            return this;
        }

        public Builder<T> httpCachePolicy(CachePolicy cachePolicy) {
            this.cachePolicy = cachePolicy;
            return this;
        }

        @SuppressWarnings("unchecked")
        public SCRATCHHttpOperation<T> build() {
            // The mapper cast back to T matches the type httpResponseMapper(...) gave the builder;
            // with no mapper set it is null.
            return new SCRATCHHttpOperation<>(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, httpHeaderProvider,
                    requestParameter, (SCRATCHHttpResponseMapper<T>) httpResponseMapper, errorMappingStrategy, statusCodeMapper,
                    DEFAULT_CONNECTION_TIMEOUT_IN_SECONDS, cachePolicy, false);
        }
    }
}
