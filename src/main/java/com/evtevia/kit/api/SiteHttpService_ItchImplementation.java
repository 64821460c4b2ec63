/*
 * Builds the HTTP operations behind SiteHttpService from collaborators fetched out of an ItchScope
 * with empty qualifier values: queues, request factory, header provider and error mapping. getSite
 * and getSection share one shape. Each first asks the scope for a SCRATCHErrorHandlingStrategy.
 * When one exists, the method wraps a factory that builds a fresh SCRATCHHttpOperation on each
 * request; when there is none, it builds one operation directly. The caller's path fills the
 * "{path}" template, the base URL is resolved through the scope's property resolver at build time,
 * and responses pass through etag-adding site or section mappers.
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
import com.evtevia.kit.api.mapper.KITSectionMapperWithEtag;
import com.evtevia.kit.api.mapper.KITSiteMapperWithEtag;
import com.evtevia.kit.model.KITSection;
import com.evtevia.kit.model.KITSite;

public final class SiteHttpService_ItchImplementation implements SiteHttpService {
    /**
     * Source of every collaborator. Nothing it returns is stored on this object, so each operation
     * build repeats the lookups.
     */
    private final ItchScope itchScope;
    /**
     * Kept unresolved and passed through the scope's property resolver on every build, not once in
     * the constructor.
     */
    private String baseUrl;

    public SiteHttpService_ItchImplementation(ItchScope itchScope, String baseUrl) {
        this.itchScope = itchScope;
        this.baseUrl = baseUrl;
    }

    /**
     * The two branches configure identical operations; they differ only in whether an
     * error-handling wrapper sits around the operation.
     */
    public SCRATCHOperation<KITSite> getSite(final String path) {
        final ItchQualifierValues qualifierValues = ItchQualifierValues.empty();
        // A null result selects the plain branch below, so no SCRATCHOperationErrorHandling is
        // created and the built operation is returned unwrapped.
        SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, qualifierValues);
        return errorHandlingStrategy != null
                ? new SCRATCHOperationErrorHandling<KITSite>(new SCRATCHOperationErrorHandling.OperationFactory<KITSite>() {
                        // Each call yields a new operation with a newly built request parameter,
                        // so no operation instance is shared between calls; how often it is called
                        // is left to SCRATCHOperationErrorHandling and the strategy.
                        public SCRATCHOperation<KITSite> createNewOperation() {
                            // The template is only "{path}", so the caller's path makes up the
                            // whole relative request, substituted with ItchPathVariable's QUERY
                            // encoding mode.
                            ItchRequestParameter httpRequestParameter = ItchRequestParameter.get("{path}").pathVariable("path", path, ItchPathVariable.Encoding.QUERY).build(itchScope);
                            // The cache policy defers to the HTTP protocol's own caching rules
                            // instead of forcing a fetch or a cached copy.
                            return SCRATCHHttpOperation.builder()
                                    .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                                    .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, qualifierValues))
                                    .operationQueue(itchScope.get(SCRATCHOperationQueue.class, qualifierValues))
                                    .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, qualifierValues))
                                    .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, qualifierValues))
                                    .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, qualifierValues))
                                    .httpRequestParameter(httpRequestParameter)
                                    .httpResponseMapper(getMapper_com_evtevia_kit_api_mapper_KITSiteMapperWithEtag())
                                    .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, qualifierValues))
                                    .httpCachePolicy(SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY)
                                    .build();
                        }
                    }, errorHandlingStrategy)
                : SCRATCHHttpOperation.builder()
                        .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                        .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, qualifierValues))
                        .operationQueue(itchScope.get(SCRATCHOperationQueue.class, qualifierValues))
                        .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, qualifierValues))
                        .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, qualifierValues))
                        .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, qualifierValues))
                        .httpRequestParameter(ItchRequestParameter.get("{path}").pathVariable("path", path, ItchPathVariable.Encoding.QUERY).build(itchScope))
                        .httpResponseMapper(getMapper_com_evtevia_kit_api_mapper_KITSiteMapperWithEtag())
                        .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, qualifierValues))
                        .httpCachePolicy(SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY)
                        .build();
    }

    /**
     * Same construction as getSite, differing only in the result type and the section mapper; a
     * change to one method generally needs the matching change in the other.
     */
    public SCRATCHOperation<KITSection> getSection(final String path) {
        final ItchQualifierValues qualifierValues = ItchQualifierValues.empty();
        // A null strategy again means the operation is returned directly, without a wrapper.
        SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, qualifierValues);
        return errorHandlingStrategy != null
                ? new SCRATCHOperationErrorHandling<KITSection>(new SCRATCHOperationErrorHandling.OperationFactory<KITSection>() {
                        // Builds a fresh operation and request parameter on every call, exactly as
                        // in getSite.
                        public SCRATCHOperation<KITSection> createNewOperation() {
                            ItchRequestParameter httpRequestParameter = ItchRequestParameter.get("{path}").pathVariable("path", path, ItchPathVariable.Encoding.QUERY).build(itchScope);
                            return SCRATCHHttpOperation.builder()
                                    .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                                    .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, qualifierValues))
                                    .operationQueue(itchScope.get(SCRATCHOperationQueue.class, qualifierValues))
                                    .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, qualifierValues))
                                    .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, qualifierValues))
                                    .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, qualifierValues))
                                    .httpRequestParameter(httpRequestParameter)
                                    .httpResponseMapper(getMapper_com_evtevia_kit_api_mapper_KITSectionMapperWithEtag())
                                    .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, qualifierValues))
                                    .httpCachePolicy(SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY)
                                    .build();
                        }
                    }, errorHandlingStrategy)
                : SCRATCHHttpOperation.builder()
                        .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                        .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, qualifierValues))
                        .operationQueue(itchScope.get(SCRATCHOperationQueue.class, qualifierValues))
                        .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, qualifierValues))
                        .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, qualifierValues))
                        .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, qualifierValues))
                        .httpRequestParameter(ItchRequestParameter.get("{path}").pathVariable("path", path, ItchPathVariable.Encoding.QUERY).build(itchScope))
                        .httpResponseMapper(getMapper_com_evtevia_kit_api_mapper_KITSectionMapperWithEtag())
                        .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, qualifierValues))
                        .httpCachePolicy(SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY)
                        .build();
    }

    /**
     * Prefers a mapper registered in the scope, looked up without qualifiers, and otherwise falls
     * back to a new default instance, so the result is never null. It runs once per built
     * operation.
     */
    private KITSectionMapperWithEtag getMapper_com_evtevia_kit_api_mapper_KITSectionMapperWithEtag() {
        KITSectionMapperWithEtag ITCH_MAPPER = itchScope.get(KITSectionMapperWithEtag.class);
        return ITCH_MAPPER == null ? new KITSectionMapperWithEtag() : ITCH_MAPPER;
    }

    /**
     * Same scope-first fallback as the section mapper lookup, here for the site mapper.
     */
    private KITSiteMapperWithEtag getMapper_com_evtevia_kit_api_mapper_KITSiteMapperWithEtag() {
        KITSiteMapperWithEtag ITCH_MAPPER = itchScope.get(KITSiteMapperWithEtag.class);
        return ITCH_MAPPER == null ? new KITSiteMapperWithEtag() : ITCH_MAPPER;
    }
}
