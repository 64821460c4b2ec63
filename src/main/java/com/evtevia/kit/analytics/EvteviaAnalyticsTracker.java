/*
 * Forwards UI analytics events to an EvteviaAnalyticsService. doTrackUiEvent lowercases the event
 * action and sends it with a parameter map built from the base tracker's client key and current
 * product id, the event label, a fixed media value and a whitelisted subset of the event's
 * dimensions.
 */
package com.evtevia.kit.analytics;

import com.dralanor.scratch.analytics.event.EventKey;
import com.dralanor.scratch.analytics.event.SCRATCHUiEventTrackerEvent;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvteviaAnalyticsTracker extends BaseEvteviaAnalyticsTracker
{
    private static final String CLIENT = "client";
    private static final String ORGANIZATION = "organization";
    private static final String CONTENT_ID = "contentId";
    private static final String MEDIA = "media";
    /**
     * Only dimensions whose key name is in this list are copied into the parameters, and all
     * others are dropped.
     */
    private static final List<String> supportedDimensions = Arrays.asList(MEDIA, "sectionKey");

    private final EvteviaAnalyticsService evteviaAnalyticsService;

    public EvteviaAnalyticsTracker(String clientKey, SCRATCHObservable<String> currentProductIdObservable, EvteviaAnalyticsService evteviaAnalyticsService, SCRATCHObservable<Boolean> trackingEnableObservable)
    {
        super(clientKey, currentProductIdObservable, trackingEnableObservable);
        this.evteviaAnalyticsService = evteviaAnalyticsService;
    }

    @Override
    public void doTrackUiEvent(SCRATCHUiEventTrackerEvent event)
    {
        String action = event.getEventAction().toLowerCase();
        Map<CharSequence, Object> parameters = buildParameters(event);
        evteviaAnalyticsService.trackEvent(action, parameters);
    }

    private Map<CharSequence, Object> buildParameters(SCRATCHUiEventTrackerEvent event)
    {
        Map<CharSequence, Object> parameters = new HashMap<>();
        parameters.put(CLIENT, clientKey);
        parameters.put(ORGANIZATION, currentProductId);
        parameters.put(CONTENT_ID, event.getEventLabel());
        // A dimension named media replaces this "mobile" value, because dimensions are written
        // after the fixed entries, so a media dimension of "tablet" is what gets sent.
        parameters.put(MEDIA, "mobile");

        Map<EventKey, Object> dimensions = event.getDimensions();
        for(Map.Entry<EventKey, Object> entry : dimensions.entrySet())
        {
            String key = entry.getKey().getName();
            if(supportedDimensions.contains(key))
            {
                parameters.put(key, entry.getValue());
            }
        }
        return parameters;
    }
}
