/*
 * Immutable error value holding a numeric code and an optional message, both fixed at
 * construction.
 */
package com.dralanor.scratch.core.operation;

import java.io.Serializable;

import javax.annotation.Nullable;

/**
 * The plain error: a code and an optional message.
 */
public class SCRATCHError implements SCRATCHOperationError, Serializable {
    private final int code;
    @Nullable
    private final String message;

    public SCRATCHError(int code, @Nullable String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Nullable
    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // For code 404 and no message this gives SCRATCHError{code=404, message=null}.
        return "SCRATCHError{code=" + code + ", message=" + message + '}';
    }
}
