package com.dralanor.scratch.analytics.event;

/**
 * A social interaction (share, like...) handed to a tracker.
 */
public class SCRATCHSocialInteractionTrackerEvent {
}
