/*
 * Keeps a site's list of section excerpts in a mutable model that can be set, compared, printed
 * and deep-copied. The source-taking constructor and newCopy both go through copyFrom, so every
 * copy rebuilds the list with fresh excerpt objects. Builder wraps a single instance and writes
 * straight into it. build returns that same instance after applyDefaults, which here leaves it
 * unchanged.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.model.SCRATCHMutableCopyable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * Mutable KITHierarchy, filled by KITHierarchyMapper and by Builder.
 */
public class KITHierarchyImpl extends KITHierarchy implements SCRATCHMutableCopyable<KITHierarchy> {

    /**
     * Package-private, so classes in the same package can read and write it directly. Null and an
     * empty list are different values here: Objects.equals(null, []) is false, so equality keeps
     * them apart.
     */
    List<KITSectionExcerpt> sections;

    public KITHierarchyImpl() {
    }

    public KITHierarchyImpl(KITHierarchy source) {
        this();
        copyFrom(source);
    }

    @Override
    public List<KITSectionExcerpt> sections() {
        return sections;
    }

    public void setSections(List<KITSectionExcerpt> sections) {
        this.sections = sections;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass is compared rather than instanceof, so an instance can only equal another
        // KITHierarchyImpl, never some other KITHierarchy subclass with the same sections.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        KITHierarchy that = (KITHierarchy) o;
        return Objects.equals(sections(), that.sections());
    }

    @Override
    public int hashCode() {
        return Objects.hash(sections());
    }

    @Override
    public String toString() {
        return "KITHierarchy{" +
                "sections=" + sections +
                "}";
    }

    @Nonnull
    public KITHierarchy validateNonnull() {
        List<String> nullFields = new ArrayList<>();
        // No field of this model is checked, so the list stays empty and the method returns this.
        if (!nullFields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullFields, ", "));
        }
        return this;
    }

    @Nonnull
    @Override
    public KITHierarchyImpl newCopy() {
        return new KITHierarchyImpl(this);
    }

    /**
     * Nested models, lists and maps are copied, so the two objects share no mutable part.
     */
    @Override
    public void copyFrom(@Nonnull KITHierarchy source) {
        // A null source throws NullPointerException here, and so does the constructor that calls
        // this.
        this.sections = copySections(source.sections());
    }

    /**
     * Null stays null, null elements stay null, and every other element becomes a new
     * KITSectionExcerptImpl made from it. For [a, null, b] the result is a new ArrayList [copy of
     * a, null, copy of b], in the same order.
     */
    private static List<KITSectionExcerpt> copySections(List<KITSectionExcerpt> from) {
        if (from == null) {
            return null;
        }
        List<KITSectionExcerpt> to = new ArrayList<>();
        for (KITSectionExcerpt element : from) {
            to.add(element == null ? null : new KITSectionExcerptImpl(element));
        }
        return to;
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    @Nonnull
    public static Builder builder(@Nonnull KITHierarchy source) {
        return new Builder(source);
    }

    public KITHierarchyImpl applyDefaults() {
        return this;
    }

    /**
     * build() hands out the builder's own instance.
     */
    public static class Builder {

        private final KITHierarchyImpl instance;

        public Builder() {
            instance = new KITHierarchyImpl();
        }

        public Builder(@Nonnull KITHierarchy source) {
            instance = new KITHierarchyImpl(source);
        }

        /**
         * Stores the given list itself, not a copy, so later changes to that list show through the
         * built object.
         */
        public Builder sections(List<KITSectionExcerpt> sections) {
            instance.setSections(sections);
            return this;
        }

        @Nonnull
        public KITHierarchyImpl build() {
            return instance.applyDefaults();
        }
    }
}
