/*
 * Keeps the keys in a sorted map and sends every call to SCRATCHLogger: debug lines for log and
 * key changes, and an error line for non-fatal errors that prints the whole map. Methods touching
 * the map are synchronized, and keys() returns a copy, so callers never iterate the live map.
 */
package com.evtevia.kit.service.telemetry;

import com.dralanor.scratch.core.logging.SCRATCHLogger;

import java.util.Map;
import java.util.TreeMap;

/**
 * Telemetry written to the app log. Errors are logged with the current keys.
 */
public class LogTelemetryService implements TelemetryService {

    private static final String TAG = "Telemetry";

    /**
     * A TreeMap, so the keys print in sorted order, e.g. {a=1, b=2}.
     */
    private final Map<String, Object> keys = new TreeMap<>();

    @Override
    public void log(String tag, String message) {
        SCRATCHLogger.d(tag, message);
    }

    @Override
    public synchronized void setKeyValue(String key, Object value) {
        keys.put(key, value);
        SCRATCHLogger.d(TAG, key + "=" + value);
    }

    @Override
    public synchronized void removeKey(String key) {
        keys.remove(key);
        SCRATCHLogger.d(TAG, key + " removed");
    }

    @Override
    public synchronized void logNonFatalError(String message, Throwable throwable) {
        SCRATCHLogger.e(TAG, message + " (" + throwable + ") keys=" + keys);
    }

    /**
     * A copy of the keys set so far.
     */
    public synchronized Map<String, Object> keys() {
        return new TreeMap<>(keys);
    }
}
