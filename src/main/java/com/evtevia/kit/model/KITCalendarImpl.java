package com.evtevia.kit.model;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.model.SCRATCHMutableCopyable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Calendar content, constructed and copied using {@link KITCalendarImpl.Builder}, obtained like this:
 * <p><pre>
 * <code>
 *     KITCalendarImpl.Builder builder = KITCalendarImpl.builder();
 * </code>
 * </pre></p>
 */
public class KITCalendarImpl extends KITCalendar implements SCRATCHMutableCopyable<KITCalendar> {
    /**
     * Lists, maps and nested objects are kept by reference as given; only the Date fields get a
     * private copy, and only when set through their setters. A new field must also be added to
     * equals, hashCode, toString, copyFrom and the Builder, or copies and comparisons will ignore
     * it.
     */
    List<KITCalendarEvent> events;
    String className;
    Date datetime;
    List<KITChapter> chapters;
    List<KITVisual> photos;
    String etag;
    String id;
    String url;
    List<KITPageExcerpt> contents;
    Map<String, String> channel;
    Map<String, String> lead;
    Map<String, String> title;
    Map<String, String> slug;
    Map<String, String> slugV2;
    KITSectionExcerpt section;
    String templateName;
    ContentType type;
    CalendarType calendarType;
    Date creationDate;
    Date modificationDate;
    String sourceOrganizationKey;
    String canonicalUrlOverride;
    List<KITAuthor> authors;
    KITVisual visual;
    List<KITQuestionAnswer> answerChoices;
    List<KITAdTemplate> adTemplates;
    String accessibility;
    Date answersEndDate;
    String badgeUrl;
    KITMetadata metadata;
    KITSpecialized specialized;

    /**
     * Copy constructor
     *
     * @param source Object to copy
     */
    public KITCalendarImpl(KITCalendar source) {
        // Calls this() first so every field starts null; copyFrom then overwrites every field, so
        // nothing from the empty state survives.
        this();
        copyFrom(source);
    }

