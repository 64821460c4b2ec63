/*
 * Mutable KITBreakingNews with one field, a list of page excerpts, plus value equality, copying
 * and a fluent Builder. The copy constructor and newCopy both go through copyFrom, which builds a
 * fresh list and wraps each non-null element in a new KITPageExcerptImpl. setContents and the
 * Builder's contents method keep the caller's list as is.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.model.SCRATCHMutableCopyable;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class KITBreakingNewsImpl extends KITBreakingNews implements SCRATCHMutableCopyable<KITBreakingNews> {
    List<KITPageExcerpt> contents;

    public KITBreakingNewsImpl(KITBreakingNews value) {
        this();
        copyFrom(value);
    }

    public KITBreakingNewsImpl() {
    }

    @Override
    public List<KITPageExcerpt> contents() {
        return this.contents;
    }

    public void setContents(List<KITPageExcerpt> contents) {
        this.contents = contents;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The class comparison means only another KITBreakingNewsImpl can be equal, and null
        // contents never equal empty contents.
        if (o == null || getClass() != o.getClass()) return false;

        KITBreakingNews that = (KITBreakingNews) o;

        if (contents() != null ? !contents().equals(that.contents()) : that.contents() != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // With one field the result is 31 * 0 plus the list hash, so it equals
        // contents().hashCode(), or 0 when contents is null.
        int result = 0;
        result = 31 * result + (contents() != null ? contents().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "KITBreakingNews{" +
                "contents=" + contents +
                '}';
    }

    @Nonnull
    public KITBreakingNews validateNonnull() {
        List<String> nullFields = new ArrayList<String>();

        if (!nullFields.isEmpty())
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullFields, ", "));

        return this;
    }

    @Nonnull
    @Override
    public KITBreakingNewsImpl newCopy() {
        return new KITBreakingNewsImpl(this);
    }


    /**
     * Null stays null; otherwise the result is a new list of the same size and order, where null
     * items stay null.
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


    @Override
    public void copyFrom(@Nonnull KITBreakingNews value) {
        this.contents = deepCopyContents(value.contents());
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    @Nonnull
    public static Builder builder(@Nonnull KITBreakingNews instance) {
        return new Builder(instance);
    }

    public KITBreakingNewsImpl applyDefaults() {
        return this;
    }

    /**
     * The Builder changes one instance and build returns that same object, so later builder calls
     * change what was built.
     */
    public static class Builder {
        private final KITBreakingNewsImpl instance;

        public Builder() {
            this.instance = new KITBreakingNewsImpl();
        }

        public Builder(@Nonnull KITBreakingNews value) {
            this.instance = new KITBreakingNewsImpl(value);
        }

        public Builder contents(List<KITPageExcerpt> value) {
            this.instance.setContents(value);
            return this;
        }

        /**
         * Copies the current contents into a new list before appending, so a list given earlier is
         * never changed; from null contents, adding A gives [A].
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

        @Nonnull
        public KITBreakingNewsImpl build() {
            return this.instance.applyDefaults();
        }

    }


}
