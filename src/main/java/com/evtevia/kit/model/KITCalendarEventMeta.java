/*
 * Lists the eight properties of KITCalendarEventImpl for the model meta base class. Each
 * SCRATCHModelProperty gets the property name, the names of its accessor and setter methods on the
 * implementation, and its raw class, so the generic maps are described only as Map.class.
 * propertyFields gathers them in the same order as the accessors of KITCalendarEvent. The
 * constructor hands that list, the instance and its dirty and consistent flags to
 * SCRATCHBaseModelMeta.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class KITCalendarEventMeta extends SCRATCHBaseModelMeta<KITCalendarEventImpl> {

    public static final SCRATCHModelProperty<Map<String, String>> title = new SCRATCHModelProperty<>("title", "title", "setTitle", Map.class);
    public static final SCRATCHModelProperty<Map<String, String>> location = new SCRATCHModelProperty<>("location", "location", "setLocation", Map.class);
    public static final SCRATCHModelProperty<Map<String, String>> description = new SCRATCHModelProperty<>("description", "description", "setDescription", Map.class);
    public static final SCRATCHModelProperty<Date> eventStart = new SCRATCHModelProperty<>("eventStart", "eventStart", "setEventStart", Date.class);
    public static final SCRATCHModelProperty<Date> eventEnd = new SCRATCHModelProperty<>("eventEnd", "eventEnd", "setEventEnd", Date.class);
    /**
     * The enum class is given as the type, so this property describes Type values rather than
     * their string keys.
     */
    public static final SCRATCHModelProperty<KITCalendarEvent.Type> eventType = new SCRATCHModelProperty<>("eventType", "eventType", "setEventType", KITCalendarEvent.Type.class);
    public static final SCRATCHModelProperty<KITVisual> visual = new SCRATCHModelProperty<>("visual", "visual", "setVisual", KITVisual.class);
    public static final SCRATCHModelProperty<Integer> calendar = new SCRATCHModelProperty<>("calendar", "calendar", "setCalendar", Integer.class);
    /**
     * The list is fixed and shared by every meta instance. Adding a property means declaring it as
     * a field and also adding it to this list.
     */
    public static final List<? extends SCRATCHModelProperty>  propertyFields = Collections.unmodifiableList(Arrays.asList(
            title,
            location,
            description,
            eventStart,
            eventEnd,
            eventType,
            visual,
            calendar));

    public KITCalendarEventMeta(KITCalendarEventImpl instance, boolean isDirty, boolean isConsistent) {
        super(instance, isDirty, isConsistent, propertyFields);
    }
}
