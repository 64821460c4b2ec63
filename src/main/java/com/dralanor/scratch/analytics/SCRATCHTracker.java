/*
 * Declares the calls an analytics back end receives, one per kind of tracked event. The four
 * commerce steps all take a SCRATCHTransactionTrackerEvent and are told apart only by which method
 * is called.
 */
package com.dralanor.scratch.analytics;

import com.dralanor.scratch.analytics.event.SCRATCHBackendCallTrackerEvent;
import com.dralanor.scratch.analytics.event.SCRATCHScreenTrackerEvent;
import com.dralanor.scratch.analytics.event.SCRATCHSocialInteractionTrackerEvent;
import com.dralanor.scratch.analytics.event.SCRATCHTransactionTrackerEvent;
import com.dralanor.scratch.analytics.event.SCRATCHUiEventTrackerEvent;

/**
 * An analytics back end that tracked events are dispatched to.
 */
public interface SCRATCHTracker {

    void trackUiEvent(SCRATCHUiEventTrackerEvent event);

    void trackScreenView(SCRATCHScreenTrackerEvent event);

    void trackBackendCall(SCRATCHBackendCallTrackerEvent event);

    void trackSocialInteraction(SCRATCHSocialInteractionTrackerEvent event);

    /**
     * Takes a SCRATCHTiming, which as shown carries no fields, rather than an event class.
     */
    void trackTiming(SCRATCHTiming timing);

    void trackImpressionEvent(SCRATCHTransactionTrackerEvent transactionEvent);

    void trackDetailEvent(SCRATCHTransactionTrackerEvent transactionEvent);

    void trackCheckoutEvent(SCRATCHTransactionTrackerEvent transactionEvent);

    void trackPurchaseEvent(SCRATCHTransactionTrackerEvent transactionEvent);

    /**
     * The only call here that takes plain text instead of an event object.
     */
    void setUserId(String userId);
}
