package com.evtevia.kit.service.telemetry;

/**
 * Diagnostics: log lines, keys describing the app's state, and errors that did not crash it.
 */
public interface TelemetryService {

    void log(String tag, String message);

    /**
     * Sets a key reported with later logs and errors; value is a string, number or boolean.
     */
    void setKeyValue(String key, Object value);

    void removeKey(String key);

    void logNonFatalError(String message, Throwable throwable);
}
