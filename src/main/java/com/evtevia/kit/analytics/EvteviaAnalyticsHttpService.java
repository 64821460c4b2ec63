/*
 * Declares a call that builds an operation to send one named analytics event along with its
 * parameters.
 */
package com.evtevia.kit.analytics;

import com.dralanor.scratch.core.operation.SCRATCHOperation;

import java.util.Map;

public interface EvteviaAnalyticsHttpService {
    SCRATCHOperation<Void> createEvent(String action, Map<CharSequence,Object> parameters);
}
