/*
 * Mutable model holding a list of OnBoardingPage values. It is built either through the nested
 * Builder or by OnBoardingConfigMapper, which fills the list, runs applyDefaults and then
 * validateNonnull. The copy constructor, newCopy and copyFrom share one deep-copy path that wraps
 * each page in a new OnBoardingPageImpl, so a copy never shares page objects with its source.
 * equals and hashCode both depend only on the page list.
 */
package com.evtevia.editions.model;

import com.dralanor.scratch.core.SCRATCHMapBuilder;
import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.model.SCRATCHBuilderCheck;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.model.SCRATCHMutableCopyable;
import com.dralanor.scratch.model.init.SCRATCHDefaultProviderEmptyList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

public class OnBoardingConfigImpl implements
                                  OnBoardingConfig,
                                  SCRATCHMutableCopyable<OnBoardingConfig> {

    /**
     * Declared non-null but still null after the package-private constructor; applyDefaults or a
     * setter must fill it before validateNonnull will pass.
     */
    @Nonnull
    List<OnBoardingPage> pages;

    /**
     * Delegates to copyFrom, so the new instance gets its own ArrayList and fresh page copies
     * rather than the argument's list.
     */
    public OnBoardingConfigImpl(OnBoardingConfig onBoardingConfig) {
        this();
        copyFrom(onBoardingConfig);
    }

    OnBoardingConfigImpl() {
    }

    @Override
    @Nonnull
    public List<OnBoardingPage> pages() {
        return pages;
    }

    public void setPages(@Nonnull List<OnBoardingPage> pages) {
        this.pages = pages;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass means only another OnBoardingConfigImpl can be equal, not another
        // OnBoardingConfig implementation.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        OnBoardingConfig that = (OnBoardingConfig) o;
        if (pages() != null ? !pages().equals(that.pages()) : that.pages() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Because result starts at 0, the outcome is just the list's hash, or 0 when pages is
        // null.
        result = 31 * result + (pages() != null ? pages().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "OnBoardingConfig{" +
               "pages=" + pages +
               '}';
    }

    @Nonnull
    public OnBoardingConfig validateNonnull() {
        List<String> fields = new ArrayList<>();
        if (pages() == null) {
            fields.add("pages");
        }
        if (!fields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(fields, ", "));
        }
        return this;
    }

    /**
     * Only a null list is replaced; an existing list, even an empty one, is left as is. Returns
     * this so Builder.build can hand back the same instance.
     */
    public OnBoardingConfigImpl applyDefaults() {
        if (pages() == null) {
            Map context = SCRATCHMapBuilder.builder()
                                           .build();
            List<OnBoardingPage> defaultValue = new SCRATCHDefaultProviderEmptyList().provide(List.class, context);
            setPages(defaultValue);
        }
        return this;
    }

    @Nonnull
    @Override
    public OnBoardingConfigImpl newCopy() {
        return new OnBoardingConfigImpl(this);
    }

    /**
     * A null list gives null, and null entries stay null at the same index. The result is a new
     * mutable ArrayList even when the original is unmodifiable, such as a list from
     * OnBoardingPageMapper.toList.
     */
    private List<OnBoardingPage> deepCopyOnBoardingPages(List<OnBoardingPage> original) {
        if (original == null) {
            return null;
        }

        List<OnBoardingPage> target = new ArrayList<>();
        for (OnBoardingPage item : original) {
            target.add(item == null ? null : new OnBoardingPageImpl(item));
        }
        return target;
    }

    @Override
    public void copyFrom(@Nonnull OnBoardingConfig source) {
        this.pages = deepCopyOnBoardingPages(source.pages());
    }

    @Nonnull
    public static OnBoardingConfigImpl.Builder builder() {
        return new OnBoardingConfigImpl.Builder();
    }

    @Nonnull
    public static OnBoardingConfigImpl.Builder builder(@Nonnull OnBoardingConfig base) {
        return new OnBoardingConfigImpl.Builder(base);
    }

    @SCRATCHBuilderCheck({})
    public static class Builder {

        private final OnBoardingConfigImpl instance;

        public Builder() {
            super();
            instance = new OnBoardingConfigImpl();
        }

        public Builder(@Nonnull OnBoardingConfig base) {
            super();
            instance = new OnBoardingConfigImpl(base);
        }

        public Builder pages(@Nonnull List<OnBoardingPage> pages) {
            instance.setPages(pages);
            return this;
        }

        // Copies the current list into a new ArrayList before appending, so a list given to
        // pages() is never changed and an unmodifiable list does not make add fail. Each call
        // copies all existing elements.
        public Builder addPagesElement(@Nonnull OnBoardingPage pagesElement) {
            List<OnBoardingPage> source = new ArrayList<>();
            if (instance.pages() != null) {
                source.addAll(instance.pages());
            }
            source.add(pagesElement);
            instance.setPages(source);
            return this;
        }

        // Returns the builder's single instance, so building twice yields the same object and
        // later builder calls change it.
        @Nonnull
        public OnBoardingConfigImpl build() {
            return instance.applyDefaults();
        }

    }

}
