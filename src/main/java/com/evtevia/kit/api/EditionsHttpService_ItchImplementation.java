/*
 * Builds the asynchronous HTTP operation that fetches a KITEditions result for a caller-supplied
 * path, taking every collaborator it needs from an ItchScope at call time. getEditions first asks
 * the scope for an error handling strategy. When one is registered, it returns a wrapper that
 * holds a factory able to rebuild the request and operation on demand; otherwise it builds a
 * single operation and returns it directly. Both branches issue the same GET against the resolved
 * base URL and map the reply through the mapper from getEditionsResponseMapper.
 */
package com.evtevia.kit.api;

import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.http.ItchPathVariable;
import com.dralanor.itch.http.ItchRequestParameter;
import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.http.SCRATCHAbstractHttpOperation;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHHttpOperation;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationErrorHandling;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;
import com.evtevia.kit.api.mapper.KITEditionsResponseMapper;
import com.evtevia.kit.model.KITEditions;

public final class EditionsHttpService_ItchImplementation implements EditionsHttpService {

    /**
     * Supplies the queues, request factory, header provider, mappers, error strategies and
     * property resolver, and is queried again on every getEditions call instead of being read once
     * at construction.
     */
    private final com.dralanor.itch.core.ItchScope itchScope;
    /**
     * Kept unresolved; it goes through the scope's property resolver each time an operation is
     * built, so any substitution the resolver applies happens at request time.
     */
    private String baseUrl;

    public EditionsHttpService_ItchImplementation(final ItchScope itchScope, final String baseUrl) {
        this.itchScope = itchScope;
        this.baseUrl = baseUrl;
    }

    @Override
    public SCRATCHOperation<KITEditions> getEditions(String path) {
        ItchQualifierValues qualifierValues = ItchQualifierValues.empty();

        // A null result means no strategy is registered, which selects the unwrapped branch below.
        SCRATCHErrorHandlingStrategy itchErrorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, qualifierValues);

        if (itchErrorHandlingStrategy != null) {
            // The wrapper is given a factory instead of a ready operation, so the wrapper decides
            // when a new SCRATCHHttpOperation is created; each createNewOperation call rebuilds
            // the request and reads every dependency from the scope again.
            return new SCRATCHOperationErrorHandling<>(
                    new SCRATCHOperationErrorHandling.OperationFactory<KITEditions>() {
                                @Override
                                public SCRATCHOperation<KITEditions> createNewOperation() {

                            // The variable name "path" must match the placeholder in the "{path}"
                            // template; the caller's path is inserted with QUERY encoding.
                            final ItchRequestParameter itchRequestParameter = ItchRequestParameter
                                    .get("{path}")
                                    .pathVariable("path", path, ItchPathVariable.Encoding.QUERY)

                                    .build(itchScope);
                            return SCRATCHHttpOperation.<KITEditions>builder()
        .baseUrl(itchScope.getPropertyResolver().resolve(EditionsHttpService_ItchImplementation.this.baseUrl))
        .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, qualifierValues))
        .operationQueue(itchScope.get(SCRATCHOperationQueue.class, qualifierValues))
        .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, qualifierValues))
        .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, qualifierValues))
        .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, qualifierValues))
        .httpRequestParameter(itchRequestParameter)
        .httpResponseMapper(getEditionsResponseMapper())
        .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, qualifierValues))
        .httpCachePolicy(SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY)
        .build();
                        }
                    },
                    itchErrorHandlingStrategy);
        } else {
            // Same request as in the wrapped branch; the two copies are separate, so a change to
            // the template, encoding, mapper or cache policy has to be made in both.
            final ItchRequestParameter itchRequestParameter = ItchRequestParameter
                    .get("{path}")
                    .pathVariable("path", path, ItchPathVariable.Encoding.QUERY)

                    .build(itchScope);
            // Built once and returned without the wrapper, so no error handling strategy applies
            // to it; only the optional error mapping strategy is attached.
            return SCRATCHHttpOperation.<KITEditions>builder()
        .baseUrl(itchScope.getPropertyResolver().resolve(EditionsHttpService_ItchImplementation.this.baseUrl))
        .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, qualifierValues))
        .operationQueue(itchScope.get(SCRATCHOperationQueue.class, qualifierValues))
        .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, qualifierValues))
        .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, qualifierValues))
        .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, qualifierValues))
        .httpRequestParameter(itchRequestParameter)
        .httpResponseMapper(getEditionsResponseMapper())
        .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, qualifierValues))
        .httpCachePolicy(SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY)
        .build();
        }
    }

    /**
     * Prefers a KITEditionsResponseMapper registered in the scope and falls back to a new default
     * instance when the lookup returns null, so mapping works with nothing registered.
     */
    private KITEditionsResponseMapper getEditionsResponseMapper() {
        final KITEditionsResponseMapper httpResponseMapper = itchScope.get(KITEditionsResponseMapper.class);
        return httpResponseMapper != null ? httpResponseMapper : new KITEditionsResponseMapper();
    }
}
