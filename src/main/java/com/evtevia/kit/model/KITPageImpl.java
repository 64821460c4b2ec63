/*
 * Holds one page's data as a mutable object that can be read through the KITPage accessors. It can
 * be copied and assembled through a nested Builder. The four Date fields are copied whenever they
 * are set or read, so a caller that changes a Date it passed in or got back does not change the
 * page. Lists, maps and nested objects are handed over by reference by the setters, while copyFrom
 * rebuilds them so a copied page shares no containers with its source. The Builder holds a single
 * KITPageImpl, changes it through the setters and returns that same instance from build.
 */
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
import javax.annotation.Nullable;

/**
 * Concrete page model that also supports copying through SCRATCHMutableCopyable. Fields are
 * package-private and have no defaults, so any field that is never set stays null.
 */
public class KITPageImpl extends KITPage implements SCRATCHMutableCopyable<KITPage> {

    String className;
    /**
     * Stored as a private Date copy: setDatetime copies on the way in and datetime() copies on the
     * way out, so the stored instance is never exposed.
     */
    Date datetime;
    /**
     * Unlike the Date fields, the list fields are returned and stored as the same reference, so a
     * caller that changes the list returned by chapters() changes this page.
     */
    List<KITChapter> chapters;
    List<KITVisual> photos;
    String etag;
    String id;
    String url;
    List<KITPageExcerpt> contents;
    /**
     * The string maps follow the same rule as the lists: the getter and setter share the
     * reference, and only copyFrom builds a new map.
     */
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
     * Copy constructor, used by newCopy and Builder(original). It starts empty and then copies
     * every field through copyFrom, so the new page shares no list or map with the source page.
     */
    public KITPageImpl(KITPage page) {
        this();
        copyFrom(page);
    }

    public KITPageImpl() {
    }

    @Override
    public String className() {
        return className;
    }

    @Override
    public Date datetime() {
        // A new Date is returned on each call, so mutating the result, for example with setTime,
        // leaves the stored value unchanged. Null passes through as null.
        return datetime == null ? null : new Date(datetime.getTime());
    }

    @Override
    public List<KITChapter> chapters() {
        return chapters;
    }

    @Override
    public List<KITVisual> photos() {
        return photos;
    }

