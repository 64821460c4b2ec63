/*
 * Static helpers that log a message at FINE, WARNING or SEVERE on the java.util.logging logger
 * named by the tag.
 */
package com.dralanor.scratch.core.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Log lines under a tag (debug, warning, error), through java.util.logging.
 */
public final class SCRATCHLogger {

    private SCRATCHLogger() {
    }

    public static void d(String tag, String message) {
        // With the standard default configuration, FINE messages are not printed.
        Logger.getLogger(tag).log(Level.FINE, message);
    }

    public static void w(String tag, String message) {
        Logger.getLogger(tag).log(Level.WARNING, message);
    }

    public static void e(String tag, String message) {
        Logger.getLogger(tag).log(Level.SEVERE, message);
    }
}
