/*
 * Keeps a calendar's event list, and the indexes of the events selected for a day, as observable
 * fields, and reports each pick to an optional input action. selectDay matches every event against
 * the local day that contains the given date, then writes the selection to the field before
 * calling the action, so the action already sees the new value there.
 */
package com.evtevia.kit.layout.evtevia;

import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.action.InputActionImpl;
import com.dralanor.scratch.viewmodel.layout.component.BaseComponent;
import com.evtevia.kit.model.KITCalendarEvent;
import com.evtevia.kit.service.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.annotation.Nullable;

public class CalendarComponentImpl extends BaseComponent implements CalendarComponent {
    public static final PropertyField<List<KITCalendarEvent>> events = new PropertyField<>("events", "events", "setEvents", List.class);
    /**
     * The raw List class stands in for List<Integer> because generic class literals do not exist
     * in Java.
     */
    public static final PropertyField<List<Integer>> selectedIndexes = new PropertyField<>("selectedIndexes", "selectedIndexes", "setSelectedIndexes", List.class);

    /**
     * When null, selectDay still updates selectedIndexes but reports the selection to no one.
     */
    @Nullable
    private InputActionImpl<?, List<Integer>> selectionChangedAction;

    /**
     * The date util is not kept: days are compared in the device's time zone, and the view formats
     * the month itself.
     */
    public CalendarComponentImpl(DateUtil dateUtil) {
    }

    public void setEvents(List<KITCalendarEvent> events) {
        updateField(CalendarComponentImpl.events, events);
    }

    public void setSelectionChangedAction(@Nullable InputActionImpl<?, List<Integer>> action) {
        this.selectionChangedAction = action;
    }

    /**
     * Selects the events taking place on the day of the given date (indexes in the events list)
     * and reports them to the selection action.
     */
    public void selectDay(Date day) {
        // Starts empty, so when no events are set the selection is replaced by an empty list.
        List<Integer> indexes = new ArrayList<>();
        List<KITCalendarEvent> currentEvents = getField(events);
        if (currentEvents != null) {
            // The bounds come from Calendar.getInstance, so they use the default time zone; dayEnd
            // is the next midnight and is exclusive.
            Date dayStart = startOfDay(day, 0);
            Date dayEnd = startOfDay(day, 1);
            for (int i = 0; i < currentEvents.size(); i++) {
                KITCalendarEvent event = currentEvents.get(i);
                Date start = event.eventStart();
                // An event with no end counts as a single instant at its start.
                Date end = event.eventEnd() != null ? event.eventEnd() : start;
                // An event overlaps the day when it starts before the day ends and does not end
                // before the day starts. For example, an event from 22:00 on the 3rd to 01:00 on
                // the 4th is picked for both days. An event with no start is skipped, and since
                // end falls back to start, end can only be null when start is.
                if (start != null && start.before(dayEnd) && !end.before(dayStart)) {
                    indexes.add(i);
                }
            }
        }
        updateField(selectedIndexes, Collections.unmodifiableList(indexes));
        if (selectionChangedAction != null) {
            selectionChangedAction.perform(indexes);
        }
    }

    /**
     * Truncates to local midnight, then adds whole days. Adding to DAY_OF_MONTH rolls over into
     * the next month, so 31 January plus 1 gives 1 February.
     */
    private static Date startOfDay(Date date, int daysLater) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, daysLater);
        return calendar.getTime();
    }
}
