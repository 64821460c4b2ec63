package com.evtevia.kit.analytics;

/**
 * A screen that reports itself to analytics when it is shown.
 */
public interface ScreenTrackable {
    void trackScreen(AnalyticsService analyticsService);
}
