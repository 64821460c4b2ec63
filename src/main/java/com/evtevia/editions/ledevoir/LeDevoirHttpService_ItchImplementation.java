/*
 * Sends the four ledevoir subscriber calls as SCRATCH HTTP operations. Each public method passes
 * operation() a lambda that builds its request (method, path, and a JSON body or a bearer header),
 * together with a response mapper, or null when the call has no answer body. build() then
 * assembles the HTTP operation around that request. The base URL is resolved through the scope's
 * property resolver at that moment.
 */
package com.evtevia.editions.ledevoir;

import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.http.ItchRequestParameter;
import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.http.SCRATCHAbstractHttpOperation;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.http.SCRATCHHttpResponseMapper;
import com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHHttpOperation;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationErrorHandling;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;
import com.evtevia.editions.ledevoir.subscription.LeDevoirSubscriptionInfo;

import java.util.List;

/**
 * Generated-style binding of LeDevoirHttpService (bind with base URL "{authenticationBaseUrl}").
 * Queues, request factory, header provider and mappers come from the scope each time an operation
 * is built; with an error-handling strategy bound, the operation is wrapped in it.
 */
public final class LeDevoirHttpService_ItchImplementation implements LeDevoirHttpService {
    private final ItchScope itchScope;
    /**
     * Kept unresolved; every build() resolves it again through the scope's property resolver, so
     * it follows the property value current at that time.
     */
    private String baseUrl;

    public LeDevoirHttpService_ItchImplementation(ItchScope itchScope, String baseUrl) {
        this.itchScope = itchScope;
        this.baseUrl = baseUrl;
    }

    @Override
    public SCRATCHOperation<LeDevoirLoginResponse> login(String email, String encodedPassword) {
        // The password is sent exactly as passed in; no encoding happens here.
        return operation(() -> ItchRequestParameter.post("/login")
                .body(jsonBody("email", email, "password", encodedPassword))
                .build(itchScope), mapper(LeDevoirLoginResponse.Mapper.class, new LeDevoirLoginResponse.Mapper()));
    }

    @Override
    public SCRATCHOperation<Void> forgotPassword(String email) {
        // A null mapper, since this call has no answer body to map.
        return operation(() -> ItchRequestParameter.post("/forgot-password")
                .body(jsonBody("email", email))
                .build(itchScope), null);
    }

    @Override
    public SCRATCHOperation<Void> logout(LeDevoirAuthenticationInfo authenticationInfo) {
        // Email and token are read from the info inside the lambda, so each retry attempt reads
        // them again.
        return operation(() -> ItchRequestParameter.post("/logout")
                .body(jsonBody("email", authenticationInfo.email(), "token", authenticationInfo.token()))
                .build(itchScope), null);
    }

    @Override
    public SCRATCHOperation<List<LeDevoirSubscriptionInfo>> validateAuthenticationToken(String token) {
        return operation(() -> ItchRequestParameter.get("/subscriptions")
                .header("Authorization", "Bearer " + token)
                .build(itchScope), mapper(LeDevoirSubscriptionInfo.ListMapper.class, new LeDevoirSubscriptionInfo.ListMapper()));
    }

    /**
     * The same request is built by both branches: wrapped in the bound error-handling strategy
     * (which asks for a new operation per attempt), or built once.
     */
    private <T> SCRATCHOperation<T> operation(RequestFactory request, SCRATCHHttpResponseMapper<T> responseMapper) {
        // An empty qualifier set, so every scope lookup below takes the unqualified binding.
        ItchQualifierValues qualifierValues = ItchQualifierValues.empty();
        SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, qualifierValues);
        if (errorHandlingStrategy != null) {
            // request.create() runs inside the supplier, so each attempt also gets a new request
            // parameter and body.
            return new SCRATCHOperationErrorHandling<>(() -> build(request.create(), responseMapper, qualifierValues), errorHandlingStrategy);
        }
        // Without a bound strategy there is a single operation and a single attempt.
        return build(request.create(), responseMapper, qualifierValues);
    }

    private <T> SCRATCHOperation<T> build(ItchRequestParameter requestParameter, SCRATCHHttpResponseMapper<T> responseMapper, ItchQualifierValues qualifierValues) {
        // The error-mapping lookup may return null because the builder takes it as optional;
        // responses follow the protocol's normal cache rules.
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
     * A JSON object body from name/value pairs.
     */
    private static SCRATCHHttpRequestBody jsonBody(String... namesAndValues) {
        // Reads the arguments two at a time: even indexes are names and odd ones are values. For
        // example, ("email", e, "token", t) sets two members. Callers must pass an even count, or
        // the last name's value lookup runs past the array.
        SCRATCHMutableJsonNode node = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            node.setString(namesAndValues[i], namesAndValues[i + 1]);
        }
        // The node's string form becomes the body, tagged as application/json.
        return new SCRATCHHttpRequestBody.Builder()
                .setRequestBody(node.toString())
                .setRequestContentType("application/json")
                .build();
    }

    /**
     * A mapper bound in the scope wins; otherwise the default one is used.
     */
    private <M> M mapper(Class<M> type, M defaultMapper) {
        // Looked up by mapper class alone, so binding a subclass of, for example,
        // LeDevoirLoginResponse.Mapper in the scope changes how that call's answers are read.
        M mapper = itchScope.get(type);
        return mapper != null ? mapper : defaultMapper;
    }

    /**
     * Defers request construction, so operation() can build the request either once or once per
     * attempt.
     */
    private interface RequestFactory {
        ItchRequestParameter create();
    }
}
