package com.dralanor.scratch.model;

/**
 * Thrown by a model's validateNonnull() when fields declared nonnull hold null.
 */
public class SCRATCHModelNullFieldException extends RuntimeException {

    public SCRATCHModelNullFieldException(String message) {
        super(message);
    }
}
