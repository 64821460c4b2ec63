package com.dralanor.scratch.analytics.event;

/**
 * A commerce step (impression, detail, checkout, purchase) handed to a tracker.
 */
public class SCRATCHTransactionTrackerEvent {
}
