/*
 * Sends screen views and timed content-view actions to a copy of the trackers list taken at
 * construction. startViewing cancels any running timer, sends VIEW at once on a new timer, and
 * chains each later action from the previous one's callback. stopViewing cancels that timer,
 * dropping the actions not yet sent.
 */
package com.evtevia.kit.analytics;

import com.dralanor.scratch.analytics.SCRATCHTracker;
import com.dralanor.scratch.analytics.event.EventKey;
import com.dralanor.scratch.analytics.event.SCRATCHScreenTrackerEvent;
import com.dralanor.scratch.analytics.event.SCRATCHUiEventTrackerEvent;
import com.dralanor.scratch.core.timer.SCRATCHTimer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Times the viewing of the current content and sends the view actions to every tracker.
 */
public class AnalyticsServiceImpl implements AnalyticsService {

    /**
     * Seconds in view after which each action is sent.
     */
    private static final int[] THRESHOLDS_IN_SECONDS = {0, 5, 10, 30, 60};
    /**
     * Parallel to THRESHOLDS_IN_SECONDS by index; the two arrays must have the same length.
     */
    private static final KITAnalyticAction[] ACTIONS = {KITAnalyticAction.VIEW, KITAnalyticAction.VIEW5,
            KITAnalyticAction.VIEW10, KITAnalyticAction.VIEW30, KITAnalyticAction.VIEW60};

    private final List<SCRATCHTracker> trackers;
    private final SCRATCHTimer.Factory timerFactory;
    private SCRATCHTimer timer;

    public AnalyticsServiceImpl(List<SCRATCHTracker> trackers, SCRATCHTimer.Factory timerFactory) {
        this.trackers = new ArrayList<>(trackers);
        this.timerFactory = timerFactory;
    }

    @Override
    public void trackScreen(KITAnalyticScreen screen) {
        for (SCRATCHTracker tracker : trackers) {
            tracker.trackScreenView(new SCRATCHScreenTrackerEvent(screen.name()));
        }
    }

    @Override
    public synchronized void startViewing(KITAnalyticEvent event, String contentId, Map<EventKey, Object> properties) {
        stopViewing();
        // A copy, so the caller's map is left alone; the contentType set next replaces any the
        // caller passed.
        Map<EventKey, Object> dimensions = new HashMap<>(properties);
        dimensions.put(KITAnalyticEvent.CONTENT_TYPE_KEY, event.name());
        timer = timerFactory.createNew();
        sendAndScheduleNext(timer, 0, contentId, dimensions);
    }

    @Override
    public synchronized void stopViewing() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void sendAndScheduleNext(SCRATCHTimer viewingTimer, int index, String contentId, Map<EventKey, Object> dimensions) {
        SCRATCHUiEventTrackerEvent uiEvent = new SCRATCHUiEventTrackerEvent(ACTIONS[index].toString(), contentId, dimensions);
        for (SCRATCHTracker tracker : trackers) {
            tracker.trackUiEvent(uiEvent);
        }
        int next = index + 1;
        if (next < ACTIONS.length) {
            // The delay runs from the previous threshold, not from the start: after VIEW10 (index
            // 2) the next wait is (30 - 10) * 1000 = 20000 ms.
            long delayInMs = (THRESHOLDS_IN_SECONDS[next] - THRESHOLDS_IN_SECONDS[index]) * 1000L;
            // The callback uses the timer it was given, so the chain stays on the timer that
            // stopViewing or the next startViewing cancels.
            viewingTimer.schedule(() -> sendAndScheduleNext(viewingTimer, next, contentId, dimensions), delayInMs);
        }
    }
}
