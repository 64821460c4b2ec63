/*
 * Converts full pages between JSON nodes and KITPage objects, in both directions, for single pages
 * and lists, and exposes both as HTTP body mappers. The field set matches the excerpt mapper's,
 * plus four page-only keys: "className", "datetime", "chapters" and "photos". These are read and
 * written first, and the shared keys follow in the same order with the same nested mappers. The
 * "contents" array is delegated to KITPageExcerptMapper, so a page's contents are excerpts, not
 * full pages. Reading ends with applyDefaults on the populated KITPageImpl.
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

public class KITPageMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<KITPage> {
    /**
     * This is a separate static instance from the one in KITPageExcerptMapper, and all calls in
     * this class share it.
     */
    private static KITLocalizedMapSerializer serializer = new KITLocalizedMapSerializer();

    @Override
    public KITPage mapObject(SCRATCHJsonRootNode rootNode) {
        return toObject(rootNode.getObject());
    }

    @Override
    public String objectToString(KITPage object) {
        return fromObject(object).toString();
    }

    /**
     * A null node yields null, so callers such as toList pass it through unchanged.
     */
    public static KITPage toObject(SCRATCHJsonNode json) {
        if (json == null) {
            return null;
        }
        KITPageImpl object = new KITPageImpl();
        object.setClassName(json.getNullableString("className"));
        object.setDatetime(json.getDate("datetime"));
        // "chapters" goes to KITChapterMapper, while "photos" is read as a list of visuals by the
        // same KITVisualMapper that handles the single "visual" key below.
        object.setChapters(KITChapterMapper.toList(json.getJsonArray("chapters")));
        object.setPhotos(KITVisualMapper.toList(json.getJsonArray("photos")));
        object.setId(json.getNullableString("id"));
        object.setUrl(json.getNullableString("url"));
        // Page contents are parsed with KITPageExcerptMapper.toList, so each entry becomes an
        // excerpt, which may hold its own nested excerpts. A missing array leaves contents null.
        object.setContents(KITPageExcerptMapper.toList(json.getJsonArray("contents")));
        object.setChannel(serializer.deserialize(json, "channel"));
        object.setLead(serializer.deserialize(json, "lead"));
        object.setTitle(serializer.deserialize(json, "title"));
        object.setSlug(serializer.deserialize(json, "slug"));
        object.setSlugV2(serializer.deserialize(json, "slugV2"));
        object.setSection(KITSectionExcerptMapper.toObject(json.getJsonNode("section")));
        object.setTemplateName(json.getNullableString("templateName"));
        // The enum value is matched against the constants of ContentType, mirroring the name()
        // written by fromObject.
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
        // The JSON key "endsAt" fills answersEndDate, the same pairing the excerpt mapper and
        // fromObject use.
        object.setAnswersEndDate(json.getDate("endsAt"));
        object.setBadgeUrl(json.getNullableString("badgeUrl"));
        object.setMetadata(KITMetadataMapper.toObject(json.getJsonNode("metadata")));
        object.setSpecialized(KITSpecializedMapper.toObject(json.getJsonNode("specialized")));

        // applyDefaults is called last, after all 29 fields including the page-only ones have been
        // set from the node.
        object.applyDefaults();
        return object;
    }

    /**
     * A null array gives null, while an empty array gives an empty unmodifiable list with elements
     * in array order.
     */
    public static List<KITPage> toList(SCRATCHJsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        List<KITPage> list = new ArrayList<KITPage>();
        for (int i = 0; i < jsonArray.size(); i++) {
            list.add(toObject(jsonArray.getNode(i)));
        }
        return Collections.unmodifiableList(list);
    }

    public static SCRATCHJsonNode fromObject(KITPage object) {
        return fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    /**
     * The target node is checked before the null-object test, so a null node is rejected even for
     * a null page. A null page returns null; otherwise the given node is filled and returned.
     */
    public static SCRATCHJsonNode fromObject(KITPage object, SCRATCHMutableJsonNode json) {
        Validate.notNull(json);

        if (object == null) {
            return null;
        }
        // The four page-only fields are written before the shared ones, in the same order that
        // toObject reads them.
        json.setString("className", object.className());
        json.setDate("datetime", object.datetime());
        json.setJsonArray("chapters", KITChapterMapper.fromList(object.chapters()));
        json.setJsonArray("photos", KITVisualMapper.fromList(object.photos()));
        json.setString("id", object.id());
        json.setString("url", object.url());
        // Contents are written through the excerpt mapper, so only excerpt fields of each entry
        // are emitted, matching what toObject reads back.
        json.setJsonArray("contents", KITPageExcerptMapper.fromList(object.contents()));
        serializer.serialize(json, "channel", object.channel());
        serializer.serialize(json, "lead", object.lead());
        serializer.serialize(json, "title", object.title());
        serializer.serialize(json, "slug", object.slug());
        serializer.serialize(json, "slugV2", object.slugV2());
        json.setJsonNode("section", KITSectionExcerptMapper.fromObject(object.section()));
        json.setString("templateName", object.templateName());
        // Enums are written by name(), and a null enum is stored as a null string.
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
        // answersEndDate goes out under "endsAt" so that toObject can read it back.
        json.setDate("endsAt", object.answersEndDate());
        json.setString("badgeUrl", object.badgeUrl());
        json.setJsonNode("metadata", KITMetadataMapper.fromObject(object.metadata()));
        json.setJsonNode("specialized", KITSpecializedMapper.fromObject(object.specialized()));

        return json;
    }

    /**
     * A null list gives null; each page becomes its own fresh node, in list order.
     */
    public static SCRATCHJsonArray fromList(List<KITPage> list) {
        if (list == null) {
            return null;
        }

        SCRATCHMutableJsonArray jsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (KITPage object : list) {
            jsonArray.addNode(fromObject(object));
        }
        return jsonArray;
    }

    /**
     * This list counterpart handles a JSON array at the root, delegating to the static toList and
     * fromList above.
     */
    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<KITPage>> {
        @Override
        public List<KITPage> mapObject(SCRATCHJsonRootNode rootNode) {
            return KITPageMapper.toList(rootNode.getArray());
        }

        @Override
        public String objectToString(List<KITPage> object) {
            return KITPageMapper.fromList(object).toString();
        }
    }
}
