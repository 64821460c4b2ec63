/*
 * Holds a mutable brief and its nested content brief as plain fields, with setters, fluent
 * builders and copy support for both. Every Date setter and getter works on a copy, so a stored
 * Date is never the caller's own object. The copy constructor and newCopy both run through
 * copyFrom. copyFrom reads the source only through its interface getters, rebuilds the nested
 * content brief, takes a newCopy of its visual and puts the title entries into a new map. Builders
 * wrap one instance and hand that same instance back from build, after applyDefaults, which
 * changes nothing here.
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
 * Implements both the read-only KITBrief view and SCRATCHMutableCopyable, so one object can be
 * read through the interface and also be refilled from any other KITBrief.
 */
public class KITBriefImpl implements KITBrief, SCRATCHMutableCopyable<KITBrief> {
    /**
     * Fields have package access, and toString reads them directly rather than through the
     * Date-copying getters.
     */
    KITBrief.Type type;
    boolean availableInPreview;
    KITBrief.ContentBrief contentBrief;
    /**
     * The setters store a copy of the given Date. copyFrom stores whatever the source getter
     * returns, which is already a fresh copy when the source is a KITBriefImpl.
     */
    Date createdDate;
    Date lastUpdatedDate;

    /**
     * Copy constructor: it starts from the empty no-argument state, then copyFrom overwrites every
     * field from instance, which must not be null.
     */
    public KITBriefImpl(KITBrief instance) {
        this();
        copyFrom(instance);
    }

    @Override
    public KITBrief.Type type() {
        return type;
    }

    @Override
    public boolean availableInPreview() {
        return availableInPreview;
    }

    @Override
    public KITBrief.ContentBrief contentBrief() {
        return contentBrief;
    }

    @Override
    public Date createdDate() {
        // Returns a new Date on each call, so a caller that mutates the result (for example with
        // setTime) leaves this brief unchanged; null stays null.
        return this.createdDate == null ? null : new Date(this.createdDate.getTime());
    }

    @Override
    public Date lastUpdatedDate() {
        return this.lastUpdatedDate == null ? null : new Date(this.lastUpdatedDate.getTime());
    }

    public void setType(KITBrief.Type type) {
        this.type = type;
    }

    public void setAvailableInPreview(boolean availableInPreview) {
        this.availableInPreview = availableInPreview;
    }

    public void setContentBrief(KITBrief.ContentBrief contentBrief) {
        // Keeps the given object itself; only copyFrom wraps the content brief in a new
        // ContentBriefImpl.
        this.contentBrief = contentBrief;
    }

    public void setCreatedDate(Date createdDate) {
        // Stores a copy, so later changes to the caller's Date do not reach this brief; null
        // clears the field.
        this.createdDate = createdDate == null ? null : new Date(createdDate.getTime());
    }

    public void setLastUpdatedDate(Date lastUpdatedDate) {
        this.lastUpdatedDate = lastUpdatedDate == null ? null : new Date(lastUpdatedDate.getTime());
    }

