/*
 * Builds a vertical list of day buttons for a CalendarComponentImpl and rebuilds it each time the
 * component's events property changes. show() groups the events by their start date, formatted in
 * the device's medium date style. It keeps the first event seen for each date and gives each date
 * one button. A tap passes that kept event's start to calendar.selectDay. The subscription lives
 * in the caller's subscription manager.
 */
package com.evtevia.editions.android;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.viewmodel.android.layout.ComponentViewFactory;
import com.dralanor.scratch.viewmodel.android.layout.helper.ComponentViewSyncDispatchQueue;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.evtevia.kit.layout.evtevia.CalendarComponentImpl;
import com.evtevia.kit.model.KITCalendarEvent;

import java.text.DateFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The view of a CalendarComponent: one button per day on which one of its events starts (in the
 * device's time zone); a tap selects that day's events.
 */
public final class CalendarDayPickerView {

    private CalendarDayPickerView() {
    }

    public static View create(Context context, Component component, SCRATCHSubscriptionManager subscriptionManager) {
        final CalendarComponentImpl calendar = (CalendarComponentImpl) component;
        final LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        ComponentViewFactory.bindCommonProperties(view, component, subscriptionManager);
        // Each emission goes through ComponentViewSyncDispatchQueue before show() touches the
        // layout.
        calendar.observeOne(CalendarComponentImpl.events).observeOn(new ComponentViewSyncDispatchQueue())
                .subscribe(subscriptionManager, events -> show(view, calendar, events));
        return view;
    }

    private static void show(LinearLayout view, final CalendarComponentImpl calendar, List<KITCalendarEvent> events) {
        // Old buttons are cleared first; without this, every new emission would append a second
        // set of days.
        view.removeAllViews();
        DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
        // The key is the formatted date, so events on one calendar day share a key. LinkedHashMap
        // keeps the buttons in the order the days first appear in the list.
        Map<String, KITCalendarEvent> days = new LinkedHashMap<>();
        for (KITCalendarEvent event : events == null ? List.<KITCalendarEvent>of() : events) {
            // Events with no start are skipped. Two events starting at 09:00 and 18:00 on the same
            // day format to the same key, so only the 09:00 event is kept.
            if (event.eventStart() != null && !days.containsKey(format.format(event.eventStart()))) {
                days.put(format.format(event.eventStart()), event);
            }
        }
        for (final Map.Entry<String, KITCalendarEvent> day : days.entrySet()) {
            Button button = new Button(view.getContext());
            button.setText(day.getKey());
            // selectDay receives the kept event's full start time, not the start of its day.
            button.setOnClickListener(v -> calendar.selectDay(day.getValue().eventStart()));
            view.addView(button);
        }
    }
}
