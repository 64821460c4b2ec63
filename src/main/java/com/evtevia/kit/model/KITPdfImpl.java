/*
 * Holds the PDF URL and its thumbnail URL in a mutable model that can be set field by field,
 * compared, printed and copied. The source-taking constructor and newCopy both run copyFrom, which
 * takes both strings from the source as they are. Builder writes each value into its one instance.
 * build returns that instance after applyDefaults, which here changes nothing.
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
 * Mutable KITPdf, filled by KITPdfMapper and by Builder.
 */
public class KITPdfImpl extends KITPdf implements SCRATCHMutableCopyable<KITPdf> {

    /**
     * Package-private and nullable. equals and hashCode both read these values through the
     * getters, so equal objects always get equal hash codes.
     */
    String url;
    String thumbnailUrl;

    public KITPdfImpl() {
    }

    public KITPdfImpl(KITPdf source) {
        this();
        copyFrom(source);
    }

    @Override
    public String url() {
        return url;
    }

    @Override
    public String thumbnailUrl() {
        return thumbnailUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass rather than instanceof, so only another KITPdfImpl can be equal, never a
        // different KITPdf subclass with the same URLs.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        KITPdf that = (KITPdf) o;
        return Objects.equals(url(), that.url())
                && Objects.equals(thumbnailUrl(), that.thumbnailUrl());
    }

    @Override
    public int hashCode() {
        return Objects.hash(url(), thumbnailUrl());
    }

    @Override
    public String toString() {
        return "KITPdf{" +
                "url=" + url +
                ", thumbnailUrl=" + thumbnailUrl +
                "}";
    }

    @Nonnull
    public KITPdf validateNonnull() {
        List<String> nullFields = new ArrayList<>();
        // No field is checked, so the list stays empty, nothing is thrown and this is returned.
        if (!nullFields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullFields, ", "));
        }
        return this;
    }

    @Nonnull
    @Override
    public KITPdfImpl newCopy() {
        return new KITPdfImpl(this);
    }

    /**
     * Nested models, lists and maps are copied, so the two objects share no mutable part.
     */
    @Override
    public void copyFrom(@Nonnull KITPdf source) {
        // Strings are immutable, so copying the references shares nothing that can change.
        this.url = source.url();
        this.thumbnailUrl = source.thumbnailUrl();
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    @Nonnull
    public static Builder builder(@Nonnull KITPdf source) {
        return new Builder(source);
    }

    /**
     * Returns this unchanged, so both mappers and builders get the same object they filled.
     */
    public KITPdfImpl applyDefaults() {
        return this;
    }

    /**
     * build() hands out the builder's own instance.
     */
    public static class Builder {

        private final KITPdfImpl instance;

        public Builder() {
            instance = new KITPdfImpl();
        }

        public Builder(@Nonnull KITPdf source) {
            instance = new KITPdfImpl(source);
        }

        public Builder url(String url) {
            instance.setUrl(url);
            return this;
        }

        public Builder thumbnailUrl(String thumbnailUrl) {
            instance.setThumbnailUrl(thumbnailUrl);
            return this;
        }

        @Nonnull
        public KITPdfImpl build() {
            // Returns the builder's instance itself. Calling url or thumbnailUrl on the builder
            // afterwards therefore changes the object already built.
            return instance.applyDefaults();
        }
    }
}
