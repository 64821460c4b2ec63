/*
 * Holds one page excerpt as a mutable value object with 25 fields, any of which may be null, read
 * through the accessor overrides and written through setters, the nested Builder or copyFrom. The
 * copy constructor, newCopy and Builder(source) all go through copyFrom, which rebuilds each list,
 * map and nested model object, so the result does not share those containers with its source, and
 * it recurses through nested contents. The setters and builder value methods store lists, maps and
 * nested objects by reference; only the Date setters and getters copy. equals, hashCode and
 * toString cover the same fields in the same order, so excerpts holding equal values compare and
 * hash alike.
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

/**
 * Implements SCRATCHMutableCopyable, so callers can take an independent copy with newCopy or
 * overwrite this instance from another excerpt with copyFrom.
 */
public class KITPageExcerptImpl extends KITPageExcerpt implements SCRATCHMutableCopyable<KITPageExcerpt> {

    /**
     * Fields have package access, so code in the same package can assign them directly and skip
     * the Date copying that the setters do.
     */
    String id;
    String url;
    /**
     * Holds child excerpts of the same type, so one excerpt can head a tree that copyFrom, equals,
     * hashCode and toString all walk recursively.
     */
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
    /**
     * creationDate, modificationDate and answersEndDate are copied on both set and get, so
     * changing a Date that was passed in or handed out never changes this excerpt.
     */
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
     * Runs the no-argument constructor, then lets copyFrom deep-copy every field of excerpt. A
     * null excerpt throws NullPointerException at the first accessor call inside copyFrom.
     */
    public KITPageExcerptImpl(KITPageExcerpt excerpt) {
        this();
        copyFrom(excerpt);
    }

