/*
 * Reads the token out of a login answer into a lambda-backed response; writing a response back to
 * JSON is refused.
 */
package com.evtevia.editions.ledevoir;

import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import javax.annotation.Nullable;

/**
 * Answer of the ledevoir login: {"token":"..."}.
 */
public interface LeDevoirLoginResponse {
    @Nullable
    String token();

    class Mapper extends SCRATCHHttpJsonBidirectionalMapperImpl<LeDevoirLoginResponse> {
        @Override
        public LeDevoirLoginResponse mapObject(SCRATCHJsonRootNode rootNode) {
            String token = rootNode.getObject().getNullableString("token");
            // The token is read once here, and the returned response only captures it.
            return () -> token;
        }

        @Override
        public String objectToString(LeDevoirLoginResponse object) {
            // Only mapObject is used for this answer; calling this throws.
            throw new UnsupportedOperationException("The login response is only read");
        }
    }
}
