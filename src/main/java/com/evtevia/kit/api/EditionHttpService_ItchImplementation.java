/*
 * Builds HTTP operations that fetch an edition, section, page, calendar or breaking-news object
 * from a caller-given path under a configured base address. Each public method pulls its queues,
 * request factory, header provider and error mapping from the shared scope with empty qualifiers,
 * fills an HTTP operation builder and attaches a response mapper from a private helper that
 * prefers a scope binding over a new default instance. When the scope holds an error-handling
 * strategy, the method returns a wrapper around a factory that builds a fresh operation per call;
 * otherwise it returns one operation directly. Only edition requests also install a status-code
 * mapper.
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
import com.evtevia.kit.api.mapper.EditionHttpStatusCodeToOperationResultStatusMapper;
import com.evtevia.kit.api.mapper.KITCalendarMapperWithEtag;
import com.evtevia.kit.api.mapper.KITEditionMapperWithEtag;
import com.evtevia.kit.api.mapper.KITPageMapperWithEtag;
import com.evtevia.kit.api.mapper.KITSectionMapperWithEtag;
import com.evtevia.kit.model.KITBreakingNews;
import com.evtevia.kit.model.KITBreakingNewsMapper;
import com.evtevia.kit.model.KITCalendar;
import com.evtevia.kit.model.KITEdition;
import com.evtevia.kit.model.KITPage;
import com.evtevia.kit.model.KITSection;

/**
 * Implements EditionHttpService by assembling each operation by hand; the five public methods
 * share one shape and differ only in the response type, the mapper helper they call and, for
 * editions, the extra status-code mapper.
 */
public final class EditionHttpService_ItchImplementation implements EditionHttpService {
    /**
     * Source of every collaborator and mapper; each lookup is made while an operation is being
     * built, so the bindings present at that moment are used, not those present when this object
     * was constructed.
     */
    private final ItchScope itchScope;
    /**
     * Unresolved base address; it goes through the scope's property resolver on every build, so
     * each operation gets the value the resolver yields at build time rather than at construction.
     */
    private String baseUrl;

    /**
     * Stores both arguments as given without checks; a null scope only shows up as a
     * NullPointerException when a public method first calls into it.
     */
    public EditionHttpService_ItchImplementation(ItchScope itchScope, String baseUrl) {
        this.itchScope = itchScope;
        this.baseUrl = baseUrl;
    }

    /**
     * Builds an operation that requests the edition at path and maps the response with the edition
     * mapper; this is the one method that also maps HTTP status codes to operation result
     * statuses.
     */
    @Override
    public SCRATCHOperation<KITEdition> getEdition(String path) {
        // Empty qualifiers make every lookup below target the unqualified binding of each type;
        // the factory captures this same instance for the lookups it makes later.
        ItchQualifierValues objectqualifierValues = ItchQualifierValues.empty();
        // A null result means no strategy is bound, which selects the unwrapped branch further
        // down instead of the wrapper.
        SCRATCHErrorHandlingStrategy objectErrorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, objectqualifierValues);

