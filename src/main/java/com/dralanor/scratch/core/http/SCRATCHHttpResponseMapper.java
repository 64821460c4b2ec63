package com.dralanor.scratch.core.http;

/**
 * Turns a successful HTTP response into the operation's result.
 */
public interface SCRATCHHttpResponseMapper<T> {

    T mapObject(SCRATCHHttpResponse response);
}
