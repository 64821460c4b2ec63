/*
 * Mutable chapter model that backs the abstract KITChapter accessors with plain fields, filled
 * through setters, the nested Builder or copyFrom. Equality, hashing and toString walk the same
 * fourteen fields in the same order, so a new field must be added to each of them and to copyFrom.
 * The copy constructor, newCopy and Builder(src) all go through copyFrom. copyFrom gives the new
 * object its own maps and lists and copies each photo and excerpt. Setters keep whatever map or
 * list the caller passes. The Builder owns one instance, and build returns that same object.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.model.SCRATCHMutableCopyable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

public class KITChapterImpl extends KITChapter implements SCRATCHMutableCopyable<KITChapter> {

    /**
     * Fields are package-private, so code in this package can assign them without the setters. The
     * accessors return these references as stored, so callers get the live maps and lists.
     */
    Map<String, String> author;

    Map<String, String> caption;

    List<KITPageExcerpt> contents;

    VideoType contentType;

    Map<String, String> credits;

    Map<String, String> html;

    String id;

    /**
     * A primitive, so it reads false until set and has no null case in equals, hashCode or
     * copyFrom.
     */
    boolean monetizationEnabled;

    List<KITVisual> photos;

    Map<String, String> text;

    String textClass;

    String thumbnailUrl;

    ContentType type;

    String url;

    /**
     * Runs the no-argument constructor and then overwrites every field from src through copyFrom.
     * src must be non-null; a null src fails with a NullPointerException at its first accessor
     * call.
     */
    public KITChapterImpl(KITChapter src) {
        this();
        copyFrom(src);
    }

    public KITChapterImpl() {
        super();
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public Map<String, String> author() {
        return author;
    }

    @Override
    public Map<String, String> caption() {
        return caption;
    }

    @Override
    public Map<String, String> credits() {
        return credits;
    }

    @Override
    public Map<String, String> text() {
        return text;
    }

    @Override
    public Map<String, String> html() {
        return html;
    }

    @Override
    public String textClass() {
        return textClass;
    }

    @Override
    public VideoType contentType() {
        return contentType;
    }

    @Override
    public ContentType type() {
        return type;
    }

    @Override
    public String thumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    public String url() {
        return url;
    }

    @Override
    public boolean monetizationEnabled() {
        return monetizationEnabled;
    }

    @Override
    public List<KITVisual> photos() {
        return photos;
    }

    @Override
    public List<KITPageExcerpt> contents() {
        return contents;
    }

    /**
     * Setters store the passed reference as is. A map or list handed in stays shared with the
     * caller, so later changes on either side show up in both.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setAuthor(Map<String, String> author) {
        this.author = author;
    }

    public void setCaption(Map<String, String> caption) {
        this.caption = caption;
    }

    public void setCredits(Map<String, String> credits) {
        this.credits = credits;
    }

    public void setText(Map<String, String> text) {
        this.text = text;
    }

    public void setHtml(Map<String, String> html) {
        this.html = html;
    }

    public void setTextClass(String textClass) {
        this.textClass = textClass;
    }

    public void setContentType(VideoType contentType) {
        this.contentType = contentType;
    }

    public void setType(ContentType type) {
        this.type = type;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMonetizationEnabled(boolean monetizationEnabled) {
        this.monetizationEnabled = monetizationEnabled;
    }

    public void setPhotos(List<KITVisual> photos) {
        this.photos = photos;
    }

    public void setContents(List<KITPageExcerpt> contents) {
        this.contents = contents;
    }

    /**
     * Requires the exact same runtime class, so this never equals another KITChapter subclass even
     * when every field matches. Reference fields are compared through the accessors, with null
     * matching only null. Maps and lists use their own equals, so a HashMap copy made by copyFrom
     * equals its source map.
     */
    @java.lang.Override
    public boolean equals(java.lang.Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        // The cast cannot fail, because the class check above has already matched o to this exact
        // class.
        KITChapter that = (KITChapter) o;

        if (!(id() != null ? id().equals(that.id()) : that.id() == null))
            return false;
        if (!(author() != null ? author().equals(that.author()) : that.author() == null))
            return false;
        if (!(caption() != null ? caption().equals(that.caption()) : that.caption() == null))
            return false;
        if (!(credits() != null ? credits().equals(that.credits()) : that.credits() == null))
            return false;
        if (!(text() != null ? text().equals(that.text()) : that.text() == null))
            return false;
        if (!(html() != null ? html().equals(that.html()) : that.html() == null))
            return false;
        if (!(textClass() != null ? textClass().equals(that.textClass()) : that.textClass() == null))
            return false;
        if (!(contentType() != null ? contentType().equals(that.contentType()) : that.contentType() == null))
            return false;
        if (!(type() != null ? type().equals(that.type()) : that.type() == null))
            return false;
        if (!(thumbnailUrl() != null ? thumbnailUrl().equals(that.thumbnailUrl()) : that.thumbnailUrl() == null))
            return false;
        if (!(url() != null ? url().equals(that.url()) : that.url() == null))
            return false;
        if (monetizationEnabled() != that.monetizationEnabled())
            return false;
        if (!(photos() != null ? photos().equals(that.photos()) : that.photos() == null))
            return false;
        if (!(contents() != null ? contents().equals(that.contents()) : that.contents() == null))
            return false;

        return true;
    }

    /**
     * Folds the same fields as equals, in the same order, with the multiply-by-31 scheme, so equal
     * objects hash alike. A null field adds 0 and the flag adds 1 or 0. Example: with every
     * reference field null and the flag true, result stays 0 through url, becomes 1 at the flag,
     * then 31 after photos and 961 after contents.
     */
    @java.lang.Override
    public int hashCode() {
        int result = 0;

        result = 31 * result + (id() != null ? id().hashCode() : 0);
        result = 31 * result + (author() != null ? author().hashCode() : 0);
        result = 31 * result + (caption() != null ? caption().hashCode() : 0);
        result = 31 * result + (credits() != null ? credits().hashCode() : 0);
        result = 31 * result + (text() != null ? text().hashCode() : 0);
        result = 31 * result + (html() != null ? html().hashCode() : 0);
        result = 31 * result + (textClass() != null ? textClass().hashCode() : 0);
        result = 31 * result + (contentType() != null ? contentType().hashCode() : 0);
        result = 31 * result + (type() != null ? type().hashCode() : 0);
        result = 31 * result + (thumbnailUrl() != null ? thumbnailUrl().hashCode() : 0);
        result = 31 * result + (url() != null ? url().hashCode() : 0);
        result = 31 * result + (monetizationEnabled() ? 1 : 0);
        result = 31 * result + (photos() != null ? photos().hashCode() : 0);
        result = 31 * result + (contents() != null ? contents().hashCode() : 0);

        return result;
    }

    /**
     * Reads the fields directly rather than through the accessors. Concatenation prints null
     * fields as null and nested maps and lists through their own toString. The label is
     * KITChapter, not the runtime class name.
     */
    @java.lang.Override
    public java.lang.String toString() {
        return "KITChapter{" +
            "id=" + id +
            ", author=" + author +
            ", caption=" + caption +
            ", credits=" + credits +
            ", text=" + text +
            ", html=" + html +
            ", textClass=" + textClass +
            ", contentType=" + contentType +
            ", type=" + type +
            ", thumbnailUrl=" + thumbnailUrl +
            ", url=" + url +
            ", monetizationEnabled=" + monetizationEnabled +
            ", photos=" + photos +
            ", contents=" + contents +
            "}";
    }

    @Nonnull
    public KITChapter validateNonnull() {
        final List<java.lang.String> nonnullViolated = new ArrayList<java.lang.String>();

        if (!nonnullViolated.isEmpty()) {
            // All offending field names go into one message, joined with a comma and a space.
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nonnullViolated, ", "));
        }

        return this;
    }

    /**
     * Creates a new identical copy of the object.
     */
    @Nonnull
    @java.lang.Override
    public KITChapterImpl newCopy() {
        // Delegates to the copy constructor, so the copy gets fresh maps, fresh lists and
        // per-element copies of photos and contents. Strings and enum values are shared, since
        // they are immutable.
        return new KITChapterImpl(this);
    }

    /**
     * Copies entries into a new HashMap, so the result is mutable and separate from src, but any
     * iteration order of the source map is not kept. Keys and values are Strings and are shared.
     * Null stays null, and an empty map yields a new empty map.
     */
    private Map<String, String> deepCopyStringMap(Map<String, String> src) {
        if (src == null) {
            return null;
        }

        Map<String, String> copy = new java.util.HashMap<String, String>();
        for (Map.Entry<String, String> entry : src.entrySet()) {
            copy.put(entry.getKey(), entry.getValue());
        }

        return copy;
    }

    /**
     * Copies each visual through its own newCopy and keeps null entries as null at the same index,
     * so size and order match src.
     */
    private List<KITVisual> deepCopyPhotos(List<KITVisual> src) {
        if (src == null) {
            return null;
        }

        List<KITVisual> copy = new java.util.ArrayList<KITVisual>();
        for (KITVisual entry : src) {
            copy.add(entry == null ? null : entry.newCopy());
        }

        return copy;
    }

    /**
     * Each excerpt is copied by constructing a KITPageExcerptImpl from it, so every non-null
     * element of the result has that class whatever the source element's class was.
     */
    private List<KITPageExcerpt> deepCopyContents(List<KITPageExcerpt> src) {
        if (src == null) {
            return null;
        }

        List<KITPageExcerpt> copy = new java.util.ArrayList<KITPageExcerpt>();
        for (KITPageExcerpt entry : src) {
            copy.add(entry == null ? null : new KITPageExcerptImpl(entry));
        }

        return copy;
    }

    /**
     * Overwrites every field, including the ones that are null in src, so nothing from this
     * object's earlier state survives. Strings, enums and the flag are assigned directly; maps and
     * lists are rebuilt through the helpers above.
     */
    @java.lang.Override
    public void copyFrom(@Nonnull KITChapter src) {
        // id
        id = src.id();

        // author
        author = deepCopyStringMap(src.author());

        // caption
        caption = deepCopyStringMap(src.caption());

        // credits
        credits = deepCopyStringMap(src.credits());

        // text
        text = deepCopyStringMap(src.text());

        // html
        html = deepCopyStringMap(src.html());

        // textClass
        textClass = src.textClass();

        // contentType
        contentType = src.contentType();

        // type
        type = src.type();

        // thumbnailUrl
        thumbnailUrl = src.thumbnailUrl();

        // url
        url = src.url();

        // monetizationEnabled
        monetizationEnabled = src.monetizationEnabled();

        // photos
        photos = deepCopyPhotos(src.photos());

        // contents
        contents = deepCopyContents(src.contents());

    }

    @Nonnull
    public static KITChapterImpl.Builder builder() {
        return new KITChapterImpl.Builder();
    }

    /**
     * Starts from a copy made through copyFrom, so setters called on this builder never reach src.
     */
    @Nonnull
    public static KITChapterImpl.Builder builder(@Nonnull KITChapter src) {
        return new KITChapterImpl.Builder(src);
    }

    /**
    * Applies the default values to all fields that are null and have a default value.
    */
    public KITChapterImpl applyDefaults() {

        return this;
    }

    /**
     * Wraps one KITChapterImpl created in its constructor and applies each call to it at once.
     * There is no staging step, so the object is filled in piece by piece until build.
     */
    public static class Builder {

        private final KITChapterImpl instance;

        /**
         * Creates a new instance of {@link KITChapterImpl.Builder}.
         */
        public Builder() {
            instance = new KITChapterImpl();
        }

        /**
         * Creates a new instance of {@link KITChapterImpl.Builder} initialized with a given source instance of {@link KITChapter}.
         */
        public Builder(@Nonnull KITChapter src) {
            instance = new KITChapterImpl(src);
        }

        /**
         * Sets the {@code id} attribute.
         */
        public KITChapterImpl.Builder id(java.lang.String id) {
            instance.setId(id);
            return this;
        }

        /**
         * Sets the {@code author} attribute.
         */
        public KITChapterImpl.Builder author(java.util.Map<java.lang.String, java.lang.String> author) {
            instance.setAuthor(author);
            return this;
        }

        /**
         * Sets the {@code caption} attribute.
         */
        public KITChapterImpl.Builder caption(java.util.Map<java.lang.String, java.lang.String> caption) {
            instance.setCaption(caption);
            return this;
        }

        /**
         * Sets the {@code credits} attribute.
         */
        public KITChapterImpl.Builder credits(java.util.Map<java.lang.String, java.lang.String> credits) {
            instance.setCredits(credits);
            return this;
        }

        /**
         * Sets the {@code text} attribute.
         */
        public KITChapterImpl.Builder text(java.util.Map<java.lang.String, java.lang.String> text) {
            instance.setText(text);
            return this;
        }

        /**
         * Sets the {@code html} attribute.
         */
        public KITChapterImpl.Builder html(java.util.Map<java.lang.String, java.lang.String> html) {
            instance.setHtml(html);
            return this;
        }

        /**
         * Sets the {@code textClass} attribute.
         */
        public KITChapterImpl.Builder textClass(java.lang.String textClass) {
            instance.setTextClass(textClass);
            return this;
        }

        /**
         * Sets the {@code contentType} attribute.
         */
        public KITChapterImpl.Builder contentType(com.evtevia.kit.model.VideoType contentType) {
            instance.setContentType(contentType);
            return this;
        }

        /**
         * Sets the {@code type} attribute.
         */
        public KITChapterImpl.Builder type(com.evtevia.kit.model.ContentType type) {
            instance.setType(type);
            return this;
        }

        /**
         * Sets the {@code thumbnailUrl} attribute.
         */
        public KITChapterImpl.Builder thumbnailUrl(java.lang.String thumbnailUrl) {
            instance.setThumbnailUrl(thumbnailUrl);
            return this;
        }

        /**
         * Sets the {@code url} attribute.
         */
        public KITChapterImpl.Builder url(java.lang.String url) {
            instance.setUrl(url);
            return this;
        }

        /**
         * Sets the {@code monetizationEnabled} attribute.
         */
        public KITChapterImpl.Builder monetizationEnabled(boolean monetizationEnabled) {
            instance.setMonetizationEnabled(monetizationEnabled);
            return this;
        }

        /**
         * Sets the {@code photos} attribute.
         */
        public KITChapterImpl.Builder photos(java.util.List<com.evtevia.kit.model.KITVisual> photos) {
            instance.setPhotos(photos);
            return this;
        }

        /**
         * Adds a {@code photos} element.
         */
        public KITChapterImpl.Builder addPhotosElement(@Nonnull com.evtevia.kit.model.KITVisual element) {
            // Builds a new ArrayList from the current photos (empty when they are null) plus the
            // element, instead of appending in place. A list passed earlier through photos(...) is
            // therefore left unmodified and may even be unmodifiable. Each call copies the whole
            // list; for example, [a, b] becomes a new list [a, b, c].
            java.util.List<com.evtevia.kit.model.KITVisual> newList = new java.util.ArrayList<com.evtevia.kit.model.KITVisual>();
            if (instance.photos() != null) {
                newList.addAll(instance.photos());
            }
            newList.add(element);
            instance.setPhotos(newList);

            return this;
        }

        /**
         * Sets the {@code contents} attribute.
         */
        public KITChapterImpl.Builder contents(java.util.List<com.evtevia.kit.model.KITPageExcerpt> contents) {
            instance.setContents(contents);
            return this;
        }

        /**
         * Adds a {@code contents} element.
         */
        public KITChapterImpl.Builder addContentsElement(@Nonnull com.evtevia.kit.model.KITPageExcerpt element) {
            // Same copy-then-append scheme as addPhotosElement, starting from an empty list when
            // contents is null.
            java.util.List<com.evtevia.kit.model.KITPageExcerpt> newList = new java.util.ArrayList<com.evtevia.kit.model.KITPageExcerpt>();
            if (instance.contents() != null) {
                newList.addAll(instance.contents());
            }
            newList.add(element);
            instance.setContents(newList);

            return this;
        }

        /**
         * Returns the builder's own instance rather than a copy. Setter calls on this builder
         * after build change the object already returned, and a second build returns that same
         * object.
         */
        @Nonnull
        public KITChapterImpl build() {
            return instance.applyDefaults();
        }

    }
}
