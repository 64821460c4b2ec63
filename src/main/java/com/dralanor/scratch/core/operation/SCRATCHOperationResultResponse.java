package com.dralanor.scratch.core.operation;

import javax.annotation.Nonnull;

/**
 * The plain result an operation fills in, made empty by createEmpty().
 */
public class SCRATCHOperationResultResponse<T> extends SCRATCHOperationResult<T> {

    @Nonnull
    public static <T> SCRATCHOperationResultResponse<T> createEmpty() {
        return new SCRATCHOperationResultResponse<>();
    }
}