        // With a strategy, the wrapper receives a factory rather than a built operation, so every
        // operation it asks for gets a new request parameter and fresh scope lookups.
        if (objectErrorHandlingStrategy != null) {
            // The diamond infers the factory's element type, so the caller receives an operation
            // of edition objects on either branch.
            return new SCRATCHOperationErrorHandling<>(
                    new SCRATCHOperationErrorHandling.OperationFactory<KITEdition>() {
                        @Override
                        public SCRATCHOperation<KITEdition> createNewOperation() {
                            // The template is only "{path}", so the caller's path, encoded with
                            // the QUERY rule, forms the whole request location after the base
                            // address.
                            ItchRequestParameter operationrequestParameter = ItchRequestParameter.get("{path}")
                                    .pathVariable("path", path, ItchPathVariable.Encoding.QUERY)
                                    .build(itchScope);

                            // Every setter value is looked up at the moment the factory runs; the
                            // error-mapping strategy goes to an optional setter, and the cache
                            // policy is the protocol one used by all five request kinds.
                            return SCRATCHHttpOperation.builder()
                                    .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                                    .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, objectqualifierValues))
                                    .operationQueue(itchScope.get(SCRATCHOperationQueue.class, objectqualifierValues))
                                    .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, objectqualifierValues))
                                    .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, objectqualifierValues))
                                    .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, objectqualifierValues))
                                    .httpRequestParameter(operationrequestParameter)
                                    .httpResponseMapper(getKITEditionMapperWithEtag())
                                    .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, objectqualifierValues))
                                    .httpCachePolicy(SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY)
                                    .optionalHttpStatusCodeToOperationResultStatusMapper(getEditionHttpStatusCodeToOperationResultStatusMapper())
                                    .build();
                        }
                    },
                    objectErrorHandlingStrategy);
        }


        // Reached only when no error-handling strategy is bound: the same request parameter is
        // built once and the operation is returned without a wrapper.
        ItchRequestParameter operationrequestParameter = ItchRequestParameter.get("{path}")
                .pathVariable("path", path, ItchPathVariable.Encoding.QUERY)
                .build(itchScope);

        // Must stay in step with the factory copy above; a setter added to one branch only would
        // make behaviour depend on whether a strategy happens to be bound.
        return SCRATCHHttpOperation.builder()
                .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, objectqualifierValues))
                .operationQueue(itchScope.get(SCRATCHOperationQueue.class, objectqualifierValues))
                .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, objectqualifierValues))
                .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, objectqualifierValues))
                .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, objectqualifierValues))
                .httpRequestParameter(operationrequestParameter)
                .httpResponseMapper(getKITEditionMapperWithEtag())
                .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, objectqualifierValues))
                .httpCachePolicy(SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY)
                .optionalHttpStatusCodeToOperationResultStatusMapper(getEditionHttpStatusCodeToOperationResultStatusMapper())
                .build();
    }

    /**
     * Same two-branch construction as getEdition with the section mapper; unlike editions, no
     * status-code mapper is supplied here.
     */
    @Override
    public SCRATCHOperation<KITSection> getSection(String path) {
        ItchQualifierValues objectqualifierValues = ItchQualifierValues.empty();
        SCRATCHErrorHandlingStrategy objectErrorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, objectqualifierValues);

        // Same strategy test as in getEdition; both branches below must build equivalent
        // operations.
        if (objectErrorHandlingStrategy != null) {
            return new SCRATCHOperationErrorHandling<>(
                    new SCRATCHOperationErrorHandling.OperationFactory<KITSection>() {
                        @Override
                        public SCRATCHOperation<KITSection> createNewOperation() {
                            ItchRequestParameter operationrequestParameter = ItchRequestParameter.get("{path}")
                                    .pathVariable("path", path, ItchPathVariable.Encoding.QUERY)
                                    .build(itchScope);

                            // Differs from the edition chain only in the mapper and in having no
                            // status-code mapper setter.
                            return SCRATCHHttpOperation.builder()
                                    .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                                    .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, objectqualifierValues))
                                    .operationQueue(itchScope.get(SCRATCHOperationQueue.class, objectqualifierValues))
                                    .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, objectqualifierValues))
                                    .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, objectqualifierValues))
                                    .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, objectqualifierValues))
                                    .httpRequestParameter(operationrequestParameter)
                                    .httpResponseMapper(getKITSectionMapperWithEtag())
                                    .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, objectqualifierValues))
                                    .httpCachePolicy(SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY)
                                    .build();
                        }
                    },
                    objectErrorHandlingStrategy);
        }


        // Plain branch for sections, used when the strategy lookup returned null.
        ItchRequestParameter operationrequestParameter = ItchRequestParameter.get("{path}")
                .pathVariable("path", path, ItchPathVariable.Encoding.QUERY)
                .build(itchScope);

        return SCRATCHHttpOperation.builder()
                .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, objectqualifierValues))
                .operationQueue(itchScope.get(SCRATCHOperationQueue.class, objectqualifierValues))
                .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, objectqualifierValues))
                .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, objectqualifierValues))
                .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, objectqualifierValues))
                .httpRequestParameter(operationrequestParameter)
                .httpResponseMapper(getKITSectionMapperWithEtag())
                .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, objectqualifierValues))
                .httpCachePolicy(SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY)
                .build();
    }

    /**
     * Builds page operations exactly as getSection does, swapping in the page mapper; the strategy
     * lookup runs again on every call, so a strategy bound later changes the branch taken by later
     * calls.
     */
    @Override
    public SCRATCHOperation<KITPage> getPage(String path) {
        ItchQualifierValues objectqualifierValues = ItchQualifierValues.empty();
        SCRATCHErrorHandlingStrategy objectErrorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, objectqualifierValues);

        if (objectErrorHandlingStrategy != null) {
            return new SCRATCHOperationErrorHandling<>(
                    new SCRATCHOperationErrorHandling.OperationFactory<KITPage>() {
                        @Override
                        public SCRATCHOperation<KITPage> createNewOperation() {
                            ItchRequestParameter operationrequestParameter = ItchRequestParameter.get("{path}")
                                    .pathVariable("path", path, ItchPathVariable.Encoding.QUERY)
                                    .build(itchScope);

                            // The page mapper helper is called here, inside the factory, so each
                            // rebuilt operation gets its mapper from a new lookup.
                            return SCRATCHHttpOperation.builder()
                                    .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                                    .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, objectqualifierValues))
                                    .operationQueue(itchScope.get(SCRATCHOperationQueue.class, objectqualifierValues))
                                    .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, objectqualifierValues))
                                    .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, objectqualifierValues))
                                    .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, objectqualifierValues))
                                    .httpRequestParameter(operationrequestParameter)
                                    .httpResponseMapper(getKITPageMapperWithEtag())
                                    .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, objectqualifierValues))
                                    .httpCachePolicy(SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY)
                                    .build();
                        }
                    },
                    objectErrorHandlingStrategy);
        }


        // Unwrapped page branch; the path goes through the same QUERY-encoded template as in the
        // factory.
        ItchRequestParameter operationrequestParameter = ItchRequestParameter.get("{path}")
                .pathVariable("path", path, ItchPathVariable.Encoding.QUERY)
                .build(itchScope);

        return SCRATCHHttpOperation.builder()
                .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, objectqualifierValues))
                .operationQueue(itchScope.get(SCRATCHOperationQueue.class, objectqualifierValues))
                .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, objectqualifierValues))
                .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, objectqualifierValues))
                .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, objectqualifierValues))
                .httpRequestParameter(operationrequestParameter)
                .httpResponseMapper(getKITPageMapperWithEtag())
                .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, objectqualifierValues))
                .httpCachePolicy(SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY)
                .build();
    }

    /**
     * Calendar variant of the same pattern; the path is not checked here, so a null or empty value
     * is handed straight to the request parameter builder and its handling is up to that builder.
     */
    @Override
    public SCRATCHOperation<KITCalendar> getCalendar(String path) {
        ItchQualifierValues objectqualifierValues = ItchQualifierValues.empty();
        SCRATCHErrorHandlingStrategy objectErrorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, objectqualifierValues);

        if (objectErrorHandlingStrategy != null) {
            return new SCRATCHOperationErrorHandling<>(
                    new SCRATCHOperationErrorHandling.OperationFactory<KITCalendar>() {
                        @Override
                        public SCRATCHOperation<KITCalendar> createNewOperation() {
                            ItchRequestParameter operationrequestParameter = ItchRequestParameter.get("{path}")
                                    .pathVariable("path", path, ItchPathVariable.Encoding.QUERY)
                                    .build(itchScope);

                            // Same chain as the other factories with the calendar mapper and no
                            // status-code mapper.
                            return SCRATCHHttpOperation.builder()
                                    .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                                    .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, objectqualifierValues))
                                    .operationQueue(itchScope.get(SCRATCHOperationQueue.class, objectqualifierValues))
                                    .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, objectqualifierValues))
                                    .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, objectqualifierValues))
                                    .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, objectqualifierValues))
                                    .httpRequestParameter(operationrequestParameter)
                                    .httpResponseMapper(getKITCalendarMapperWithEtag())
                                    .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, objectqualifierValues))
                                    .httpCachePolicy(SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY)
                                    .build();
                        }
                    },
                    objectErrorHandlingStrategy);
        }


        ItchRequestParameter operationrequestParameter = ItchRequestParameter.get("{path}")
                .pathVariable("path", path, ItchPathVariable.Encoding.QUERY)
                .build(itchScope);

        // Single calendar operation for the no-strategy case.
        return SCRATCHHttpOperation.builder()
                .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, objectqualifierValues))
                .operationQueue(itchScope.get(SCRATCHOperationQueue.class, objectqualifierValues))
                .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, objectqualifierValues))
                .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, objectqualifierValues))
                .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, objectqualifierValues))
                .httpRequestParameter(operationrequestParameter)
                .httpResponseMapper(getKITCalendarMapperWithEtag())
                .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, objectqualifierValues))
                .httpCachePolicy(SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY)
                .build();
    }

    /**
     * Breaking-news variant; its mapper helper is the only one whose type name lacks "WithEtag",
     * and like the section, page and calendar methods it sets no status-code mapper.
     */
    @Override
    public SCRATCHOperation<KITBreakingNews> getBreakingNews(String path) {
        ItchQualifierValues objectqualifierValues = ItchQualifierValues.empty();
        SCRATCHErrorHandlingStrategy objectErrorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, objectqualifierValues);

        if (objectErrorHandlingStrategy != null) {
            return new SCRATCHOperationErrorHandling<>(
                    new SCRATCHOperationErrorHandling.OperationFactory<KITBreakingNews>() {
                        @Override
                        public SCRATCHOperation<KITBreakingNews> createNewOperation() {
                            ItchRequestParameter operationrequestParameter = ItchRequestParameter.get("{path}")
                                    .pathVariable("path", path, ItchPathVariable.Encoding.QUERY)
                                    .build(itchScope);

                            // Identical to the other factory chains apart from the breaking-news
                            // mapper.
                            return SCRATCHHttpOperation.builder()
                                    .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                                    .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, objectqualifierValues))
                                    .operationQueue(itchScope.get(SCRATCHOperationQueue.class, objectqualifierValues))
                                    .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, objectqualifierValues))
                                    .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, objectqualifierValues))
                                    .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, objectqualifierValues))
                                    .httpRequestParameter(operationrequestParameter)
                                    .httpResponseMapper(getKITBreakingNewsMapper())
                                    .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, objectqualifierValues))
                                    .httpCachePolicy(SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY)
                                    .build();
                        }
                    },
                    objectErrorHandlingStrategy);
        }


        // Fallback when no strategy is bound; one operation is built with the breaking-news mapper
        // and returned directly.
        ItchRequestParameter operationrequestParameter = ItchRequestParameter.get("{path}")
                .pathVariable("path", path, ItchPathVariable.Encoding.QUERY)
                .build(itchScope);

        return SCRATCHHttpOperation.builder()
                .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, objectqualifierValues))
                .operationQueue(itchScope.get(SCRATCHOperationQueue.class, objectqualifierValues))
                .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, objectqualifierValues))
                .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, objectqualifierValues))
                .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, objectqualifierValues))
                .httpRequestParameter(operationrequestParameter)
                .httpResponseMapper(getKITBreakingNewsMapper())
                .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, objectqualifierValues))
                .httpCachePolicy(SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY)
                .build();
    }

    /**
     * Returns the scope's bound breaking-news mapper, or a new default instance when none is
     * bound; in that case a new one is created on every call, so no mapper instance is shared
     * between operations.
     */
    private KITBreakingNewsMapper getKITBreakingNewsMapper() {
        // Unlike the collaborator lookups in the public methods, this uses the single-argument get
        // with no qualifier values, as do all the other mapper helpers.
        final KITBreakingNewsMapper mapper = itchScope.get(KITBreakingNewsMapper.class);
        return mapper != null ? mapper : new KITBreakingNewsMapper();
    }

    /**
     * Same bind-or-default rule for the section mapper; it is called once per operation build, so
     * a wrapped operation may get a fresh default mapper on each rebuild.
     */
    private KITSectionMapperWithEtag getKITSectionMapperWithEtag() {
        final KITSectionMapperWithEtag mapper = itchScope.get(KITSectionMapperWithEtag.class);
        return mapper != null ? mapper : new KITSectionMapperWithEtag();
    }

    /**
     * Page mapper by the same rule; the fallback relies on a no-argument constructor of the mapper
     * type.
     */
    private KITPageMapperWithEtag getKITPageMapperWithEtag() {
        final KITPageMapperWithEtag mapper = itchScope.get(KITPageMapperWithEtag.class);
        return mapper != null ? mapper : new KITPageMapperWithEtag();
    }

    /**
     * Edition mapper by the same rule, used by both branches of getEdition.
     */
    private KITEditionMapperWithEtag getKITEditionMapperWithEtag() {
        final KITEditionMapperWithEtag mapper = itchScope.get(KITEditionMapperWithEtag.class);
        return mapper != null ? mapper : new KITEditionMapperWithEtag();
    }

    /**
     * Calendar mapper by the same rule, used by both branches of getCalendar.
     */
    private KITCalendarMapperWithEtag getKITCalendarMapperWithEtag() {
        final KITCalendarMapperWithEtag mapper = itchScope.get(KITCalendarMapperWithEtag.class);
        return mapper != null ? mapper : new KITCalendarMapperWithEtag();
    }

    /**
     * Used only by getEdition; returns the bound status-code mapper or a new default, so edition
     * operations always carry a non-null one.
     */
    private EditionHttpStatusCodeToOperationResultStatusMapper getEditionHttpStatusCodeToOperationResultStatusMapper() {
        final EditionHttpStatusCodeToOperationResultStatusMapper mapper = itchScope.get(EditionHttpStatusCodeToOperationResultStatusMapper.class);
        return mapper != null ? mapper : new EditionHttpStatusCodeToOperationResultStatusMapper();
    }
}
