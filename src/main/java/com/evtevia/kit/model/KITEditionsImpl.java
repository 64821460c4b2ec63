/*
 * A mutable, copyable holder of an edition excerpt list. Copying goes through copyFrom, which
 * builds a new list and wraps each excerpt in a new KITEditionExcerptImpl, so a copy shares no
 * excerpt objects with its source. The Builder wraps one instance and mutates it until build
 * returns it with defaults applied.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.model.SCRATCHMutableCopyable;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class KITEditionsImpl extends KITEditions implements SCRATCHMutableCopyable<KITEditions> {

    /**
     * May be null; equals treats a null list and an empty list as different.
     */
    List<KITEditionExcerpt> editions;

    /**
     * Deep-copies the source's excerpts; source must not be null.
     */
    public KITEditionsImpl(KITEditions source) {
        this();
        copyFrom(source);
    }

    public KITEditionsImpl() {
    }

    @Override
    public List<KITEditionExcerpt> editions() {
        return editions;
    }

    public void setEditions(List<KITEditionExcerpt> editions) {
        this.editions = editions;
    }

    @Override
    @SuppressWarnings("SimplifiableIfStatement")
    public boolean equals(Object o) {
        if (this == o) return true;

        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // KITEditionsImpl.
        if (o == null || getClass() != o.getClass()) return false;

        KITEditions that = (KITEditions) o;

        if (editions() != null ? !editions().equals(that.editions()) : that.editions() != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Starting from 0, the result is just the list's hash, or 0 when it is null, which is
        // consistent with equals comparing only the list.
        result = 31 * result + (editions() != null ? editions().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "KITEditions{" +
                "editions=" + editions +
                '}';
    }

    @Nonnull
    public KITEditions validateNonnull() {
        List<String> nullFields = new ArrayList<>();
        if (!nullFields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullFields, ", "));
        }
        return this;
    }
    @Override
    @Nonnull
    public KITEditionsImpl newCopy() {
        return new KITEditionsImpl(this);
    }

    /**
     * Null stays null and null elements stay null; any other element is rebuilt, so [a, null]
     * becomes [copy of a, null].
     */
    private List<KITEditionExcerpt> deepCopyEditionExcerpts(List<KITEditionExcerpt> source) {
        if (source == null) {
            return null;
        }

        List<KITEditionExcerpt> results = new ArrayList<>();

        for (KITEditionExcerpt item : source) {
            results.add(item == null ? null : new KITEditionExcerptImpl(item));
        }

        return results;
    }

    /**
     * @param source Must not be null or it will likely cause a NPE
     */
    @Override
    public void copyFrom(@Nonnull KITEditions source) {
        this.editions = deepCopyEditionExcerpts(source.editions());
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    @Nonnull
    public static Builder builder(@Nonnull KITEditions source) {
        return new Builder(source);
    }


    /**
     * There are no fields with defaults, so this returns the instance unchanged; it exists so that
     * build and the mappers can chain the call.
     */
    public KITEditionsImpl applyDefaults() {
        return this;
    }

    public static class Builder {
        /**
         * build returns this same object, so builder calls made after build still change the built
         * instance.
         */
        private final KITEditionsImpl instance;

        public Builder() {
            this.instance = new KITEditionsImpl();
        }

        public Builder(@Nonnull KITEditions source) {
            this.instance = new KITEditionsImpl(source);
        }

        public Builder editions(List<KITEditionExcerpt> editions) {
            this.instance.setEditions(editions);
            return this;
        }

        /**
         * Each call makes a new list instead of appending in place, so a list passed earlier to
         * editions(...) is never modified; a null current list starts the new one empty.
         */
        public Builder addEditionsElement(@Nonnull KITEditionExcerpt element) {
            List<KITEditionExcerpt> collection = new ArrayList<>();
            if (this.instance.editions() != null) {
                collection.addAll(this.instance.editions());
            }
            collection.add(element);
            this.instance.setEditions(collection);
            return this;
        }

        @Nonnull
        public KITEditionsImpl build() {
            return this.instance.applyDefaults();
        }
    }
}
