package com.dralanor.scratch.analytics.event;

/**
 * A screen view handed to a tracker: the name of the screen shown (e.g. "READER").
 */
public class SCRATCHScreenTrackerEvent {
    private final String screenName;

    public SCRATCHScreenTrackerEvent(String screenName) {
        this.screenName = screenName;
    }

    public String getScreenName() {
        return screenName;
    }
}
