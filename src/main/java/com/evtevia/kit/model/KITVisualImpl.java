/*
 * Mutable implementation of the visual model, with plain fields, accessors, setters, value
 * equality, copying and a fluent builder. Mappers and the builder fill the fields through the
 * setters and then call applyDefaults, which here changes nothing. The copy constructor, newCopy
 * and Builder(copyOf) all go through copyFrom, which gives new caption and credit maps and a new
 * photo list whose entries are copied one by one. Setters and builder methods, by contrast, keep
 * the caller's map or list reference as given.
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

public class KITVisualImpl extends KITVisual implements SCRATCHMutableCopyable<KITVisual> {

    /**
     * Fields are package-visible and may be null, except monetizationEnabled, a primitive that
     * defaults to false.
     */
    VideoType contentType;
    Integer count;
    ContentType type;
    Map<String, String> credits;
    Map<String, String> caption;
    Boolean generatingRenditions;
    String url;
    String thumbnailUrl;
    String videoUrl;
    boolean monetizationEnabled;
    List<KITVisual> photos;

    /**
     * Copies every field from source; a null source throws NullPointerException at the first
     * accessor call in copyFrom.
     */
    public KITVisualImpl(KITVisual source) {
        this();
        copyFrom(source);
    }

    public KITVisualImpl() {
    }

    @Override
    public VideoType contentType() {
        return this.contentType;
    }

    @Override
    public Integer count() {
        return this.count;
    }

    @Override
    public ContentType type() {
        return this.type;
    }

    @Override
    public Map<String, String> credits() {
        return this.credits;
    }

    @Override
    public Map<String, String> caption() {
        return this.caption;
    }

    @Override
    public Boolean generatingRenditions() {
        return this.generatingRenditions;
    }

    @Override
    public String url() {
        return this.url;
    }

    @Override
    public String thumbnailUrl() {
        return this.thumbnailUrl;
    }

    @Override
    public String videoUrl() {
        return this.videoUrl;
    }

    @Override
    public boolean monetizationEnabled() {
        return this.monetizationEnabled;
    }

    @Override
    public List<KITVisual> photos() {
        return this.photos;
    }

    public void setContentType(VideoType contentType) {
        this.contentType = contentType;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setType(ContentType type) {
        this.type = type;
    }

    public void setCredits(Map<String, String> credits) {
        this.credits = credits;
    }

    public void setCaption(Map<String, String> caption) {
        this.caption = caption;
    }

    public void setGeneratingRenditions(Boolean generatingRenditions) {
        this.generatingRenditions = generatingRenditions;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setMonetizationEnabled(boolean monetizationEnabled) {
        this.monetizationEnabled = monetizationEnabled;
    }

    public void setPhotos(List<KITVisual> photos) {
        this.photos = photos;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Comparing runtime classes means an instance equals only one of the very same class,
        // never another KITVisual implementation holding the same values.
        if (o == null || getClass() != o.getClass())
            return false;
        KITVisual that = (KITVisual) o;
        // Each nullable field matches when both sides are null or equals agrees; all eleven fields
        // take part, and nested photos are compared through the list's own equals.
        if (contentType() != null ? !contentType().equals(that.contentType()) : that.contentType() != null)
            return false;
        if (count() != null ? !count().equals(that.count()) : that.count() != null)
            return false;
        if (type() != null ? !type().equals(that.type()) : that.type() != null)
            return false;
        if (credits() != null ? !credits().equals(that.credits()) : that.credits() != null)
            return false;
        if (caption() != null ? !caption().equals(that.caption()) : that.caption() != null)
            return false;
        if (generatingRenditions() != null ? !generatingRenditions().equals(that.generatingRenditions()) : that.generatingRenditions() != null)
            return false;
        if (url() != null ? !url().equals(that.url()) : that.url() != null)
            return false;
        if (thumbnailUrl() != null ? !thumbnailUrl().equals(that.thumbnailUrl()) : that.thumbnailUrl() != null)
            return false;
        if (videoUrl() != null ? !videoUrl().equals(that.videoUrl()) : that.videoUrl() != null)
            return false;
        if (monetizationEnabled() != that.monetizationEnabled())
            return false;
        return photos() != null ? photos().equals(that.photos()) : that.photos() == null;
    }

    @Override
    public int hashCode() {
        // Folds the same eleven fields in the same order as equals, multiplying by 31 each step,
        // so equal objects hash alike; a null field adds 0, and monetizationEnabled adds 1 or 0.
        // Example: with only count 2 set, the result is 2 times 31 to the ninth, wrapped to int.
        int result = 0;
        result = 31 * result + (contentType() != null ? contentType().hashCode() : 0);
        result = 31 * result + (count() != null ? count().hashCode() : 0);
        result = 31 * result + (type() != null ? type().hashCode() : 0);
        result = 31 * result + (credits() != null ? credits().hashCode() : 0);
        result = 31 * result + (caption() != null ? caption().hashCode() : 0);
        result = 31 * result + (generatingRenditions() != null ? generatingRenditions().hashCode() : 0);
        result = 31 * result + (url() != null ? url().hashCode() : 0);
        result = 31 * result + (thumbnailUrl() != null ? thumbnailUrl().hashCode() : 0);
        result = 31 * result + (videoUrl() != null ? videoUrl().hashCode() : 0);
        result = 31 * result + (monetizationEnabled() ? 1 : 0);
        result = 31 * result + (photos() != null ? photos().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "KITVisual{" +
                "contentType=" + contentType + ", "
                + "count=" + count + ", "
                + "type=" + type + ", "
                + "credits=" + credits + ", "
                + "caption=" + caption + ", "
                + "generatingRenditions=" + generatingRenditions + ", "
                + "url=" + url + ", "
                + "thumbnailUrl=" + thumbnailUrl + ", "
                + "videoUrl=" + videoUrl + ", "
                + "monetizationEnabled=" + monetizationEnabled + ", "
                + "photos=" + photos + "}";
    }

    @Nonnull
    public KITVisual validateNonnull() {
        // No field of this type is entered as required, so the list stays empty and the instance
        // is returned unchanged.
        List<String> missingNonnullFields = new ArrayList<>();
        if (!missingNonnullFields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(missingNonnullFields, ", "));
        }
        return this;
    }

    @Override
    @Nonnull
    public KITVisualImpl newCopy() {
        // Goes through the copy constructor, so the result owns its own maps and photo list.
        return new KITVisualImpl(this);
    }

    /**
     * Shallow copy into a new HashMap with the same keys and values, so adding or removing entries
     * in either map leaves the other alone; null stays null.
     */
    private Map<String, String> copyStringMap(Map<String, String> original) {
        if (original == null) {
            return null;
        }
        Map<String, String> copy = new HashMap<>();
        for (Map.Entry<String, String> entry : original.entrySet()) {
            copy.put(entry.getKey(), entry.getValue());
        }

        return copy;
    }

    /**
     * Each photo is copied through its own newCopy, and null entries stay null. The result is a
     * modifiable ArrayList even when the source list is read-only, as lists built by the mapper
     * are.
     */
    private List<KITVisual> copyPhotos(List<KITVisual> original) {
        if (original == null) {
            return null;
        }
        List<KITVisual> copy = new ArrayList<>();
        for (KITVisual photo : original) {
            copy.add(photo == null ? null : photo.newCopy());
        }
        return copy;
    }

    @Override
    public void copyFrom(@Nonnull KITVisual original) {
        // Every field is overwritten, including with nulls, so this resets the target rather than
        // merging into it. Scalar and string values are shared, while the maps and the photo list
        // are rebuilt.
        contentType = original.contentType();
        count = original.count();
        type = original.type();
        credits = copyStringMap(original.credits());
        caption = copyStringMap(original.caption());
        generatingRenditions = original.generatingRenditions();
        url = original.url();
        thumbnailUrl = original.thumbnailUrl();
        videoUrl = original.videoUrl();
        monetizationEnabled = original.monetizationEnabled();
        photos = copyPhotos(original.photos());
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    @Nonnull
    public static Builder builder(@Nonnull KITVisual copyOf) {
        return new Builder(copyOf);
    }

    /**
     * Returns this unchanged; the mapper and build both end with this step.
     */
    public KITVisualImpl applyDefaults() {
        return this;
    }

    public static class Builder {
        /**
         * The builder fills one instance directly, and build hands out that same object, so
         * builder calls made after build change the built visual too.
         */
        private final KITVisualImpl instance;

        public Builder() {
            instance = new KITVisualImpl();
        }

        /**
         * Starts from a copy, so builder calls never alter copyOf.
         */
        public Builder(@Nonnull KITVisual copyOf) {
            instance = new KITVisualImpl(copyOf);
        }

        public Builder contentType(VideoType contentType) {
            instance.setContentType(contentType);
            return this;
        }
        public Builder count(Integer count) {
            instance.setCount(count);
            return this;
        }
        public Builder type(ContentType type) {
            instance.setType(type);
            return this;
        }
        /**
         * Stores the caller's map itself, so later changes to that map show through the built
         * visual.
         */
        public Builder credits(Map<String, String> credits) {
            instance.setCredits(credits);
            return this;
        }
        public Builder caption(Map<String, String> caption) {
            instance.setCaption(caption);
            return this;
        }
        public Builder generatingRenditions(Boolean generatingRenditions) {
            instance.setGeneratingRenditions(generatingRenditions);
            return this;
        }
        public Builder url(String url) {
            instance.setUrl(url);
            return this;
        }
        public Builder thumbnailUrl(String thumbnailUrl) {
            instance.setThumbnailUrl(thumbnailUrl);
            return this;
        }
        public Builder videoUrl(String videoUrl) {
            instance.setVideoUrl(videoUrl);
            return this;
        }
        public Builder monetizationEnabled(boolean monetizationEnabled) {
            instance.setMonetizationEnabled(monetizationEnabled);
            return this;
        }
        /**
         * Stores the list reference as given; addPhotosElement still works afterwards even if that
         * list is read-only.
         */
        public Builder photos(List<KITVisual> photos) {
            instance.setPhotos(photos);
            return this;
        }

        /**
         * Copies the current photos into a new list and then appends, so no list set earlier is
         * mutated. Example: photos [a, b] plus element c gives a new list [a, b, c], while the old
         * list keeps [a, b].
         */
        public Builder addPhotosElement(@Nonnull KITVisual element) {
            List<KITVisual> copy = new ArrayList<>();
            if (instance.photos() != null) {
                copy.addAll(instance.photos());
            }
            copy.add(element);
            instance.setPhotos(copy);
            return this;
        }

        @Nonnull
        public KITVisualImpl build() {
            // Runs applyDefaults on the shared instance and returns that instance.
            return instance.applyDefaults();
        }
    }
}
