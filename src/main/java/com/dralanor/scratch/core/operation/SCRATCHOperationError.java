package com.dralanor.scratch.core.operation;

import javax.annotation.Nullable;

/**
 * An error reported by an operation or carried by state data.
 */
public interface SCRATCHOperationError {

    int getCode();

    @Nullable
    String getMessage();
}
