/*
 * Mutable config model holding a list of categories, with value equality, copying and a builder.
 * Copying goes through copyFrom, which gives the copy its own list and a new SohoCategoryImpl for
 * each non-null category. setCategories and the builder's categories method store the given list
 * as is, without copying. The builder wraps a single instance that it mutates in place and returns
 * from build.
 */
package com.evtevia.editions.model;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.model.SCRATCHMutableCopyable;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class SohoConfigImpl implements SohoConfig, SCRATCHMutableCopyable<SohoConfig>{

    List<SohoCategory> categories;

    /**
     * Fills the new object through copyFrom, so a null initialValue throws NullPointerException
     * when copyFrom calls categories() on it.
     */
    public SohoConfigImpl(SohoConfig initialValue) {
        this();
        copyFrom(initialValue);
    }

    public SohoConfigImpl() {
    }

    @Override
    public List<SohoCategory> categories() {
        return categories;
    }

    public void setCategories(List<SohoCategory> categories) {
        this.categories = categories;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        if (o == null || getClass() != o.getClass()) { return false; }
        SohoConfig that = (SohoConfig) o;
        // Only the categories list is compared, using List.equals. Because of the getClass check,
        // another SohoConfig implementation never equals this one, even when its categories match.
        if (categories() != null ? !categories().equals(that.categories()) : that.categories() != null) { return false; }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Hashes only categories, matching equals. A null list gives 0, and two configs with equal
        // lists get equal hashes.
        result = 31 * result + (categories() != null ? categories().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SohoConfig{" +
            "categories=" + categories +
            '}';
    }

    @Nonnull
    public SohoConfig validateNonnull() {
        List<String> nullFields = new ArrayList<String>();
        if (!nullFields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullFields, ", "));
        }
        return this;
    }

    @Override
    @Nonnull
    public SohoConfigImpl newCopy() {
        return new SohoConfigImpl(this);
    }

    /**
     * A null list stays null and null entries stay null. Every other entry becomes a new
     * SohoCategoryImpl. For example, [a, null] becomes a new list [copy of a, null].
     */
    private List<SohoCategory> deepCopyCategories(List<SohoCategory> categories) {
        if (categories == null) {
            return null;
        } else {
            List<SohoCategory> newList = new ArrayList<SohoCategory>();
            for (SohoCategory item : categories) {
                newList.add(item == null ? null : new SohoCategoryImpl(item));
            }
            return newList;
        }
    }

    @Override
    public void copyFrom(@Nonnull SohoConfig copyFrom) {
        // Replaces the whole list instead of merging, so categories already held here are dropped.
        this.categories = deepCopyCategories(copyFrom.categories());
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    @Nonnull
    public static Builder builder(@Nonnull SohoConfig source) {
        return new Builder(source);
    }

    public static class Builder {

        private final SohoConfigImpl instance;

        public Builder() {
            this.instance = new SohoConfigImpl();
        }

        /**
         * Starts from a deep copy of source, so later builder calls never change source.
         */
        public Builder(@Nonnull SohoConfig source) {
            instance = new SohoConfigImpl(source);
        }

        public Builder categories(List<SohoCategory> categories) {
            instance.setCategories(categories);
            return this;
        }

        /**
         * Builds a fresh ArrayList on each call: it copies any existing entries, then appends. A
         * list set earlier, including an unmodifiable one, is never modified. For example, after
         * categories([a]), adding b stores a new list [a, b] and leaves [a] as it was.
         */
        public Builder addCategoriesElement(@Nonnull SohoCategory categoriesValue) {
            List<SohoCategory> valueList = new ArrayList<SohoCategory>();
            if (instance.categories() != null) {
                valueList.addAll(instance.categories());
            }
            valueList.add(categoriesValue);
            instance.setCategories(valueList);
            return this;
        }

        @Nonnull
        public SohoConfigImpl build() {
            // Returns the same wrapped instance on every call, so builder calls made after build
            // still change the object already returned.
            return instance.applyDefaults();
        }
    }

    public SohoConfigImpl applyDefaults() {
        return this;
    }

}
