package com.dralanor.scratch.core.credential;

import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Headers (credentials and the like) added to every HTTP request; a request's own headers win.
 */
public interface SCRATCHHttpHeaderProvider {

    @Nonnull
    Map<String, String> getHttpHeaders();
}
