/*
 * Builds the HTTP operations that read a question and post a vote on its answers, drawing queues,
 * header provider, error mapping and mappers from an ItchScope each time a method runs.
 * getQuestion sends a GET. vote sends a POST whose JSON body is produced from the
 * KITQuestionAnswerVote by a body mapper. Both add Authorization and Content-Type headers whose
 * values pass through the scope's property resolver. Each method checks the scope for an error
 * handling strategy; if one exists it returns a wrapper that builds operations from a factory,
 * otherwise it returns one operation built directly. Mapper lookups prefer a scope-registered
 * instance and fall back to a default.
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
import com.evtevia.kit.model.KITQuestion;
import com.evtevia.kit.model.KITQuestionAnswerVote;
import com.evtevia.kit.model.KITQuestionAnswerVoteMapper;
import com.evtevia.kit.model.KITQuestionAnswerVoteResponse;
import com.evtevia.kit.model.KITQuestionAnswerVoteResponseMapper;
import com.evtevia.kit.model.KITQuestionMapper;

public final class QuestionService_ItchImplementation implements QuestionService {

    /**
     * Queried for every dependency on each call, so replacing a registration in the scope affects
     * operations built afterwards.
     */
    private final com.dralanor.itch.core.ItchScope itchScope;
    /**
     * Kept unresolved and run through the property resolver each time an operation is built.
     */
    private String baseUrl;

    public QuestionService_ItchImplementation(final ItchScope itchScope, final String baseUrl) {
        this.itchScope = itchScope;
        this.baseUrl = baseUrl;
    }

    @Override
    public SCRATCHOperation<KITQuestion> getQuestion(String path) {
        ItchQualifierValues qualifierValues = ItchQualifierValues.empty();

        // Null means no strategy is registered, which selects the direct branch.
        SCRATCHErrorHandlingStrategy itchErrorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, qualifierValues);

        if (itchErrorHandlingStrategy != null) {
            // The factory form lets the wrapper create new operations itself; each created
            // operation resolves the headers and base URL again and reads the scope again.
            return new SCRATCHOperationErrorHandling<>(
                    new SCRATCHOperationErrorHandling.OperationFactory<KITQuestion>() {
                                @Override
                                public SCRATCHOperation<KITQuestion> createNewOperation() {

                            // Both header values pass through the property resolver, the
                            // "{apiAuthorizationKey}" string as well as the literal
                            // "application/json", so the scope's resolver decides the text that is
                            // actually sent.
                            final ItchRequestParameter itchRequestParameter = ItchRequestParameter
                                    .get("{path}")
                                    .header("Authorization", itchScope.getPropertyResolver().resolve("{apiAuthorizationKey}"))
                                    .header("Content-Type", itchScope.getPropertyResolver().resolve("application/json"))
                                    .pathVariable("path", path, ItchPathVariable.Encoding.QUERY)
                                    .build(itchScope);
                            // Responses are mapped by getQuestionMapper, which may return a
                            // KITQuestionMapper registered in the scope.
                            return SCRATCHHttpOperation.<KITQuestion>builder()
        .baseUrl(itchScope.getPropertyResolver().resolve(QuestionService_ItchImplementation.this.baseUrl))
        .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, qualifierValues))
        .operationQueue(itchScope.get(SCRATCHOperationQueue.class, qualifierValues))
        .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, qualifierValues))
        .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, qualifierValues))
        .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, qualifierValues))
        .httpRequestParameter(itchRequestParameter)
        .httpResponseMapper(getQuestionMapper())
        .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, qualifierValues))
        .httpCachePolicy(SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY)
        .build();
                        }
                    },
                    itchErrorHandlingStrategy);
        } else {
            // Must stay identical to the request built in the wrapped branch above; the two copies
            // are separate, so every header, template or encoding change has to be made twice.
            final ItchRequestParameter itchRequestParameter = ItchRequestParameter
                    .get("{path}")
                    .header("Authorization", itchScope.getPropertyResolver().resolve("{apiAuthorizationKey}"))
                    .header("Content-Type", itchScope.getPropertyResolver().resolve("application/json"))
                    .pathVariable("path", path, ItchPathVariable.Encoding.QUERY)
                    .build(itchScope);
            return SCRATCHHttpOperation.<KITQuestion>builder()
        .baseUrl(itchScope.getPropertyResolver().resolve(QuestionService_ItchImplementation.this.baseUrl))
        .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, qualifierValues))
        .operationQueue(itchScope.get(SCRATCHOperationQueue.class, qualifierValues))
        .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, qualifierValues))
        .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, qualifierValues))
        .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, qualifierValues))
        .httpRequestParameter(itchRequestParameter)
        .httpResponseMapper(getQuestionMapper())
        .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, qualifierValues))
        .httpCachePolicy(SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY)
        .build();
        }
    }

    /**
     * Same structure as getQuestion, but with a POST and a body. answerVote is serialized inside
     * the request builder, so in the wrapped branch it is serialized again every time the wrapper
     * creates an operation.
     */
    @Override
    public SCRATCHOperation<KITQuestionAnswerVoteResponse> vote(String path, KITQuestionAnswerVote answerVote) {
        ItchQualifierValues qualifierValues = ItchQualifierValues.empty();

        SCRATCHErrorHandlingStrategy itchErrorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, qualifierValues);

        if (itchErrorHandlingStrategy != null) {
            return new SCRATCHOperationErrorHandling<>(
                    new SCRATCHOperationErrorHandling.OperationFactory<KITQuestionAnswerVoteResponse>() {
                                @Override
                                public SCRATCHOperation<KITQuestionAnswerVoteResponse> createNewOperation() {

                            // The body comes from the vote mapper's mapBody for the
                            // "application/json" media type, matching the Content-Type header set
                            // just before it.
                            final ItchRequestParameter itchRequestParameter = ItchRequestParameter
                                    .post("{path}")
                                    .header("Authorization", itchScope.getPropertyResolver().resolve("{apiAuthorizationKey}"))
                                    .header("Content-Type", itchScope.getPropertyResolver().resolve("application/json"))
                                    .pathVariable("path", path, ItchPathVariable.Encoding.QUERY)
                                    .body(getQuestionAnswerVoteMapper().mapBody(answerVote, "application/json", false, true))
            .build(itchScope);
                            // The response is mapped by the vote response mapper rather than the
                            // question mapper, so the two endpoints can be given different mappers
                            // through the scope.
                            return SCRATCHHttpOperation.<KITQuestionAnswerVoteResponse>builder()
        .baseUrl(itchScope.getPropertyResolver().resolve(QuestionService_ItchImplementation.this.baseUrl))
        .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, qualifierValues))
        .operationQueue(itchScope.get(SCRATCHOperationQueue.class, qualifierValues))
        .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, qualifierValues))
        .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, qualifierValues))
        .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, qualifierValues))
        .httpRequestParameter(itchRequestParameter)
        .httpResponseMapper(getQuestionAnswerVoteResponseMapper())
        .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, qualifierValues))
        .httpCachePolicy(SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY)
        .build();
                        }
                    },
                    itchErrorHandlingStrategy);
        } else {

            // Direct branch: the request, body included, is built once before the operation and
            // mirrors the wrapped branch exactly.
            final ItchRequestParameter itchRequestParameter =
                    ItchRequestParameter
                            .post("{path}")
                            .header("Authorization", itchScope.getPropertyResolver().resolve("{apiAuthorizationKey}"))
                            .header("Content-Type", itchScope.getPropertyResolver().resolve("application/json"))
                            .pathVariable("path", path, ItchPathVariable.Encoding.QUERY)
                            .body(getQuestionAnswerVoteMapper().mapBody(answerVote, "application/json", false, true))
                            .build(itchScope);
            return SCRATCHHttpOperation.<KITQuestionAnswerVoteResponse>builder()
                    .baseUrl(itchScope.getPropertyResolver().resolve(QuestionService_ItchImplementation.this.baseUrl))
                    .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, qualifierValues))
                    .operationQueue(itchScope.get(SCRATCHOperationQueue.class, qualifierValues))
                    .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, qualifierValues))
                    .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, qualifierValues))
                    .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, qualifierValues))
                    .httpRequestParameter(itchRequestParameter)
                    .httpResponseMapper(getQuestionAnswerVoteResponseMapper())
                    .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, qualifierValues))
                    .httpCachePolicy(SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY)
                    .build();
        }
    }

    /**
     * Asks the scope for its mapper type without qualifier values and makes a default instance
     * when the lookup returns null; a new default is made on every call, since nothing is cached
     * here.
     */
    private KITQuestionAnswerVoteResponseMapper getQuestionAnswerVoteResponseMapper() {
        final KITQuestionAnswerVoteResponseMapper httpResponseMapper = itchScope.get(KITQuestionAnswerVoteResponseMapper.class);
        return httpResponseMapper != null ? httpResponseMapper : new KITQuestionAnswerVoteResponseMapper();
    }

    /**
     * Supplies the mapper whose mapBody turns the outgoing vote into the request body; it falls
     * back to a new KITQuestionAnswerVoteMapper when none is registered.
     */
    private KITQuestionAnswerVoteMapper getQuestionAnswerVoteMapper() {
        final KITQuestionAnswerVoteMapper httpResponseMapper = itchScope.get(KITQuestionAnswerVoteMapper.class);
        return httpResponseMapper != null ? httpResponseMapper : new KITQuestionAnswerVoteMapper();
    }


    /**
     * Mapper for getQuestion responses, resolved the same way as the vote mappers above.
     */
    private KITQuestionMapper getQuestionMapper() {
        final KITQuestionMapper httpResponseMapper = itchScope.get(KITQuestionMapper.class);
        return httpResponseMapper != null ? httpResponseMapper : new KITQuestionMapper();
    }
}
