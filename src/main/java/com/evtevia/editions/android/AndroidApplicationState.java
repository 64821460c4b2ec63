/*
 * Turns the application's activity start and stop callbacks into FOREGROUND and BACKGROUND events
 * by counting activities that are started and not yet stopped. The constructor registers this
 * object with the application, and only the transitions between zero and one started activity emit
 * an event.
 */
package com.evtevia.editions.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dralanor.scratch.core.applicationstate.SCRATCHApplicationState;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

/**
 * Follows the application's activities: FOREGROUND when the first one starts, BACKGROUND when the
 * last one stops. Events are not replayed: services subscribe at start, before any activity.
 */
public class AndroidApplicationState implements SCRATCHApplicationState, Application.ActivityLifecycleCallbacks {
    private final SCRATCHObservableImpl<State> stateChanged = new SCRATCHObservableImpl<>(false);
    /**
     * The number of activities started and not yet stopped.
     */
    private int startedActivities;

    public AndroidApplicationState(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public SCRATCHObservable<State> getStateChangedObservable() {
        return stateChanged;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment: the count before the increment is tested, so 0 to 1 emits FOREGROUND and
        // 1 to 2 emits nothing.
        if (startedActivities++ == 0) {
            stateChanged.notifyEvent(State.FOREGROUND);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The positive check keeps the count from going below zero when a stop arrives without a
        // counted start, as for an activity started before this object registered; 1 to 0 emits
        // BACKGROUND.
        if (startedActivities > 0 && --startedActivities == 0) {
            stateChanged.notifyEvent(State.BACKGROUND);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
