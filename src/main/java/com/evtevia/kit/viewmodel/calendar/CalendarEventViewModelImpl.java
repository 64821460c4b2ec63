/*
 * Turns one KITCalendarEvent into a list item. The constructor localizes the title and location
 * through StringService, formats the start and end through DateUtil, and writes all seven fields
 * in a single updateFields() chain. Nothing in the class changes a field after construction.
 */
package com.evtevia.kit.viewmodel.calendar;

import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;
import com.evtevia.kit.model.KITCalendarEvent;
import com.evtevia.kit.service.DateUtil;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.impl.SimpleBaseViewModel;

/**
 * One event of a calendar list ("calendar_event_list_item"): name, time slot, place, picture and
 * the action that opens the event. Compact items give the time slot without the day.
 */
public class CalendarEventViewModelImpl extends SimpleBaseViewModel implements CalendarEventViewModel {
    public static final PropertyField<String> name = field("name", String.class);
    public static final PropertyField<String> timeslot = field("timeslot", String.class);
    public static final PropertyField<String> location = field("location", String.class);
    public static final PropertyField<String> type = field("type", String.class);
    public static final PropertyField<ImageComponent> image = field("image", ImageComponent.class);
    public static final PropertyField<ComponentRGBColor> sectionColor = field("sectionColor", ComponentRGBColor.class);
    public static final PropertyField<Action> tapAction = field("tapAction", Action.class);

    /**
     * The compact flag only reaches formatEventTimeslot. The action is stored as given, so a null
     * action leaves tapAction null.
     */
    public CalendarEventViewModelImpl(KITCalendarEvent event, ComponentRGBColor sectionColor, KITViewModelFactory viewModelFactory,
                                      StringService stringService, DateUtil dateUtil, Action action, boolean compact) {
        // An event without a visual, or whose visual has no main URL, gets a null image instead of
        // an image component.
        String imageUrl = event.visual() != null ? event.visual().mainUrl() : null;
        // The sectionColor key is qualified with the class name because the constructor parameter
        // of the same name hides the static field. A missing event type likewise yields a null
        // type rather than a key.
        updateFields()
                .put(name, stringService.stringFromLocalizedEntry(event.title()))
                .put(timeslot, dateUtil.formatEventTimeslot(event.eventStart(), event.eventEnd(), compact))
                .put(location, stringService.stringFromLocalizedEntry(event.location()))
                .put(type, event.eventType() != null ? event.eventType().getKey() : null)
                .put(image, imageUrl != null ? viewModelFactory.imageComponent(imageUrl) : null)
                .put(CalendarEventViewModelImpl.sectionColor, sectionColor)
                .put(tapAction, action)
                .apply();
    }
}
