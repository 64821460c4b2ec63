/*
 * Mutable model pairing a title with a list of SohoItem values; the Builder, the copy constructor
 * and copyFrom create it, and SohoCategoryMapper fills it from JSON. copyFrom deep-copies the list
 * by wrapping each item in a new SohoItemImpl, while the title reference is shared. Unlike
 * OnBoardingConfigImpl, neither field is marked non-null, so null values pass through
 * applyDefaults and validateNonnull.
 */
package com.evtevia.editions.model;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.model.SCRATCHMutableCopyable;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Serializable through SohoCategory, so Java serialization writes both fields. The items list and
 * every element in it must themselves be serializable for that to succeed.
 */
public class SohoCategoryImpl implements
        SohoCategory,
        SCRATCHMutableCopyable<SohoCategory> {

    /**
     * May be null; validateNonnull never rejects it, and applyDefaults leaves it unset.
     */
    List<SohoItem> items;

    String title;

    public SohoCategoryImpl(SohoCategory sohoCategory) {
        this();
        copyFrom(sohoCategory);
    }

    public SohoCategoryImpl() {
    }

    @Override
    public List<SohoItem> items() {
        return items;
    }

    @Override
    public String title() {
        return title;
    }

    public void setItems(List<SohoItem> items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass means only another SohoCategoryImpl can be equal; items are then
        // compared with List.equals, element by element in order.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SohoCategory that = (SohoCategory) o;
        if (items() != null ? !items().equals(that.items()) : that.items() != null) {
            return false;
        }
        if (title() != null ? !title().equals(that.title()) : that.title() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes items first and then title, with 31 as the multiplier. With items null and title
        // "a", the result is 31 × 0 + 97 = 97.
        int result = 0;
        result = 31 * result + (items() != null ? items().hashCode() : 0);
        result = 31 * result + (title() != null ? title().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SohoCategory{" +
                "items=" + items +
                ", title=" + title +
                '}';
    }

    @Nonnull
    public SohoCategory validateNonnull() {
        List<String> fields = new ArrayList<>();
        if (!fields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(fields, ", "));
        }
        return this;
    }

    @Nonnull
    @Override
    public SohoCategoryImpl newCopy() {
        return new SohoCategoryImpl(this);
    }

    /**
     * A null list stays null, and null entries stay null at their index. The copy is always a new
     * mutable ArrayList, whatever kind of list the original is.
     */
    private List<SohoItem> deepCopySohoItems(List<SohoItem> original) {
        if (original == null) {
            return null;
        }

        List<SohoItem> target = new ArrayList<>();
        for (SohoItem item : original) {
            target.add(item == null ? null : new SohoItemImpl(item));
        }
        return target;
    }

    @Override
    public void copyFrom(@Nonnull SohoCategory source) {
        this.items = deepCopySohoItems(source.items());
        this.title = source.title();
    }

    @Nonnull
    public static SohoCategoryImpl.Builder builder() {
        return new SohoCategoryImpl.Builder();
    }

    @Nonnull
    public static SohoCategoryImpl.Builder builder(@Nonnull SohoCategory base) {
        return new SohoCategoryImpl.Builder(base);
    }

    public static class Builder {

        private final SohoCategoryImpl instance;

        public Builder() {
            super();
            instance = new SohoCategoryImpl();
        }

        public Builder(@Nonnull SohoCategory base) {
            super();
            instance = new SohoCategoryImpl(base);
        }

        public Builder items(List<SohoItem> items) {
            instance.setItems(items);
            return this;
        }

        /**
         * Appends into a fresh ArrayList holding the current items, so a list passed to items() is
         * never modified and an unmodifiable one does not make add fail.
         */
        public Builder addItemsElement(@Nonnull SohoItem itemsElement) {
            List<SohoItem> source = new ArrayList<>();
            if (instance.items() != null) {
                source.addAll(instance.items());
            }
            source.add(itemsElement);
            instance.setItems(source);
            return this;
        }

        public Builder title(String title) {
            instance.setTitle(title);
            return this;
        }

        /**
         * Returns the builder's one instance; building again gives the same object, and later
         * builder calls change it.
         */
        @Nonnull
        public SohoCategoryImpl build() {
            return instance.applyDefaults();
        }

    }

    public SohoCategoryImpl applyDefaults() {
        return this;
    }

}
