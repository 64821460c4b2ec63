/*
 * Describes each KITCalendarImpl property for the model framework: two names, the setter name and
 * the value class of every field, plus the ordered list that is handed to the base meta class. The
 * property names follow the model's accessor names, not the JSON keys used by KITCalendarMapper.
 * The list also includes etag, which that mapper neither reads nor writes.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class KITCalendarMeta extends SCRATCHBaseModelMeta<KITCalendarImpl> {
    /**
     * List-typed properties pass the raw List.class, so the element type is recorded only in the
     * declared generic parameter and not in the Class object.
     */
    public final static SCRATCHModelProperty<List<KITCalendarEvent>> events = new SCRATCHModelProperty<>("events", "events", "setEvents", List.class);
	public final static SCRATCHModelProperty<String> className = new SCRATCHModelProperty<>("className", "className", "setClassName", String.class);
	public final static SCRATCHModelProperty<Date> datetime = new SCRATCHModelProperty<>("datetime", "datetime", "setDatetime", Date.class);
	public final static SCRATCHModelProperty<List<KITChapter>> chapters = new SCRATCHModelProperty<>("chapters", "chapters", "setChapters", List.class);
	public final static SCRATCHModelProperty<List<KITVisual>> photos = new SCRATCHModelProperty<>("photos", "photos", "setPhotos", List.class);
	public final static SCRATCHModelProperty<String> etag = new SCRATCHModelProperty<>("etag", "etag", "setEtag", String.class);
	public final static SCRATCHModelProperty<String> id = new SCRATCHModelProperty<>("id", "id", "setId", String.class);
	public final static SCRATCHModelProperty<String> url = new SCRATCHModelProperty<>("url", "url", "setUrl", String.class);
	public final static SCRATCHModelProperty<List<KITPageExcerpt>> contents = new SCRATCHModelProperty<>("contents", "contents", "setContents", List.class);
	/**
	 * The localized maps likewise pass the raw Map.class; their String keys and values are stated
	 * only in the field declarations.
	 */
	public final static SCRATCHModelProperty<Map<String,String>> channel = new SCRATCHModelProperty<>("channel", "channel", "setChannel", Map.class);
	public final static SCRATCHModelProperty<Map<String,String>> lead = new SCRATCHModelProperty<>("lead", "lead", "setLead", Map.class);
	public final static SCRATCHModelProperty<Map<String,String>> title = new SCRATCHModelProperty<>("title", "title", "setTitle", Map.class);
	public final static SCRATCHModelProperty<Map<String,String>> slug = new SCRATCHModelProperty<>("slug", "slug", "setSlug", Map.class);
	public final static SCRATCHModelProperty<Map<String,String>> slugV2 = new SCRATCHModelProperty<>("slugV2", "slugV2", "setSlugV2", Map.class);
	/**
	 * Single nested objects such as section, visual, metadata and specialized carry their own
	 * class directly.
	 */
	public final static SCRATCHModelProperty<KITSectionExcerpt> section = new SCRATCHModelProperty<>("section", "section", "setSection", KITSectionExcerpt.class);
	public final static SCRATCHModelProperty<String> templateName = new SCRATCHModelProperty<>("templateName", "templateName", "setTemplateName", String.class);
	/**
	 * type and calendarType carry their enum classes, matching the enums KITCalendarMapper
	 * resolves from strings.
	 */
	public final static SCRATCHModelProperty<ContentType> type = new SCRATCHModelProperty<>("type", "type", "setType", ContentType.class);
	public final static SCRATCHModelProperty<CalendarType> calendarType = new SCRATCHModelProperty<>("calendarType", "calendarType", "setCalendarType", CalendarType.class);
	public final static SCRATCHModelProperty<Date> creationDate = new SCRATCHModelProperty<>("creationDate", "creationDate", "setCreationDate", Date.class);
	public final static SCRATCHModelProperty<Date> modificationDate = new SCRATCHModelProperty<>("modificationDate", "modificationDate", "setModificationDate", Date.class);
	public final static SCRATCHModelProperty<String> sourceOrganizationKey = new SCRATCHModelProperty<>("sourceOrganizationKey", "sourceOrganizationKey", "setSourceOrganizationKey", String.class);
	public final static SCRATCHModelProperty<String> canonicalUrlOverride = new SCRATCHModelProperty<>("canonicalUrlOverride", "canonicalUrlOverride", "setCanonicalUrlOverride", String.class);
	public final static SCRATCHModelProperty<List<KITAuthor>> authors = new SCRATCHModelProperty<>("authors", "authors", "setAuthors", List.class);
	public final static SCRATCHModelProperty<KITVisual> visual = new SCRATCHModelProperty<>("visual", "visual", "setVisual", KITVisual.class);
	public final static SCRATCHModelProperty<List<KITQuestionAnswer>> answerChoices = new SCRATCHModelProperty<>("answerChoices", "answerChoices", "setAnswerChoices", List.class);
	public final static SCRATCHModelProperty<List<KITAdTemplate>> adTemplates = new SCRATCHModelProperty<>("adTemplates", "adTemplates", "setAdTemplates", List.class);
	public final static SCRATCHModelProperty<String> accessibility = new SCRATCHModelProperty<>("accessibility", "accessibility", "setAccessibility", String.class);
	/**
	 * Named answersEndDate here and in its setter, while KITCalendarMapper stores the same value
	 * under the JSON key endsAt.
	 */
	public final static SCRATCHModelProperty<Date> answersEndDate = new SCRATCHModelProperty<>("answersEndDate", "answersEndDate", "setAnswersEndDate", Date.class);
	public final static SCRATCHModelProperty<String> badgeUrl = new SCRATCHModelProperty<>("badgeUrl", "badgeUrl", "setBadgeUrl", String.class);
	public final static SCRATCHModelProperty<KITMetadata> metadata = new SCRATCHModelProperty<>("metadata", "metadata", "setMetadata", KITMetadata.class);
	public final static SCRATCHModelProperty<KITSpecialized> specialized = new SCRATCHModelProperty<>("specialized", "specialized", "setSpecialized", KITSpecialized.class);

    /**
     * Each constant declared above appears here once, in declaration order, 31 entries in all. A
     * new property needs both a constant and an entry in this list, since only this list is passed
     * to the base class. The list is unmodifiable and shared by every KITCalendarMeta.
     */
    public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(
		events,
		className,
		datetime,
		chapters,
		photos,
		etag,
		id,
		url,
		contents,
		channel,
		lead,
		title,
		slug,
		slugV2,
		section,
		templateName,
		type,
		calendarType,
		creationDate,
		modificationDate,
		sourceOrganizationKey,
		canonicalUrlOverride,
		authors,
		visual,
		answerChoices,
		adTemplates,
		accessibility,
		answersEndDate,
		badgeUrl,
		metadata,
		specialized
	));

	/**
	 * Binds one calendar instance to the shared property list; visible and managed are passed to
	 * the base class unchanged.
	 */
	public KITCalendarMeta(KITCalendarImpl object, boolean visible, boolean managed) {
        super(object, visible, managed, propertyFields);
    }
}
