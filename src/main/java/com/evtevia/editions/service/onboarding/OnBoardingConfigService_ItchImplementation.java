/*
 * Implements OnBoardingConfigService by building HTTP operations that request the caller's path
 * against a configured base URL and map the response to an OnBoardingConfig. Each call looks up
 * its queues, request factory, header provider and error mapping strategy in the scope afresh. If
 * the scope supplies an SCRATCHErrorHandlingStrategy, operations are produced by a factory and
 * wrapped in SCRATCHOperationErrorHandling; if not, a single HTTP operation is built and returned
 * as is. The request setup matches the crossword service's apart from the result type and mapper.
 */
package com.evtevia.editions.service.onboarding;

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
import com.evtevia.editions.model.OnBoardingConfig;
import com.evtevia.editions.model.OnBoardingConfigMapper;

public final class OnBoardingConfigService_ItchImplementation implements com.evtevia.editions.service.onboarding.OnBoardingConfigService {
    private final ItchScope itchScope;

    /**
     * Stored as given and passed through the scope's property resolver whenever an operation is
     * built.
     */
    private String baseUrl;

    public OnBoardingConfigService_ItchImplementation(ItchScope itchScope, String baseUrl) {
        this.itchScope = itchScope;
        this.baseUrl = baseUrl;
    }

    @Override
    public SCRATCHOperation<OnBoardingConfig> getConfig(final String path) {
        // Shared by every qualified scope lookup in this method; the mapper lookup takes no
        // qualifier values.
        final ItchQualifierValues qualifierValues = ItchQualifierValues.empty();
        SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, qualifierValues);

        // The presence of a strategy in the scope alone decides wrapping; the two builder chains
        // are otherwise identical and must change together.
        if (errorHandlingStrategy != null) {
            // Each createNewOperation call builds a fresh request parameter and HTTP operation, so
            // the wrapper never receives a previously used operation, yet every one targets the
            // same path.
            SCRATCHOperationErrorHandling.OperationFactory<OnBoardingConfig> operationFactory = new SCRATCHOperationErrorHandling.OperationFactory<OnBoardingConfig>() {
                @Override
                public SCRATCHOperation<OnBoardingConfig> createNewOperation() {
                    // The caller's full path is substituted into the lone "{path}" template with
                    // query-style encoding.
                    final ItchRequestParameter httpRequestParameter = ItchRequestParameter.get("{path}")
                            .pathVariable("path", path, ItchPathVariable.Encoding.QUERY)
                            .build(itchScope);
                    return SCRATCHHttpOperation.<OnBoardingConfig>builder().baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                            .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, qualifierValues))
                            .operationQueue(itchScope.get(SCRATCHOperationQueue.class, qualifierValues))
                            .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, qualifierValues))
                            .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, qualifierValues))
                            .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, qualifierValues))
                            .httpRequestParameter(httpRequestParameter)
                            .httpResponseMapper(getOnBoardingConfigMapper())
                            .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, qualifierValues))
                            .httpCachePolicy(SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY)
                            .build();
                }
            };
            // Wraps the factory with the strategy taken from the scope.
            return new SCRATCHOperationErrorHandling<OnBoardingConfig>(operationFactory, errorHandlingStrategy);

        } else {
            // Without a strategy the request is built once here and returned unwrapped.
            final ItchRequestParameter httpRequestParameter = ItchRequestParameter.get("{path}")
                    .pathVariable("path", path, ItchPathVariable.Encoding.QUERY)
                    .build(itchScope);
            return SCRATCHHttpOperation.<OnBoardingConfig>builder().baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                    .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, qualifierValues))
                    .operationQueue(itchScope.get(SCRATCHOperationQueue.class, qualifierValues))
                    .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, qualifierValues))
                    .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, qualifierValues))
                    .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, qualifierValues))
                    .httpRequestParameter(httpRequestParameter)
                    .httpResponseMapper(getOnBoardingConfigMapper())
                    .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, qualifierValues))
                    .httpCachePolicy(SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY)
                    .build();
        }
    }

    /**
     * Uses an OnBoardingConfigMapper from the scope when one is registered and otherwise creates a
     * new instance, once per built operation.
     */
    private OnBoardingConfigMapper getOnBoardingConfigMapper() {
        OnBoardingConfigMapper mapper = itchScope.get(OnBoardingConfigMapper.class);
        if (mapper == null) {
            mapper = new OnBoardingConfigMapper();
        }
        return mapper;
    }
}
