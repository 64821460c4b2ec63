package com.dralanor.scratch.analytics;

/**
 * A timing measurement handed to {@link SCRATCHTracker#trackTiming}.
 */
public class SCRATCHTiming {
}
