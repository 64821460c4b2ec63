/*
 * Implements GamesService by building HTTP operations that request the caller's path against a
 * configured base URL and turn the response into a Crossword through a CrosswordMapper. Queues,
 * request factory, header provider and error mapping strategy are all fetched from the scope on
 * every call, not cached in fields. When the scope holds an SCRATCHErrorHandlingStrategy, the HTTP
 * operation is created through a factory and wrapped in SCRATCHOperationErrorHandling; otherwise
 * one HTTP operation is built and returned directly.
 */
package com.evtevia.editions.service.games;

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
import com.evtevia.editions.model.Crossword;
import com.evtevia.editions.model.CrosswordMapper;

public final class GamesService_ItchImplementation implements com.evtevia.editions.service.games.GamesService {
    private final ItchScope itchScope;

    /**
     * Kept unresolved; the scope's property resolver expands it each time an operation is built,
     * not once in the constructor.
     */
    private String baseUrl;

    public GamesService_ItchImplementation(ItchScope itchScope, String baseUrl) {
        this.itchScope = itchScope;
        this.baseUrl = baseUrl;
    }

    @Override
    public SCRATCHOperation<Crossword> getCrossword(final String path) {
        // Every scope lookup below uses these same empty qualifier values, apart from the mapper
        // lookup, which passes none.
        final ItchQualifierValues qualifierValues = ItchQualifierValues.empty();
        SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, qualifierValues);

        // Both branches configure the request identically, so a change to one builder chain has to
        // be repeated in the other to keep wrapped and unwrapped requests alike.
        if (errorHandlingStrategy != null) {
            // The factory rebuilds the request parameter and the operation on every
            // createNewOperation call, so each operation the error handling wrapper obtains is a
            // new one carrying the same path.
            SCRATCHOperationErrorHandling.OperationFactory<Crossword> operationFactory = new SCRATCHOperationErrorHandling.OperationFactory<Crossword>() {
                @Override
                public SCRATCHOperation<Crossword> createNewOperation() {
                    // The whole path string fills the single "{path}" template, encoded in query
                    // style.
                    final ItchRequestParameter httpRequestParameter = ItchRequestParameter.get("{path}")
                            .pathVariable("path", path, ItchPathVariable.Encoding.QUERY)
                            .build(itchScope);
                    return SCRATCHHttpOperation.<Crossword>builder().baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                            .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, qualifierValues))
                            .operationQueue(itchScope.get(SCRATCHOperationQueue.class, qualifierValues))
                            .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, qualifierValues))
                            .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, qualifierValues))
                            .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, qualifierValues))
                            .httpRequestParameter(httpRequestParameter)
                            .httpResponseMapper(getCrosswordMapper())
                            .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, qualifierValues))
                            .httpCachePolicy(SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY)
                            .build();
                }
            };
            // The returned wrapper pairs the factory with the strategy found in the scope.
            return new SCRATCHOperationErrorHandling<Crossword>(operationFactory, errorHandlingStrategy);

        } else {
            final ItchRequestParameter httpRequestParameter = ItchRequestParameter.get("{path}")
                    .pathVariable("path", path, ItchPathVariable.Encoding.QUERY)
                    .build(itchScope);
            return SCRATCHHttpOperation.<Crossword>builder().baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                    .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, qualifierValues))
                    .operationQueue(itchScope.get(SCRATCHOperationQueue.class, qualifierValues))
                    .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, qualifierValues))
                    .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, qualifierValues))
                    .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, qualifierValues))
                    .httpRequestParameter(httpRequestParameter)
                    .httpResponseMapper(getCrosswordMapper())
                    .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, qualifierValues))
                    .httpCachePolicy(SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY)
                    .build();
        }
    }

    /**
     * Prefers a CrosswordMapper registered in the scope and otherwise creates a new one; it runs
     * each time an operation is built, so a fallback mapper is not shared between operations.
     */
    private CrosswordMapper getCrosswordMapper() {
        CrosswordMapper mapper = itchScope.get(CrosswordMapper.class);
        if (mapper == null) {
            mapper = new CrosswordMapper();
        }
        return mapper;
    }
}
