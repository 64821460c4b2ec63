/*
 * Carries one user-interface event to SCRATCHTracker.trackUiEvent as a value fixed at
 * construction: an action, an optional label and the custom dimensions.
 */
package com.dralanor.scratch.analytics.event;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A user-interface event: its action (e.g. "View10"), its label (e.g. a content id) and its
 * custom dimensions.
 */
public class SCRATCHUiEventTrackerEvent {
    private final String eventAction;
    @Nullable
    private final String eventLabel;
    /**
     * Keyed by EventKey, which is equal by index and name together, so two keys with the same name
     * but different indexes are separate entries.
     */
    private final Map<EventKey, Object> dimensions;

    public SCRATCHUiEventTrackerEvent(String eventAction, @Nullable String eventLabel, @Nullable Map<EventKey, Object> dimensions) {
        this.eventAction = eventAction;
        this.eventLabel = eventLabel;
        // Copying before wrapping keeps the caller's later edits out of the event, and the wrapper
        // blocks edits through the getter.
        this.dimensions = dimensions == null ? Collections.<EventKey, Object>emptyMap() : Collections.unmodifiableMap(new HashMap<>(dimensions));
    }

    public String getEventAction() {
        return eventAction;
    }

    @Nullable
    public String getEventLabel() {
        return eventLabel;
    }

    /**
     * Never null; read-only.
     */
    @Nonnull
    public Map<EventKey, Object> getDimensions() {
        return dimensions;
    }
}
