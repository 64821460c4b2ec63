/*
 * Sends each event by having the HTTP service build an operation, starting it, and recording it in
 * a subscription manager. cancel() then cancels every recorded operation at once. In debug mode it
 * also logs the event name and parameters.
 */
package com.evtevia.kit.analytics;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.logging.SCRATCHLogger;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.evtevia.kit.model.KITApplicationConfig;

import java.util.Map;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class EvteviaAnalyticsServiceImpl implements EvteviaAnalyticsService{

    private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    private final EvteviaAnalyticsHttpService httpService;
    private final KITApplicationConfig applicationConfig;

    public EvteviaAnalyticsServiceImpl(EvteviaAnalyticsHttpService httpService, KITApplicationConfig applicationConfig){
        this.httpService = httpService;
        this.applicationConfig = applicationConfig;
    }

    @Override
    public void trackEvent(String name, Map<CharSequence, Object> params) {
        // The operation is started before being recorded. Adding it to subscriptionManager is what
        // lets cancel() reach it later.
        SCRATCHOperation<Void> operation = httpService.createEvent(name, params);
        operation.start();
        subscriptionManager.add(operation);

        // Comparing against Boolean.TRUE treats a null debugMode as off, with no unboxing.
        if(Boolean.TRUE.equals(applicationConfig.debugMode())){
            logTrackEvent(name, params);
        }
    }

    @Override
    public void cancel() {
       subscriptionManager.cancel();
    }

    @SuppressWarnings("StringBufferReplaceableByString")
    private void logTrackEvent(String name, Map<CharSequence, Object> params) {
        // For example, name "View" with params {page=3} logs "Event name: View", then "Parameters:
        // {", a tab-indented "page:3" line, and a closing "}".
        StringBuilder sb = new StringBuilder();
        sb.append("Event name: ");
        sb.append(name);
        sb.append("\n");
        sb.append("Parameters: {\n");

        for (Map.Entry<CharSequence, Object> entry : params.entrySet()) {
            sb.append("\t");
            sb.append(entry.getKey());
            sb.append(":");
            sb.append(entry.getValue());
            sb.append("\n");
        }

        sb.append("}");

        SCRATCHLogger.d("EvteviaAnalyticsService", sb.toString());
    }
}
