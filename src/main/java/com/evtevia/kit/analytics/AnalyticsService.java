package com.evtevia.kit.analytics;

import com.dralanor.scratch.analytics.event.EventKey;

import java.util.Map;

/**
 * Reports what the reader looks at to the trackers.
 */
public interface AnalyticsService {

    void trackScreen(KITAnalyticScreen screen);

    /**
     * Starts timing the viewing of one content (and ends the previous one). The trackers get a
     * "View" action at once, then "View5", "View10", "View30" and "View60" as long as the content
     * stays in view that many seconds.
     *
     * @param contentId  the event label
     * @param properties the event dimensions
     */
    void startViewing(KITAnalyticEvent event, String contentId, Map<EventKey, Object> properties);

    void stopViewing();
}
