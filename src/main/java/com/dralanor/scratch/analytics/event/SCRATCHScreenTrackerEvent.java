package com.dralanor.scratch.analytics.event;

/**
 * A screen view handed to a tracker.
 */
public class SCRATCHScreenTrackerEvent {
}
