/*
 * Declares the property descriptors that the SCRATCH model base class uses for KITPageExcerptImpl.
 * Each SCRATCHModelProperty pairs a property name with a getter name, a setter name and a value
 * class, and the getter and setter names match the id() and setId() style accessors the mappers
 * call. The 25 descriptors are collected into propertyFields, and the constructor hands that list
 * to the base class together with the wrapped object and its mutable and strict flags. Every
 * instance shares the same static descriptors; only the wrapped object and flags differ.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class KITPageExcerptMeta extends SCRATCHBaseModelMeta<KITPageExcerptImpl> {
	/**
	 * The second and third strings must match real method names on the model, here id() and
	 * setId(), because the descriptor refers to the accessors only by these strings.
	 */
	public static final SCRATCHModelProperty<String> id = new SCRATCHModelProperty<String>("id", "id", "setId", String.class);
	public static final SCRATCHModelProperty<String> url = new SCRATCHModelProperty<String>("url", "url", "setUrl", String.class);
	/**
	 * List-valued properties can only pass the raw List.class because generics are erased, so the
	 * descriptor does not record the element type.
	 */
	public static final SCRATCHModelProperty<List<KITPageExcerpt>> contents = new SCRATCHModelProperty<List<KITPageExcerpt>>("contents", "contents", "setContents", List.class);
	/**
	 * Localized fields are String-to-String maps, the same values that KITLocalizedMapSerializer
	 * reads and writes in the mappers, and they are described by the raw Map.class.
	 */
	public static final SCRATCHModelProperty<Map<String, String>> channel = new SCRATCHModelProperty<Map<String, String>>("channel", "channel", "setChannel", Map.class);
	public static final SCRATCHModelProperty<Map<String, String>> lead = new SCRATCHModelProperty<Map<String, String>>("lead", "lead", "setLead", Map.class);
	public static final SCRATCHModelProperty<Map<String, String>> title = new SCRATCHModelProperty<Map<String, String>>("title", "title", "setTitle", Map.class);
	public static final SCRATCHModelProperty<Map<String, String>> slug = new SCRATCHModelProperty<Map<String, String>>("slug", "slug", "setSlug", Map.class);
	public static final SCRATCHModelProperty<Map<String, String>> slugV2 = new SCRATCHModelProperty<Map<String, String>>("slugV2", "slugV2", "setSlugV2", Map.class);
	public static final SCRATCHModelProperty<KITSectionExcerpt> section = new SCRATCHModelProperty<KITSectionExcerpt>("section", "section", "setSection", KITSectionExcerpt.class);
	public static final SCRATCHModelProperty<String> templateName = new SCRATCHModelProperty<String>("templateName", "templateName", "setTemplateName", String.class);
	public static final SCRATCHModelProperty<ContentType> type = new SCRATCHModelProperty<ContentType>("type", "type", "setType", ContentType.class);
	public static final SCRATCHModelProperty<CalendarType> calendarType = new SCRATCHModelProperty<CalendarType>("calendarType", "calendarType", "setCalendarType", CalendarType.class);
	public static final SCRATCHModelProperty<Date> creationDate = new SCRATCHModelProperty<Date>("creationDate", "creationDate", "setCreationDate", Date.class);
	public static final SCRATCHModelProperty<Date> modificationDate = new SCRATCHModelProperty<Date>("modificationDate", "modificationDate", "setModificationDate", Date.class);
	public static final SCRATCHModelProperty<String> sourceOrganizationKey = new SCRATCHModelProperty<String>("sourceOrganizationKey", "sourceOrganizationKey", "setSourceOrganizationKey", String.class);
	public static final SCRATCHModelProperty<String> canonicalUrlOverride = new SCRATCHModelProperty<String>("canonicalUrlOverride", "canonicalUrlOverride", "setCanonicalUrlOverride", String.class);
	public static final SCRATCHModelProperty<List<KITAuthor>> authors = new SCRATCHModelProperty<List<KITAuthor>>("authors", "authors", "setAuthors", List.class);
	public static final SCRATCHModelProperty<KITVisual> visual = new SCRATCHModelProperty<KITVisual>("visual", "visual", "setVisual", KITVisual.class);
	public static final SCRATCHModelProperty<List<KITQuestionAnswer>> answerChoices = new SCRATCHModelProperty<List<KITQuestionAnswer>>("answerChoices", "answerChoices", "setAnswerChoices", List.class);
	public static final SCRATCHModelProperty<List<KITAdTemplate>> adTemplates = new SCRATCHModelProperty<List<KITAdTemplate>>("adTemplates", "adTemplates", "setAdTemplates", List.class);
	public static final SCRATCHModelProperty<String> accessibility = new SCRATCHModelProperty<String>("accessibility", "accessibility", "setAccessibility", String.class);
	/**
	 * Descriptor names follow the Java accessors rather than the JSON keys, so this property is
	 * answersEndDate here even though the mappers use the key "endsAt".
	 */
	public static final SCRATCHModelProperty<Date> answersEndDate = new SCRATCHModelProperty<Date>("answersEndDate", "answersEndDate", "setAnswersEndDate", Date.class);
	public static final SCRATCHModelProperty<String> badgeUrl = new SCRATCHModelProperty<String>("badgeUrl", "badgeUrl", "setBadgeUrl", String.class);
	public static final SCRATCHModelProperty<KITMetadata> metadata = new SCRATCHModelProperty<KITMetadata>("metadata", "metadata", "setMetadata", KITMetadata.class);
	public static final SCRATCHModelProperty<KITSpecialized> specialized = new SCRATCHModelProperty<KITSpecialized>("specialized", "specialized", "setSpecialized", KITSpecialized.class);

	/**
	 * Only the properties in this list reach the base class. A descriptor declared above but left
	 * out of this list is never passed on, so each new property needs an entry here too. The list
	 * is unmodifiable.
	 */
	public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(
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
	 * The shared propertyFields list is passed for every wrapped instance, and the mutable and
	 * strict flags are forwarded unchanged.
	 */
	public KITPageExcerptMeta(KITPageExcerptImpl object, boolean mutable, boolean strict) {
		super(object, mutable, strict, propertyFields);
	}
}
