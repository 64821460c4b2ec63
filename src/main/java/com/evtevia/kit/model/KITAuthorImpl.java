/*
 * Mutable, field-backed implementation of KITAuthor with setters, value equality, copying and a
 * fluent Builder. equals and hashCode compare and hash the same eight accessor values in the same
 * order. Copies made through the copy constructor, newCopy or copyFrom share the string fields but
 * get their own description map. setDescription and the Builder store the caller's map as given,
 * and the Builder fills a single instance that build returns each time.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.model.SCRATCHMutableCopyable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

public class KITAuthorImpl extends KITAuthor implements SCRATCHMutableCopyable<KITAuthor> {
    String name;
    String source;
    String twitter;
    String email;
    String location;
    /**
     * Localized text map. It is the only field that copyFrom duplicates instead of sharing, so
     * edits to a copy's map do not reach the source.
     */
    Map<String, String> description;
    String imageUrl;
    String coverUrl;

    /**
     * Runs the empty constructor first and then copyFrom, so every field comes from source. A null
     * source fails inside copyFrom when its first accessor is called.
     */
    public KITAuthorImpl(KITAuthor source) {
        this();
        copyFrom(source);
    }

    public KITAuthorImpl() {
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public String source() {
        return source;
    }

    @Override
    public String twitter() {
        return twitter;
    }

    @Override
    public String email() {
        return email;
    }

    @Override
    public String location() {
        return location;
    }

    @Override
    public Map<String, String> description() {
        return description;
    }

    @Override
    public String imageUrl() {
        return imageUrl;
    }

    @Override
    public String coverUrl() {
        return coverUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Stores the given map reference without copying, so later changes by the caller show through
     * description(). copyFrom is the path that copies.
     */
    public void setDescription(Map<String, String> description) {
        this.description = description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    @SuppressWarnings({"ConstantConditions", "RedundantIfStatement"})
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }

        KITAuthor that = (KITAuthor) o;

        if (name() != null ? !name().equals(that.name()) : that.name() != null)
            return false;
        if (source() != null ? !source().equals(that.source()) : that.source() != null)
            return false;
        if (twitter() != null ? !twitter().equals(that.twitter()) : that.twitter() != null)
            return false;
        if (email() != null ? !email().equals(that.email()) : that.email() != null)
            return false;
        if (location() != null ? !location().equals(that.location()) : that.location() != null)
            return false;
        if (description() != null ? !description().equals(that.description()) : that.description() != null)
            return false;
        if (imageUrl() != null ? !imageUrl().equals(that.imageUrl()) : that.imageUrl() != null)
            return false;
        if (coverUrl() != null ? !coverUrl().equals(that.coverUrl()) : that.coverUrl() != null)
            return false;

        return true;
    }

    @SuppressWarnings({"ConstantConditions", "ConstantConditions"})
    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (name() != null ? name().hashCode() : 0);
        result = 31 * result + (source() != null ? source().hashCode() : 0);
        result = 31 * result + (twitter() != null ? twitter().hashCode() : 0);
        result = 31 * result + (email() != null ? email().hashCode() : 0);
        result = 31 * result + (location() != null ? location().hashCode() : 0);
        result = 31 * result + (description() != null ? description().hashCode() : 0);
        result = 31 * result + (imageUrl() != null ? imageUrl().hashCode() : 0);
        result = 31 * result + (coverUrl() != null ? coverUrl().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Reads the fields directly instead of through the accessors. The description map prints
        // through its own toString, so its key order follows that map.
        String name = this.name;
        String source = this.source;
        String twitter = this.twitter;
        String email = this.email;
        String location = this.location;
        Map<String, String> description = this.description;
        String imageUrl = this.imageUrl;
        String coverUrl = this.coverUrl;
        return "KITAuthor{" +
                "name=" + name +
                ", source=" + source +
                ", twitter=" + twitter +
                ", email=" + email +
                ", location=" + location +
                ", description=" + description +
                ", imageUrl=" + imageUrl +
                ", coverUrl=" + coverUrl +
                '}';
    }

    /**
     * Gathers the names of required fields that are null and throws an exception listing them. No
     * field is checked here, so the list stays empty and the method returns this unchanged.
     */
    @Nonnull
    public KITAuthor validateNonnull() {
        List<String> nullNonnullFields = new ArrayList<>();

        if (!nullNonnullFields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullNonnullFields, ", "));
        }

        return this;
    }

    @Override
    @Nonnull
    public KITAuthorImpl newCopy() {
        return new KITAuthorImpl(this);
    }

    /**
     * Returns null for null, so an absent description stays absent; otherwise it copies the
     * entries one by one into a new HashMap. The string keys and values stay shared, and the
     * source's iteration order is not kept, which equals ignores because map equality does not
     * depend on order.
     */
    private Map<String, String> deepCopyDescription(Map<String, String> source) {
        if (source == null) {
            return null;
        }
        Map<String, String> target = new HashMap<>();
        for (Map.Entry<String, String> entry : source.entrySet()) {
            target.put(entry.getKey(), entry.getValue());
        }
        return target;
    }

    /**
     * Overwrites all eight fields, including with null, so nothing of the previous state survives
     * and no values are merged.
     */
    @Override
    public void copyFrom(@Nonnull KITAuthor other) {
        this.name = other.name();
        this.source = other.source();
        this.twitter = other.twitter();
        this.email = other.email();
        this.location = other.location();
        this.description = deepCopyDescription(other.description());
        this.imageUrl = other.imageUrl();
        this.coverUrl = other.coverUrl();
    }

    /**
     * Sets no defaults and returns this, so calling it after construction or from build changes
     * nothing.
     */
    public KITAuthorImpl applyDefaults() {
        return this;
    }

    @Nonnull
    public static Builder builder(@Nonnull KITAuthor source) {
        return new Builder(source);
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * The single object that every builder call mutates. build returns it without copying, so
         * a setter called after build also changes the object already returned.
         */
        private final KITAuthorImpl instance;

        public Builder() {
            instance = new KITAuthorImpl();
        }

        public Builder(@Nonnull KITAuthor source) {
            instance = new KITAuthorImpl(source);
        }

        public Builder name(String name) {
            instance.setName(name);
            return this;
        }

        public Builder source(String source) {
            instance.setSource(source);
            return this;
        }

        public Builder twitter(String twitter) {
            instance.setTwitter(twitter);
            return this;
        }

        public Builder email(String email) {
            instance.setEmail(email);
            return this;
        }

        public Builder location(String location) {
            instance.setLocation(location);
            return this;
        }

        public Builder description(Map<String, String> description) {
            instance.setDescription(description);
            return this;
        }

        public Builder imageUrl(String imageUrl) {
            instance.setImageUrl(imageUrl);
            return this;
        }

        public Builder coverUrl(String coverUrl) {
            instance.setCoverUrl(coverUrl);
            return this;
        }

        @Nonnull
        public KITAuthorImpl build() {
            return instance.applyDefaults();
        }
    }
}
