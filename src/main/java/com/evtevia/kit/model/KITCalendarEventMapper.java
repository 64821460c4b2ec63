/*
 * Converts KITCalendarEvent to and from JSON nodes and arrays. Reading creates a
 * KITCalendarEventImpl and fills it field by field: the three text maps through a shared
 * localized-map serializer, the two dates through time-zone-aware date helpers, the type by its
 * key, the visual through KITVisualMapper and the calendar as a nullable int. Writing mirrors
 * those steps on a mutable node from the configured JSON factory, under the same member names.
 * ListMapper applies the same conversion to a top-level array.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.entity.SCRATCHKeyTypeMapper;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.evtevia.kit.model.deserializer.KITLocalizedMapSerializer;
import com.evtevia.kit.model.deserializer.TimeZoneAwareDateDeserializer;
import com.evtevia.kit.model.deserializer.TimeZoneAwareDateSerializer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KITCalendarEventMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<KITCalendarEvent> {
    /**
     * One instance of each helper is held statically and shared by every call on every mapper
     * instance.
     */
    private static KITLocalizedMapSerializer kitLocalizedMapSerializer = new KITLocalizedMapSerializer();
    private static TimeZoneAwareDateDeserializer timeZoneAwareDateDeserializer = new TimeZoneAwareDateDeserializer();
    private static TimeZoneAwareDateSerializer timeZoneAwareDateSerializer = new TimeZoneAwareDateSerializer();

    @Override
    public KITCalendarEvent mapObject(SCRATCHJsonRootNode root) {
        return toObject(root.getObject());
    }

    @Override
    public String objectToString(KITCalendarEvent object) {
        return fromObject(object).toString();
    }

    public static KITCalendarEvent toObject(SCRATCHJsonNode node) {
        if (node == null) {
            return null;
        }

        KITCalendarEventImpl object = new KITCalendarEventImpl();

        object.setTitle(kitLocalizedMapSerializer.deserialize(node, "title"));
        object.setLocation(kitLocalizedMapSerializer.deserialize(node, "location"));
        object.setDescription(kitLocalizedMapSerializer.deserialize(node, "description"));
        // setEventStart and setEventEnd store their own Date copies, so the model does not keep
        // the deserialized Date objects.
        object.setEventStart(timeZoneAwareDateDeserializer.deserialize(node, "eventStart"));
        object.setEventEnd(timeZoneAwareDateDeserializer.deserialize(node, "eventEnd"));
        // The "eventType" string is looked up among the keys of Type.values(). fromObject writes
        // the same key with getKey(); for example, MOVIES is written as "MOVIES".
        object.setEventType(SCRATCHKeyTypeMapper.fromKey(node.getString("eventType"), KITCalendarEvent.Type.values(), null));
        object.setVisual(KITVisualMapper.toObject(node.getJsonNode("visual")));
        // Read as a nullable int, matching the Integer field, which may hold null.
        object.setCalendar(node.getNullableInt("calendar"));

        return object.applyDefaults();
    }

    public static List<KITCalendarEvent> toList(SCRATCHJsonArray array) {
        if (array == null) {
            return null;
        }

        List<KITCalendarEvent> list = new ArrayList<>();
        for (int i = 0; i < array.size(); ++i) {
            list.add(toObject(array.getNode(i)));
        }
        // Returns a read-only list whose elements keep the array's order.
        return Collections.unmodifiableList(list);
    }

    public static SCRATCHJsonNode fromObject(KITCalendarEvent object) {
        return fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    public static SCRATCHJsonNode fromObject(KITCalendarEvent object, SCRATCHMutableJsonNode node) {
        // The node is checked before the object is, so this check runs even when object is null.
        Validate.notNull(node);

        if(object == null) {
            return null;
        }

        kitLocalizedMapSerializer.serialize(node, "title", object.title());
        kitLocalizedMapSerializer.serialize(node, "location", object.location());
        kitLocalizedMapSerializer.serialize(node, "description", object.description());
        timeZoneAwareDateSerializer.serialize(node, "eventStart", object.eventStart());
        timeZoneAwareDateSerializer.serialize(node, "eventEnd", object.eventEnd());
        // A null type is written as null rather than calling getKey on it.
        node.setString("eventType", object.eventType() != null ? object.eventType().getKey() : null);
        node.setJsonNode("visual", KITVisualMapper.fromObject(object.visual()));
        node.setInt("calendar", object.calendar());

        return node;
    }

    public static SCRATCHJsonArray fromList(List<KITCalendarEvent> object) {
        if (object == null) {
            return null;
        }

        SCRATCHMutableJsonArray array = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (KITCalendarEvent element : object) {
            array.addNode(KITCalendarEventMapper.fromObject(element));
        }

        return array;
    }

    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<KITCalendarEvent>> {

        @Override
        public List<KITCalendarEvent> mapObject(SCRATCHJsonRootNode root) {
            return KITCalendarEventMapper.toList(root.getArray());
        }

        @Override
        public String objectToString(List<KITCalendarEvent> object) {
            return KITCalendarEventMapper.fromList(object).toString();
        }
    }
}
