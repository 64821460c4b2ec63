/*
 * Holds the shared state of an Evtevia tracker: the client key, the latest product id and an
 * active flag. The constructor keeps the last two up to date by subscribing to the given
 * observables. trackUiEvent is the only tracking call with a body. It filters each event against
 * that state and the supported action names, then hands matching events to doTrackUiEvent in a
 * subclass.
 */
package com.evtevia.kit.analytics;

import com.dralanor.scratch.analytics.SCRATCHTiming;
import com.dralanor.scratch.analytics.SCRATCHTracker;
import com.dralanor.scratch.analytics.event.SCRATCHBackendCallTrackerEvent;
import com.dralanor.scratch.analytics.event.SCRATCHScreenTrackerEvent;
import com.dralanor.scratch.analytics.event.SCRATCHSocialInteractionTrackerEvent;
import com.dralanor.scratch.analytics.event.SCRATCHTransactionTrackerEvent;
import com.dralanor.scratch.analytics.event.SCRATCHUiEventTrackerEvent;
import com.dralanor.scratch.core.event.SCRATCHConsumer2;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.Arrays;
import java.util.List;

/**
 * Base for Evtevia trackers. Only UI events are forwarded, and only when the tracker is active, the
 * action is in supportedEvents and a product id is known. Every other tracking call is ignored.
 */
abstract class BaseEvteviaAnalyticsTracker implements SCRATCHTracker {

    protected static final String MEDIA_MOBILE = "mobile";

    /**
     * List of Evtevia events supported by this tracker.
     */
    protected static final List<String> supportedEvents = Arrays.asList(KITAnalyticAction.VIEW.toString(),
            KITAnalyticAction.VIEW5.toString(),
            KITAnalyticAction.VIEW10.toString(),
            KITAnalyticAction.VIEW30.toString(),
            KITAnalyticAction.VIEW60.toString());

    /**
     * Owns both subscriptions made in the constructor.
     */
    protected final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    protected final String clientKey;

    /**
     * Starts as false, so UI events are dropped until the isActive observable emits true.
     */
    protected Boolean isActive = false;
    /**
     * Null until the product id observable emits. Until then every UI event is dropped.
     */
    protected String currentProductId;
 
    public BaseEvteviaAnalyticsTracker(String clientKey, SCRATCHObservable<String> currentProductIdObservable, SCRATCHObservable<Boolean> isActive) {
        this.clientKey = clientKey;

        // The tracker is passed as the callback's second argument, and the update goes through
        // that argument.
        currentProductIdObservable.subscribe(subscriptionManager, this, new SCRATCHConsumer2<String, BaseEvteviaAnalyticsTracker>() {
            @Override
            public void accept(String productId, BaseEvteviaAnalyticsTracker evteviaTracker) {
                evteviaTracker.currentProductId = productId;
            }
        });

        isActive.subscribe(subscriptionManager, this, new SCRATCHConsumer2<Boolean, BaseEvteviaAnalyticsTracker>() {
            @Override
            public void accept(Boolean active, BaseEvteviaAnalyticsTracker evteviaTracker) {
                evteviaTracker.isActive = active;
            }
        });
    }

    @Override
    public void trackUiEvent(SCRATCHUiEventTrackerEvent event) {
        String action = event.getEventAction();

        // Actions are matched as strings against the enum labels. For example, an action "View10"
        // passes when active is true and a product id is set, while "View15" is dropped.
        if (isActive && supportedEvents.contains(action) && currentProductId != null) {
            doTrackUiEvent(event);
        }
    }

    /**
     * Package-private, so subclasses have to live in this package. It is reached only after the
     * checks in trackUiEvent pass.
     */
    abstract void doTrackUiEvent(SCRATCHUiEventTrackerEvent event);

    @Override
    public void trackScreenView(SCRATCHScreenTrackerEvent event) {

    }

    @Override
    public void trackBackendCall(SCRATCHBackendCallTrackerEvent event) {

    }

    @Override
    public void trackSocialInteraction(SCRATCHSocialInteractionTrackerEvent event) {

    }

    @Override
    public void trackTiming(SCRATCHTiming timing) {

    }

    @Override
    public void trackImpressionEvent(SCRATCHTransactionTrackerEvent transactionEvent) {

    }

    @Override
    public void trackDetailEvent(SCRATCHTransactionTrackerEvent transactionEvent) {

    }

    @Override
    public void trackCheckoutEvent(SCRATCHTransactionTrackerEvent transactionEvent) {

    }

    @Override
    public void trackPurchaseEvent(SCRATCHTransactionTrackerEvent transactionEvent) {

    }

    @Override
    public void setUserId(String userId) {

    }

}
