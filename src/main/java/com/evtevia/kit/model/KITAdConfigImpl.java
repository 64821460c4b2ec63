/*
 * Stores the three ad templates in package-private fields and adds copying, value equality and a
 * fluent builder to the KITAdConfig getters. The copy constructor, newCopy() and builder(source)
 * all go through copyFrom(), which builds a new KITAdTemplateImpl from each non-null template.
 * applyDefaults() and validateNonnull() both return this unchanged, since neither sets nor checks
 * any field.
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
 * Mutable KITAdConfig, filled by KITAdConfigMapper and by Builder.
 */
public class KITAdConfigImpl extends KITAdConfig implements SCRATCHMutableCopyable<KITAdConfig> {

    /**
     * Package-private, so other classes in com.evtevia.kit.model can read and write them without
     * the setters.
     */
    KITAdTemplate articleDynamic;
    KITAdTemplate breakingNews;
    KITAdTemplate mostPopular;

    public KITAdConfigImpl() {
    }

    /**
     * this() runs first so that copyFrom() fills a freshly built object.
     */
    public KITAdConfigImpl(KITAdConfig source) {
        this();
        copyFrom(source);
    }

    @Override
    public KITAdTemplate articleDynamic() {
        return articleDynamic;
    }

    @Override
    public KITAdTemplate breakingNews() {
        return breakingNews;
    }

    @Override
    public KITAdTemplate mostPopular() {
        return mostPopular;
    }

    public void setArticleDynamic(KITAdTemplate articleDynamic) {
        this.articleDynamic = articleDynamic;
    }

    public void setBreakingNews(KITAdTemplate breakingNews) {
        this.breakingNews = breakingNews;
    }

    public void setMostPopular(KITAdTemplate mostPopular) {
        this.mostPopular = mostPopular;
    }

    /**
     * The getClass() test means this object never equals an instance of another KITAdConfig
     * subclass, even one holding equal templates. The fields are compared through the getters with
     * Objects.equals, so two null templates count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        KITAdConfig that = (KITAdConfig) o;
        return Objects.equals(articleDynamic(), that.articleDynamic())
                && Objects.equals(breakingNews(), that.breakingNews())
                && Objects.equals(mostPopular(), that.mostPopular());
    }

    /**
     * Hashes the same three getter values that equals compares, so equal configs give equal
     * hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(articleDynamic(), breakingNews(), mostPopular());
    }

    @Override
    public String toString() {
        return "KITAdConfig{" +
                "articleDynamic=" + articleDynamic +
                ", breakingNews=" + breakingNews +
                ", mostPopular=" + mostPopular +
                "}";
    }

    @Nonnull
    public KITAdConfig validateNonnull() {
        List<String> nullFields = new ArrayList<>();
        if (!nullFields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullFields, ", "));
        }
        return this;
    }

    @Nonnull
    @Override
    public KITAdConfigImpl newCopy() {
        return new KITAdConfigImpl(this);
    }

    /**
     * Nested models, lists and maps are copied, so the two objects share no mutable part.
     */
    @Override
    public void copyFrom(@Nonnull KITAdConfig source) {
        // A null template stays null; any other is replaced by a new KITAdTemplateImpl built from
        // the source's template rather than by the same reference.
        this.articleDynamic = source.articleDynamic() == null ? null : new KITAdTemplateImpl(source.articleDynamic());
        this.breakingNews = source.breakingNews() == null ? null : new KITAdTemplateImpl(source.breakingNews());
        this.mostPopular = source.mostPopular() == null ? null : new KITAdTemplateImpl(source.mostPopular());
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    @Nonnull
    public static Builder builder(@Nonnull KITAdConfig source) {
        return new Builder(source);
    }

    /**
     * Returns this, so the mapper and build() can end with a single return
     * instance.applyDefaults().
     */
    public KITAdConfigImpl applyDefaults() {
        return this;
    }

    /**
     * build() hands out the builder's own instance.
     */
    public static class Builder {

        private final KITAdConfigImpl instance;

        public Builder() {
            instance = new KITAdConfigImpl();
        }

        public Builder(@Nonnull KITAdConfig source) {
            instance = new KITAdConfigImpl(source);
        }

        public Builder articleDynamic(KITAdTemplate articleDynamic) {
            instance.setArticleDynamic(articleDynamic);
            return this;
        }

        public Builder breakingNews(KITAdTemplate breakingNews) {
            instance.setBreakingNews(breakingNews);
            return this;
        }

        public Builder mostPopular(KITAdTemplate mostPopular) {
            instance.setMostPopular(mostPopular);
            return this;
        }

        @Nonnull
        public KITAdConfigImpl build() {
            // Because the builder keeps its instance, two build() calls return the same object,
            // and a setter call on the builder after build() changes the object already handed
            // out.
            return instance.applyDefaults();
        }
    }
}
