/*
 * Converts calendar JSON into KITCalendarImpl objects and back, one field at a time, for a single
 * calendar and, through the nested ListMapper, for an array of them. Reading goes through
 * toObject. It passes nested objects and arrays to the other KIT mappers, localized text maps to
 * one shared serializer and enum strings to SCRATCHEnumUtils, then applies defaults. Writing goes
 * through fromObject, which puts the same keys onto a mutable node. The HTTP-facing mapObject and
 * objectToString methods only choose the root object or array and then delegate to these static
 * helpers.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.SCRATCHEnumUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.evtevia.kit.model.deserializer.KITLocalizedMapSerializer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KITCalendarMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<KITCalendar> {
    /**
     * Handles responses whose root is a JSON array of calendars, reusing the outer class's static
     * toList and fromList so each element goes through the same per-calendar mapping.
     */
    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<KITCalendar>> {
        @Override
        public List<KITCalendar> mapObject(SCRATCHJsonRootNode rootNode) {
            return toList(rootNode.getArray());
        }

        @Override
        public String objectToString(List<KITCalendar> list) {
            return fromList(list).toString();
        }
    }

    /**
     * Every mapper call shares this one serializer for the channel, lead, title, slug and slugV2
     * maps, which are read and written under the same keys.
     */
    private static KITLocalizedMapSerializer localizedMapSerializer = new KITLocalizedMapSerializer();

    @Override
    public KITCalendar mapObject(SCRATCHJsonRootNode rootNode) {
        return toObject(rootNode.getObject());
    }

    @Override
    public String objectToString(KITCalendar kitCalendar) {
        return fromObject(kitCalendar).toString();
    }

    /**
     * A null node yields null, so an absent calendar stays absent instead of becoming an empty
     * object; toList can therefore hold null entries for null nodes.
     */
    public static KITCalendar toObject(SCRATCHJsonNode node) {
        if (node == null) {
            return null;
        }

		KITCalendarImpl impl = new KITCalendarImpl();
		impl.setEvents(KITCalendarEventMapper.toList(node.getJsonArray("events")));
		impl.setClassName(node.getNullableString("className"));
		impl.setDatetime(node.getDate("datetime"));
		impl.setChapters(KITChapterMapper.toList(node.getJsonArray("chapters")));
		impl.setPhotos(KITVisualMapper.toList(node.getJsonArray("photos")));
		impl.setId(node.getNullableString("id"));
		impl.setUrl(node.getNullableString("url"));
		impl.setContents(KITPageExcerptMapper.toList(node.getJsonArray("contents")));
		impl.setChannel(localizedMapSerializer.deserialize(node, "channel"));
		impl.setLead(localizedMapSerializer.deserialize(node, "lead"));
		impl.setTitle(localizedMapSerializer.deserialize(node, "title"));
		impl.setSlug(localizedMapSerializer.deserialize(node, "slug"));
		impl.setSlugV2(localizedMapSerializer.deserialize(node, "slugV2"));
		impl.setSection(KITSectionExcerptMapper.toObject(node.getJsonNode("section")));
		impl.setTemplateName(node.getNullableString("templateName"));
		// Enum fields are read with getString rather than getNullableString and matched against
		// the enum's values; fromObject writes them back with name(), so a value read here is
		// written out as the same string.
		impl.setType(SCRATCHEnumUtils.getEnum(com.evtevia.kit.model.ContentType.values(), node.getString("type")));
		impl.setCalendarType(SCRATCHEnumUtils.getEnum(com.evtevia.kit.model.CalendarType.values(), node.getString("calendarType")));
		impl.setCreationDate(node.getDate("creationDate"));
		impl.setModificationDate(node.getDate("modificationDate"));
		impl.setSourceOrganizationKey(node.getNullableString("sourceOrganizationKey"));
		impl.setCanonicalUrlOverride(node.getNullableString("canonicalUrlOverride"));
		impl.setAuthors(KITAuthorMapper.toList(node.getJsonArray("authors")));
		impl.setVisual(KITVisualMapper.toObject(node.getJsonNode("visual")));
		impl.setAnswerChoices(KITQuestionAnswerMapper.toList(node.getJsonArray("answerChoices")));
		impl.setAdTemplates(KITAdTemplateMapper.toList(node.getJsonArray("adTemplates")));
		impl.setAccessibility(node.getNullableString("accessibility"));
		// The JSON key is endsAt while the model property is answersEndDate; this pairing must
		// match the one in fromObject or the date will not survive a read and write.
		impl.setAnswersEndDate(node.getDate("endsAt"));
		impl.setBadgeUrl(node.getNullableString("badgeUrl"));
		impl.setMetadata(KITMetadataMapper.toObject(node.getJsonNode("metadata")));
		impl.setSpecialized(KITSpecializedMapper.toObject(node.getJsonNode("specialized")));

        // Defaults are applied only after every field has been set from the node.
        impl.applyDefaults();
		return impl;
    }

    /**
     * Keeps the array order, with one calendar per node; a null array gives null rather than an
     * empty list, and the returned list cannot be modified.
     */
    public static List<KITCalendar> toList(SCRATCHJsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<KITCalendar> objectList = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            objectList.add(toObject(jsonArray.getNode(i)));
        }

        return Collections.unmodifiableList(objectList);
    }

    /**
     * Writes into a fresh mutable node from the configured JSON factory, so the caller never
     * shares a node between calendars.
     */
    public static SCRATCHJsonNode fromObject(KITCalendar object) {
        return fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    public static SCRATCHJsonNode fromObject(KITCalendar object, SCRATCHMutableJsonNode node) {
        // The target node is checked before the calendar's null check, so a null node is rejected
        // even when the calendar itself is null.
        Validate.notNull(node);

        if (object == null) {
            return null;
        }

		// Keys are written in the same order, and under the same names, as toObject reads them.
		node.setJsonArray("events", KITCalendarEventMapper.fromList(object.events()));
		node.setString("className", object.className());
		node.setDate("datetime", object.datetime());
		node.setJsonArray("chapters", KITChapterMapper.fromList(object.chapters()));
		node.setJsonArray("photos", KITVisualMapper.fromList(object.photos()));
		node.setString("id", object.id());
		node.setString("url", object.url());
		node.setJsonArray("contents", KITPageExcerptMapper.fromList(object.contents()));
		localizedMapSerializer.serialize(node, "channel", object.channel());
		localizedMapSerializer.serialize(node, "lead", object.lead());
		localizedMapSerializer.serialize(node, "title", object.title());
		localizedMapSerializer.serialize(node, "slug", object.slug());
		localizedMapSerializer.serialize(node, "slugV2", object.slugV2());
		node.setJsonNode("section", KITSectionExcerptMapper.fromObject(object.section()));
		node.setString("templateName", object.templateName());
		// A null enum is written as a null string; otherwise the constant's name is stored, the
		// form toObject expects when it reads it back.
		node.setString("type", object.type() != null ? object.type().name() : null);
		node.setString("calendarType", object.calendarType() != null ? object.calendarType().name() : null);
		node.setDate("creationDate", object.creationDate());
		node.setDate("modificationDate", object.modificationDate());
		node.setString("sourceOrganizationKey", object.sourceOrganizationKey());
		node.setString("canonicalUrlOverride", object.canonicalUrlOverride());
		node.setJsonArray("authors", KITAuthorMapper.fromList(object.authors()));
		node.setJsonNode("visual", KITVisualMapper.fromObject(object.visual()));
		node.setJsonArray("answerChoices", KITQuestionAnswerMapper.fromList(object.answerChoices()));
		node.setJsonArray("adTemplates", KITAdTemplateMapper.fromList(object.adTemplates()));
		node.setString("accessibility", object.accessibility());
		node.setDate("endsAt", object.answersEndDate());
		node.setString("badgeUrl", object.badgeUrl());
		node.setJsonNode("metadata", KITMetadataMapper.fromObject(object.metadata()));
		node.setJsonNode("specialized", KITSpecializedMapper.fromObject(object.specialized()));

		return node;
    }

    /**
     * Each calendar gets its own fresh node through the one-argument fromObject; a null list
     * yields null, and an empty list yields an empty array.
     */
    public static SCRATCHJsonArray fromList(List<KITCalendar> objectList) {
        if (objectList == null) {
            return null;
        }

        SCRATCHMutableJsonArray array = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (KITCalendar kitCalendar : objectList) {
            array.addNode(fromObject(kitCalendar));
        }

        return array;
    }
}
