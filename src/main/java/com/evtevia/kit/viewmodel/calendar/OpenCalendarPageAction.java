/*
 * Opens one calendar event page. All inputs are captured as final fields at construction. Each
 * perform() asks the view model factory for a fresh page from the calendar_event_page template,
 * then presents it through the navigation listener inherited from BaseAction.
 */
package com.evtevia.kit.viewmodel.calendar;

import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.model.KITCalendarEvent;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.editionnavigation.BaseAction;

import java.util.Collections;

/**
 * Presents the page of one calendar event ("calendar_event_page").
 */
public class OpenCalendarPageAction extends BaseAction {
    /**
     * Package-private so other code in this package can use the same template name.
     */
    static final String EVENT_PAGE_TEMPLATE = "calendar_event_page";

    private final KITViewModelFactory viewModelFactory;
    private final KITCalendarEvent event;
    private final ComponentRGBColor sectionColor;
    private final String sectionKey;
    private final String calendarId;
    private final boolean animated;

    public OpenCalendarPageAction(NavigationListener navigationListener, KITViewModelFactory viewModelFactory, KITCalendarEvent event,
                                  ComponentRGBColor sectionColor, String sectionKey, String calendarId, boolean animated) {
        super(navigationListener);
        this.viewModelFactory = viewModelFactory;
        this.event = event;
        this.sectionColor = sectionColor;
        this.sectionKey = sectionKey;
        this.calendarId = calendarId;
        this.animated = animated;
    }

    @Override
    public void perform() {
        // The cast fails with ClassCastException if the factory returns something other than a
        // RootComponent.
        RootComponent page = (RootComponent) viewModelFactory.calendarEventPage(event, EVENT_PAGE_TEMPLATE, sectionColor, sectionKey, calendarId);
        // An empty list is passed as the second argument, and the animated flag is forwarded
        // unchanged.
        navigationListener.presentView(page, Collections.emptyList(), animated);
    }
}
