/*
 * Binds the ProtegezVousHttpService calls to SCRATCH HTTP operations built from an ItchScope. Each
 * public method supplies a request factory and an optional response mapper to operation(), which
 * either wraps the build in the bound error-handling strategy or builds once. build() resolves the
 * base URL and fetches every queue and HTTP collaborator from the scope on each call. The login
 * password is encrypted by encrypt() before it is sent.
 */
package com.evtevia.editions.protegezvous;

import android.util.Base64;

import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.http.ItchRequestParameter;
import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.http.SCRATCHAbstractHttpOperation;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.http.SCRATCHHttpResponseMapper;
import com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHHttpOperation;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationErrorHandling;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;
import com.evtevia.editions.protegezvous.model.authentication.ProtegezVousWebPurchase;
import com.evtevia.editions.protegezvous.model.authentication.ProtegezVousWebPurchaseMapper;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Generated-style binding of ProtegezVousHttpService (bind with base URL
 * "{secondary_authentication_base_url}"). Queues, request factory, header provider and mappers
 * come from the scope each time an operation is built; with an error-handling strategy bound, the
 * operation is wrapped in it.
 */
public final class ProtegezVousHttpService_ItchImplementation implements ProtegezVousHttpService {
    private final ItchScope itchScope;
    /**
     * Kept unresolved, as a placeholder expression; build() resolves it through the property
     * resolver each time an operation is made.
     */
    private String baseUrl;

    public ProtegezVousHttpService_ItchImplementation(ItchScope itchScope, String baseUrl) {
        this.itchScope = itchScope;
        this.baseUrl = baseUrl;
    }

    @Override
    public SCRATCHOperation<String> login(String email, String password) {
        // The encryption key is resolved and the password encrypted inside the request factory, so
        // this work runs again every time the factory is asked for a request. A TokenMapper bound
        // in the scope takes precedence over the default one.
        return operation(() -> ItchRequestParameter.post("/login")
                .body(jsonBody("email", email, "password", encrypt(password, itchScope.getPropertyResolver().resolve("{authentication_encryption_key}"))))
                .build(itchScope), mapper(TokenMapper.class, new TokenMapper()));
    }

    @Override
    public SCRATCHOperation<Void> forgotPassword(String email) {
        // A null response mapper is passed because the call answers no body, and the operation is
        // typed Void.
        return operation(() -> ItchRequestParameter.post("/forgot-password")
                .body(jsonBody("email", email))
                .build(itchScope), null);
    }

    @Override
    public SCRATCHOperation<Void> logout(String token) {
        // The token is sent only in the Bearer header; this request has no body.
        return operation(() -> ItchRequestParameter.post("/logout")
                .header("Authorization", "Bearer " + token)
                .build(itchScope), null);
    }

    @Override
    public SCRATCHOperation<List<ProtegezVousWebPurchase>> webPurchases(String token) {
        // A ProtegezVousWebPurchaseMapper bound in the scope is used in place of the default
        // instance.
        return operation(() -> ItchRequestParameter.get("/purchases")
                .header("Authorization", "Bearer " + token)
                .build(itchScope), mapper(ProtegezVousWebPurchaseMapper.class, new ProtegezVousWebPurchaseMapper()));
    }

    /**
     * The password as sent: AES/ECB/PKCS5Padding with the 16-byte MD5 of the key as the AES key,
     * then Base64 (no wrap) of the UTF-8 cipher text.
     */
    static String encrypt(String text, String key) {
        // The key text is hashed to exactly 16 bytes, which gives an AES-128 key regardless of how
        // long the configured key string is.
        try {
            byte[] aesKey = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Checked crypto exceptions are rethrown unchecked, so callers of login see an
            // IllegalStateException instead of having to catch GeneralSecurityException.
            throw new IllegalStateException("AES is not available", e);
        }
    }

    /**
     * The same request is built by both branches: wrapped in the bound error-handling strategy
     * (which asks for a new operation per attempt), or built once.
     */
    private <T> SCRATCHOperation<T> operation(RequestFactory request, SCRATCHHttpResponseMapper<T> responseMapper) {
        // Every scope lookup in both operation() and build() uses these empty qualifier values, so
        // only the unqualified bindings are used.
        ItchQualifierValues qualifierValues = ItchQualifierValues.empty();
        SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, qualifierValues);
        if (errorHandlingStrategy != null) {
            // request.create() runs inside the supplier, so each attempt by the strategy gets a
            // freshly built request.
            return new SCRATCHOperationErrorHandling<>(() -> build(request.create(), responseMapper, qualifierValues), errorHandlingStrategy);
        }
        // Without a strategy, the request is created once right here, and any exception thrown
        // while creating it, such as from encrypt, is raised directly to the caller.
        return build(request.create(), responseMapper, qualifierValues);
    }

    private <T> SCRATCHOperation<T> build(ItchRequestParameter requestParameter, SCRATCHHttpResponseMapper<T> responseMapper, ItchQualifierValues qualifierValues) {
        // Every collaborator is looked up at build time, so scope changes apply to operations
        // built afterwards. The error-mapping strategy is passed as optional, and caching follows
        // the HTTP protocol's own rules.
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

    private static SCRATCHHttpRequestBody jsonBody(String... namesAndValues) {
        SCRATCHMutableJsonNode node = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            node.setString(namesAndValues[i], namesAndValues[i + 1]);
        }
        return new SCRATCHHttpRequestBody.Builder()
                .setRequestBody(node.toString())
                .setRequestContentType("application/json")
                .build();
    }

    /**
     * A scope binding of the mapper type wins. The default instance is created by the caller on
     * every call, even when the binding replaces it.
     */
    private <M> M mapper(Class<M> type, M defaultMapper) {
        M mapper = itchScope.get(type);
        return mapper != null ? mapper : defaultMapper;
    }

    /**
     * Defers request construction so operation() can choose whether to create the request once or
     * once per attempt.
     */
    private interface RequestFactory {
        ItchRequestParameter create();
    }

    /**
     * Reads the token out of {"token":"..."}.
     */
    public static class TokenMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<String> {
        @Override
        public String mapObject(SCRATCHJsonRootNode rootNode) {
            // Only the token key is read; other keys in the answer are ignored.
            return rootNode.getObject().getNullableString("token");
        }

        @Override
        public String objectToString(String token) {
            // Writing is rejected because this mapper is only used to read responses.
            throw new UnsupportedOperationException("The token is only read");
        }
    }
}
