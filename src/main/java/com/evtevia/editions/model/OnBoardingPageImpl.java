/*
 * Mutable holder for a page's four nullable strings, with a fluent Builder, a copy constructor and
 * copyFrom for duplication, and value-based equals and hashCode. OnBoardingPageMapper creates
 * instances field by field and calls applyDefaults. OnBoardingConfigImpl's deep copy creates them
 * through the copy constructor.
 */
package com.evtevia.editions.model;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.model.SCRATCHMutableCopyable;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class OnBoardingPageImpl implements
                                OnBoardingPage,
                                SCRATCHMutableCopyable<OnBoardingPage> {

    @Nullable
    String header;

    @Nullable
    String body;

    @Nullable
    String footer;

    @Nullable
    String imageUrl;

    /**
     * Runs the no-argument constructor and then copyFrom, so all four fields come from the
     * argument. Strings are immutable, so sharing their references is enough for an independent
     * copy.
     */
    public OnBoardingPageImpl(OnBoardingPage onBoardingPage) {
        this();
        copyFrom(onBoardingPage);
    }

    public OnBoardingPageImpl() {
    }

    @Nullable
    @Override
    public String header() {
        return header;
    }

    @Nullable
    @Override
    public String body() {
        return body;
    }

    @Nullable
    @Override
    public String footer() {
        return footer;
    }

    @Nullable
    @Override
    public String imageUrl() {
        return imageUrl;
    }

    public void setHeader(@Nullable String header) {
        this.header = header;
    }

    public void setBody(@Nullable String body) {
        this.body = body;
    }

    public void setFooter(@Nullable String footer) {
        this.footer = footer;
    }

    public void setImageUrl(@Nullable String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass limits equality to OnBoardingPageImpl objects; another OnBoardingPage
        // implementation with the same strings is unequal.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        // Each field is compared null-safely: two nulls match, and a null never equals a non-null
        // value.
        OnBoardingPage that = (OnBoardingPage) o;
        if (header() != null ? !header().equals(that.header()) : that.header() != null) {
            return false;
        }
        if (body() != null ? !body().equals(that.body()) : that.body() != null) {
            return false;
        }
        if (footer() != null ? !footer().equals(that.footer()) : that.footer() != null) {
            return false;
        }
        if (imageUrl() != null ? !imageUrl().equals(that.imageUrl()) : that.imageUrl() != null) {
            return false;
        }
        return true;
    }

    /**
     * Fields are folded in declaration order with multiplier 31, and a null counts as 0. For
     * header "a" and the rest null: 97, then 31 × 97 = 3007, 31 × 3007 = 93217, 31 × 93217 =
     * 2889727. All-null fields give 0.
     */
    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (header() != null ? header().hashCode() : 0);
        result = 31 * result + (body() != null ? body().hashCode() : 0);
        result = 31 * result + (footer() != null ? footer().hashCode() : 0);
        result = 31 * result + (imageUrl() != null ? imageUrl().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "OnBoardingPage{" +
               "header=" + header +
               ", body=" + body +
               ", footer=" + footer +
               ", imageUrl=" + imageUrl +
               '}';
    }

    /**
     * No field here is declared non-null, so the list stays empty and the method returns this
     * without throwing.
     */
    @Nonnull
    public OnBoardingPage validateNonnull() {
        List<String> fields = new ArrayList<>();
        if (!fields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(fields, ", "));
        }
        return this;
    }

    @Nonnull
    @Override
    public OnBoardingPageImpl newCopy() {
        return new OnBoardingPageImpl(this);
    }

    /**
     * Overwrites every field, including with nulls, so no value from the target's earlier state
     * survives.
     */
    @Override
    public void copyFrom(@Nonnull OnBoardingPage source) {
        this.header = source.header();
        this.body = source.body();
        this.footer = source.footer();
        this.imageUrl = source.imageUrl();
    }

    @Nonnull
    public static OnBoardingPageImpl.Builder builder() {
        return new OnBoardingPageImpl.Builder();
    }

    @Nonnull
    public static OnBoardingPageImpl.Builder builder(@Nonnull OnBoardingPage base) {
        return new OnBoardingPageImpl.Builder(base);
    }

    public static class Builder {

        private final OnBoardingPageImpl instance;

        public Builder() {
            super();
            instance = new OnBoardingPageImpl();
        }

        public Builder(@Nonnull OnBoardingPage base) {
            super();
            instance = new OnBoardingPageImpl(base);
        }

        public Builder header(@Nullable String header) {
            instance.setHeader(header);
            return this;
        }

        public Builder body(@Nullable String body) {
            instance.setBody(body);
            return this;
        }

        public Builder footer(@Nullable String footer) {
            instance.setFooter(footer);
            return this;
        }

        public Builder imageUrl(@Nullable String imageUrl) {
            instance.setImageUrl(imageUrl);
            return this;
        }

        /**
         * Returns the builder's own instance through applyDefaults, so a second build returns the
         * same object and further setter calls change it.
         */
        @Nonnull
        public OnBoardingPageImpl build() {
            return instance.applyDefaults();
        }

    }

    /**
     * There are no defaults to fill, since every field may be null; returns this so callers can
     * chain it.
     */
    public OnBoardingPageImpl applyDefaults() {
        return this;
    }

}
