package com.dralanor.scratch.core.operation.errorhandling;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Decides what an operation does when an attempt fails.
 */
public interface SCRATCHErrorHandlingStrategy {

    /**
     * Called when attempt number retryIndex + 1 failed with errors. Either arranges for retry to run
     * (now or later) and returns what cancels that, or returns null to let the errors through.
     */
    @Nullable
    SCRATCHCancelable scheduleRetry(@Nonnull List<? extends SCRATCHOperationError> errors, int retryIndex, @Nonnull Runnable retry);
}
