package com.evtevia.kit.analytics;

import com.dralanor.scratch.analytics.event.EventKey;

/**
 * The kinds of content whose viewing time is tracked. Sent with each view as the "contentType"
 * dimension.
 */
public enum KITAnalyticEvent {
    ARTICLE,
    DOSSIER,
    CALENDAR,
    SLIDESHOW,
    QUESTION;

    public static final EventKey CONTENT_TYPE_KEY = new EventKey(5, "contentType");
}
