package com.evtevia.kit.model;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.model.SCRATCHMutableCopyable;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Mutable model holding a list of briefs. Equality, hashing and copying all depend on that one
 * list, which may be null.
 */
public class KITBriefsImpl implements KITBriefs, SCRATCHMutableCopyable<KITBriefs> {

    public KITBriefsImpl(KITBriefs copy) {
        // this() runs first, then copyFrom rebuilds the list, so changes to the source's list
        // never reach this instance.
        this();
        copyFrom(copy);
    }

    public KITBriefsImpl() {
    }

    /**
     * setBriefs stores the given list as is, so the caller and this instance share it until a copy
     * is made.
     */
    List<KITBrief> briefs;
    @Override
    public List<KITBrief> briefs() {
        return briefs;
    }

    public void setBriefs(List<KITBrief> briefs) {
        this.briefs = briefs;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means another KITBriefs implementation is never equal to this one,
        // even with equal briefs.
        if (o == null || getClass() != o.getClass()) return false;

        KITBriefs that = (KITBriefs) o;
        // A null list equals only a null list, so null and an empty list are not equal.
        if (briefs() != null ? !briefs().equals(that.briefs()) : that.briefs() != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (briefs() != null ? briefs().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "KITBriefs{briefs=" + briefs +  '}';
    }

    /**
     * Validates the model attributes for nonnull attributes.
     * @return <code>this</code> if all nonnull attributes are present.
     * @throws com.dralanor.scratch.model.SCRATCHModelNullFieldException if a nonnull attribute is null.
     */
    public @Nonnull KITBriefs validateNonnull() {
        // No field is checked here, so the list stays empty and this always returns this.
        List<String> nullNonNullFields = new ArrayList();

        if (!nullNonNullFields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullNonNullFields, ", "));
        }

        return this;
    }

    /**
     * Create a new instance with the same values as this instance.
     *
     * @return A new instance with the same values as this instance.
     */
    @Override
    public @Nonnull KITBriefsImpl newCopy() {
        return new KITBriefsImpl(this);
    }

    private List<KITBrief> deepCopyBriefs(List<KITBrief> original) {
        if (original == null) {
            return null;
        }

        List<KITBrief> clone = new ArrayList<>();
        for (KITBrief o : original) {
            // Null elements stay null. Every other element becomes a KITBriefImpl, whatever type
            // the source element was.
            clone.add(o == null ? null : new KITBriefImpl(o));
        }

        return clone;
    }

    /**
     * Copy the mutable inner values (ie. array, maps, dates, etc.) from the copyable argument to this instance.
     *
     * @param copyable The copyable instance to use to fill this instance.
     */
    @Override
    public void copyFrom(@Nonnull KITBriefs copyable) {
        briefs = deepCopyBriefs(copyable.briefs());
    }

    /**
     * Create a new builder for a new instance of this kind.
     *
     * @return The new model builder.
     */
    public static @Nonnull Builder builder() {
        return new Builder();
    }

    /**
     * Create a new builder for a new instance that will reuse the values of an existing model instance.
     *
     * @param copyable The model to use to fill this builder.
     * @return The new model builder.
     */
    public static @Nonnull Builder builder(@Nonnull KITBriefs copyable) {
        return new Builder(copyable);
    }

    /**
     * Apply defaults to this model. This is useful after building the model in a builder, if the creator needs to have the defaults applied.
     * @return This model instance with defaults applied.
     */
    public KITBriefsImpl applyDefaults() {

        return this;
    }

    /**
     * Builder class for model instances. Using a builder class instead of setters bypass the null check for nonnull elements for working copies.
     */
    public static class Builder {
        private final KITBriefsImpl instance;

        public Builder() {
            instance = new KITBriefsImpl();
        }

        public Builder(@Nonnull KITBriefs copy) {
            instance = new KITBriefsImpl(copy);
        }

        public Builder briefs(List<KITBrief> briefs) {
            instance.setBriefs(briefs);
            return this;
        }
        public Builder addBriefsElement(@Nonnull KITBrief element) {
            // Each call builds a new list instead of appending. A list given to briefs(...),
            // possibly unmodifiable, is never changed. Adding n elements one at a time copies
            // 0+1+...+(n-1) entries; for n = 3 that is 3 copies.
            List<KITBrief> currentList = new ArrayList<>();
            if (instance.briefs() != null) {
                currentList.addAll(instance.briefs());
            }
            currentList.add(element);
            instance.setBriefs(currentList);
            return this;
        }

        public @Nonnull KITBriefsImpl build() {
            // This returns the builder's own instance, so builder calls made after build still
            // change the built object.
            return instance.applyDefaults();
        }
    }
}
