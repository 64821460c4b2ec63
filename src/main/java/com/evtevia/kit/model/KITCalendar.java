package com.evtevia.kit.model;

import java.util.List;

/**
 * A calendar page: a page with its list of events.
 */
public abstract class KITCalendar extends KITPage {

    public abstract List<KITCalendarEvent> events();

}