    /**
     * Do not call directly, use {@link KITCalendarImpl#builder()} instead
     */
    public KITCalendarImpl() {

    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the result change this
     * calendar, including its equals and hashCode. The same holds for the other list, map and
     * object getters; only the Date getters copy.
     */
    @Override
    public List<KITCalendarEvent> events() {
        return this.events;
    }

    @Override
    public String className() {
        return this.className;
    }

    /**
     * Date is mutable, so each call returns a fresh copy and changing it leaves this calendar
     * alone. A null field returns null.
     */
    @Override
    public Date datetime() {
        return (this.datetime == null) ? null : new Date(this.datetime.getTime());
    }

    @Override
    public List<KITChapter> chapters() {
        return this.chapters;
    }

    @Override
    public List<KITVisual> photos() {
        return this.photos;
    }

    @Override
    public String etag() {
        return this.etag;
    }

    @Override
    public String id() {
        return this.id;
    }

    @Override
    public String url() {
        return this.url;
    }

    @Override
    public List<KITPageExcerpt> contents() {
        return this.contents;
    }

    @Override
    public Map<String, String> channel() {
        return this.channel;
    }

    @Override
    public Map<String, String> lead() {
        return this.lead;
    }

    @Override
    public Map<String, String> title() {
        return this.title;
    }

    @Override
    public Map<String, String> slug() {
        return this.slug;
    }

    @Override
    public Map<String, String> slugV2() {
        return this.slugV2;
    }

    @Override
    public KITSectionExcerpt section() {
        return this.section;
    }

    @Override
    public String templateName() {
        return this.templateName;
    }

    @Override
    public ContentType type() {
        return this.type;
    }

    @Override
    public CalendarType calendarType() {
        return this.calendarType;
    }

    @Override
    public Date creationDate() {
        return (this.creationDate == null) ? null : new Date(this.creationDate.getTime());
    }

    @Override
    public Date modificationDate() {
        return (this.modificationDate == null) ? null : new Date(this.modificationDate.getTime());
    }

    @Override
    public String sourceOrganizationKey() {
        return this.sourceOrganizationKey;
    }

    @Override
    public String canonicalUrlOverride() {
        return this.canonicalUrlOverride;
    }

    @Override
    public List<KITAuthor> authors() {
        return this.authors;
    }

    @Override
    public KITVisual visual() {
        return this.visual;
    }

    @Override
    public List<KITQuestionAnswer> answerChoices() {
        return this.answerChoices;
    }

    @Override
    public List<KITAdTemplate> adTemplates() {
        return this.adTemplates;
    }

    @Override
    public String accessibility() {
        return this.accessibility;
    }

    @Override
    public Date answersEndDate() {
        return (this.answersEndDate == null) ? null : new Date(this.answersEndDate.getTime());
    }

    @Override
    public String badgeUrl() {
        return this.badgeUrl;
    }

    @Override
    public KITMetadata metadata() {
        return this.metadata;
    }

    @Override
    public KITSpecialized specialized() {
        return this.specialized;
    }

    /**
     * Setter for "events". Do not call directly, use a {@link KITCalendarImpl.Builder} instead.
     */
    public void setEvents(List<KITCalendarEvent> events) {
        // The list is stored as given, without copying, so later changes the caller makes to it
        // show through here.
        this.events = events;
    }

    /**
     * Setter for "className". Do not call directly, use a {@link KITCalendarImpl.Builder} instead.
     */
    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * Setter for "datetime". Do not call directly, use a {@link KITCalendarImpl.Builder} instead.
     */
    public void setDatetime(Date datetime) {
        // Copies the Date so the caller's later setTime calls do not reach this field. A null
        // argument clears the field.
        this.datetime = (datetime == null) ? null : new Date(datetime.getTime());
    }

    /**
     * Setter for "chapters". Do not call directly, use a {@link KITCalendarImpl.Builder} instead.
     */
    public void setChapters(List<KITChapter> chapters) {
        this.chapters = chapters;
    }

    /**
     * Setter for "photos". Do not call directly, use a {@link KITCalendarImpl.Builder} instead.
     */
    public void setPhotos(List<KITVisual> photos) {
        this.photos = photos;
    }

    /**
     * Setter for "etag". Do not call directly, use a {@link KITCalendarImpl.Builder} instead.
     */
    public void setEtag(String etag) {
        this.etag = etag;
    }

    /**
     * Setter for "id". Do not call directly, use a {@link KITCalendarImpl.Builder} instead.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Setter for "url". Do not call directly, use a {@link KITCalendarImpl.Builder} instead.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Setter for "contents". Do not call directly, use a {@link KITCalendarImpl.Builder} instead.
     */
    public void setContents(List<KITPageExcerpt> contents) {
        this.contents = contents;
    }

    /**
     * Setter for "channel". Do not call directly, use a {@link KITCalendarImpl.Builder} instead.
     */
    public void setChannel(Map<String, String> channel) {
        this.channel = channel;
    }

    /**
     * Setter for "lead". Do not call directly, use a {@link KITCalendarImpl.Builder} instead.
     */
    public void setLead(Map<String, String> lead) {
        this.lead = lead;
    }

    /**
     * Setter for "title". Do not call directly, use a {@link KITCalendarImpl.Builder} instead.
     */
    public void setTitle(Map<String, String> title) {
        this.title = title;
    }

    /**
     * Setter for "slug". Do not call directly, use a {@link KITCalendarImpl.Builder} instead.
     */
    public void setSlug(Map<String, String> slug) {
        this.slug = slug;
    }

    /**
     * Setter for "slugV2". Do not call directly, use a {@link KITCalendarImpl.Builder} instead.
     */
    public void setSlugV2(Map<String, String> slugV2) {
        this.slugV2 = slugV2;
    }

    /**
     * Setter for "section". Do not call directly, use a {@link KITCalendarImpl.Builder} instead.
     */
    public void setSection(KITSectionExcerpt section) {
        this.section = section;
    }

    /**
     * Setter for "templateName". Do not call directly, use a {@link KITCalendarImpl.Builder} instead.
     */
    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    /**
     * Setter for "type". Do not call directly, use a {@link KITCalendarImpl.Builder} instead.
     */
    public void setType(ContentType type) {
        this.type = type;
    }

    /**
     * Setter for "calendarType". Do not call directly, use a {@link KITCalendarImpl.Builder} instead.
     */
    public void setCalendarType(CalendarType calendarType) {
        this.calendarType = calendarType;
    }

    /**
     * Setter for "creationDate". Do not call directly, use a {@link KITCalendarImpl.Builder} instead.
     */
    public void setCreationDate(Date creationDate) {
        this.creationDate = (creationDate == null) ? null : new Date(creationDate.getTime());
    }

    /**
     * Setter for "modificationDate". Do not call directly, use a {@link KITCalendarImpl.Builder} instead.
     */
    public void setModificationDate(Date modificationDate) {
        this.modificationDate = (modificationDate == null) ? null : new Date(modificationDate.getTime());
    }

    /**
     * Setter for "sourceOrganizationKey". Do not call directly, use a {@link KITCalendarImpl.Builder} instead.
     */
    public void setSourceOrganizationKey(String sourceOrganizationKey) {
        this.sourceOrganizationKey = sourceOrganizationKey;
    }

    /**
     * Setter for "canonicalUrlOverride". Do not call directly, use a {@link KITCalendarImpl.Builder} instead.
     */
    public void setCanonicalUrlOverride(String canonicalUrlOverride) {
        this.canonicalUrlOverride = canonicalUrlOverride;
    }

    /**
     * Setter for "authors". Do not call directly, use a {@link KITCalendarImpl.Builder} instead.
     */
    public void setAuthors(List<KITAuthor> authors) {
        this.authors = authors;
    }

    /**
     * Setter for "visual". Do not call directly, use a {@link KITCalendarImpl.Builder} instead.
     */
    public void setVisual(KITVisual visual) {
        this.visual = visual;
    }

    /**
     * Setter for "answerChoices". Do not call directly, use a {@link KITCalendarImpl.Builder} instead.
     */
    public void setAnswerChoices(List<KITQuestionAnswer> answerChoices) {
        this.answerChoices = answerChoices;
    }

    /**
     * Setter for "adTemplates". Do not call directly, use a {@link KITCalendarImpl.Builder} instead.
     */
    public void setAdTemplates(List<KITAdTemplate> adTemplates) {
        this.adTemplates = adTemplates;
    }

    /**
     * Setter for "accessibility". Do not call directly, use a {@link KITCalendarImpl.Builder} instead.
     */
    public void setAccessibility(String accessibility) {
        this.accessibility = accessibility;
    }

    /**
     * Setter for "answersEndDate". Do not call directly, use a {@link KITCalendarImpl.Builder} instead.
     */
    public void setAnswersEndDate(Date answersEndDate) {
        this.answersEndDate = (answersEndDate == null) ? null : new Date(answersEndDate.getTime());
    }

    /**
     * Setter for "badgeUrl". Do not call directly, use a {@link KITCalendarImpl.Builder} instead.
     */
    public void setBadgeUrl(String badgeUrl) {
        this.badgeUrl = badgeUrl;
    }

    /**
     * Setter for "metadata". Do not call directly, use a {@link KITCalendarImpl.Builder} instead.
     */
    public void setMetadata(KITMetadata metadata) {
        this.metadata = metadata;
    }

    /**
     * Setter for "specialized". Do not call directly, use a {@link KITCalendarImpl.Builder} instead.
     */
    public void setSpecialized(KITSpecialized specialized) {
        this.specialized = specialized;
    }

    /**
     * Uses getClass rather than instanceof, so an instance only equals another of exactly this
     * class. A subclass, or another KITCalendar implementation holding the same values, compares
     * unequal. Fields are read through the getters: Dates compare by their millisecond value and
     * lists and maps by content.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }

        // This cast cannot fail, because the getClass check above already proved o is a
        // KITCalendarImpl.
        KITCalendar that = (KITCalendar) o;

        // Each check treats two nulls as equal and a null against a non-null as unequal.
        if ((events() != null) ? !events().equals(that.events()) : (that.events() != null)) {
            return false;
        }
        if ((className() != null) ? !className().equals(that.className()) : (that.className() != null)) {
            return false;
        }
        if ((datetime() != null) ? !datetime().equals(that.datetime()) : (that.datetime() != null)) {
            return false;
        }
        if ((chapters() != null) ? !chapters().equals(that.chapters()) : (that.chapters() != null)) {
            return false;
        }
        if ((photos() != null) ? !photos().equals(that.photos()) : (that.photos() != null)) {
            return false;
        }
        if ((etag() != null) ? !etag().equals(that.etag()) : (that.etag() != null)) {
            return false;
        }
        if ((id() != null) ? !id().equals(that.id()) : (that.id() != null)) {
            return false;
        }
        if ((url() != null) ? !url().equals(that.url()) : (that.url() != null)) {
            return false;
        }
        if ((contents() != null) ? !contents().equals(that.contents()) : (that.contents() != null)) {
            return false;
        }
        if ((channel() != null) ? !channel().equals(that.channel()) : (that.channel() != null)) {
            return false;
        }
        if ((lead() != null) ? !lead().equals(that.lead()) : (that.lead() != null)) {
            return false;
        }
        if ((title() != null) ? !title().equals(that.title()) : (that.title() != null)) {
            return false;
        }
        if ((slug() != null) ? !slug().equals(that.slug()) : (that.slug() != null)) {
            return false;
        }
        if ((slugV2() != null) ? !slugV2().equals(that.slugV2()) : (that.slugV2() != null)) {
            return false;
        }
        if ((section() != null) ? !section().equals(that.section()) : (that.section() != null)) {
            return false;
        }
        if ((templateName() != null) ? !templateName().equals(that.templateName()) : (that.templateName() != null)) {
            return false;
        }
        if ((type() != null) ? !type().equals(that.type()) : (that.type() != null)) {
            return false;
        }
        if ((calendarType() != null) ? !calendarType().equals(that.calendarType()) : (that.calendarType() != null)) {
            return false;
        }
        if ((creationDate() != null)
                ? !creationDate().equals(that.creationDate()) : (that.creationDate() != null)) {
            return false;
        }
        if ((modificationDate() != null)
                ? !modificationDate().equals(that.modificationDate()) : (that.modificationDate() != null)) {
            return false;
        }
        if ((sourceOrganizationKey() != null)
                ? !sourceOrganizationKey().equals(that.sourceOrganizationKey())
                : (that.sourceOrganizationKey() != null)) {
            return false;
        }
        if ((canonicalUrlOverride() != null)
                ? !canonicalUrlOverride().equals(that.canonicalUrlOverride())
                : (that.canonicalUrlOverride() != null)) {
            return false;
        }
        if ((authors() != null) ? !authors().equals(that.authors()) : (that.authors() != null)) {
            return false;
        }
        if ((visual() != null) ? !visual().equals(that.visual()) : (that.visual() != null)) {
            return false;
        }
        if ((answerChoices() != null)
                ? !answerChoices().equals(that.answerChoices()) : (that.answerChoices() != null)) {
            return false;
        }
        if ((adTemplates() != null) ? !adTemplates().equals(that.adTemplates()) : (that.adTemplates() != null)) {
            return false;
        }
        if ((accessibility() != null)
                ? !accessibility().equals(that.accessibility()) : (that.accessibility() != null)) {
            return false;
        }
        if ((answersEndDate() != null)
                ? !answersEndDate().equals(that.answersEndDate()) : (that.answersEndDate() != null)) {
            return false;
        }
        if ((badgeUrl() != null) ? !badgeUrl().equals(that.badgeUrl()) : (that.badgeUrl() != null)) {
            return false;
        }
        if ((metadata() != null) ? !metadata().equals(that.metadata()) : (that.metadata() != null)) {
            return false;
        }
        if ((specialized() != null)
                ? !specialized().equals(that.specialized()) : (that.specialized() != null)) {
            return false;
        }

        return true;
    }

    /**
     * Combines the same fields, in the same order, as equals, so equal objects give equal hashes.
     * A field added to one method must be added to the other. Lists and maps hash by content, so
     * changing a stored list changes the hash of a calendar already placed in a HashSet or used as
     * a HashMap key.
     */
    @Override
    public int hashCode() {
        int result = (events() != null) ? events().hashCode() : 0;
        // Each step is result = 31 * result + fieldHash, with 0 for null, and int overflow wraps
        // around. For example, events null and className "a" (hash 97) give 31 * 0 + 97 = 97 here.
        // A null datetime then gives 31 * 97 + 0 = 3007.
        result = (31 * result) + ((className() != null) ? className().hashCode() : 0);
        result = (31 * result) + ((datetime() != null) ? datetime().hashCode() : 0);
        result = (31 * result) + ((chapters() != null) ? chapters().hashCode() : 0);
        result = (31 * result) + ((photos() != null) ? photos().hashCode() : 0);
        result = (31 * result) + ((etag() != null) ? etag().hashCode() : 0);
        result = (31 * result) + ((id() != null) ? id().hashCode() : 0);
        result = (31 * result) + ((url() != null) ? url().hashCode() : 0);
        result = (31 * result) + ((contents() != null) ? contents().hashCode() : 0);
        result = (31 * result) + ((channel() != null) ? channel().hashCode() : 0);
        result = (31 * result) + ((lead() != null) ? lead().hashCode() : 0);
        result = (31 * result) + ((title() != null) ? title().hashCode() : 0);
        result = (31 * result) + ((slug() != null) ? slug().hashCode() : 0);
        result = (31 * result) + ((slugV2() != null) ? slugV2().hashCode() : 0);
        result = (31 * result) + ((section() != null) ? section().hashCode() : 0);
        result = (31 * result) + ((templateName() != null) ? templateName().hashCode() : 0);
        result = (31 * result) + ((type() != null) ? type().hashCode() : 0);
        result = (31 * result) + ((calendarType() != null) ? calendarType().hashCode() : 0);
        result = (31 * result) + ((creationDate() != null) ? creationDate().hashCode() : 0);
        result = (31 * result) + ((modificationDate() != null) ? modificationDate().hashCode() : 0);
        result = (31 * result)
                + ((sourceOrganizationKey() != null) ? sourceOrganizationKey().hashCode() : 0);
        result = (31 * result)
                + ((canonicalUrlOverride() != null) ? canonicalUrlOverride().hashCode() : 0);
        result = (31 * result) + ((authors() != null) ? authors().hashCode() : 0);
        result = (31 * result) + ((visual() != null) ? visual().hashCode() : 0);
        result = (31 * result) + ((answerChoices() != null) ? answerChoices().hashCode() : 0);
        result = (31 * result) + ((adTemplates() != null) ? adTemplates().hashCode() : 0);
        result = (31 * result) + ((accessibility() != null) ? accessibility().hashCode() : 0);
        result = (31 * result) + ((answersEndDate() != null) ? answersEndDate().hashCode() : 0);
        result = (31 * result) + ((badgeUrl() != null) ? badgeUrl().hashCode() : 0);
        result = (31 * result) + ((metadata() != null) ? metadata().hashCode() : 0);
        result = (31 * result) + ((specialized() != null) ? specialized().hashCode() : 0);

        return result;
    }

    /**
     * Reads the fields directly rather than through the getters, so no Date copies are made. Null
     * fields print as "null", and nested values print with their own toString. Map contents such
     * as title and lead are printed in full.
     */
    @Override
    public String toString() {
        List<KITCalendarEvent> events = this.events;
        String className = this.className;
        Date datetime = this.datetime;
        List<KITChapter> chapters = this.chapters;
        List<KITVisual> photos = this.photos;
        String etag = this.etag;
        String id = this.id;
        String url = this.url;
        List<KITPageExcerpt> contents = this.contents;
        Map<String, String> channel = this.channel;
        Map<String, String> lead = this.lead;
        Map<String, String> title = this.title;
        Map<String, String> slug = this.slug;
        Map<String, String> slugV2 = this.slugV2;
        KITSectionExcerpt section = this.section;
        String templateName = this.templateName;
        ContentType type = this.type;
        CalendarType calendarType = this.calendarType;
        Date creationDate = this.creationDate;
        Date modificationDate = this.modificationDate;
        String sourceOrganizationKey = this.sourceOrganizationKey;
        String canonicalUrlOverride = this.canonicalUrlOverride;
        List<KITAuthor> authors = this.authors;
        KITVisual visual = this.visual;
        List<KITQuestionAnswer> answerChoices = this.answerChoices;
        List<KITAdTemplate> adTemplates = this.adTemplates;
        String accessibility = this.accessibility;
        Date answersEndDate = this.answersEndDate;
        String badgeUrl = this.badgeUrl;
        KITMetadata metadata = this.metadata;
        KITSpecialized specialized = this.specialized;

        return "KITCalendar{"
                + "events=" + events
                + ", className=" + className
                + ", datetime=" + datetime
                + ", chapters=" + chapters
                + ", photos=" + photos
                + ", etag=" + etag
                + ", id=" + id
                + ", url=" + url
                + ", contents=" + contents
                + ", channel=" + channel
                + ", lead=" + lead
                + ", title=" + title
                + ", slug=" + slug
                + ", slugV2=" + slugV2
                + ", section=" + section
                + ", templateName=" + templateName
                + ", type=" + type
                + ", calendarType=" + calendarType
                + ", creationDate=" + creationDate
                + ", modificationDate=" + modificationDate
                + ", sourceOrganizationKey=" + sourceOrganizationKey
                + ", canonicalUrlOverride=" + canonicalUrlOverride
                + ", authors=" + authors
                + ", visual=" + visual
                + ", answerChoices=" + answerChoices
                + ", adTemplates=" + adTemplates
                + ", accessibility=" + accessibility
                + ", answersEndDate=" + answersEndDate
                + ", badgeUrl=" + badgeUrl
                + ", metadata=" + metadata
                + ", specialized=" + specialized
                + "}";
    }

    /**
     * Validates all nonnull fields in the class.
     *
     * @return The object being validated.
     *
     * @throws SCRATCHModelNullFieldException if at least one nonnull field is null.
     */
    @Nonnull
    public KITCalendar validateNonnull() {
        List<String> nullFields = new ArrayList<>();

        if (!nullFields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullFields, ", "));
        }

