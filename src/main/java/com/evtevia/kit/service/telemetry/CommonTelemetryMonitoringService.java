package com.evtevia.kit.service.telemetry;

import com.evtevia.kit.service.Startable;

/**
 * Keeps the telemetry keys shared by every publication (app state, login, version) up to date.
 */
public interface CommonTelemetryMonitoringService extends Startable {
}