    @Override
    public String etag() {
        return etag;
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public String url() {
        return url;
    }

    @Override
    public List<KITPageExcerpt> contents() {
        return contents;
    }

    @Override
    public Map<String, String> channel() {
        return channel;
    }

    @Override
    public Map<String, String> lead() {
        return lead;
    }

    @Override
    public Map<String, String> title() {
        return title;
    }

    @Override
    public Map<String, String> slug() {
        return slug;
    }

    @Override
    public Map<String, String> slugV2() {
        return slugV2;
    }

    @Override
    public KITSectionExcerpt section() {
        return section;
    }

    @Override
    public String templateName() {
        return templateName;
    }

    @Override
    public ContentType type() {
        return type;
    }

    @Override
    public CalendarType calendarType() {
        return calendarType;
    }

    @Override
    public Date creationDate() {
        // Same copy-on-read rule as datetime(). equals still works because Date.equals compares
        // the millisecond values, not the identity of the objects.
        return creationDate == null ? null : new Date(creationDate.getTime());
    }

    @Override
    public Date modificationDate() {
        return modificationDate == null ? null : new Date(modificationDate.getTime());
    }

    @Override
    public String sourceOrganizationKey() {
        return sourceOrganizationKey;
    }

    @Override
    public String canonicalUrlOverride() {
        return canonicalUrlOverride;
    }

    @Override
    public List<KITAuthor> authors() {
        return authors;
    }

    @Override
    public KITVisual visual() {
        return visual;
    }

    @Override
    public List<KITQuestionAnswer> answerChoices() {
        return answerChoices;
    }

    @Override
    public List<KITAdTemplate> adTemplates() {
        return adTemplates;
    }

    @Override
    public String accessibility() {
        return accessibility;
    }

    @Override
    public Date answersEndDate() {
        return answersEndDate == null ? null : new Date(answersEndDate.getTime());
    }

    @Override
    public String badgeUrl() {
        return badgeUrl;
    }

    @Override
    public KITMetadata metadata() {
        return metadata;
    }

    @Override
    public KITSpecialized specialized() {
        return specialized;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setDatetime(Date datetime) {
        // The argument is copied, so a caller that later changes its own Date does not move this
        // page's date. A null argument clears the field.
        this.datetime = datetime == null ? null : new Date(datetime.getTime());
    }

    public void setChapters(List<KITChapter> chapters) {
        // The caller's list is kept as it is, with no copy, so later changes to that list show up
        // in this page.
        this.chapters = chapters;
    }

    public void setPhotos(List<KITVisual> photos) {
        this.photos = photos;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setContents(List<KITPageExcerpt> contents) {
        this.contents = contents;
    }

    public void setChannel(Map<String, String> channel) {
        this.channel = channel;
    }

    public void setLead(Map<String, String> lead) {
        this.lead = lead;
    }

    public void setTitle(Map<String, String> title) {
        this.title = title;
    }

    public void setSlug(Map<String, String> slug) {
        this.slug = slug;
    }

    public void setSlugV2(Map<String, String> slugV2) {
        this.slugV2 = slugV2;
    }

    public void setSection(KITSectionExcerpt section) {
        this.section = section;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public void setType(ContentType type) {
        this.type = type;
    }

    public void setCalendarType(CalendarType calendarType) {
        this.calendarType = calendarType;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate == null ? null : new Date(creationDate.getTime());
    }

    public void setModificationDate(Date modificationDate) {
        this.modificationDate = modificationDate == null ? null : new Date(modificationDate.getTime());
    }

    public void setSourceOrganizationKey(String sourceOrganizationKey) {
        this.sourceOrganizationKey = sourceOrganizationKey;
    }

    public void setCanonicalUrlOverride(String canonicalUrlOverride) {
        this.canonicalUrlOverride = canonicalUrlOverride;
    }

    public void setAuthors(List<KITAuthor> authors) {
        this.authors = authors;
    }

    public void setVisual(KITVisual visual) {
        this.visual = visual;
    }

    public void setAnswerChoices(List<KITQuestionAnswer> answerChoices) {
        this.answerChoices = answerChoices;
    }

    public void setAdTemplates(List<KITAdTemplate> adTemplates) {
        this.adTemplates = adTemplates;
    }

    public void setAccessibility(String accessibility) {
        this.accessibility = accessibility;
    }

    public void setAnswersEndDate(Date answersEndDate) {
        this.answersEndDate = answersEndDate == null ? null : new Date(answersEndDate.getTime());
    }

    public void setBadgeUrl(String badgeUrl) {
        this.badgeUrl = badgeUrl;
    }

    public void setMetadata(KITMetadata metadata) {
        this.metadata = metadata;
    }

    public void setSpecialized(KITSpecialized specialized) {
        this.specialized = specialized;
    }

    @Override
    public boolean equals(Object o) {
        // Same-reference shortcut. The field-by-field checks below would also return true in this
        // case, so it only saves work.
        if (this == o)
            return true;
        // getClass() is compared instead of using instanceof, so a KITPageImpl equals only an
        // object of exactly the same runtime class, never some other KITPage implementation.
        if (o == null || getClass() != o.getClass())
            return false;

        // Each field below is compared through its accessor with a null-aware test: two nulls
        // match, while one null and one non-null fail. For example, id "a" against id null returns
        // false at the id check.
        KITPage that = (KITPage) o;

        if (this.className() != null ? !this.className().equals(that.className()) : that.className() != null)
            return false;
        // The two Date accessors return new copies, and Date.equals compares their epoch
        // milliseconds, so equal timestamps match.
        if (this.datetime() != null ? !this.datetime().equals(that.datetime()) : that.datetime() != null)
            return false;
        // List equality is by order and by element equals, so [A, B] and [B, A] are not equal.
        if (this.chapters() != null ? !this.chapters().equals(that.chapters()) : that.chapters() != null)
            return false;
        if (this.photos() != null ? !this.photos().equals(that.photos()) : that.photos() != null)
            return false;
        if (this.etag() != null ? !this.etag().equals(that.etag()) : that.etag() != null)
            return false;
        if (this.id() != null ? !this.id().equals(that.id()) : that.id() != null)
            return false;
        if (this.url() != null ? !this.url().equals(that.url()) : that.url() != null)
            return false;
        if (this.contents() != null ? !this.contents().equals(that.contents()) : that.contents() != null)
            return false;
        // Map equality ignores iteration order, so a map rebuilt into a HashMap by copyFrom still
        // equals its source.
        if (this.channel() != null ? !this.channel().equals(that.channel()) : that.channel() != null)
            return false;
        if (this.lead() != null ? !this.lead().equals(that.lead()) : that.lead() != null)
            return false;
        if (this.title() != null ? !this.title().equals(that.title()) : that.title() != null)
            return false;
        if (this.slug() != null ? !this.slug().equals(that.slug()) : that.slug() != null)
            return false;
        if (this.slugV2() != null ? !this.slugV2().equals(that.slugV2()) : that.slugV2() != null)
            return false;
        if (this.section() != null ? !this.section().equals(that.section()) : that.section() != null)
            return false;
        if (this.templateName() != null ? !this.templateName().equals(that.templateName()) : that.templateName() != null)
            return false;
        if (this.type() != null ? !this.type().equals(that.type()) : that.type() != null)
            return false;
        if (this.calendarType() != null ? !this.calendarType().equals(that.calendarType()) : that.calendarType() != null)
            return false;
        if (this.creationDate() != null ? !this.creationDate().equals(that.creationDate()) : that.creationDate() != null)
            return false;
        if (this.modificationDate() != null ? !this.modificationDate().equals(that.modificationDate()) : that.modificationDate() != null)
            return false;
        if (this.sourceOrganizationKey() != null ? !this.sourceOrganizationKey().equals(that.sourceOrganizationKey()) : that.sourceOrganizationKey() != null)
            return false;
        if (this.canonicalUrlOverride() != null ? !this.canonicalUrlOverride().equals(that.canonicalUrlOverride()) : that.canonicalUrlOverride() != null)
            return false;
        if (this.authors() != null ? !this.authors().equals(that.authors()) : that.authors() != null)
            return false;
        if (this.visual() != null ? !this.visual().equals(that.visual()) : that.visual() != null)
            return false;
        if (this.answerChoices() != null ? !this.answerChoices().equals(that.answerChoices()) : that.answerChoices() != null)
            return false;
        if (this.adTemplates() != null ? !this.adTemplates().equals(that.adTemplates()) : that.adTemplates() != null)
            return false;
        if (this.accessibility() != null ? !this.accessibility().equals(that.accessibility()) : that.accessibility() != null)
            return false;
        if (this.answersEndDate() != null ? !this.answersEndDate().equals(that.answersEndDate()) : that.answersEndDate() != null)
            return false;
        if (this.badgeUrl() != null ? !this.badgeUrl().equals(that.badgeUrl()) : that.badgeUrl() != null)
            return false;
        if (this.metadata() != null ? !this.metadata().equals(that.metadata()) : that.metadata() != null)
            return false;
        if (this.specialized() != null ? !this.specialized().equals(that.specialized()) : that.specialized() != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same fields in the same order as equals, so equal pages get equal hashes.
        int hashCode = 0;
        // Standard 31-multiplier fold, where a null field adds 0. A page with every field null
        // hashes to 0. If only id has a hash of 7 and everything else is null, the result is 7
        // times 31 raised to the 24th power, wrapped to int.
        hashCode = 31 * hashCode + (this.className() != null ? this.className().hashCode() : 0);
        hashCode = 31 * hashCode + (this.datetime() != null ? this.datetime().hashCode() : 0);
        hashCode = 31 * hashCode + (this.chapters() != null ? this.chapters().hashCode() : 0);
        hashCode = 31 * hashCode + (this.photos() != null ? this.photos().hashCode() : 0);
        hashCode = 31 * hashCode + (this.etag() != null ? this.etag().hashCode() : 0);
        hashCode = 31 * hashCode + (this.id() != null ? this.id().hashCode() : 0);
        hashCode = 31 * hashCode + (this.url() != null ? this.url().hashCode() : 0);
        hashCode = 31 * hashCode + (this.contents() != null ? this.contents().hashCode() : 0);
        hashCode = 31 * hashCode + (this.channel() != null ? this.channel().hashCode() : 0);
        hashCode = 31 * hashCode + (this.lead() != null ? this.lead().hashCode() : 0);
        hashCode = 31 * hashCode + (this.title() != null ? this.title().hashCode() : 0);
        hashCode = 31 * hashCode + (this.slug() != null ? this.slug().hashCode() : 0);
        hashCode = 31 * hashCode + (this.slugV2() != null ? this.slugV2().hashCode() : 0);
        hashCode = 31 * hashCode + (this.section() != null ? this.section().hashCode() : 0);
        hashCode = 31 * hashCode + (this.templateName() != null ? this.templateName().hashCode() : 0);
        hashCode = 31 * hashCode + (this.type() != null ? this.type().hashCode() : 0);
        hashCode = 31 * hashCode + (this.calendarType() != null ? this.calendarType().hashCode() : 0);
        hashCode = 31 * hashCode + (this.creationDate() != null ? this.creationDate().hashCode() : 0);
        hashCode = 31 * hashCode + (this.modificationDate() != null ? this.modificationDate().hashCode() : 0);
        hashCode = 31 * hashCode + (this.sourceOrganizationKey() != null ? this.sourceOrganizationKey().hashCode() : 0);
        hashCode = 31 * hashCode + (this.canonicalUrlOverride() != null ? this.canonicalUrlOverride().hashCode() : 0);
        hashCode = 31 * hashCode + (this.authors() != null ? this.authors().hashCode() : 0);
        hashCode = 31 * hashCode + (this.visual() != null ? this.visual().hashCode() : 0);
        hashCode = 31 * hashCode + (this.answerChoices() != null ? this.answerChoices().hashCode() : 0);
        hashCode = 31 * hashCode + (this.adTemplates() != null ? this.adTemplates().hashCode() : 0);
        hashCode = 31 * hashCode + (this.accessibility() != null ? this.accessibility().hashCode() : 0);
        hashCode = 31 * hashCode + (this.answersEndDate() != null ? this.answersEndDate().hashCode() : 0);
        hashCode = 31 * hashCode + (this.badgeUrl() != null ? this.badgeUrl().hashCode() : 0);
        hashCode = 31 * hashCode + (this.metadata() != null ? this.metadata().hashCode() : 0);
        // Int multiplication overflows silently and wraps, which is expected here and changes
        // nothing about the equals contract.
        hashCode = 31 * hashCode + (this.specialized() != null ? this.specialized().hashCode() : 0);

        return hashCode;
    }

    @Override
    public String toString() {
        // Reads the fields directly rather than through the accessors, so no Date copies are made.
        // Null fields print as "null", and lists and maps use their own toString.
        return "KITPage{" +
                "className=" + this.className +
                ", datetime=" + this.datetime +
                ", chapters=" + this.chapters +
                ", photos=" + this.photos +
                ", etag=" + this.etag +
                ", id=" + this.id +
                ", url=" + this.url +
                ", contents=" + this.contents +
                ", channel=" + this.channel +
                ", lead=" + this.lead +
                ", title=" + this.title +
                ", slug=" + this.slug +
                ", slugV2=" + this.slugV2 +
                ", section=" + this.section +
                ", templateName=" + this.templateName +
                ", type=" + this.type +
                ", calendarType=" + this.calendarType +
                ", creationDate=" + this.creationDate +
                ", modificationDate=" + this.modificationDate +
                ", sourceOrganizationKey=" + this.sourceOrganizationKey +
                ", canonicalUrlOverride=" + this.canonicalUrlOverride +
                ", authors=" + this.authors +
                ", visual=" + this.visual +
                ", answerChoices=" + this.answerChoices +
                ", adTemplates=" + this.adTemplates +
                ", accessibility=" + this.accessibility +
                ", answersEndDate=" + this.answersEndDate +
                ", badgeUrl=" + this.badgeUrl +
                ", metadata=" + this.metadata +
                ", specialized=" + this.specialized +
                '}';
    }

    @Nonnull
    public KITPage validateNonnull() {
        List<String> nullFields = new ArrayList<String>();

        if (!nullFields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullFields, ", "));
        }
        return this;
    }

    @Nonnull
    public KITPageImpl newCopy() {
        // Returns a new, independent page built by the copy constructor, so the copy has the same
        // depth of copying that copyFrom provides.
        return new KITPageImpl(this);
    }

    @Nullable
    private List<KITChapter> deepCopyChapters(@Nullable List<KITChapter> list) {
        List<KITChapter> copy = null;
        if (list != null) {
            copy = new ArrayList<KITChapter>();
            for (KITChapter item : list) {
                // Element order and null elements are kept. Each non-null chapter is rebuilt with
                // the KITChapterImpl copy constructor, so the copied list holds new objects, not
                // the source's objects.
                copy.add(item == null ? null : new KITChapterImpl(item));
            }
        }
        return copy;
    }

    @Nullable
    private List<KITVisual> deepCopyVisuals(@Nullable List<KITVisual> list) {
        List<KITVisual> copy = null;
        if (list != null) {
            copy = new ArrayList<KITVisual>();
            for (KITVisual item : list) {
                // Visuals are copied with their own newCopy method rather than through a
                // constructor. The same call is used for the single visual field in copyFrom.
                copy.add(item == null ? null : item.newCopy());
            }
        }
        return copy;
    }

    @Nullable
    private List<KITPageExcerpt> deepCopyExcerpts(@Nullable List<KITPageExcerpt> list) {
        List<KITPageExcerpt> copy = null;
        if (list != null) {
            copy = new ArrayList<KITPageExcerpt>();
            for (KITPageExcerpt item : list) {
                // Same pattern as deepCopyChapters, with each non-null excerpt rebuilt by
                // KITPageExcerptImpl.
                copy.add(item == null ? null : new KITPageExcerptImpl(item));
            }
        }
        return copy;
    }

    @Nullable
    private Map<String, String> deepCopyStringMap(@Nullable Map<String, String> map) {
        Map<String, String> copy = null;
        if (map != null) {
            copy = new HashMap<String, String>();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // HashMap accepts null keys and null values, so any such entries in the source are
                // copied as they are.
                copy.put(entry.getKey(), entry.getValue());
            }
        }
        return copy;
    }

    @Nullable
    private List<KITAuthor> deepCopyAuthors(@Nullable List<KITAuthor> list) {
        List<KITAuthor> copy = null;
        if (list != null) {
            copy = new ArrayList<KITAuthor>();
            for (KITAuthor item : list) {
                // Each non-null author is rebuilt by KITAuthorImpl, and order and null elements
                // are kept.
                copy.add(item == null ? null : new KITAuthorImpl(item));
            }
        }
        return copy;
    }

    @Nullable
    private List<KITQuestionAnswer> deepCopyAnswers(@Nullable List<KITQuestionAnswer> list) {
        List<KITQuestionAnswer> copy = null;
        if (list != null) {
            copy = new ArrayList<KITQuestionAnswer>();
            for (KITQuestionAnswer item : list) {
                // Each non-null answer choice is rebuilt by KITQuestionAnswerImpl, and order and
                // null elements are kept.
                copy.add(item == null ? null : new KITQuestionAnswerImpl(item));
            }
        }
        return copy;
    }

    @Nullable
    private List<KITAdTemplate> deepCopyAdTemplates(@Nullable List<KITAdTemplate> list) {
        List<KITAdTemplate> copy = null;
        if (list != null) {
            copy = new ArrayList<KITAdTemplate>();
            for (KITAdTemplate item : list) {
                // Each non-null ad template is rebuilt by KITAdTemplateImpl, and order and null
                // elements are kept.
                copy.add(item == null ? null : new KITAdTemplateImpl(item));
            }
        }
        return copy;
    }

    /**
     * Overwrites every field of this page with the original's values, nulls included, so nothing
     * from this page's previous state survives. The original must not be null, because its
     * accessors are called directly.
     */
    public void copyFrom(@Nonnull KITPage original) {
        // Strings and the two type fields are assigned by reference. Strings cannot be changed, so
        // sharing them is harmless.
        className = original.className();
        // The Date is stored exactly as the accessor returns it. When the original is a
        // KITPageImpl, that value is already a new copy made by datetime().
        datetime = original.datetime();
        // Lists and maps are rebuilt so that changing the original's containers later does not
        // affect this page.
        chapters = deepCopyChapters(original.chapters());
        photos = deepCopyVisuals(original.photos());
        etag = original.etag();
        id = original.id();
        url = original.url();
        contents = deepCopyExcerpts(original.contents());
        channel = deepCopyStringMap(original.channel());
        lead = deepCopyStringMap(original.lead());
        title = deepCopyStringMap(original.title());
        slug = deepCopyStringMap(original.slug());
        slugV2 = deepCopyStringMap(original.slugV2());
        // A single nested object is copied only when present, and null stays null. Sections are
        // rebuilt with the KITSectionExcerptImpl copy constructor.
        section = original.section() == null ? null : new KITSectionExcerptImpl(original.section());
        templateName = original.templateName();
        type = original.type();
        calendarType = original.calendarType();
        creationDate = original.creationDate();
        modificationDate = original.modificationDate();
        sourceOrganizationKey = original.sourceOrganizationKey();
        canonicalUrlOverride = original.canonicalUrlOverride();
        authors = deepCopyAuthors(original.authors());
        // The visual is copied with newCopy, matching how the photo list is copied.
        visual = original.visual() == null ? null : original.visual().newCopy();
        answerChoices = deepCopyAnswers(original.answerChoices());
        adTemplates = deepCopyAdTemplates(original.adTemplates());
        accessibility = original.accessibility();
        answersEndDate = original.answersEndDate();
        badgeUrl = original.badgeUrl();
        // Metadata and specialized are copied with their Impl copy constructors in the same way as
        // section.
        metadata = original.metadata() == null ? null : new KITMetadataImpl(original.metadata());
        specialized = original.specialized() == null ? null : new KITSpecializedImpl(original.specialized());
    }

    @Nonnull
    public static Builder builder() {
        // Starts a builder over an empty page, so every field is null until it is set.
        return new Builder();
    }

    @Nonnull
    public static Builder builder(@Nonnull KITPage original) {
        // Starts a builder over a full copy of the original, so builder calls change the copy and
        // never the original.
        return new Builder(original);
    }

    public KITPageImpl applyDefaults() {
        return this;
    }

    /**
     * A fluent wrapper around a single page: each method calls the matching setter on that page
     * and returns this builder so calls can be chained.
     */
    public static class Builder {

        /**
         * Final, so one builder always works on the same page instance for its whole life.
         */
        private final KITPageImpl instance;

        public Builder() {
            this.instance = new KITPageImpl();
        }

        public Builder(@Nonnull KITPage original) {
            this.instance = new KITPageImpl(original);
        }

        public Builder className(String className) {
            this.instance.setClassName(className);
            return this;
        }

        public Builder datetime(Date datetime) {
            this.instance.setDatetime(datetime);
            return this;
        }

        public Builder chapters(List<KITChapter> chapters) {
            // The list is stored by reference through setChapters, so adding elements to the
            // caller's list afterwards also adds them to the page.
            this.instance.setChapters(chapters);
            return this;
        }

        /**
         * Builds a new list holding the current chapters plus the element and replaces the field
         * with it, so a list passed in earlier through chapters() is never modified. For example,
         * starting from null, adding A gives [A], and then adding B gives [A, B]. Each call copies
         * the whole list, so n additions cost on the order of n squared copies.
         */
        public Builder addChaptersElement(@Nonnull KITChapter element) {
            List<KITChapter> newList = new ArrayList<KITChapter>();
            if (this.instance.chapters() != null) {
                newList.addAll(this.instance.chapters());
            }
            newList.add(element);
            this.instance.setChapters(newList);
            return this;
        }

        public Builder photos(List<KITVisual> photos) {
            this.instance.setPhotos(photos);
            return this;
        }

        /**
         * Same copy-then-append pattern as addChaptersElement, applied to photos.
         */
        public Builder addPhotosElement(@Nonnull KITVisual element) {
            List<KITVisual> newList = new ArrayList<KITVisual>();
            if (this.instance.photos() != null) {
                newList.addAll(this.instance.photos());
            }
            newList.add(element);
            this.instance.setPhotos(newList);
            return this;
        }

        public Builder etag(String etag) {
            this.instance.setEtag(etag);
            return this;
        }

        public Builder id(String id) {
            this.instance.setId(id);
            return this;
        }

        public Builder url(String url) {
            this.instance.setUrl(url);
            return this;
        }

        public Builder contents(List<KITPageExcerpt> contents) {
            this.instance.setContents(contents);
            return this;
        }

        /**
         * Same copy-then-append pattern, applied to contents.
         */
        public Builder addContentsElement(@Nonnull KITPageExcerpt element) {
            List<KITPageExcerpt> newList = new ArrayList<KITPageExcerpt>();
            if (this.instance.contents() != null) {
                newList.addAll(this.instance.contents());
            }
            newList.add(element);
            this.instance.setContents(newList);
            return this;
        }

        /**
         * The map is stored by reference, so the builder and the page share it.
         */
        public Builder channel(Map<String, String> channel) {
            this.instance.setChannel(channel);
            return this;
        }

        public Builder lead(Map<String, String> lead) {
            this.instance.setLead(lead);
            return this;
        }

        public Builder title(Map<String, String> title) {
            this.instance.setTitle(title);
            return this;
        }

        public Builder slug(Map<String, String> slug) {
            this.instance.setSlug(slug);
            return this;
        }

        public Builder slugV2(Map<String, String> slugV2) {
            this.instance.setSlugV2(slugV2);
            return this;
        }

        public Builder section(KITSectionExcerpt section) {
            this.instance.setSection(section);
            return this;
        }

        public Builder templateName(String templateName) {
            this.instance.setTemplateName(templateName);
            return this;
        }

        public Builder type(ContentType type) {
            this.instance.setType(type);
            return this;
        }

        public Builder calendarType(CalendarType calendarType) {
            this.instance.setCalendarType(calendarType);
            return this;
        }

        /**
         * The Date setters copy their argument, so the builder keeps its own copy and later
         * changes to the caller's Date have no effect.
         */
        public Builder creationDate(Date creationDate) {
            this.instance.setCreationDate(creationDate);
            return this;
        }

        public Builder modificationDate(Date modificationDate) {
            this.instance.setModificationDate(modificationDate);
            return this;
        }

        public Builder sourceOrganizationKey(String sourceOrganizationKey) {
            this.instance.setSourceOrganizationKey(sourceOrganizationKey);
            return this;
        }

        public Builder canonicalUrlOverride(String canonicalUrlOverride) {
            this.instance.setCanonicalUrlOverride(canonicalUrlOverride);
            return this;
        }

        public Builder authors(List<KITAuthor> authors) {
            this.instance.setAuthors(authors);
            return this;
        }

        /**
         * Same copy-then-append pattern, applied to authors.
         */
        public Builder addAuthorsElement(@Nonnull KITAuthor element) {
            List<KITAuthor> newList = new ArrayList<KITAuthor>();
            if (this.instance.authors() != null) {
                newList.addAll(this.instance.authors());
            }
            newList.add(element);
            this.instance.setAuthors(newList);
            return this;
        }

        public Builder visual(KITVisual visual) {
            this.instance.setVisual(visual);
            return this;
        }

        public Builder answerChoices(List<KITQuestionAnswer> answerChoices) {
            this.instance.setAnswerChoices(answerChoices);
            return this;
        }

        /**
         * Same copy-then-append pattern, applied to answer choices.
         */
        public Builder addAnswerChoicesElement(@Nonnull KITQuestionAnswer element) {
            List<KITQuestionAnswer> newList = new ArrayList<KITQuestionAnswer>();
            if (this.instance.answerChoices() != null) {
                newList.addAll(this.instance.answerChoices());
            }
            newList.add(element);
            this.instance.setAnswerChoices(newList);
            return this;
        }

        public Builder adTemplates(List<KITAdTemplate> adTemplates) {
            this.instance.setAdTemplates(adTemplates);
            return this;
        }

        /**
         * Same copy-then-append pattern, applied to ad templates.
         */
        public Builder addAdTemplatesElement(@Nonnull KITAdTemplate element) {
            List<KITAdTemplate> newList = new ArrayList<KITAdTemplate>();
            if (this.instance.adTemplates() != null) {
                newList.addAll(this.instance.adTemplates());
            }
            newList.add(element);
            this.instance.setAdTemplates(newList);
            return this;
        }

        public Builder accessibility(String accessibility) {
            this.instance.setAccessibility(accessibility);
            return this;
        }

        public Builder answersEndDate(Date answersEndDate) {
            this.instance.setAnswersEndDate(answersEndDate);
            return this;
        }

        public Builder badgeUrl(String badgeUrl) {
            this.instance.setBadgeUrl(badgeUrl);
            return this;
        }

        public Builder metadata(KITMetadata metadata) {
            this.instance.setMetadata(metadata);
            return this;
        }

        public Builder specialized(KITSpecialized specialized) {
            this.instance.setSpecialized(specialized);
            return this;
        }

        @Nonnull
        public KITPageImpl build() {
            // Returns the builder's own instance through applyDefaults, which returns that same
            // object, not a copy. Calling build twice gives the same page, and any builder call
            // made after build changes that page.
            return this.instance.applyDefaults();
        }
    }

}