        return this;
    }

    /**
     * Returns an independent copy through the copy constructor. Changing the copy's lists, maps or
     * nested model objects leaves this instance alone.
     */
    @Override
    @Nonnull
    public KITCalendarImpl newCopy() {
        return new KITCalendarImpl(this);
    }

    /**
     * A null list stays null, and an empty list gives a new empty ArrayList. Each element goes
     * through the KITCalendarEventImpl copy constructor, so the result holds that class whatever
     * class the source element had. Null elements are kept as null, so size and positions match
     * the source.
     */
    private List<KITCalendarEvent> deepCopyEvents(List<KITCalendarEvent> source) {
        if (source == null) {
            return null;
        }

        List<KITCalendarEvent> copy = new ArrayList<>();
        for (KITCalendarEvent obj : source) {
            copy.add((obj == null) ? null : new KITCalendarEventImpl(obj));
        }

        return copy;
    }
    private List<KITChapter> deepCopyChapters(List<KITChapter> source) {
        if (source == null) {
            return null;
        }

        List<KITChapter> copy = new ArrayList<>();
        for (KITChapter obj : source) {
            copy.add((obj == null) ? null : new KITChapterImpl(obj));
        }

        return copy;
    }
    /**
     * Unlike the other list copies, each element is copied with its own newCopy, so the element's
     * implementation decides the class of its copy.
     */
    private List<KITVisual> deepCopyPhotos(List<KITVisual> source) {
        if (source == null) {
            return null;
        }

        List<KITVisual> copy = new ArrayList<>();
        for (KITVisual obj : source) {
            copy.add((obj == null) ? null : obj.newCopy());
        }

        return copy;
    }
    private List<KITPageExcerpt> deepCopyContents(List<KITPageExcerpt> source) {
        if (source == null) {
            return null;
        }

        List<KITPageExcerpt> copy = new ArrayList<>();
        for (KITPageExcerpt obj : source) {
            copy.add((obj == null) ? null : new KITPageExcerptImpl(obj));
        }

        return copy;
    }
    /**
     * Copies the entries into a new HashMap. Keys and values are Strings, which are immutable, so
     * sharing them is enough. The copy does not keep the source map's class or iteration order.
     * Null values and one null key are copied as is, since HashMap accepts them.
     */
    private Map<String, String> deepCopyStringMap(Map<String, String> source) {
        if (source == null) {
            return null;
        }

        Map<String, String> copy = new HashMap<>();
        for (Map.Entry<String, String> entry : source.entrySet()) {
            copy.put(entry.getKey(), entry.getValue());
        }

        return copy;
    }
    private List<KITAuthor> deepCopyAuthors(List<KITAuthor> source) {
        if (source == null) {
            return null;
        }

        List<KITAuthor> copy = new ArrayList<>();
        for (KITAuthor obj : source) {
            copy.add((obj == null) ? null : new KITAuthorImpl(obj));
        }

        return copy;
    }
    private List<KITQuestionAnswer> deepCopyAnswerChoices(List<KITQuestionAnswer> source) {
        if (source == null) {
            return null;
        }

        List<KITQuestionAnswer> copy = new ArrayList<>();
        for (KITQuestionAnswer obj : source) {
            copy.add((obj == null) ? null : new KITQuestionAnswerImpl(obj));
        }

        return copy;
    }
    private List<KITAdTemplate> deepCopyAdTemplates(List<KITAdTemplate> source) {
        if (source == null) {
            return null;
        }

        List<KITAdTemplate> copy = new ArrayList<>();
        for (KITAdTemplate obj : source) {
            copy.add((obj == null) ? null : new KITAdTemplateImpl(obj));
        }

        return copy;
    }

    /**
     * Replaces every field, including with null, so the result mirrors source instead of merging
     * into the current state. Nested model objects, lists and maps are copied, while Strings and
     * enum constants are shared. A null source throws NullPointerException at the first getter
     * call, before any field changes.
     */
    @Override
    public void copyFrom(@Nonnull KITCalendar source) {
        this.events = deepCopyEvents(source.events());
        // Strings and enum constants are immutable, so sharing the reference is enough.
        this.className = source.className();
        // Stores the Date that source returns without copying it here. When source is a
        // KITCalendarImpl, its getter has already made a fresh copy.
        this.datetime = source.datetime();
        this.chapters = deepCopyChapters(source.chapters());
        this.photos = deepCopyPhotos(source.photos());
        this.etag = source.etag();
        this.id = source.id();
        this.url = source.url();
        this.contents = deepCopyContents(source.contents());
        this.channel = deepCopyStringMap(source.channel());
        this.lead = deepCopyStringMap(source.lead());
        this.title = deepCopyStringMap(source.title());
        this.slug = deepCopyStringMap(source.slug());
        this.slugV2 = deepCopyStringMap(source.slugV2());
        // The null check keeps a missing section null instead of handing null to the copy
        // constructor.
        this.section = (source.section() == null) ? null : new KITSectionExcerptImpl(source.section());
        this.templateName = source.templateName();
        this.type = source.type();
        this.calendarType = source.calendarType();
        this.creationDate = source.creationDate();
        this.modificationDate = source.modificationDate();
        this.sourceOrganizationKey = source.sourceOrganizationKey();
        this.canonicalUrlOverride = source.canonicalUrlOverride();
        this.authors = deepCopyAuthors(source.authors());
        // Copied with the visual's own newCopy, as for photos, so its implementation decides the
        // class of the copy.
        this.visual = (source.visual() == null) ? null : source.visual().newCopy();
        this.answerChoices = deepCopyAnswerChoices(source.answerChoices());
        this.adTemplates = deepCopyAdTemplates(source.adTemplates());
        this.accessibility = source.accessibility();
        this.answersEndDate = source.answersEndDate();
        this.badgeUrl = source.badgeUrl();
        this.metadata = (source.metadata() == null) ? null : new KITMetadataImpl(source.metadata());
        // Same null handling as section and metadata, with the condition written the other way
        // round.
        this.specialized = (source.specialized() != null) ? new KITSpecializedImpl(source.specialized()) : null;

    }

    /**
     * Creates a builder with no default value.
     */
    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Creates a builder with default values copied from the specified instance.
     *
     * @param source The instance from which to copy default instance values.
     *
     * @return The new builder.
     */
    @Nonnull
    public static Builder builder(@Nonnull KITCalendar source) {
        return new Builder(source);
    }

    /**
     * Builder for instances of {@link KITCalendarImpl}. The default builder is returned by
     * {@link #builder()}.
     */
    public static class Builder {
        /**
         * The instance being built.
         */
        private final KITCalendarImpl instance;

        /**
         * The builder wraps one instance and writes into it directly; build hands back that same
         * instance.
         */
        public Builder() {
            this.instance = new KITCalendarImpl();
        }

        /**
         * The copy constructor copies source's lists and nested objects, so later builder calls do
         * not change source.
         */
        public Builder(@Nonnull KITCalendar source) {
            this.instance = new KITCalendarImpl(source);
        }

        /**
         * Builder setter for "KITCalendar.events".
         */
        public Builder events(List<KITCalendarEvent> events) {
            this.instance.setEvents(events);

            return this;
        }

        /**
         * Appends a single element to the existing list of the instance being built.
         *
         * @param element The new element to set
         */
        public Builder addEventsElement(@Nonnull KITCalendarEvent element) {
            // Builds a new list from the current one plus the element instead of appending in
            // place. This way, a list passed earlier to events() or copied from source is never
            // modified. A null current list counts as empty. Each call copies the whole list, so n
            // appends cost on the order of n squared element copies.
            List<KITCalendarEvent> newList = new ArrayList<>();
            if (this.instance.events() != null) {
                newList.addAll(this.instance.events());
            }
            newList.add(element);

            this.instance.setEvents(newList);

            return this;
        }
        /**
         * Builder setter for "KITCalendar.className".
         */
        public Builder className(String className) {
            this.instance.setClassName(className);

            return this;
        }
        /**
         * Builder setter for "KITCalendar.datetime".
         */
        public Builder datetime(Date datetime) {
            this.instance.setDatetime(datetime);

            return this;
        }
        /**
         * Builder setter for "KITCalendar.chapters".
         */
        public Builder chapters(List<KITChapter> chapters) {
            this.instance.setChapters(chapters);

            return this;
        }

        /**
         * Appends a single element to the existing list of the instance being built.
         *
         * @param element The new element to set
         */
        public Builder addChaptersElement(@Nonnull KITChapter element) {
            // Same copy-then-append rule as addEventsElement, so the list passed earlier to
            // chapters() is left untouched.
            List<KITChapter> newList = new ArrayList<>();
            if (this.instance.chapters() != null) {
                newList.addAll(this.instance.chapters());
            }
            newList.add(element);

            this.instance.setChapters(newList);

            return this;
        }
        /**
         * Builder setter for "KITCalendar.photos".
         */
        public Builder photos(List<KITVisual> photos) {
            this.instance.setPhotos(photos);

            return this;
        }

        /**
         * Appends a single element to the existing list of the instance being built.
         *
         * @param element The new element to set
         */
        public Builder addPhotosElement(@Nonnull KITVisual element) {
            // Same copy-then-append rule as addEventsElement, so the list passed earlier to
            // photos() is left untouched.
            List<KITVisual> newList = new ArrayList<>();
            if (this.instance.photos() != null) {
                newList.addAll(this.instance.photos());
            }
            newList.add(element);

            this.instance.setPhotos(newList);

            return this;
        }
        /**
         * Builder setter for "KITCalendar.etag".
         */
        public Builder etag(String etag) {
            this.instance.setEtag(etag);

            return this;
        }
        /**
         * Builder setter for "KITCalendar.id".
         */
        public Builder id(String id) {
            this.instance.setId(id);

            return this;
        }
        /**
         * Builder setter for "KITCalendar.url".
         */
        public Builder url(String url) {
            this.instance.setUrl(url);

            return this;
        }
        /**
         * Builder setter for "KITCalendar.contents".
         */
        public Builder contents(List<KITPageExcerpt> contents) {
            this.instance.setContents(contents);

            return this;
        }

        /**
         * Appends a single element to the existing list of the instance being built.
         *
         * @param element The new element to set
         */
        public Builder addContentsElement(@Nonnull KITPageExcerpt element) {
            List<KITPageExcerpt> newList = new ArrayList<>();
            if (this.instance.contents() != null) {
                newList.addAll(this.instance.contents());
            }
            newList.add(element);

            this.instance.setContents(newList);

            return this;
        }
        /**
         * Builder setter for "KITCalendar.channel".
         */
        public Builder channel(Map<String, String> channel) {
            this.instance.setChannel(channel);

            return this;
        }
        /**
         * Builder setter for "KITCalendar.lead".
         */
        public Builder lead(Map<String, String> lead) {
            this.instance.setLead(lead);

            return this;
        }
        /**
         * Builder setter for "KITCalendar.title".
         */
        public Builder title(Map<String, String> title) {
            this.instance.setTitle(title);

            return this;
        }
        /**
         * Builder setter for "KITCalendar.slug".
         */
        public Builder slug(Map<String, String> slug) {
            this.instance.setSlug(slug);

            return this;
        }
        /**
         * Builder setter for "KITCalendar.slugV2".
         */
        public Builder slugV2(Map<String, String> slugV2) {
            this.instance.setSlugV2(slugV2);

            return this;
        }
        /**
         * Builder setter for "KITCalendar.section".
         */
        public Builder section(KITSectionExcerpt section) {
            this.instance.setSection(section);

            return this;
        }
        /**
         * Builder setter for "KITCalendar.templateName".
         */
        public Builder templateName(String templateName) {
            this.instance.setTemplateName(templateName);

            return this;
        }
        /**
         * Builder setter for "KITCalendar.type".
         */
        public Builder type(ContentType type) {
            this.instance.setType(type);

            return this;
        }
        /**
         * Builder setter for "KITCalendar.calendarType".
         */
        public Builder calendarType(CalendarType calendarType) {
            this.instance.setCalendarType(calendarType);

            return this;
        }
        /**
         * Builder setter for "KITCalendar.creationDate".
         */
        public Builder creationDate(Date creationDate) {
            this.instance.setCreationDate(creationDate);

            return this;
        }
        /**
         * Builder setter for "KITCalendar.modificationDate".
         */
        public Builder modificationDate(Date modificationDate) {
            this.instance.setModificationDate(modificationDate);

            return this;
        }
        /**
         * Builder setter for "KITCalendar.sourceOrganizationKey".
         */
        public Builder sourceOrganizationKey(String sourceOrganizationKey) {
            this.instance.setSourceOrganizationKey(sourceOrganizationKey);

            return this;
        }
        /**
         * Builder setter for "KITCalendar.canonicalUrlOverride".
         */
        public Builder canonicalUrlOverride(String canonicalUrlOverride) {
            this.instance.setCanonicalUrlOverride(canonicalUrlOverride);

            return this;
        }
        /**
         * Builder setter for "KITCalendar.authors".
         */
        public Builder authors(List<KITAuthor> authors) {
            this.instance.setAuthors(authors);

            return this;
        }

        /**
         * Appends a single element to the existing list of the instance being built.
         *
         * @param element The new element to set
         */
        public Builder addAuthorsElement(@Nonnull KITAuthor element) {
            List<KITAuthor> newList = new ArrayList<>();
            if (this.instance.authors() != null) {
                newList.addAll(this.instance.authors());
            }
            newList.add(element);

            this.instance.setAuthors(newList);

            return this;
        }
        /**
         * Builder setter for "KITCalendar.visual".
         */
        public Builder visual(KITVisual visual) {
            this.instance.setVisual(visual);

            return this;
        }
        /**
         * Builder setter for "KITCalendar.answerChoices".
         */
        public Builder answerChoices(List<KITQuestionAnswer> answerChoices) {
            this.instance.setAnswerChoices(answerChoices);

            return this;
        }

        /**
         * Appends a single element to the existing list of the instance being built.
         *
         * @param element The new element to set
         */
        public Builder addAnswerChoicesElement(@Nonnull KITQuestionAnswer element) {
            List<KITQuestionAnswer> newList = new ArrayList<>();
            if (this.instance.answerChoices() != null) {
                newList.addAll(this.instance.answerChoices());
            }
            newList.add(element);

            this.instance.setAnswerChoices(newList);

            return this;
        }
        /**
         * Builder setter for "KITCalendar.adTemplates".
         */
        public Builder adTemplates(List<KITAdTemplate> adTemplates) {
            this.instance.setAdTemplates(adTemplates);

            return this;
        }

        /**
         * Appends a single element to the existing list of the instance being built.
         *
         * @param element The new element to set
         */
        public Builder addAdTemplatesElement(@Nonnull KITAdTemplate element) {
            List<KITAdTemplate> newList = new ArrayList<>();
            if (this.instance.adTemplates() != null) {
                newList.addAll(this.instance.adTemplates());
            }
            newList.add(element);

            this.instance.setAdTemplates(newList);

            return this;
        }
        /**
         * Builder setter for "KITCalendar.accessibility".
         */
        public Builder accessibility(String accessibility) {
            this.instance.setAccessibility(accessibility);

            return this;
        }
        /**
         * Builder setter for "KITCalendar.answersEndDate".
         */
        public Builder answersEndDate(Date answersEndDate) {
            this.instance.setAnswersEndDate(answersEndDate);

            return this;
        }
        /**
         * Builder setter for "KITCalendar.badgeUrl".
         */
        public Builder badgeUrl(String badgeUrl) {
            this.instance.setBadgeUrl(badgeUrl);

            return this;
        }
        /**
         * Builder setter for "KITCalendar.metadata".
         */
        public Builder metadata(KITMetadata metadata) {
            this.instance.setMetadata(metadata);

            return this;
        }
        /**
         * Builder setter for "KITCalendar.specialized".
         */
        public Builder specialized(KITSpecialized specialized) {
            this.instance.setSpecialized(specialized);

            return this;
        }
        /**
         * Returns the built instance.
         *
         * @return The new instance
         */
        @Nonnull
        public KITCalendarImpl build() {
            // Returns the builder's own instance, not a copy. Setters called on this builder after
            // build change the object already returned, and a second build returns that same
            // object.
            return this.instance.applyDefaults();
        }
    }

    /**
     * Apply defaults values for all fields if not set yet
     */
    public KITCalendarImpl applyDefaults() {
        // Returns this unchanged; no field receives a default, so any field never set stays null.
        return this;
    }
}
