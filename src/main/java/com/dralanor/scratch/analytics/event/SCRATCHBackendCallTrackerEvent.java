package com.dralanor.scratch.analytics.event;

/**
 * A back-end call handed to a tracker.
 */
public class SCRATCHBackendCallTrackerEvent {
}
