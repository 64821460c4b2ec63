/*
 * Keeps one timer per provider in a map and re-arms it after each tick, which gives a repeating
 * refresh. add() and remove() are synchronized on the service, and the timer callbacks call only
 * the provider and schedule().
 */
package com.evtevia.kit.provider.impl;

import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.evtevia.kit.provider.KITProvider;
import com.evtevia.kit.provider.KITProviderRefreshService;

import java.util.HashMap;
import java.util.Map;

/**
 * Calls refresh() on each registered provider every period, first one period after add(). Adding
 * a provider again replaces its period.
 */
public class KITProviderRefreshServiceImpl implements KITProviderRefreshService {
    private final SCRATCHTimer.Factory timerFactory;
    private final Map<KITProvider<?>, SCRATCHTimer> timers = new HashMap<>();

    public KITProviderRefreshServiceImpl(SCRATCHTimer.Factory timerFactory) {
        this.timerFactory = timerFactory;
    }

    @Override
    public synchronized void add(KITProvider<?> provider, long periodInMilliseconds) {
        // Cancels any timer already registered for this provider, so a second add() leaves exactly
        // one timer running at the new period.
        remove(provider);
        SCRATCHTimer timer = timerFactory.createNew();
        timers.put(provider, timer);
        schedule(timer, provider, periodInMilliseconds);
    }

    @Override
    public synchronized void remove(KITProvider<?> provider) {
        // A null provider is ignored rather than looked up.
        SCRATCHTimer timer = provider == null ? null : timers.remove(provider);
        if (timer != null) {
            timer.cancel();
        }
    }

    private static void schedule(SCRATCHTimer timer, KITProvider<?> provider, long period) {
        // Each run refreshes the provider and then schedules the next run on the same timer. With
        // a period of 60000, refreshes happen about 60 s, 120 s and 180 s after add(), each delay
        // counted from when the previous task ran.
        timer.schedule(() -> {
            provider.refresh();
            schedule(timer, provider, period);
        }, period);
    }
}
