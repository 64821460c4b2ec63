package com.evtevia.kit.service.telemetry;

import com.dralanor.scratch.core.operation.SCRATCHOperationError;

/**
 * Static access to the app's TelemetryService for code that has no scope at hand. Until one is set,
 * a LogTelemetryService is used.
 */
public final class TelemetryServiceDelegate {

    private static volatile TelemetryService telemetryService = new LogTelemetryService();

    private TelemetryServiceDelegate() {
    }

    /**
     * A null service keeps the current one.
     */
    public static void set(TelemetryService service) {
        if (service != null) {
            telemetryService = service;
        }
    }

    public static void log(String tag, String message) {
        telemetryService.log(tag, message);
    }

    public static void logNonFatalError(String title, String message) {
        telemetryService.logNonFatalError(title + ": " + message, new Exception(message));
    }

    public static void logNonFatalError(String title, String message, SCRATCHOperationError error) {
        String description = error == null ? message : message + " [" + error.getCode() + ": " + error.getMessage() + "]";
        telemetryService.logNonFatalError(title + ": " + description, new Exception(description));
    }
}
