/*
 * Implements each account API call by describing its request (method, path, path variable, JSON
 * body, bearer header) and passing it to one shared operation builder. Every collaborator the
 * operation needs is looked up in the scope at call time: queues, request factory, header
 * provider, error mapping, error handling and mappers. A binding changed in the scope therefore
 * applies to the next call. The base URL is passed through the scope's property resolver at each
 * build, so any placeholder in it is resolved then, not at construction.
 */
package com.evtevia.editions.service.readers;

import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.http.ItchPathVariable;
import com.dralanor.itch.http.ItchRequestParameter;
import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.http.SCRATCHAbstractHttpOperation;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.http.SCRATCHHttpResponseMapper;
import com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHHttpOperation;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationErrorHandling;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;
import com.evtevia.editions.model.readers.ReadersForgotPasswordBody;
import com.evtevia.editions.model.readers.ReadersForgotPasswordBodyMapper;
import com.evtevia.editions.model.readers.ReadersLoginByEmailBody;
import com.evtevia.editions.model.readers.ReadersLoginByEmailBodyMapper;
import com.evtevia.editions.model.readers.ReadersLoginByProviderBody;
import com.evtevia.editions.model.readers.ReadersLoginByProviderBodyMapper;
import com.evtevia.editions.model.readers.ReadersMiLibrisEditionTicketBody;
import com.evtevia.editions.model.readers.ReadersMiLibrisEditionTicketBodyMapper;
import com.evtevia.editions.model.readers.ReadersUser;
import com.evtevia.editions.model.readers.ReadersUserMapper;

/**
 * Generated-style binding of ReadersHttpService (bind with base URL "{readersBaseUrl}"). Queues,
 * request factory, header provider and mappers come from the scope each time an operation is built;
 * with an error-handling strategy bound, the operation is wrapped in it.
 */
public final class ReadersHttpService_ItchImplementation implements ReadersHttpService {
    /**
     * Source of every collaborator and of the property resolver; nothing fetched from it is kept
     * in a field.
     */
    private final ItchScope itchScope;
    /**
     * Kept unresolved and resolved again at each build.
     */
    private String baseUrl;

    public ReadersHttpService_ItchImplementation(ItchScope itchScope, String baseUrl) {
        this.itchScope = itchScope;
        this.baseUrl = baseUrl;
    }

    @Override
    public SCRATCHOperation<ReadersUser> login(ReadersLoginByEmailBody body) {
        // The body mapper is chosen per call: one bound in the scope, otherwise a new default. The
        // request is only described inside the lambda, so it is created again each time an
        // operation is built.
        return operation(() -> ItchRequestParameter.post("/auth/login")
                .body(mapper(ReadersLoginByEmailBodyMapper.class, new ReadersLoginByEmailBodyMapper()).mapBody(body, "application/json", false, true))
                .build(itchScope), mapper(ReadersUserMapper.class, new ReadersUserMapper()));
    }

    @Override
    public SCRATCHOperation<ReadersUser> providerLogin(String provider, ReadersLoginByProviderBody body) {
        // The provider key is put into the path with the library's QUERY encoding.
        return operation(() -> ItchRequestParameter.post("/auth/providers/{provider}/login")
                .pathVariable("provider", provider, ItchPathVariable.Encoding.QUERY)
                .body(mapper(ReadersLoginByProviderBodyMapper.class, new ReadersLoginByProviderBodyMapper()).mapBody(body, "application/json", false, true))
                .build(itchScope), mapper(ReadersUserMapper.class, new ReadersUserMapper()));
    }

    @Override
    public SCRATCHOperation<Void> forgotPassword(ReadersForgotPasswordBody body) {
        // No response mapper is passed, which matches the Void result.
        return operation(() -> ItchRequestParameter.post("/auth/forgot-password")
                .body(mapper(ReadersForgotPasswordBodyMapper.class, new ReadersForgotPasswordBodyMapper()).mapBody(body, "application/json", false, true))
                .build(itchScope), null);
    }

    @Override
    public SCRATCHOperation<Void> logout(String authenticationToken) {
        // The Bearer prefix is added here; the token is used as given and sent only in this
        // header.
        return operation(() -> ItchRequestParameter.post("/auth/logout")
                .header("Authorization", "Bearer " + authenticationToken)
                .build(itchScope), null);
    }

    @Override
    public SCRATCHOperation<ReadersUser> user(String authenticationToken) {
        // A GET with the same bearer header; the answer goes through the user mapper, as with the
        // login calls.
        return operation(() -> ItchRequestParameter.get("/users/me")
                .header("Authorization", "Bearer " + authenticationToken)
                .build(itchScope), mapper(ReadersUserMapper.class, new ReadersUserMapper()));
    }

    @Override
    public SCRATCHOperation<String> miLibrisEditionTicket(ReadersMiLibrisEditionTicketBody body) {
        // The answer mapper is resolved the same way as the body mappers, from the scope or a new
        // default.
        return operation(() -> ItchRequestParameter.post("/milibris/ticket")
                .body(mapper(ReadersMiLibrisEditionTicketBodyMapper.class, new ReadersMiLibrisEditionTicketBodyMapper()).mapBody(body, "application/json", false, true))
                .build(itchScope), mapper(ReadersMiLibrisEditionTicketMapper.class, new ReadersMiLibrisEditionTicketMapper()));
    }

    /**
     * The same request is built by both branches: wrapped in the bound error-handling strategy
     * (which asks for a new operation per attempt), or built once.
     */
    private <T> SCRATCHOperation<T> operation(RequestFactory request, SCRATCHHttpResponseMapper<T> responseMapper) {
        // Empty qualifiers, so every lookup below asks for the unqualified binding.
        ItchQualifierValues qualifierValues = ItchQualifierValues.empty();
        SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, qualifierValues);
        // The strategy is fetched on each call, so binding or removing it in the scope affects
        // later calls only.
        if (errorHandlingStrategy != null) {
            return new SCRATCHOperationErrorHandling<>(() -> build(request.create(), responseMapper, qualifierValues), errorHandlingStrategy);
        }
        // Here request.create() runs at once, and exactly one operation is built.
        return build(request.create(), responseMapper, qualifierValues);
    }

    private <T> SCRATCHOperation<T> build(ItchRequestParameter requestParameter, SCRATCHHttpResponseMapper<T> responseMapper, ItchQualifierValues qualifierValues) {
        // Every collaborator is fetched with the same qualifiers. The error mapping strategy goes
        // to an optional setting, so the scope need not bind one. Responses follow the protocol's
        // own cache rules.
        return SCRATCHHttpOperation.<T>builder()
                .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, qualifierValues))
                .operationQueue(itchScope.get(SCRATCHOperationQueue.class, qualifierValues))
                .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, qualifierValues))
                .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, qualifierValues))
                .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, qualifierValues))
                .httpRequestParameter(requestParameter)
                .httpResponseMapper(responseMapper)
                .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, qualifierValues))
                .httpCachePolicy(SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY)
                .build();
    }

    /**
     * A mapper bound in the scope wins; otherwise the default one is used.
     */
    private <M> M mapper(Class<M> type, M defaultMapper) {
        // Looked up by type alone, with no qualifiers.
        M mapper = itchScope.get(type);
        return mapper != null ? mapper : defaultMapper;
    }

    /**
     * Produces a request description, called once for each operation built.
     */
    private interface RequestFactory {
        ItchRequestParameter create();
    }
}
