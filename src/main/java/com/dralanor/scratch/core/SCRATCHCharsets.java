/*
 * Holds one shared UTF-8 Charset, so callers need not look it up.
 */
package com.dralanor.scratch.core;

import java.nio.charset.Charset;

/**
 * Charsets used across SCRATCH.
 */
public final class SCRATCHCharsets {

    public static final Charset UTF_8 = Charset.forName("UTF-8");

    private SCRATCHCharsets() {
    }
}
