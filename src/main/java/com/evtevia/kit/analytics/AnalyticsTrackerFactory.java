/*
 * Declares one method returning the app's list of analytics trackers.
 */
package com.evtevia.kit.analytics;

import com.dralanor.scratch.analytics.SCRATCHTracker;

import java.util.List;

public interface AnalyticsTrackerFactory {
    List<SCRATCHTracker> evteviaTrackers();
}
