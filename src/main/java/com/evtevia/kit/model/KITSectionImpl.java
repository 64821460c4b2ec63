/*
 * Holds a section's data as a mutable, copyable model: scalar fields, localized name and slug
 * maps, and lists of page excerpts, blocks and nested section excerpts. Getters and setters expose
 * the fields directly, and equals, hashCode and toString all cover the same thirteen fields.
 * copyFrom, which the copy constructor and newCopy both use, rebuilds every map and list, so a
 * copy shares no collection with its source. The nested Builder wraps one instance, edits it
 * through the setters and returns that same instance from build, so later Builder calls still
 * change an object already built.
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

public class KITSectionImpl extends KITSection implements SCRATCHMutableCopyable<KITSection> {


    /**
     * Fields are package-private and hold whatever the setters receive; no setter copies or checks
     * its argument, so a caller that keeps a map or list it passed in still shares it with this
     * object.
     */
    String key;
    String id;
    /**
     * Localized map; copyFrom replaces it with a fresh HashMap holding the same entries.
     */
    Map<String, String> name;

    List<KITBlock> blocks;
    Map<String, String> slug;
    List<KITPageExcerpt> contents;
    List<KITSectionExcerpt> sections;
    String templateName;
    String etag;
    String color;
    /**
     * Primitive, so it defaults to 0 rather than null and needs no null checks in equals or
     * hashCode.
     */
    int position;
    String url;
    String organizationName;


    /**
     * Runs the empty constructor and then copyFrom, so copyable must be non-null, because copyFrom
     * dereferences it at once.
     */
    public KITSectionImpl(KITSection copyable) {
        this();
        copyFrom(copyable);
    }

    public KITSectionImpl() {
    }

    @Override
    public String etag() {
        return etag;
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public String url() {
        return url;
    }

    @Override
    public String color() {
        return color;
    }

    @Override
    public String key() {
        return key;
    }

    @Override
    public int position() {
        return position;
    }

    @Override
    public String templateName() {
        return templateName;
    }

    @Override
    public String organizationName() {
        return organizationName;
    }

    @Override
    public Map<String, String> name() {
        return name;
    }

    @Override
    public Map<String, String> slug() {
        return slug;
    }

    @Override
    public List<KITPageExcerpt> contents() {
        return contents;
    }

    @Override
    public List<KITBlock> blocks() {
        return blocks;
    }

    @Override
    public List<KITSectionExcerpt> sections() {
        return sections;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public void setName(Map<String, String> name) {
        this.name = name;
    }

    public void setSlug(Map<String, String> slug) {
        this.slug = slug;
    }

    public void setContents(List<KITPageExcerpt> contents) {
        this.contents = contents;
    }

    public void setBlocks(List<KITBlock> blocks) {
        this.blocks = blocks;
    }

    public void setSections(List<KITSectionExcerpt> sections) {
        this.sections = sections;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match rather than instanceof: a KITSectionImpl never equals an instance of
        // another KITSection subclass, even when every value matches.
        if (o == null || getClass() != o.getClass()) return false;

        KITSection that = (KITSection) o;

        // Each reference field uses a null-safe comparison in which two nulls count as equal and
        // one null against a value does not.
        if (etag() != null ? !etag().equals(that.etag()) : that.etag() != null) return false;
        if (id() != null ? !id().equals(that.id()) : that.id() != null) return false;
        if (url() != null ? !url().equals(that.url()) : that.url() != null) return false;
        if (color() != null ? !color().equals(that.color()) : that.color() != null) return false;
        if (key() != null ? !key().equals(that.key()) : that.key() != null) return false;
        if (position() != that.position()) return false;
        if (templateName() != null ? !templateName().equals(that.templateName()) : that.templateName() != null)
            return false;
        if (organizationName() != null ? !organizationName().equals(that.organizationName()) : that.organizationName() != null) return false;
        if (name() != null ? !name().equals(that.name()) : that.name() != null) return false;
        if (slug() != null ? !slug().equals(that.slug()) : that.slug() != null) return false;
        // List equality is order-sensitive and relies on the element types' own equals.
        if (contents() != null ? !contents().equals(that.contents()) : that.contents() != null) return false;
        if (blocks() != null ? !blocks().equals(that.blocks()) : that.blocks() != null) return false;
        return sections() != null ? sections().equals(that.sections()) : that.sections() == null;

    }

    @Override
    public int hashCode() {
        // Combines the same fields as equals with the 31-multiplier pattern, so equal objects hash
        // alike; a null field adds 0, so a fresh instance with every reference null and position 0
        // hashes to 0, and large values wrap on int overflow.
        int result = etag() != null ? etag().hashCode() : 0;
        result = 31 * result + (id() != null ? id().hashCode() : 0);
        result = 31 * result + (url() != null ? url().hashCode() : 0);
        result = 31 * result + (color() != null ? color().hashCode() : 0);
        result = 31 * result + (key() != null ? key().hashCode() : 0);
        result = 31 * result + position();
        result = 31 * result + (templateName() != null ? templateName().hashCode() : 0);
        result = 31 * result + (organizationName() != null ? organizationName().hashCode() : 0);
        result = 31 * result + (name() != null ? name().hashCode() : 0);
        result = 31 * result + (slug() != null ? slug().hashCode() : 0);
        result = 31 * result + (contents() != null ? contents().hashCode() : 0);
        result = 31 * result + (blocks() != null ? blocks().hashCode() : 0);
        result = 31 * result + (sections() != null ? sections().hashCode() : 0);

        return result;
    }

    @Override
    public String toString() {
        // Fields are read into locals first; concatenation prints a null field as null and uses
        // each map's and list's own toString.
        String etag = this.etag;
        String id = this.id;
        String url = this.url;
        String color = this.color;
        String key = this.key;
        int position = this.position;
        String templateName = this.templateName;
        String organizationName = this.organizationName;
        Map<String, String> name = this.name;
        Map<String, String> slug = this.slug;
        List<KITPageExcerpt> contents = this.contents;
        List<KITBlock> blocks = this.blocks;
        List<KITSectionExcerpt> sections = this.sections;
        return "KITSection{"                         +
                "etag="             + etag            + ", "+
                "id="               + id              + ", "+
                "url="              + url             + ", "+
                "color="            + color           + ", "+
                "key="              + key             + ", "+
                "position="         + position        + ", "+
                "templateName="     + templateName    + ", "+
                "organizationName=" + organizationName + ", "+
                "name="             + name            + ", "+
                "slug="             + slug            + ", "+
                "contents="         + contents        + ", "+
                "blocks="           + blocks          + ", "+
                "sections="         + sections        +
                "}";
    }
    @Nonnull
    public KITSection validateNonnull() {
        ArrayList<String> nullFields = new ArrayList<>();
        if (!nullFields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullFields, ", "));
        }
        return this;
    }

    @Override
    @Nonnull
    public KITSectionImpl newCopy() {
        // Returns a deep copy made through the copy constructor, so it shares no map or list with
        // this instance.
        return new KITSectionImpl(this);
    }

    /**
     * Returns null for null, otherwise a new HashMap with the same entries; String keys and values
     * are immutable, so sharing them is enough, but the source's iteration order is not kept.
     */
    private Map<String, String> deepCopyMap(Map<String, String> source) {
        if (source == null) {
            return null;
        }
        Map<String, String> dest = new HashMap<>();
        for (Map.Entry<String, String> entry : source.entrySet()) {
            dest.put(entry.getKey(), entry.getValue());
        }
        return dest;
    }

    /**
     * A null list stays null; otherwise the new list keeps the source's order and length, rebuilds
     * each element through KITPageExcerptImpl's copy constructor and keeps null elements as null.
     */
    private List<KITPageExcerpt> deepCopyPageExcerpts(List<KITPageExcerpt> source) {
        if (source == null) {
            return null;
        }
        List<KITPageExcerpt> dest = new ArrayList<>();
        for (KITPageExcerpt actual : source) {
            dest.add(actual == null ? null : new KITPageExcerptImpl(actual));
        }
        return dest;
    }

    /**
     * Same null handling and element-by-element rebuild as deepCopyPageExcerpts, using
     * KITBlockImpl.
     */
    private List<KITBlock> deepCopyBlocks(List<KITBlock> source) {
        if (source == null) {
            return null;
        }
        List<KITBlock> dest = new ArrayList<>();
        for (KITBlock actual : source) {
            dest.add(actual == null ? null : new KITBlockImpl(actual));
        }
        return dest;
    }

    /**
     * Same pattern again, rebuilding elements through KITSectionExcerptImpl.
     */
    private List<KITSectionExcerpt> deepCopySectionExcerpts(List<KITSectionExcerpt> source) {
        if (source == null) {
            return null;
        }
        List<KITSectionExcerpt> dest = new ArrayList<>();
        for (KITSectionExcerpt actual : source) {
            dest.add(actual == null ? null : new KITSectionExcerptImpl(actual));
        }
        return dest;
    }


    @Override
    public void copyFrom(@Nonnull KITSection source) {
        // Every field is overwritten, including any set earlier; strings and position are assigned
        // directly, while maps and lists go through the deep-copy helpers, so later edits to the
        // source's collections do not reach this object.
        etag = source.etag();
        id = source.id();
        url = source.url();
        color = source.color();
        key = source.key();
        position = source.position();
        templateName = source.templateName();
        organizationName = source.organizationName();
        name = deepCopyMap(source.name());
        slug = deepCopyMap(source.slug());
        contents = deepCopyPageExcerpts(source.contents());
        blocks = deepCopyBlocks(source.blocks());
        sections = deepCopySectionExcerpts(source.sections());
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    @Nonnull
    public static Builder builder(@Nonnull KITSection copyable) {
        return new Builder(copyable);
    }

    /**
     * Sets nothing and returns this, so build and the mapper hand back the very instance they
     * already hold.
     */
    public KITSectionImpl applyDefaults() {
        return this;
    }

    public static class Builder {
        /**
         * Every setter call edits this one instance, and build returns it without copying, so
         * calling setters on the Builder after build still changes the built object.
         */
        private final KITSectionImpl instance;

        public Builder() {
            this.instance = new KITSectionImpl();
        }

        /**
         * Starts from a copy made by copyFrom, so edits through this Builder leave copyable's maps
         * and lists untouched.
         */
        public Builder(@Nonnull KITSection copyable) {
            this.instance = new KITSectionImpl(copyable);
        }

        public Builder etag(String value) {
            this.instance.setEtag(value);
            return this;
        }

        public Builder id(String value) {
            this.instance.setId(value);
            return this;
        }

        public Builder url(String value) {
            this.instance.setUrl(value);
            return this;
        }

        public Builder color(String value) {
            this.instance.setColor(value);
            return this;
        }

        public Builder key(String value) {
            this.instance.setKey(value);
            return this;
        }

        public Builder position(int value) {
            this.instance.setPosition(value);
            return this;
        }

        public Builder templateName(String value) {
            this.instance.setTemplateName(value);
            return this;
        }

        public Builder organizationName(String value) {
            this.instance.setOrganizationName(value);
            return this;
        }

        public Builder name(Map<String, String> value) {
            this.instance.setName(value);
            return this;
        }

        public Builder slug(Map<String, String> value) {
            this.instance.setSlug(value);
            return this;
        }

        public Builder contents(List<KITPageExcerpt> value) {
            this.instance.setContents(value);
            return this;
        }

        /**
         * Copies the current list, if any, into a new ArrayList and appends item, so a list passed
         * earlier through contents, even an unmodifiable one, is never changed in place; since
         * each call copies the whole list, n appends cost O(n^2) element copies.
         */
        public Builder addContentsElement(@Nonnull KITPageExcerpt item) {
            final List<KITPageExcerpt> list = new ArrayList<>();
            if (this.instance.contents() != null) {
                list.addAll(this.instance.contents());
            }
            list.add(item);
            this.instance.setContents(list);
            return this;
        }

        public Builder blocks(List<KITBlock> value) {
            this.instance.setBlocks(value);
            return this;
        }

        /**
         * Same copy-then-append pattern as addContentsElement, applied to blocks.
         */
        public Builder addBlocksElement(@Nonnull KITBlock item) {
            final List<KITBlock> list = new ArrayList<>();
            if (this.instance.blocks() != null) {
                list.addAll(this.instance.blocks());
            }
            list.add(item);
            this.instance.setBlocks(list);
            return this;
        }

        public Builder sections(List<KITSectionExcerpt> value) {
            this.instance.setSections(value);
            return this;
        }

        /**
         * Same copy-then-append pattern as addContentsElement, applied to sections.
         */
        public Builder addSectionsElement(@Nonnull KITSectionExcerpt item) {
            final List<KITSectionExcerpt> list = new ArrayList<>();
            if (this.instance.sections() != null) {
                list.addAll(this.instance.sections());
            }
            list.add(item);
            this.instance.setSections(list);
            return this;
        }

        @Nonnull
        public KITSectionImpl build() {
            return this.instance.applyDefaults();
        }

    }

}
