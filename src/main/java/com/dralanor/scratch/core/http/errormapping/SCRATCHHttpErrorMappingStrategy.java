package com.dralanor.scratch.core.http.errormapping;

import com.dralanor.scratch.core.http.SCRATCHHttpResponse;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import javax.annotation.Nonnull;

/**
 * Turns an HTTP response with an error status into the operation's error.
 */
public interface SCRATCHHttpErrorMappingStrategy {

    @Nonnull
    SCRATCHOperationError mapError(@Nonnull SCRATCHHttpResponse response);
}
