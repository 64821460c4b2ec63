/*
 * Produces a GET operation for a caller-supplied URL and maps its response into KITBriefs.
 * getBriefs looks up an error-handling strategy first. A bound strategy leads to a wrapper around
 * a factory; without one, the operation is built directly. Both routes fill the "{path}" template
 * with the argument and take queues, request factory, header provider and an optional
 * error-mapping strategy from the scope. getKITBriefsMapper provides the response mapper in both
 * cases. The only state kept across calls is the scope and the base URL as given.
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
import com.evtevia.kit.model.KITBriefs;
import com.evtevia.kit.model.KITBriefsMapper;

/**
 * Generated-style binding of BriefsHttpService: GET of the briefs list at an absolute URL. Queues, request factory, header provider and
 * mapper come from the Itch scope each time an operation is built; with an error-handling
 * strategy bound, the operation is wrapped in it.
 */
public final class BriefsHttpService_ItchImplementation implements BriefsHttpService {
    /**
     * Consulted for every collaborator and for the property resolver on each build; this class
     * keeps no cached copies.
     */
    private final ItchScope itchScope;
    /**
     * Stored unresolved and run through the property resolver at each operation build, so
     * placeholder values are taken at that moment.
     */
    private String baseUrl;

    /**
     * No validation is done; a null scope only surfaces when getBriefs first calls a method on it.
     */
    public BriefsHttpService_ItchImplementation(ItchScope itchScope, String baseUrl) {
        this.itchScope = itchScope;
        this.baseUrl = baseUrl;
    }

    /**
     * The returned operation is wrapped only if an error-handling strategy is bound when this
     * method runs. The path argument becomes the entire "{path}" template.
     */
    @Override
    public SCRATCHOperation<KITBriefs> getBriefs(String path) {
        // Empty qualifiers select the unqualified binding of each type for every lookup, here and
        // inside the factory.
        ItchQualifierValues objectqualifierValues = ItchQualifierValues.empty();
        // Fetched once per call, before the branch, so later changes to the binding do not alter
        // an operation already handed out.
        SCRATCHErrorHandlingStrategy objectErrorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, objectqualifierValues);

        // Keep this branch and the direct build below identical apart from the wrapper.
        if (objectErrorHandlingStrategy != null) {
            // Passing a factory means the wrapper never holds a prebuilt operation; each one it
            // creates repeats all lookups.
            return new SCRATCHOperationErrorHandling<>(
                    new SCRATCHOperationErrorHandling.OperationFactory<KITBriefs>() {
                        // Uses the enclosing path and objectqualifierValues, which are effectively
                        // final as anonymous-class capture requires.
                        @Override
                        public SCRATCHOperation<KITBriefs> createNewOperation() {
                            // A new request parameter is made per created operation, so none is
                            // shared between operations.
                            ItchRequestParameter operationrequestParameter = ItchRequestParameter.get("{path}")
                                    .pathVariable("path", path, ItchPathVariable.Encoding.QUERY)
                                    .build(itchScope);

                            // A null error-mapping lookup is allowed, since it is passed as
                            // optional. The cache policy defers to the HTTP protocol's own rules.
                            return SCRATCHHttpOperation.builder()
                                    .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                                    .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, objectqualifierValues))
                                    .operationQueue(itchScope.get(SCRATCHOperationQueue.class, objectqualifierValues))
                                    .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, objectqualifierValues))
                                    .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, objectqualifierValues))
                                    .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, objectqualifierValues))
                                    .httpRequestParameter(operationrequestParameter)
                                    .httpResponseMapper(getKITBriefsMapper())
                                    .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, objectqualifierValues))
                                    .httpCachePolicy(SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY)
                                    .build();
                        }
                    },
                    objectErrorHandlingStrategy);
        }


        // Only reached when the strategy lookup returned null.
        ItchRequestParameter operationrequestParameter = ItchRequestParameter.get("{path}")
                .pathVariable("path", path, ItchPathVariable.Encoding.QUERY)
                .build(itchScope);

        // The operation is built now and returned as is, with no error-handling strategy applied.
        return SCRATCHHttpOperation.builder()
                .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, objectqualifierValues))
                .operationQueue(itchScope.get(SCRATCHOperationQueue.class, objectqualifierValues))
                .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, objectqualifierValues))
                .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, objectqualifierValues))
                .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, objectqualifierValues))
                .httpRequestParameter(operationrequestParameter)
                .httpResponseMapper(getKITBriefsMapper())
                .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, objectqualifierValues))
                .httpCachePolicy(SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY)
                .build();
    }

    /**
     * A mapper bound in the scope wins; otherwise a new one is made.
     */
    private KITBriefsMapper getKITBriefsMapper() {
        // This is the single-argument lookup, so qualifier values are not applied to the mapper as
        // they are to the other collaborators.
        final KITBriefsMapper mapper = itchScope.get(KITBriefsMapper.class);
        // Without a bound mapper, every operation build creates its own new instance, since
        // nothing stores the fallback.
        return mapper != null ? mapper : new KITBriefsMapper();
    }
}
