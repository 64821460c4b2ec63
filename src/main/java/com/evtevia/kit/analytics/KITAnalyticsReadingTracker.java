/*
 * Turns the reading position service's edition, section and page streams into analytics calls. A
 * new non-null edition reports the reader screen. The latest section is remembered so it can be
 * attached to page properties. Each page either starts viewing the event for its type or stops
 * viewing. start() has to run before anything is tracked, and it calls stop() first, so repeated
 * starts never stack subscriptions.
 */
package com.evtevia.kit.analytics;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHConsumer2;
import com.dralanor.scratch.core.event.SCRATCHObservableCallbackWithWeakParent;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.evtevia.kit.model.KITEditionExcerpt;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.service.KITReadingPositionService;
import com.evtevia.kit.service.Startable;
import com.evtevia.kit.util.KITAnalyticsHelper;

/**
 * Tracks the editions and pages viewed in the reader.
 */
public class KITAnalyticsReadingTracker implements Startable, SCRATCHCancelable {

    private final KITReadingPositionService readingPositionService;
    private final AnalyticsService analyticsService;
    /**
     * Null until the first start(). Each start() replaces it with a new manager that owns that
     * round's three subscriptions.
     */
    private SCRATCHSubscriptionManager subscriptionManager;
    /**
     * The most recent section seen. trackPage reads it when building page properties.
     */
    private KITSectionExcerpt currentSection = null;

    public KITAnalyticsReadingTracker(KITReadingPositionService readingPositionService, AnalyticsService analyticsService) {
        this.readingPositionService = readingPositionService;
        this.analyticsService = analyticsService;
    }

    @Override
    public void start() {
        // Cancels the previous subscriptions and clears the remembered section before subscribing
        // again.
        stop();
        subscriptionManager = new SCRATCHSubscriptionManager();
        observeEdition();
        // Section is subscribed before page. If both observables emit on subscribe, the section is
        // stored before the first page is tracked.
        observeSection();
        observePage();
    }

    @Override
    public void stop() {
        // Clearing the section keeps a stale one from being attached to pages after a later
        // start().
        currentSection = null;
        cancel();
    }

    @Override
    public void cancel() {
        // Handles cancel() or stop() being called before any start().
        if (subscriptionManager != null) {
            subscriptionManager.cancel();
        }
    }

    private void observeEdition() {
        // The tracker is handed to onEvent as its second argument, and the subscription is
        // registered on the current manager.
        readingPositionService.getEdition().subscribe(new SCRATCHObservableCallbackWithWeakParent<KITEditionExcerpt, KITAnalyticsReadingTracker>(subscriptionManager, this) {
            @Override
            protected void onEvent(KITEditionExcerpt edition, KITAnalyticsReadingTracker readingTracker) {
                readingTracker.trackEdition(edition);
            }
        });
    }

    private void observePage() {
        readingPositionService.getPage().subscribe(new SCRATCHObservableCallbackWithWeakParent<KITPageExcerpt, KITAnalyticsReadingTracker>(subscriptionManager, this) {
            @Override
            protected void onEvent(KITPageExcerpt currentPage, KITAnalyticsReadingTracker readingTracker) {
                readingTracker.trackPage(currentPage);
            }
        });
    }

    private void observeSection() {
        readingPositionService.getSection().subscribe(subscriptionManager, this, new SCRATCHConsumer2<KITSectionExcerpt, KITAnalyticsReadingTracker>() {
            @Override
            public void accept(KITSectionExcerpt section, KITAnalyticsReadingTracker readingTracker) {
                readingTracker.currentSection = section;
            }
        });
    }

    /**
     * A null edition is ignored and reports nothing.
     */
    private void trackEdition(KITEditionExcerpt edition) {
        if (edition != null) {
            analyticsService.trackScreen(KITAnalyticScreen.READER);
        }
    }

    /**
     * Maps a page type to an event. For example, an article page calls startViewing(ARTICLE,
     * page.id(), properties built from currentSection and the page). Both calendar and CALENDAR
     * map to CALENDAR. A null page, a null type or any other type leaves event null, which stops
     * viewing instead.
     */
    private void trackPage(KITPageExcerpt page) {
        KITAnalyticEvent event = null;
        if (page != null && page.type() != null) {
            switch (page.type()) {
                case dossier:
                    event = KITAnalyticEvent.DOSSIER;
                    break;
                case article:
                    event = KITAnalyticEvent.ARTICLE;
                    break;
                case calendar:
                case CALENDAR:
                    event = KITAnalyticEvent.CALENDAR;
                    break;
                case slideshow:
                    event = KITAnalyticEvent.SLIDESHOW;
                    break;
                case question:
                    event = KITAnalyticEvent.QUESTION;
                    break;
                default:
                    break;
            }
        }

        if (event != null) {
            // page is non-null here because event is only set inside the null check.
            analyticsService.startViewing(event, page.id(), KITAnalyticsHelper.buildPageTrackedProperties(currentSection, page));
        } else {
            analyticsService.stopViewing();
        }
    }

}
