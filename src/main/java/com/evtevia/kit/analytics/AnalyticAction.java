package com.evtevia.kit.analytics;

/**
 * An action sent to the trackers; its toString() is the action name they receive (e.g. "View10").
 */
public interface AnalyticAction {
}
