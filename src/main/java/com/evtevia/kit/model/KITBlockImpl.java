/*
 * Mutable KITBlock holding an id, a template name, a ContentType and two lists of page and section
 * excerpts, with getters, setters, value equality and a fluent Builder. Both the copy constructor
 * and newCopy go through copyFrom. copyFrom gives the copy fresh lists and rewraps each non-null
 * element in a new excerpt implementation, while the strings and the enum value are assigned
 * directly. Setters store the given list reference as is, so a list handed to a setter or to the
 * Builder stays shared with the caller.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.model.SCRATCHMutableCopyable;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class KITBlockImpl extends KITBlock implements SCRATCHMutableCopyable<KITBlock> {
    /**
     * Null means no contents were set, and equals and hashCode treat it as different from an empty
     * list.
     */
    List<KITPageExcerpt> contents;

    String id;

    List<KITSectionExcerpt> sections;

    String templateName;

    ContentType type;

    /**
     * Copies value field by field through copyFrom; value must be non-null, since copyFrom calls
     * its getters at once.
     */
    public KITBlockImpl(KITBlock value) {
        this();
        copyFrom(value);
    }

    public KITBlockImpl() {
    }

    @Override
    public String id() {
        return this.id;
    }

    @Override
    public List<KITPageExcerpt> contents() {
        return this.contents;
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
    public List<KITSectionExcerpt> sections() {
        return this.sections;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through this object.
     */
    public void setContents(List<KITPageExcerpt> contents) {
        this.contents = contents;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public void setType(ContentType type) {
        this.type = type;
    }

    public void setSections(List<KITSectionExcerpt> sections) {
        this.sections = sections;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes rather than using instanceof means a subclass or another KITBlock
        // implementation never equals this one, even with the same field values.
        if (o == null || getClass() != o.getClass()) return false;

        KITBlock that = (KITBlock) o;

        // Each field uses null-safe equality: two nulls match, but one null and one value do not.
        if (id() != null ? !id().equals(that.id()) : that.id() != null) return false;
        if (contents() != null ? !contents().equals(that.contents()) : that.contents() != null) return false;
        if (templateName() != null ? !templateName().equals(that.templateName()) : that.templateName() != null)
            return false;
        if (type() != null ? !type().equals(that.type()) : that.type() != null) return false;
        if (sections() != null ? !sections().equals(that.sections()) : that.sections() != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Fields are folded in the same order as equals, with multiplier 31 and 0 for null; with
        // only templateName set to "a" (hash 97), the steps give 0, 0, 97, 3007 and then 93217.
        int result = 0;
        result = 31 * result + (id() != null ? id().hashCode() : 0);
        result = 31 * result + (contents() != null ? contents().hashCode() : 0);
        result = 31 * result + (templateName() != null ? templateName().hashCode() : 0);
        result = 31 * result + (type() != null ? type().hashCode() : 0);
        result = 31 * result + (sections() != null ? sections().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "KITBlock{" +
                "id=" + id +
                ", contents=" + contents +
                ", templateName=" + templateName +
                ", type=" + type +
                ", sections=" + sections +
                '}';
    }

    @Nonnull
    public KITBlock validateNonnull() {
        List<String> nullFields = new ArrayList<String>();

        if (!nullFields.isEmpty())
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullFields, ", "));

        return this;
    }

    @Nonnull
    @Override
    public KITBlockImpl newCopy() {
        return new KITBlockImpl(this);
    }


    /**
     * Returns null for null, otherwise a new ArrayList in the same order where null items stay
     * null and each other item is passed to a new KITPageExcerptImpl, so the result never shares
     * the source list.
     */
    private List<KITPageExcerpt> deepCopyContents(List<KITPageExcerpt> value) {
        if (value == null) {
            return null;
        }
        else {
            List<KITPageExcerpt> nVal = new ArrayList<KITPageExcerpt>();
            for (KITPageExcerpt item : value) {
                nVal.add((item == null ? null : new KITPageExcerptImpl(item)));
            }
            return nVal;
        }
    }

    private List<KITSectionExcerpt> deepCopySections(List<KITSectionExcerpt> value) {
        if (value == null) {
            return null;
        }
        else {
            List<KITSectionExcerpt> nVal = new ArrayList<KITSectionExcerpt>();
            for (KITSectionExcerpt item : value) {
                nVal.add((item == null ? null : new KITSectionExcerptImpl(item)));
            }
            return nVal;
        }
    }


    /**
     * The strings and the enum value are assigned directly; only the two lists are rebuilt, so
     * adding to or removing from the copy's lists never touches value's lists.
     */
    @Override
    public void copyFrom(@Nonnull KITBlock value) {
        this.id = value.id();
        this.contents = deepCopyContents(value.contents());
        this.templateName = value.templateName();
        this.type = value.type();
        this.sections = deepCopySections(value.sections());
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    @Nonnull
    public static Builder builder(@Nonnull KITBlock instance) {
        return new Builder(instance);
    }

    public KITBlockImpl applyDefaults() {
        return this;
    }

    /**
     * Wraps one KITBlockImpl created at construction and changes it on every call; build hands
     * back that same instance, so calling the builder after build changes an object already
     * returned.
     */
    public static class Builder {
        private final KITBlockImpl instance;

        public Builder() {
            this.instance = new KITBlockImpl();
        }

        public Builder(@Nonnull KITBlock value) {
            this.instance = new KITBlockImpl(value);
        }

        public Builder id(String value) {
            this.instance.setId(value);
            return this;
        }

        public Builder contents(List<KITPageExcerpt> value) {
            this.instance.setContents(value);
            return this;
        }

        /**
         * Builds a new list from the current contents plus value rather than adding in place, so a
         * list passed earlier through contents(...) is never modified; with contents null, adding
         * A gives [A], then adding B gives a new list [A, B].
         */
        public Builder addContentsElement(@Nonnull KITPageExcerpt value) {
            List<KITPageExcerpt> to = new ArrayList<KITPageExcerpt>();
            if (this.instance.contents() != null) {
                to.addAll(this.instance.contents());
            }
            to.add(value);
            this.instance.setContents(to);
            return this;
        }

        public Builder templateName(String value) {
            this.instance.setTemplateName(value);
            return this;
        }

        public Builder type(ContentType value) {
            this.instance.setType(value);
            return this;
        }

        public Builder sections(List<KITSectionExcerpt> value) {
            this.instance.setSections(value);
            return this;
        }

        public Builder addSectionsElement(@Nonnull KITSectionExcerpt value) {
            List<KITSectionExcerpt> to = new ArrayList<KITSectionExcerpt>();
            if (this.instance.sections() != null) {
                to.addAll(this.instance.sections());
            }
            to.add(value);
            this.instance.setSections(to);
            return this;
        }

        @Nonnull
        public KITBlockImpl build() {
            // applyDefaults returns the instance unchanged, so build returns exactly the object
            // the setters filled.
            return this.instance.applyDefaults();
        }

    }


}
