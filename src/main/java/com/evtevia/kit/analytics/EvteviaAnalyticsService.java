/*
 * Contract for sending one named analytics event with its parameters. Because it is cancelable,
 * callers can cancel the work it has started.
 */
package com.evtevia.kit.analytics;

import com.dralanor.scratch.core.event.SCRATCHCancelable;

import java.util.Map;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public interface EvteviaAnalyticsService extends SCRATCHCancelable {
    void trackEvent(String name, Map<CharSequence, Object> params);

}
