/*
 * Describes each property of the page model to the base model-meta class. Every static
 * SCRATCHModelProperty pairs a property name with the name of its setter and the runtime class of
 * its value. The constructor hands the wrapped KITPageImpl instance, the deserialization and
 * defaults flags, and the shared propertyFields list to SCRATCHBaseModelMeta. The descriptors are
 * static final references, so one set serves every meta instance. Nothing in this class reads or
 * writes page data itself; it only supplies the table the base class works from.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class KITPageMeta extends SCRATCHBaseModelMeta<KITPageImpl> {
    /**
     * propertyFields is a static field, so class initialization has already built it before any
     * constructor runs, even though it is declared further down.
     */
    public KITPageMeta(KITPageImpl modelInstance, boolean isDeserialization, boolean applyDefaults) {
        super(modelInstance, isDeserialization, applyDefaults, propertyFields);
    }

    /**
     * Each descriptor takes the property name, the same name again, the setter name and the value
     * class. The compiler does not check these strings against KITPageImpl, so renaming an
     * accessor or setter there leaves this text stale without any build error.
     */
    public static final SCRATCHModelProperty<String> className = new SCRATCHModelProperty<>("className", "className", "setClassName", String.class);
    public static final SCRATCHModelProperty<Date> datetime = new SCRATCHModelProperty<>("datetime", "datetime", "setDatetime", Date.class);
    /**
     * List and Map properties pass the raw List.class or Map.class because generic element types
     * are erased at runtime. The element type, such as KITChapter here, lives only in the
     * compile-time type parameter.
     */
    public static final SCRATCHModelProperty<List<KITChapter>> chapters = new SCRATCHModelProperty<>("chapters", "chapters", "setChapters", List.class);
    public static final SCRATCHModelProperty<List<KITVisual>> photos = new SCRATCHModelProperty<>("photos", "photos", "setPhotos", List.class);
    public static final SCRATCHModelProperty<String> etag = new SCRATCHModelProperty<>("etag", "etag", "setEtag", String.class);
    public static final SCRATCHModelProperty<String> id = new SCRATCHModelProperty<>("id", "id", "setId", String.class);
    public static final SCRATCHModelProperty<String> url = new SCRATCHModelProperty<>("url", "url", "setUrl", String.class);
    public static final SCRATCHModelProperty<List<KITPageExcerpt>> contents = new SCRATCHModelProperty<>("contents", "contents", "setContents", List.class);
    public static final SCRATCHModelProperty<Map<String, String>> channel = new SCRATCHModelProperty<>("channel", "channel", "setChannel", Map.class);
    public static final SCRATCHModelProperty<Map<String, String>> lead = new SCRATCHModelProperty<>("lead", "lead", "setLead", Map.class);
    public static final SCRATCHModelProperty<Map<String, String>> title = new SCRATCHModelProperty<>("title", "title", "setTitle", Map.class);
    public static final SCRATCHModelProperty<Map<String, String>> slug = new SCRATCHModelProperty<>("slug", "slug", "setSlug", Map.class);
    public static final SCRATCHModelProperty<Map<String, String>> slugV2 = new SCRATCHModelProperty<>("slugV2", "slugV2", "setSlugV2", Map.class);
    public static final SCRATCHModelProperty<KITSectionExcerpt> section = new SCRATCHModelProperty<>("section", "section", "setSection", KITSectionExcerpt.class);
    public static final SCRATCHModelProperty<String> templateName = new SCRATCHModelProperty<>("templateName", "templateName", "setTemplateName", String.class);
    public static final SCRATCHModelProperty<ContentType> type = new SCRATCHModelProperty<>("type", "type", "setType", ContentType.class);
    public static final SCRATCHModelProperty<CalendarType> calendarType = new SCRATCHModelProperty<>("calendarType", "calendarType", "setCalendarType", CalendarType.class);
    public static final SCRATCHModelProperty<Date> creationDate = new SCRATCHModelProperty<>("creationDate", "creationDate", "setCreationDate", Date.class);
    public static final SCRATCHModelProperty<Date> modificationDate = new SCRATCHModelProperty<>("modificationDate", "modificationDate", "setModificationDate", Date.class);
    public static final SCRATCHModelProperty<String> sourceOrganizationKey = new SCRATCHModelProperty<>("sourceOrganizationKey", "sourceOrganizationKey", "setSourceOrganizationKey", String.class);
    public static final SCRATCHModelProperty<String> canonicalUrlOverride = new SCRATCHModelProperty<>("canonicalUrlOverride", "canonicalUrlOverride", "setCanonicalUrlOverride", String.class);
    public static final SCRATCHModelProperty<List<KITAuthor>> authors = new SCRATCHModelProperty<>("authors", "authors", "setAuthors", List.class);
    public static final SCRATCHModelProperty<KITVisual> visual = new SCRATCHModelProperty<>("visual", "visual", "setVisual", KITVisual.class);
    public static final SCRATCHModelProperty<List<KITQuestionAnswer>> answerChoices = new SCRATCHModelProperty<>("answerChoices", "answerChoices", "setAnswerChoices", List.class);
    public static final SCRATCHModelProperty<List<KITAdTemplate>> adTemplates = new SCRATCHModelProperty<>("adTemplates", "adTemplates", "setAdTemplates", List.class);
    public static final SCRATCHModelProperty<String> accessibility = new SCRATCHModelProperty<>("accessibility", "accessibility", "setAccessibility", String.class);
    public static final SCRATCHModelProperty<Date> answersEndDate = new SCRATCHModelProperty<>("answersEndDate", "answersEndDate", "setAnswersEndDate", Date.class);
    public static final SCRATCHModelProperty<String> badgeUrl = new SCRATCHModelProperty<>("badgeUrl", "badgeUrl", "setBadgeUrl", String.class);
    public static final SCRATCHModelProperty<KITMetadata> metadata = new SCRATCHModelProperty<>("metadata", "metadata", "setMetadata", KITMetadata.class);
    public static final SCRATCHModelProperty<KITSpecialized> specialized = new SCRATCHModelProperty<>("specialized", "specialized", "setSpecialized", KITSpecialized.class);
    /**
     * This list must stay below all the descriptors, because static finals initialize top to
     * bottom; placed first, Arrays.asList would capture nulls. It holds all 30 descriptors in
     * declaration order, and the unmodifiable wrapper stops callers from adding or removing any.
     */
    public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(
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
}