    @Override
    public boolean equals(Object o) {
        // self check
        if (this == o) {
            return true;
        }
        // null check
        if (o == null) {
            return false;
        }
        // type check
        if (getClass() != o.getClass()) {
            return false;
        }
        final KITBrief that = (KITBrief) o;
        // Compare type
        if (type() != null ? !type().equals(that.type()) : that.type() != null) {
            return false;
        }

        // Compare availableInPreview
        if (availableInPreview() != that.availableInPreview()) {
            return false;
        }

        // Compare contentBrief
        if (contentBrief() != null ? !contentBrief().equals(that.contentBrief()) : that.contentBrief() != null) {
            return false;
        }

        // Compare createdDate
        if (createdDate() != null ? !createdDate().equals(that.createdDate()) : that.createdDate() != null) {
            return false;
        }

        // Compare lastUpdatedDate
        if (lastUpdatedDate() != null ? !lastUpdatedDate().equals(that.lastUpdatedDate()) : that.lastUpdatedDate() != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the same five values that equals compares, in the same order, as h = 31 * h +
        // part, using 0 for null and 1 or 0 for the boolean, so equal briefs get equal codes.
        // Example: with only availableInPreview set to true, h goes 0, 1, 31, 961, 29791. A larger
        // part makes the int wrap on overflow.
        int hashCode = 0;
        hashCode = 31 * hashCode + (type() != null ? type().hashCode() : 0);
        hashCode = 31 * hashCode + (availableInPreview() ? 1 : 0);
        hashCode = 31 * hashCode + (contentBrief() != null ? contentBrief().hashCode() : 0);
        hashCode = 31 * hashCode + (createdDate() != null ? createdDate().hashCode() : 0);
        hashCode = 31 * hashCode + (lastUpdatedDate() != null ? lastUpdatedDate().hashCode() : 0);

        return hashCode;
    }

    @Override
    public String toString() {
        // Fields are read directly, so the stored Dates print without being copied, and any null
        // field prints as null.
        final KITBrief.Type type = this.type;
        final boolean availableInPreview = this.availableInPreview;
        final KITBrief.ContentBrief contentBrief = this.contentBrief;
        final Date createdDate = this.createdDate;
        final Date lastUpdatedDate = this.lastUpdatedDate;
        return "KITBrief{" +
                "type=" + type +
                ", availableInPreview=" + availableInPreview +
                ", contentBrief=" + contentBrief +
                ", createdDate=" + createdDate +
                ", lastUpdatedDate=" + lastUpdatedDate +
                "}";
    }

    @Nonnull
    public KITBrief validateNonnull() {
        // Gathers the names of fields that must not be null. No field is checked in this class, so
        // the list stays empty, nothing is thrown and this instance is returned.
        List<String> nullFields = new ArrayList<>();

        if (!nullFields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullFields, ", "));
        }

