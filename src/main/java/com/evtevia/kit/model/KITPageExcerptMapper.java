/*
 * Converts page excerpts between JSON nodes and KITPageExcerpt objects in both directions, both
 * one at a time and as lists, and exposes both directions as HTTP body mappers. Reading copies
 * each JSON key into a fresh KITPageExcerptImpl. Nested objects and arrays go to the other model
 * mappers, and the "contents" array comes back through this class, so excerpts can nest. Writing
 * mirrors the same keys back into a mutable node. Every localized text map passes through one
 * static KITLocalizedMapSerializer that all calls share.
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

public class KITPageExcerptMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<KITPageExcerpt> {
    private static KITLocalizedMapSerializer serializer = new KITLocalizedMapSerializer();

    @Override
    public KITPageExcerpt mapObject(SCRATCHJsonRootNode rootNode) {
        // The root must hold a JSON object here; array roots are handled by ListMapper below.
        return toObject(rootNode.getObject());
    }

    @Override
    public String objectToString(KITPageExcerpt object) {
        // The one-argument fromObject builds a fresh node from the configured JSON factory, and
        // the result is rendered as text.
        return fromObject(object).toString();
    }

    /**
     * A null node yields null rather than an empty excerpt, so an absent nested "section" or
     * "contents" entry stays null on the object.
     */
    public static KITPageExcerpt toObject(SCRATCHJsonNode json) {
        if (json == null) {
            return null;
        }
        KITPageExcerptImpl object = new KITPageExcerptImpl();
        object.setId(json.getNullableString("id"));
        object.setUrl(json.getNullableString("url"));
        // This class's own toList parses "contents", so each nested excerpt goes through this same
        // method. Excerpts can nest to any depth, and a missing array leaves the list null.
        object.setContents(toList(json.getJsonArray("contents")));
        object.setChannel(serializer.deserialize(json, "channel"));
        object.setLead(serializer.deserialize(json, "lead"));
        object.setTitle(serializer.deserialize(json, "title"));
        object.setSlug(serializer.deserialize(json, "slug"));
        object.setSlugV2(serializer.deserialize(json, "slugV2"));
        object.setSection(KITSectionExcerptMapper.toObject(json.getJsonNode("section")));
        object.setTemplateName(json.getNullableString("templateName"));
        // The JSON value is looked up against the enum constants; fromObject writes name(), so a
        // written excerpt reads back to the same constant.
        object.setType(SCRATCHEnumUtils.getEnum(ContentType.values(), json.getString("type")));
        object.setCalendarType(SCRATCHEnumUtils.getEnum(CalendarType.values(), json.getString("calendarType")));
        object.setCreationDate(json.getDate("creationDate"));
        object.setModificationDate(json.getDate("modificationDate"));
        object.setSourceOrganizationKey(json.getNullableString("sourceOrganizationKey"));
        object.setCanonicalUrlOverride(json.getNullableString("canonicalUrlOverride"));
        object.setAuthors(KITAuthorMapper.toList(json.getJsonArray("authors")));
        object.setVisual(KITVisualMapper.toObject(json.getJsonNode("visual")));
        object.setAnswerChoices(KITQuestionAnswerMapper.toList(json.getJsonArray("answerChoices")));
        object.setAdTemplates(KITAdTemplateMapper.toList(json.getJsonArray("adTemplates")));
        object.setAccessibility(json.getNullableString("accessibility"));
        // The JSON key "endsAt" feeds answersEndDate; fromObject writes the same key back, so the
        // two directions stay symmetric.
        object.setAnswersEndDate(json.getDate("endsAt"));
        object.setBadgeUrl(json.getNullableString("badgeUrl"));
        object.setMetadata(KITMetadataMapper.toObject(json.getJsonNode("metadata")));
        object.setSpecialized(KITSpecializedMapper.toObject(json.getJsonNode("specialized")));

        // applyDefaults runs only after every field has been set from the node, so it sees the
        // parsed values rather than unset ones.
        object.applyDefaults();
        return object;
    }

    /**
     * A null array gives null, while an empty array gives an empty list. Elements keep array
     * order, and the returned list is unmodifiable, so callers cannot add to or reorder it.
     */
    public static List<KITPageExcerpt> toList(SCRATCHJsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        List<KITPageExcerpt> list = new ArrayList<KITPageExcerpt>();
        for (int i = 0; i < jsonArray.size(); i++) {
            list.add(toObject(jsonArray.getNode(i)));
        }
        return Collections.unmodifiableList(list);
    }

    public static SCRATCHJsonNode fromObject(KITPageExcerpt object) {
        return fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    /**
     * The target node is validated before the null-object check, so a null node is rejected even
     * when the object is null. A null object returns null and leaves the node untouched; otherwise
     * the same node is filled and returned.
     */
    public static SCRATCHJsonNode fromObject(KITPageExcerpt object, SCRATCHMutableJsonNode json) {
        Validate.notNull(json);

        if (object == null) {
            return null;
        }
        json.setString("id", object.id());
        json.setString("url", object.url());
        json.setJsonArray("contents", fromList(object.contents()));
        serializer.serialize(json, "channel", object.channel());
        serializer.serialize(json, "lead", object.lead());
        serializer.serialize(json, "title", object.title());
        serializer.serialize(json, "slug", object.slug());
        serializer.serialize(json, "slugV2", object.slugV2());
        json.setJsonNode("section", KITSectionExcerptMapper.fromObject(object.section()));
        json.setString("templateName", object.templateName());
        // Enums are written by name(), and a null enum is written as a null string so the key
        // still appears.
        json.setString("type", object.type() != null ? object.type().name() : null);
        json.setString("calendarType", object.calendarType() != null ? object.calendarType().name() : null);
        json.setDate("creationDate", object.creationDate());
        json.setDate("modificationDate", object.modificationDate());
        json.setString("sourceOrganizationKey", object.sourceOrganizationKey());
        json.setString("canonicalUrlOverride", object.canonicalUrlOverride());
        json.setJsonArray("authors", KITAuthorMapper.fromList(object.authors()));
        json.setJsonNode("visual", KITVisualMapper.fromObject(object.visual()));
        json.setJsonArray("answerChoices", KITQuestionAnswerMapper.fromList(object.answerChoices()));
        json.setJsonArray("adTemplates", KITAdTemplateMapper.fromList(object.adTemplates()));
        json.setString("accessibility", object.accessibility());
        json.setDate("endsAt", object.answersEndDate());
        json.setString("badgeUrl", object.badgeUrl());
        json.setJsonNode("metadata", KITMetadataMapper.fromObject(object.metadata()));
        json.setJsonNode("specialized", KITSpecializedMapper.fromObject(object.specialized()));

        return json;
    }

    /**
     * Each element is written into its own fresh node through the one-argument fromObject, and
     * list order is kept. A null list gives null rather than an empty array.
     */
    public static SCRATCHJsonArray fromList(List<KITPageExcerpt> list) {
        if (list == null) {
            return null;
        }

        SCRATCHMutableJsonArray jsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (KITPageExcerpt object : list) {
            jsonArray.addNode(fromObject(object));
        }
        return jsonArray;
    }

    /**
     * This list counterpart expects a JSON array at the root and reuses the static list
     * conversions, so both mappers produce identical element shapes.
     */
    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<KITPageExcerpt>> {
        @Override
        public List<KITPageExcerpt> mapObject(SCRATCHJsonRootNode rootNode) {
            return KITPageExcerptMapper.toList(rootNode.getArray());
        }

        @Override
        public String objectToString(List<KITPageExcerpt> object) {
            return KITPageExcerptMapper.fromList(object).toString();
        }
    }
}
