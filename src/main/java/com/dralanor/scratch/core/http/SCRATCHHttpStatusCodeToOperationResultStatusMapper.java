package com.dralanor.scratch.core.http;

/**
 * Decides which HTTP statuses an operation treats as a success (the response then goes to the
 * response mapper) rather than as an error. Without one, 2xx statuses are successes.
 */
public interface SCRATCHHttpStatusCodeToOperationResultStatusMapper {

    boolean isSuccess(int statusCode);
}