        return this;
    }

    @Nonnull
    @Override
    public KITBriefImpl newCopy() {
        // Builds a fresh KITBriefImpl through the copy constructor, so the nested content brief of
        // the result is a separate object.
        return new KITBriefImpl(this);
    }

    @Override
    public void copyFrom(@Nonnull KITBrief instance) {
        this.type = instance.type();
        this.availableInPreview = instance.availableInPreview();
        // Wraps the source content brief in a new ContentBriefImpl rather than sharing it, so
        // later changes to one brief's nested object do not show in the other; null stays null.
        this.contentBrief = instance.contentBrief() == null ? null : new KITBriefImpl.ContentBriefImpl(instance.contentBrief());
        // The getter result is stored as it is; for a KITBriefImpl source it is already a copy of
        // that source's Date.
        this.createdDate = instance.createdDate();
        this.lastUpdatedDate = instance.lastUpdatedDate();
    }

    public KITBriefImpl() {
    }

    /**
     * No field has a default, so this returns the instance untouched; build and the mapper still
     * call it as their final step.
     */
    public KITBriefImpl applyDefaults() {
        return this;
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    @Nonnull
    public static Builder builder(@Nonnull KITBrief instance) {
        return new Builder(instance);
    }

    /**
     * Each builder owns one KITBriefImpl from creation, and its methods set fields on that object
     * in place. Since build returns that same object, calls made after build still change the
     * built brief, and calling build twice returns the same instance.
     */
    public static class Builder {
        private final KITBriefImpl instance;

        public Builder() {
            this.instance = new KITBriefImpl();
        }

        public Builder(@Nonnull KITBrief instance) {
            // Starts from a copy of instance, so building never changes the source brief.
            this.instance = new KITBriefImpl(instance);
        }

        public Builder type(KITBrief.Type value) {
            this.instance.setType(value);
            return this;
        }

        public Builder availableInPreview(boolean value) {
            this.instance.setAvailableInPreview(value);
            return this;
        }

        public Builder contentBrief(KITBrief.ContentBrief value) {
            this.instance.setContentBrief(value);
            return this;
        }

        public Builder createdDate(Date value) {
            this.instance.setCreatedDate(value);
            return this;
        }

        public Builder lastUpdatedDate(Date value) {
            this.instance.setLastUpdatedDate(value);
            return this;
        }

        @Nonnull
        public KITBriefImpl build() {
            // applyDefaults returns the instance itself, so this hands out the builder's own
            // object.
            return this.instance.applyDefaults();
        }
    }

    /**
     * Nested content brief that follows the outer class's pattern: Date fields are copied in and
     * out, an exact-class equals is paired with a matching hashCode, and copyFrom drives both
     * copying paths.
     */
    public static class ContentBriefImpl implements KITBrief.ContentBrief, SCRATCHMutableCopyable<KITBrief.ContentBrief> {
        String id;
        KITBrief.Type type;
        KITVisual visual;
        boolean availableInPreview;
        Date creationDate;
        Date modificationDate;
        /**
         * setTitle and title() store and return the same Map reference; only copyFrom replaces it
         * with a new map.
         */
        Map<String, String> title;

        public ContentBriefImpl(KITBrief.ContentBrief instance) {
            this();
            copyFrom(instance);
        }

        @Override
        public String id() {
            return id;
        }

        @Override
        public KITBrief.Type type() {
            return type;
        }

        @Override
        public KITVisual visual() {
            return visual;
        }

        @Override
        public boolean availableInPreview() {
            return availableInPreview;
        }

        @Override
        public Date creationDate() {
            // Each call returns a new Date, so mutating the result leaves the stored value
            // unchanged; null stays null.
            return this.creationDate == null ? null : new Date(this.creationDate.getTime());
        }

        @Override
        public Date modificationDate() {
            return this.modificationDate == null ? null : new Date(this.modificationDate.getTime());
        }

        @Override
        public Map<String, String> title() {
            return title;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setType(KITBrief.Type type) {
            this.type = type;
        }

        public void setVisual(KITVisual visual) {
            // Stores the given visual itself; copyFrom is the path that takes a newCopy of it.
            this.visual = visual;
        }

        public void setAvailableInPreview(boolean availableInPreview) {
            this.availableInPreview = availableInPreview;
        }

        public void setCreationDate(Date creationDate) {
            // Stores a copy of the given Date, so the caller's later edits do not affect this
            // object.
            this.creationDate = creationDate == null ? null : new Date(creationDate.getTime());
        }

        public void setModificationDate(Date modificationDate) {
            this.modificationDate = modificationDate == null ? null : new Date(modificationDate.getTime());
        }

        public void setTitle(Map<String, String> title) {
            // Keeps the caller's map, so later puts or removes on it show up here too.
            this.title = title;
        }

        @Override
        public boolean equals(Object o) {
            // self check
            if (this == o) {
                return true;
            }
            // null check
            if (o == null) {
                return false;
            }
            // type check
            if (getClass() != o.getClass()) {
                return false;
            }
            final KITBrief.ContentBrief that = (KITBrief.ContentBrief) o;
            // Compare id
            if (id() != null ? !id().equals(that.id()) : that.id() != null) {
                return false;
            }

            // Compare type
            if (type() != null ? !type().equals(that.type()) : that.type() != null) {
                return false;
            }

            // Compare visual
            if (visual() != null ? !visual().equals(that.visual()) : that.visual() != null) {
                return false;
            }

            // Compare availableInPreview
            if (availableInPreview() != that.availableInPreview()) {
                return false;
            }

            // Compare creationDate
            if (creationDate() != null ? !creationDate().equals(that.creationDate()) : that.creationDate() != null) {
                return false;
            }

            // Compare modificationDate
            if (modificationDate() != null ? !modificationDate().equals(that.modificationDate()) : that.modificationDate() != null) {
                return false;
            }

            // Compare title
            if (title() != null ? !title().equals(that.title()) : that.title() != null) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            // Mixes the seven values in the same order that equals compares them, as h = 31 * h +
            // part, with 0 for null. Example: with only id "a" set, h goes 97, 3007, 93217,
            // 2889727, 89581537, and then passes Integer.MAX_VALUE at the sixth step and wraps
            // negative.
            int hashCode = 0;
            hashCode = 31 * hashCode + (id() != null ? id().hashCode() : 0);
            hashCode = 31 * hashCode + (type() != null ? type().hashCode() : 0);
            hashCode = 31 * hashCode + (visual() != null ? visual().hashCode() : 0);
            hashCode = 31 * hashCode + (availableInPreview() ? 1 : 0);
            hashCode = 31 * hashCode + (creationDate() != null ? creationDate().hashCode() : 0);
            hashCode = 31 * hashCode + (modificationDate() != null ? modificationDate().hashCode() : 0);
            hashCode = 31 * hashCode + (title() != null ? title().hashCode() : 0);

            return hashCode;
        }

        @Override
        public String toString() {
            // Reads fields directly, so the title map prints its current contents and a null field
            // prints as null.
            final String id = this.id;
            final KITBrief.Type type = this.type;
            final KITVisual visual = this.visual;
            final boolean availableInPreview = this.availableInPreview;
            final Date creationDate = this.creationDate;
            final Date modificationDate = this.modificationDate;
            final Map<String, String> title = this.title;
            return "ContentBrief{" +
                    "id=" + id +
                    ", type=" + type +
                    ", visual=" + visual +
                    ", availableInPreview=" + availableInPreview +
                    ", creationDate=" + creationDate +
                    ", modificationDate=" + modificationDate +
                    ", title=" + title +
                    "}";
        }

        @Nonnull
        public KITBrief.ContentBrief validateNonnull() {
            // No field is listed as required, so the list stays empty and this instance comes back
            // without a throw.
            List<String> nullFields = new ArrayList<>();

            if (!nullFields.isEmpty()) {
                throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullFields, ", "));
            }

            return this;
        }

        @Nonnull
        @Override
        public KITBriefImpl.ContentBriefImpl newCopy() {
            return new KITBriefImpl.ContentBriefImpl(this);
        }

        /**
         * Puts every entry into a new HashMap. Keys and values are immutable Strings, so sharing
         * them does not tie the two maps together. Null gives null, and an empty map gives a new
         * empty map. The copy's iteration order follows HashMap rather than the source.
         */
        private Map<String, String> deepCopyTitle(Map<String, String> originalObjectMap) {
            if (originalObjectMap == null) {
                return null;
            }
            Map<String, String> deepMap = new HashMap<>();
            for (Map.Entry<String, String> entry : originalObjectMap.entrySet()) {
                deepMap.put(entry.getKey(), ((entry.getValue())));
            }
            return deepMap;
        }

        @Override
        public void copyFrom(@Nonnull KITBrief.ContentBrief instance) {
            this.id = instance.id();
            this.type = instance.type();
            // The visual is copied through its own newCopy so the two content briefs do not share
            // it; null stays null.
            this.visual = instance.visual() == null ? null : instance.visual().newCopy();
            this.availableInPreview = instance.availableInPreview();
            // Stores the source getter's result as it is; a ContentBriefImpl source already
            // returns a fresh copy.
            this.creationDate = instance.creationDate();
            this.modificationDate = instance.modificationDate();
            // Gives this object its own map, so later edits to the source's title map do not show
            // here.
            this.title = deepCopyTitle(instance.title());
        }

        public ContentBriefImpl() {
        }

        public ContentBriefImpl applyDefaults() {
            return this;
        }

        @Nonnull
        public static KITBriefImpl.ContentBriefImpl.Builder builder() {
            return new KITBriefImpl.ContentBriefImpl.Builder();
        }

        @Nonnull
        public static KITBriefImpl.ContentBriefImpl.Builder builder(@Nonnull KITBrief.ContentBrief instance) {
            return new KITBriefImpl.ContentBriefImpl.Builder(instance);
        }

        /**
         * Each builder owns one ContentBriefImpl, and build returns that same object, so setting a
         * field after build changes the object already handed out.
         */
        public static class Builder {
            private final KITBriefImpl.ContentBriefImpl instance;

            public Builder() {
                this.instance = new KITBriefImpl.ContentBriefImpl();
            }

            public Builder(@Nonnull KITBrief.ContentBrief instance) {
                // Copies instance first, so the source content brief is never changed by the
                // builder.
                this.instance = new KITBriefImpl.ContentBriefImpl(instance);
            }

            public KITBriefImpl.ContentBriefImpl.Builder id(String value) {
                this.instance.setId(value);
                return this;
            }

            public KITBriefImpl.ContentBriefImpl.Builder type(KITBrief.Type value) {
                this.instance.setType(value);
                return this;
            }

            public KITBriefImpl.ContentBriefImpl.Builder visual(KITVisual value) {
                this.instance.setVisual(value);
                return this;
            }

            public KITBriefImpl.ContentBriefImpl.Builder availableInPreview(boolean value) {
                this.instance.setAvailableInPreview(value);
                return this;
            }

            public KITBriefImpl.ContentBriefImpl.Builder creationDate(Date value) {
                this.instance.setCreationDate(value);
                return this;
            }

            public KITBriefImpl.ContentBriefImpl.Builder modificationDate(Date value) {
                this.instance.setModificationDate(value);
                return this;
            }

            public KITBriefImpl.ContentBriefImpl.Builder title(Map<String, String> value) {
                this.instance.setTitle(value);
                return this;
            }

            @Nonnull
            public KITBriefImpl.ContentBriefImpl build() {
                return this.instance.applyDefaults();
            }
        }
    }
}
