/*
 * Turns a soho config path into a GET operation whose answer is mapped to SohoConfig. The path
 * fills a "{path}" template, and the base URL is resolved through the scope's property resolver.
 * The queues, request factory, header provider and error mapping are read from the scope with
 * empty qualifier values. When the scope binds an error-handling strategy, the operation is
 * wrapped so the strategy works from an operation factory; otherwise one plain operation is
 * returned. Nothing is kept between calls, so a change to the scope's bindings shows on the next
 * call.
 */
package com.evtevia.editions.service.sohostats;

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
import com.evtevia.editions.model.SohoConfig;
import com.evtevia.editions.model.SohoConfigMapper;

/**
 * Builds soho config HTTP operations, with every collaborator looked up in the scope on each call.
 */
public final class SohoStatsService_ItchImplementation implements SohoStatsService {
    /**
     * The scope every collaborator, the base URL resolver and the mapper are read from, at each
     * call rather than at construction.
     */
    private final ItchScope itchScope;

    /**
     * Kept unresolved: it goes through the scope's property resolver each time an operation is
     * built.
     */
    private String baseUrl;

    public SohoStatsService_ItchImplementation(ItchScope itchScope, String baseUrl) {
        this.itchScope = itchScope;
        this.baseUrl = baseUrl;
    }

    @Override
    public SCRATCHOperation<SohoConfig> getSohoConfig(final String path) {
        final ItchQualifierValues qualifierValues = ItchQualifierValues.empty();
        // Null when the scope binds no strategy, which selects the unwrapped branch below.
        SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, qualifierValues);

        if (errorHandlingStrategy != null) {
            // The factory builds a new request and operation each time it is asked, so the
            // error-handling wrapper never has to reuse an operation that has already run.
            SCRATCHOperationErrorHandling.OperationFactory<SohoConfig> operationFactory = new SCRATCHOperationErrorHandling.OperationFactory<SohoConfig>() {
                @Override
                public SCRATCHOperation<SohoConfig> createNewOperation() {
                    // The template is only "{path}", so the whole request path is the caller's
                    // argument, put in with QUERY encoding after the resolved base URL.
                    final ItchRequestParameter httpRequestParameter = ItchRequestParameter.get("{path}")
                            .pathVariable("path", path, ItchPathVariable.Encoding.QUERY)
                            .build(itchScope);
                    // The error mapping strategy is passed as optional, so a scope without one
                    // still builds; the protocol cache policy leaves response reuse to the HTTP
                    // cache headers.
                    return SCRATCHHttpOperation.<SohoConfig>builder().baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                            .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, qualifierValues))
                            .operationQueue(itchScope.get(SCRATCHOperationQueue.class, qualifierValues))
                            .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, qualifierValues))
                            .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, qualifierValues))
                            .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, qualifierValues))
                            .httpRequestParameter(httpRequestParameter)
                            .httpResponseMapper(getSohoConfigMapper())
                            .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, qualifierValues))
                            .httpCachePolicy(SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY)
                            .build();
                }
            };
            // The strategy decides how failures are handled, using the factory above whenever it
            // needs an operation.
            return new SCRATCHOperationErrorHandling<SohoConfig>(operationFactory, errorHandlingStrategy);

        } else {
            // Builds the same request and operation as the factory does, once; a change to either
            // branch must be made in both to keep them alike.
            final ItchRequestParameter httpRequestParameter = ItchRequestParameter.get("{path}")
                    .pathVariable("path", path, ItchPathVariable.Encoding.QUERY)
                    .build(itchScope);
            return SCRATCHHttpOperation.<SohoConfig>builder().baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                    .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, qualifierValues))
                    .operationQueue(itchScope.get(SCRATCHOperationQueue.class, qualifierValues))
                    .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, qualifierValues))
                    .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, qualifierValues))
                    .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, qualifierValues))
                    .httpRequestParameter(httpRequestParameter)
                    .httpResponseMapper(getSohoConfigMapper())
                    .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, qualifierValues))
                    .httpCachePolicy(SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY)
                    .build();
        }
    }

    /**
     * Uses the scope's SohoConfigMapper when one is bound and a new one otherwise. Unlike the other
     * lookups, this one passes no qualifier values.
     */
    private SohoConfigMapper getSohoConfigMapper() {
        SohoConfigMapper mapper = itchScope.get(SohoConfigMapper.class);
        if (mapper == null) {
            mapper = new SohoConfigMapper();
        }
        return mapper;
    }
}