    public KITPageExcerptImpl() {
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
        // Returns the stored list itself, not a copy, so adding to it changes this excerpt and its
        // hash. The builder's add methods avoid this by replacing the list.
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
        // Returns a new Date on each call. Two calls give objects that are equal by value but are
        // not the same instance, so callers cannot move the stored time.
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

    public void setId(String id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Stores the caller's list as is. Later changes the caller makes to that list are seen by this
     * excerpt, by equals and by hashCode.
     */
    public void setContents(List<KITPageExcerpt> contents) {
        this.contents = contents;
    }

    /**
     * Stores the caller's map by reference, like the other map setters. Only copyFrom rebuilds
     * maps.
     */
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

    /**
     * Copies the incoming Date, so a caller who later calls setTime on its own Date does not move
     * this excerpt's creation date.
     */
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
        if (this == o) {
            return true;
        }
        // Using getClass rather than instanceof means only another KITPageExcerptImpl can be
        // equal. A different KITPageExcerpt implementation or a subclass is unequal even when
        // every value matches.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        // Fields are read through the accessors on both sides. The Dates compared are therefore
        // the copies the getters return, and Date.equals matches them by millisecond value.
        KITPageExcerpt pageexcerpt = (KITPageExcerpt) o;

        // Each check follows the same null-safe pattern: both null passes, exactly one null fails,
        // otherwise equals decides. The first mismatch returns false at once.
        if (id() != null ? !id().equals(pageexcerpt.id()) : pageexcerpt.id() != null) {
            return false;
        }
        if (url() != null ? !url().equals(pageexcerpt.url()) : pageexcerpt.url() != null) {
            return false;
        }
        // Lists compare element by element in order, so the same children in a different order
        // make two excerpts unequal. The maps below compare by entries, regardless of map class or
        // iteration order.
        if (contents() != null ? !contents().equals(pageexcerpt.contents()) : pageexcerpt.contents() != null) {
            return false;
        }
        if (channel() != null ? !channel().equals(pageexcerpt.channel()) : pageexcerpt.channel() != null) {
            return false;
        }
        if (lead() != null ? !lead().equals(pageexcerpt.lead()) : pageexcerpt.lead() != null) {
            return false;
        }
        if (title() != null ? !title().equals(pageexcerpt.title()) : pageexcerpt.title() != null) {
            return false;
        }
        if (slug() != null ? !slug().equals(pageexcerpt.slug()) : pageexcerpt.slug() != null) {
            return false;
        }
        if (slugV2() != null ? !slugV2().equals(pageexcerpt.slugV2()) : pageexcerpt.slugV2() != null) {
            return false;
        }
        if (section() != null ? !section().equals(pageexcerpt.section()) : pageexcerpt.section() != null) {
            return false;
        }
        if (templateName() != null ? !templateName().equals(pageexcerpt.templateName()) : pageexcerpt.templateName() != null) {
            return false;
        }
        if (type() != null ? !type().equals(pageexcerpt.type()) : pageexcerpt.type() != null) {
            return false;
        }
        if (calendarType() != null ? !calendarType().equals(pageexcerpt.calendarType()) : pageexcerpt.calendarType() != null) {
            return false;
        }
        if (creationDate() != null ? !creationDate().equals(pageexcerpt.creationDate()) : pageexcerpt.creationDate() != null) {
            return false;
        }
        if (modificationDate() != null ? !modificationDate().equals(pageexcerpt.modificationDate()) : pageexcerpt.modificationDate() != null) {
            return false;
        }
        if (sourceOrganizationKey() != null ? !sourceOrganizationKey().equals(pageexcerpt.sourceOrganizationKey()) :
                pageexcerpt.sourceOrganizationKey() != null) {
            return false;
        }
        if (canonicalUrlOverride() != null ? !canonicalUrlOverride().equals(pageexcerpt.canonicalUrlOverride()) :
                pageexcerpt.canonicalUrlOverride() != null) {
            return false;
        }
        if (authors() != null ? !authors().equals(pageexcerpt.authors()) : pageexcerpt.authors() != null) {
            return false;
        }
        if (visual() != null ? !visual().equals(pageexcerpt.visual()) : pageexcerpt.visual() != null) {
            return false;
        }
        if (answerChoices() != null ? !answerChoices().equals(pageexcerpt.answerChoices()) : pageexcerpt.answerChoices() != null) {
            return false;
        }
        if (adTemplates() != null ? !adTemplates().equals(pageexcerpt.adTemplates()) : pageexcerpt.adTemplates() != null) {
            return false;
        }
        if (accessibility() != null ? !accessibility().equals(pageexcerpt.accessibility()) : pageexcerpt.accessibility() != null) {
            return false;
        }
        if (answersEndDate() != null ? !answersEndDate().equals(pageexcerpt.answersEndDate()) : pageexcerpt.answersEndDate() != null) {
            return false;
        }
        if (badgeUrl() != null ? !badgeUrl().equals(pageexcerpt.badgeUrl()) : pageexcerpt.badgeUrl() != null) {
            return false;
        }
        if (metadata() != null ? !metadata().equals(pageexcerpt.metadata()) : pageexcerpt.metadata() != null) {
            return false;
        }
        if (specialized() != null ? !specialized().equals(pageexcerpt.specialized()) : pageexcerpt.specialized() != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Starts at 0 and folds in each field in the same order equals checks them, multiplying by
        // 31 at each step and using 0 for null. Example: if only id is set, with hash h, the 24
        // later fields each multiply by 31 and add 0, which gives h times 31 to the 24th power,
        // wrapped to int.
        int result = 0;

        result = 31 * result + (id() != null ? id().hashCode() : 0);
        result = 31 * result + (url() != null ? url().hashCode() : 0);
        result = 31 * result + (contents() != null ? contents().hashCode() : 0);
        result = 31 * result + (channel() != null ? channel().hashCode() : 0);
        result = 31 * result + (lead() != null ? lead().hashCode() : 0);
        result = 31 * result + (title() != null ? title().hashCode() : 0);
        result = 31 * result + (slug() != null ? slug().hashCode() : 0);
        result = 31 * result + (slugV2() != null ? slugV2().hashCode() : 0);
        result = 31 * result + (section() != null ? section().hashCode() : 0);
        result = 31 * result + (templateName() != null ? templateName().hashCode() : 0);
        result = 31 * result + (type() != null ? type().hashCode() : 0);
        result = 31 * result + (calendarType() != null ? calendarType().hashCode() : 0);
        // Hashes the Date copy from the getter, which has the same value as the stored one, so the
        // result stays consistent with equals.
        result = 31 * result + (creationDate() != null ? creationDate().hashCode() : 0);
        result = 31 * result + (modificationDate() != null ? modificationDate().hashCode() : 0);
        result = 31 * result + (sourceOrganizationKey() != null ? sourceOrganizationKey().hashCode() : 0);
        result = 31 * result + (canonicalUrlOverride() != null ? canonicalUrlOverride().hashCode() : 0);
        result = 31 * result + (authors() != null ? authors().hashCode() : 0);
        result = 31 * result + (visual() != null ? visual().hashCode() : 0);
        result = 31 * result + (answerChoices() != null ? answerChoices().hashCode() : 0);
        result = 31 * result + (adTemplates() != null ? adTemplates().hashCode() : 0);
        result = 31 * result + (accessibility() != null ? accessibility().hashCode() : 0);
        result = 31 * result + (answersEndDate() != null ? answersEndDate().hashCode() : 0);
        result = 31 * result + (badgeUrl() != null ? badgeUrl().hashCode() : 0);
        result = 31 * result + (metadata() != null ? metadata().hashCode() : 0);
        result = 31 * result + (specialized() != null ? specialized().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Reads fields directly rather than through the getters, so no Date copies are made. Lists
        // and maps print through their own toString, which for contents recurses into the nested
        // excerpts.
        return "KITPageExcerpt{" +
                "id=" + this.id +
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
                "}";
    }

    @Nonnull
    public KITPageExcerpt validateNonnull() {
        final List<String> nullFields = new ArrayList<>();
        if (!nullFields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils
                .join(nullFields, ", "));
        }
        return this;
    }

    @Override
    @Nonnull
    public KITPageExcerptImpl newCopy() {
        // Returns a deep copy built through the copy constructor, so the copy can be changed
        // without affecting this instance.
        return new KITPageExcerptImpl(this);
    }

    /**
     * Rebuilds the list as a new ArrayList and wraps each non-null element in a new
     * KITPageExcerptImpl. Because that constructor calls copyFrom, nested contents are copied
     * level by level. A null list stays null, and null elements stay null in place, so size and
     * positions are kept.
     */
    private List<KITPageExcerpt> copyExcerptList(List<KITPageExcerpt> source) {
        if (source == null) {
            return null;
        }
        final List<KITPageExcerpt> destination = new ArrayList<>();
        for (final KITPageExcerpt sourceItem : source) {
            destination.add(sourceItem == null ? null : new KITPageExcerptImpl(sourceItem));
        }
        return destination;
    }

    /**
     * Copies the entries into a new HashMap, so keys and values carry over but the source map's
     * class and iteration order do not. A null map gives null.
     */
    private Map<String, String> copyStringMap(Map<String, String> source) {
        if (source == null) {
            return null;
        }
        final Map<String, String> destination = new HashMap<>();
        for (final Map.Entry<String, String> sourceEntry : source.entrySet()) {
            destination.put(sourceEntry.getKey(), sourceEntry.getValue());
        }
        return destination;
    }

    /**
     * Has the same shape as copyExcerptList, copying each non-null author through KITAuthorImpl's
     * copy constructor. Order, size and null elements are kept.
     */
    private List<KITAuthor> copyAuthorList(List<KITAuthor> source) {
        if (source == null) {
            return null;
        }
        final List<KITAuthor> destination = new ArrayList<>();
        for (final KITAuthor sourceItem : source) {
            destination.add(sourceItem == null ? null : new KITAuthorImpl(sourceItem));
        }
        return destination;
    }

    /**
     * Copies answer choices in order through KITQuestionAnswerImpl, keeping null entries as null.
     */
    private List<KITQuestionAnswer> copyAnswerList(List<KITQuestionAnswer> source) {
        if (source == null) {
            return null;
        }
        final List<KITQuestionAnswer> destination = new ArrayList<>();
        for (final KITQuestionAnswer sourceItem : source) {
            destination.add(sourceItem == null ? null : new KITQuestionAnswerImpl(sourceItem));
        }
        return destination;
    }

    /**
     * Copies ad templates in order through KITAdTemplateImpl, keeping null entries as null.
     */
    private List<KITAdTemplate> copyAdTemplateList(List<KITAdTemplate> source) {
        if (source == null) {
            return null;
        }
        final List<KITAdTemplate> destination = new ArrayList<>();
        for (final KITAdTemplate sourceItem : source) {
            destination.add(sourceItem == null ? null : new KITAdTemplateImpl(sourceItem));
        }
        return destination;
    }

    @Override
    public void copyFrom(@Nonnull KITPageExcerpt source) {
        // Overwrites every field, so earlier values on this instance are replaced, with null
        // wherever the source holds null. source must not be null.
        this.id = source.id();
        this.url = source.url();
        this.contents = copyExcerptList(source.contents());
        this.channel = copyStringMap(source.channel());
        this.lead = copyStringMap(source.lead());
        this.title = copyStringMap(source.title());
        this.slug = copyStringMap(source.slug());
        this.slugV2 = copyStringMap(source.slugV2());
        // section, metadata and specialized are copied through their Impl copy constructors, and
        // visual through newCopy, so nested objects are not shared with the source.
        this.section = source.section() == null ? null : new KITSectionExcerptImpl(source.section());
        // Strings and the type and calendarType values are assigned directly and shared with the
        // source.
        this.templateName = source.templateName();
        this.type = source.type();
        this.calendarType = source.calendarType();
        // Dates are taken from the source getters. For a KITPageExcerptImpl source these already
        // return new Date instances, so no extra copy is made here.
        this.creationDate = source.creationDate();
        this.modificationDate = source.modificationDate();
        this.sourceOrganizationKey = source.sourceOrganizationKey();
        this.canonicalUrlOverride = source.canonicalUrlOverride();
        this.authors = copyAuthorList(source.authors());
        this.visual = source.visual() == null ? null : source.visual().newCopy();
        this.answerChoices = copyAnswerList(source.answerChoices());
        this.adTemplates = copyAdTemplateList(source.adTemplates());
        this.accessibility = source.accessibility();
        this.answersEndDate = source.answersEndDate();
        this.badgeUrl = source.badgeUrl();
        this.metadata = source.metadata() == null ? null : new KITMetadataImpl(source.metadata());
        this.specialized = source.specialized() == null ? null : new KITSpecializedImpl(source.specialized());
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    @Nonnull
    public static Builder builder(@Nonnull KITPageExcerpt source) {
        return new Builder(source);
    }

    public KITPageExcerptImpl applyDefaults() {
        return this;
    }

    /**
     * Wraps one KITPageExcerptImpl and forwards each call to the matching setter, returning itself
     * for chaining. The same reference rules as the setters apply, so a list or map passed in is
     * stored, not copied.
     */
    public static class Builder {

        /**
         * Every builder call writes to this one instance. build hands it out without copying, so
         * calls made on the builder after build still change the object already returned.
         */
        private final KITPageExcerptImpl instance;

        public Builder() {
            instance = new KITPageExcerptImpl();
        }

        public Builder(@Nonnull KITPageExcerpt source) {
            instance = new KITPageExcerptImpl(source);
        }

        public Builder id(String value) {
            instance.setId(value);
            return this;
        }

        public Builder url(String value) {
            instance.setUrl(value);
            return this;
        }

        public Builder contents(List<KITPageExcerpt> value) {
            instance.setContents(value);
            return this;
        }

        /**
         * Copies any current list into a new ArrayList, appends el and stores the new list. A list
         * passed earlier to contents(value) is never changed, and an unmodifiable one still works.
         * Example: with contents [a], adding b stores a new [a, b]; with contents null, it stores
         * [b].
         */
        public Builder addContentsElement(@Nonnull KITPageExcerpt el) {
            final List<KITPageExcerpt> list = new ArrayList<>();
            if (instance.contents() != null) {
                list.addAll(instance.contents());
            }
            list.add(el);
            instance.setContents(list);
            return this;
        }

        public Builder channel(Map<String, String> value) {
            instance.setChannel(value);
            return this;
        }

        public Builder lead(Map<String, String> value) {
            instance.setLead(value);
            return this;
        }

        public Builder title(Map<String, String> value) {
            instance.setTitle(value);
            return this;
        }

        public Builder slug(Map<String, String> value) {
            instance.setSlug(value);
            return this;
        }

        public Builder slugV2(Map<String, String> value) {
            instance.setSlugV2(value);
            return this;
        }

        public Builder section(KITSectionExcerpt value) {
            instance.setSection(value);
            return this;
        }

        public Builder templateName(String value) {
            instance.setTemplateName(value);
            return this;
        }

        public Builder type(ContentType value) {
            instance.setType(value);
            return this;
        }

        public Builder calendarType(CalendarType value) {
            instance.setCalendarType(value);
            return this;
        }

        /**
         * Goes through setCreationDate, so the builder also copies the Date rather than keeping
         * the caller's instance.
         */
        public Builder creationDate(Date value) {
            instance.setCreationDate(value);
            return this;
        }

        public Builder modificationDate(Date value) {
            instance.setModificationDate(value);
            return this;
        }

        public Builder sourceOrganizationKey(String value) {
            instance.setSourceOrganizationKey(value);
            return this;
        }

        public Builder canonicalUrlOverride(String value) {
            instance.setCanonicalUrlOverride(value);
            return this;
        }

        public Builder authors(List<KITAuthor> value) {
            instance.setAuthors(value);
            return this;
        }

        /**
         * Uses the same copy-and-append as addContentsElement. Example: authors null becomes [el],
         * and [x] becomes a new [x, el].
         */
        public Builder addAuthorsElement(@Nonnull KITAuthor el) {
            final List<KITAuthor> list = new ArrayList<>();
            if (instance.authors() != null) {
                list.addAll(instance.authors());
            }
            list.add(el);
            instance.setAuthors(list);
            return this;
        }

        public Builder visual(KITVisual value) {
            instance.setVisual(value);
            return this;
        }

        public Builder answerChoices(List<KITQuestionAnswer> value) {
            instance.setAnswerChoices(value);
            return this;
        }

        /**
         * Uses copy-and-append so a list stored earlier is left as it was. Each call copies the
         * whole list, so adding n elements one by one costs on the order of n squared copies.
         */
        public Builder addAnswerChoicesElement(@Nonnull KITQuestionAnswer el) {
            final List<KITQuestionAnswer> list = new ArrayList<>();
            if (instance.answerChoices() != null) {
                list.addAll(instance.answerChoices());
            }
            list.add(el);
            instance.setAnswerChoices(list);
            return this;
        }

        public Builder adTemplates(List<KITAdTemplate> value) {
            instance.setAdTemplates(value);
            return this;
        }

        /**
         * Uses the same copy-and-append as the other add methods: the existing ad templates, if
         * any, come first and el is appended last.
         */
        public Builder addAdTemplatesElement(@Nonnull KITAdTemplate el) {
            final List<KITAdTemplate> list = new ArrayList<>();
            if (instance.adTemplates() != null) {
                list.addAll(instance.adTemplates());
            }
            list.add(el);
            instance.setAdTemplates(list);
            return this;
        }

        public Builder accessibility(String value) {
            instance.setAccessibility(value);
            return this;
        }

        public Builder answersEndDate(Date value) {
            instance.setAnswersEndDate(value);
            return this;
        }

        public Builder badgeUrl(String value) {
            instance.setBadgeUrl(value);
            return this;
        }

        public Builder metadata(KITMetadata value) {
            instance.setMetadata(value);
            return this;
        }

        public Builder specialized(KITSpecialized value) {
            instance.setSpecialized(value);
            return this;
        }

        @Nonnull
        public KITPageExcerptImpl build() {
            // Returns the builder's own instance through applyDefaults, not a copy.
            return instance.applyDefaults();
        }
    }
}
