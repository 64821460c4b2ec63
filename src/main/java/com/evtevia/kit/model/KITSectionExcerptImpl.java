/*
 * Holds one mutable section excerpt made of twelve values. The values are read through the
 * KITSectionExcerpt accessors and written through plain setters or the nested Builder. Equality
 * and hashing cover all twelve values in one fixed order. copyFrom builds fresh maps and lists and
 * rewraps each nested page excerpt, block and child section, so a copy shares no map or list at
 * this level with its source. The copy constructor and newCopy both go through copyFrom, while
 * Builder changes one wrapped instance in place and build hands that instance back.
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

public class KITSectionExcerptImpl extends KITSectionExcerpt implements SCRATCHMutableCopyable<KITSectionExcerpt> {

    String id;

    String url;

    String color;

    String key;

    /**
     * Primitive, so it reads 0 until set, while every other field starts null.
     */
    int position;

    String templateName;

    String organizationName;

    /**
     * The setters keep the caller's map as given, but copyFrom replaces it with a new HashMap.
     */
    Map<String, String> name;

    Map<String, String> slug;

    /**
     * May hold unmodifiable lists, such as those KITSectionExcerptMapper.toList returns; the
     * Builder add methods never append to them in place, they copy first.
     */
    List<KITPageExcerpt> contents;

    List<KITBlock> blocks;

    List<KITSectionExcerpt> sections;

    /**
     * Runs the empty constructor, then copyFrom fills every field from object, so object must be
     * non-null or the first accessor call throws NullPointerException.
     */
    public KITSectionExcerptImpl(KITSectionExcerpt object) {
        this();
        copyFrom(object);
    }

    public KITSectionExcerptImpl() {
        // do nothing
    }

    @Override
    public String id() {
        return this.id;
    }

    @Override
    public String url() {
        return this.url;
    }

    @Override
    public String color() {
        return this.color;
    }

    @Override
    public String key() {
        return this.key;
    }

    @Override
    public int position() {
        return this.position;
    }

    @Override
    public String templateName() {
        return this.templateName;
    }

    @Override
    public String organizationName() {
        return this.organizationName;
    }

    @Override
    public Map<String, String> name() {
        return this.name;
    }

    @Override
    public Map<String, String> slug() {
        return this.slug;
    }

    @Override
    public List<KITPageExcerpt> contents() {
        return this.contents;
    }

    @Override
    public List<KITBlock> blocks() {
        return this.blocks;
    }

    @Override
    public List<KITSectionExcerpt> sections() {
        return this.sections;
    }

    /**
     * Setters store the reference they receive without copying, so later changes made through the
     * caller's map or list show up in this object too.
     */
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
    public boolean equals(final Object object) {
        // The same reference is equal without comparing any field.
        if (this == object) {
            return true;
        }
        // getClass rather than instanceof, so only another KITSectionExcerptImpl can be equal,
        // never a different KITSectionExcerpt implementation holding the same values.
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
    
        // Every check below goes through the accessors, and a null on one side matches only a null
        // on the other.
        final KITSectionExcerpt instance = (KITSectionExcerpt)object;

        //noinspection SimplifiableIfStatement
        if (id() != null ? !id().equals(instance.id()) : instance.id() != null) {
            return false;
        }
        if (url() != null ? !url().equals(instance.url()) : instance.url() != null) {
            return false;
        }
        if (color() != null ? !color().equals(instance.color()) : instance.color() != null) {
            return false;
        }
        if (key() != null ? !key().equals(instance.key()) : instance.key() != null) {
            return false;
        }
        if (position() != instance.position()) {
            return false;
        }
        if (templateName() != null ? !templateName().equals(instance.templateName()) : instance.templateName() != null) {
            return false;
        }
        if (organizationName() != null ? !organizationName().equals(instance.organizationName()) : instance.organizationName() != null) {
            return false;
        }
        // Maps compare by entries, so a HashMap copy equals its source map; lists compare element
        // by element in order, using each element's own equals.
        if (name() != null ? !name().equals(instance.name()) : instance.name() != null) {
            return false;
        }
        if (slug() != null ? !slug().equals(instance.slug()) : instance.slug() != null) {
            return false;
        }
        if (contents() != null ? !contents().equals(instance.contents()) : instance.contents() != null) {
            return false;
        }
        if (blocks() != null ? !blocks().equals(instance.blocks()) : instance.blocks() != null) {
            return false;
        }
        if (sections() != null ? !sections().equals(instance.sections()) : instance.sections() != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Folds in the same twelve values that equals compares, each as 31 * result + hash with
        // null counted as 0, so equal objects always give equal hashes.
        int result = 0;
        result = 31 * result + (id() != null ? id().hashCode() : 0);
        result = 31 * result + (url() != null ? url().hashCode() : 0);
        result = 31 * result + (color() != null ? color().hashCode() : 0);
        result = 31 * result + (key() != null ? key().hashCode() : 0);
        // With every reference null and position 1, the result is 31^7 =
        // 27512614111, which wraps in int arithmetic to 1742810335.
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
        // Reads the fields directly and prints a null value as the text null; nested lists print
        // through their elements' toString.
        return "KITSectionExcerpt{" +
               "id=" + id +
               ", url=" + url +
               ", color=" + color +
               ", key=" + key +
               ", position=" + position +
               ", templateName=" + templateName +
               ", organizationName=" + organizationName +
               ", name=" + name +
               ", slug=" + slug +
               ", contents=" + contents +
               ", blocks=" + blocks +
               ", sections=" + sections +
               "}";
    }

    @Nonnull
    public KITSectionExcerpt validateNonnull() {
        final List<String> nullFields = new ArrayList<>();

        if (!nullFields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullFields, ", "));
        }
        return this;
    }

    @Override
    public @Nonnull
    KITSectionExcerptImpl newCopy() {
        // Goes through the copy constructor, so the result gets its own maps and lists as copyFrom
        // builds them.
        return new KITSectionExcerptImpl(this);
    }

    /**
     * Null stays null; otherwise every entry goes into a new HashMap, so later changes to either
     * map leave the other alone, though the copy's iteration order need not match the original's.
     */
    private Map<String, String> copyStringMap(final Map<String, String> original) {
        if (original == null) {
            return null;
        }

        final Map<String, String> copy = new HashMap<>();
        for (final Map.Entry<String, String> entry : original.entrySet()) {
            copy.put(entry.getKey(), entry.getValue());
        }

        return copy;
    }


    /**
     * Null stays null; each non-null element is rewrapped in a new KITPageExcerptImpl, null
     * elements stay null, and size and order are kept.
     */
    private List<KITPageExcerpt> copyPageExcerptList(final List<KITPageExcerpt> original) {
        if (original == null) {
            return null;
        }

        final List<KITPageExcerpt> copy = new ArrayList<>();
        for (final KITPageExcerpt item : original) {
            copy.add(item == null ? null : new KITPageExcerptImpl(item));
        }

        return copy;
    }

    /**
     * Same rules as copyPageExcerptList, using KITBlockImpl for each non-null block.
     */
    private List<KITBlock> copyBlockList(final List<KITBlock> original) {
        if (original == null) {
            return null;
        }

        final List<KITBlock> copy = new ArrayList<>();
        for (final KITBlock item : original) {
            copy.add(item == null ? null : new KITBlockImpl(item));
        }

        return copy;
    }

    /**
     * Each child goes through this class's copy constructor, which calls copyFrom again, so
     * sections nested at any depth are copied. For example, a section whose one child has two
     * children gets three new section objects here, plus the top one.
     */
    private List<KITSectionExcerpt> copySectionExcerptList(final List<KITSectionExcerpt> original) {
        if (original == null) {
            return null;
        }

        final List<KITSectionExcerpt> copy = new ArrayList<>();
        for (final KITSectionExcerpt item : original) {
            copy.add(item == null ? null : new KITSectionExcerptImpl(item));
        }

        return copy;
    }


    @Override
    public void copyFrom(@Nonnull final KITSectionExcerpt object) {
        // Strings and the int are assigned directly, while the maps and lists below are rebuilt so
        // this object does not share them with object.
        this.id = object.id();
        this.url = object.url();
        this.color = object.color();
        this.key = object.key();
        this.position = object.position();
        this.templateName = object.templateName();
        this.organizationName = object.organizationName();
        this.name = copyStringMap(object.name());
        this.slug = copyStringMap(object.slug());
        this.contents = copyPageExcerptList(object.contents());
        this.blocks = copyBlockList(object.blocks());
        this.sections = copySectionExcerptList(object.sections());

    }

    /**
     * Starts from an empty instance, with every string, map and list null and position 0.
     */
    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Starts from a copy of object, so the builder's setters never change object itself.
     */
    @Nonnull
    public static Builder builder(@Nonnull final KITSectionExcerpt object) {
        return new Builder(object);
    }

    /**
     * Sets nothing and returns the same instance, so build and the mapper get that object back
     * unchanged.
     */
    public KITSectionExcerptImpl applyDefaults() {
        return this;
    }

    /**
     * Every method changes the one instance it wraps and returns the builder for chaining. build
     * returns that instance itself, not a copy, so builder calls made after build still change the
     * built object.
     */
    public static class Builder {
        private final KITSectionExcerptImpl instance;

        public Builder() {
            this.instance = new KITSectionExcerptImpl();
        }

        public Builder(@Nonnull final KITSectionExcerpt object) {
            this.instance = new KITSectionExcerptImpl(object);
        }

        
        public Builder id(final String id) {
            this.instance.setId(id);
		
            return this;
        }
	
        public Builder url(final String url) {
            this.instance.setUrl(url);
		
            return this;
        }
	
        public Builder color(final String color) {
            this.instance.setColor(color);
		
            return this;
        }
	
        public Builder key(final String key) {
            this.instance.setKey(key);
		
            return this;
        }
	
        public Builder position(final int position) {
            this.instance.setPosition(position);
		
            return this;
        }
	
        public Builder templateName(final String templateName) {
            this.instance.setTemplateName(templateName);
		
            return this;
        }
	
        public Builder organizationName(final String organizationName) {
            this.instance.setOrganizationName(organizationName);
		
            return this;
        }
	
        public Builder name(final Map<String, String> name) {
            this.instance.setName(name);

            return this;
        }

        public Builder slug(final Map<String, String> slug) {
            this.instance.setSlug(slug);

            return this;
        }

        public Builder contents(final List<KITPageExcerpt> contents) {
            this.instance.setContents(contents);

            return this;
        }

        /**
         * Copies the current list, if any, into a new ArrayList, appends, then replaces the field,
         * so a list set earlier, even an unmodifiable one, is left unchanged. For example, with
         * contents [a, b] this sets a new list [a, b, c]. Each call copies the whole list.
         */
        public Builder addContentsElement(@Nonnull final KITPageExcerpt contentsItem) {
            final List<KITPageExcerpt> list = new ArrayList<>();
            if (this.instance.contents() != null) {
                list.addAll(this.instance.contents());
            }
            list.add(contentsItem);
            this.instance.setContents(list);

            return this;
        }

        public Builder blocks(final List<KITBlock> blocks) {
            this.instance.setBlocks(blocks);

            return this;
        }

        /**
         * Same copy-then-append rule as addContentsElement, applied to blocks.
         */
        public Builder addBlocksElement(@Nonnull final KITBlock blocksItem) {
            final List<KITBlock> list = new ArrayList<>();
            if (this.instance.blocks() != null) {
                list.addAll(this.instance.blocks());
            }
            list.add(blocksItem);
            this.instance.setBlocks(list);

            return this;
        }

        public Builder sections(final List<KITSectionExcerpt> sections) {
            this.instance.setSections(sections);

            return this;
        }

        /**
         * Same copy-then-append rule as addContentsElement, applied to child sections.
         */
        public Builder addSectionsElement(@Nonnull final KITSectionExcerpt sectionsItem) {
            final List<KITSectionExcerpt> list = new ArrayList<>();
            if (this.instance.sections() != null) {
                list.addAll(this.instance.sections());
            }
            list.add(sectionsItem);
            this.instance.setSections(list);

            return this;
        }
	
        @Nonnull
        public KITSectionExcerptImpl build() {
            return this.instance.applyDefaults();
        }
    }
}
