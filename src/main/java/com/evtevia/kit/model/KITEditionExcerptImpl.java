/*
 * Holds a mutable edition excerpt with seven values: url, three dates, edition type, a product
 * info list and a localized name map. It exposes them through the getters of KITEditionExcerpt,
 * setters, a copy constructor and a nested Builder. Dates are copied on the way in and out, while
 * the list and map are kept as given by the setters and rebuilt only in copyFrom. The Builder
 * writes into one instance through its setters, and build returns that same instance after
 * applyDefaults. equals and hashCode read the seven values through the getters in the same order,
 * so they agree with each other.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.model.SCRATCHMutableCopyable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

public class KITEditionExcerptImpl extends KITEditionExcerpt implements SCRATCHMutableCopyable<KITEditionExcerpt> {

    /**
     * Fields are package-private, so classes in this package can assign them directly and skip the
     * Date copying that the setters perform.
     */
    Date date;

    EditionType editionType;

    Map<String,String> name;

    List<KITProductInfo> productInfo;

    Date publicationDate;

    Date timestamp;

    String url;

    /**
     * source must not be null, since copyFrom reads it without a check.
     */
    public KITEditionExcerptImpl(final KITEditionExcerpt source) {
        // Starts from the no-argument constructor, so every field is null, then fills all seven
        // from source through its getters.
        this();
        copyFrom(source);
    }

    public KITEditionExcerptImpl() {

    }

    @Override
    public String url() {
        return url;
    }

    @Override
    public Date timestamp() {
        // Returns a new Date with the same millisecond value, so a caller changing the returned
        // Date does not change this excerpt; null stays null.
        return this.timestamp == null ? null : new Date(this.timestamp.getTime());
    }

    @Override
    public EditionType editionType() {
        return editionType;
    }

    @Override
    public Date date() {
        return this.date == null ? null : new Date(this.date.getTime());
    }

    @Override
    public Date publicationDate() {
        return this.publicationDate == null ? null : new Date(this.publicationDate.getTime());
    }

    @Override
    public List<KITProductInfo> productInfo() {
        // Returns the stored list itself, not a copy, so changes made through it show up in this
        // object and in its equals and hashCode.
        return productInfo;
    }

    @Override
    public Map<String,String> name() {
        return name;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public void setTimestamp(final Date timestamp) {
        // Stores a copy of the argument, so later changes to the caller's Date do not reach this
        // object.
        this.timestamp = timestamp == null ? null : new Date(timestamp.getTime());
    }

    public void setEditionType(final EditionType editionType) {
        this.editionType = editionType;
    }

    public void setDate(final Date date) {
        this.date = date == null ? null : new Date(date.getTime());
    }

    public void setPublicationDate(final Date publicationDate) {
        this.publicationDate = publicationDate == null ? null : new Date(publicationDate.getTime());
    }

    public void setProductInfo(final List<KITProductInfo> productInfo) {
        // Keeps the caller's list reference as it is; copyFrom is the path that builds an
        // independent list.
        this.productInfo = productInfo;
    }

    public void setName(final Map<String,String> name) {
        this.name = name;
    }

    @Override
    public boolean equals(final Object source) {
        if (this == source) {
            return true;
        }
        // Compares exact runtime classes, so a subclass instance never equals a plain
        // KITEditionExcerptImpl, even with the same values.
        if (source == null || getClass() != source.getClass()) {
            return false;
        }

        final KITEditionExcerpt that = (KITEditionExcerpt)source;

        // Each check treats two nulls as equal and a null against a non-null as different; dates
        // compare by millisecond value because Date.equals compares getTime.
        if (url() != null ? !url().equals(that.url()) : that.url() != null) { return false; }
        if (timestamp() != null ? !timestamp().equals(that.timestamp()) : that.timestamp() != null) { return false; }
        if (editionType() != null ? !editionType().equals(that.editionType()) : that.editionType() != null) { return false; }
        if (date() != null ? !date().equals(that.date()) : that.date() != null) { return false; }
        if (publicationDate() != null ? !publicationDate().equals(that.publicationDate()) : that.publicationDate() != null) { return false; }
        if (productInfo() != null ? !productInfo().equals(that.productInfo()) : that.productInfo() != null) { return false; }
        if (name() != null ? !name().equals(that.name()) : that.name() != null) { return false; }

        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        
        // Folds the seven hashes in the order equals checks them, using the multiply-by-31 step in
        // int arithmetic, which wraps on overflow; with every value null the result stays 0.
        result = 31 * result + (url() != null ? url().hashCode() : 0);
        result = 31 * result + (timestamp() != null ? timestamp().hashCode() : 0);
        result = 31 * result + (editionType() != null ? editionType().hashCode() : 0);
        result = 31 * result + (date() != null ? date().hashCode() : 0);
        result = 31 * result + (publicationDate() != null ? publicationDate().hashCode() : 0);
        result = 31 * result + (productInfo() != null ? productInfo().hashCode() : 0);
        result = 31 * result + (name() != null ? name().hashCode() : 0);

        return result;
    }

    @Override
    public String toString() {
        // Reads fields directly rather than through the getters, so no Date copies are made; the
        // prefix uses the base type name.
        return "KITEditionExcerpt{" +
                "url=" + url +
                ", timestamp=" + timestamp +
                ", editionType=" + editionType +
                ", date=" + date +
                ", publicationDate=" + publicationDate +
                ", productInfo=" + productInfo +
                ", name=" + name +
                "}";
    }

    @Nonnull
    public KITEditionExcerpt validateNonnull() {
        // The list starts empty and no field name is added to it, so the exception branch is
        // skipped and the method returns this.
        final List<String> nullFields = new ArrayList<String>();

        if (!nullFields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullFields, ", "));
        }

        return this;
    }

    @Override
    @Nonnull
    public KITEditionExcerptImpl newCopy() {
        return new KITEditionExcerptImpl(this);
    }

    /**
     * Builds a new ArrayList in the same order, replacing each non-null element with a new
     * KITProductInfoImpl made from it; null elements stay null, and a null list gives null.
     */
    private List<KITProductInfo> copyProductInfoList(final List<KITProductInfo> from) {
        if (from == null) { return null; }
        final List<KITProductInfo> to = new ArrayList<KITProductInfo>();
        for (final KITProductInfo element : from) {
            to.add(element == null ? null : new KITProductInfoImpl(element));
        }
        return to;
    }

    /**
     * Copies every entry into a new HashMap, so the copy has its own map but shares the same
     * String keys and values; a null map gives null.
     */
    private Map<String,String> copyNameMap(final Map<String,String> from) {
        if (from == null) { return null; }
        final Map<String,String> to = new HashMap<String,String>();
        for (final Map.Entry<String,String> element : from.entrySet()) {
            to.put(element.getKey(), element.getValue());
        }
        return to;
    }

    @Override
    public void copyFrom(@Nonnull final KITEditionExcerpt from) {
        // Scalar and Date values are taken from the source getters with no further copy here; the
        // list and map are rebuilt through the copy helpers, so this object does not share them
        // with the source.
        this.url = from.url();
        this.timestamp = from.timestamp();
        this.editionType = from.editionType();
        this.date = from.date();
        this.publicationDate = from.publicationDate();
        this.productInfo = copyProductInfoList(from.productInfo());
        this.name = copyNameMap(from.name());
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    @Nonnull
    public static Builder builder(@Nonnull final KITEditionExcerpt from) {
        return new Builder(from);
    }

    /**
     * Makes no changes and returns this; build and the mapper's toObject both call it before
     * handing out an object.
     */
    public KITEditionExcerptImpl applyDefaults() {

        return this;
    }

    public static class Builder {

        /**
         * The single object that every builder call writes into; build returns this same instance,
         * so builder calls made after build still change it.
         */
        private final KITEditionExcerptImpl instance;

        public Builder() {
            instance = new KITEditionExcerptImpl();
        }

        public Builder(@Nonnull final KITEditionExcerpt source) {
            instance = new KITEditionExcerptImpl(source);
        }

        public Builder url(final String url) {
            instance.setUrl(url);
            return this;
        }

        public Builder timestamp(final Date timestamp) {
            instance.setTimestamp(timestamp);
            return this;
        }

        public Builder editionType(final EditionType editionType) {
            instance.setEditionType(editionType);
            return this;
        }

        public Builder date(final Date date) {
            instance.setDate(date);
            return this;
        }

        public Builder publicationDate(final Date publicationDate) {
            instance.setPublicationDate(publicationDate);
            return this;
        }

        public Builder productInfo(final List<KITProductInfo> productInfo) {
            instance.setProductInfo(productInfo);
            return this;
        }

        public Builder addProductInfoElement(@Nonnull final KITProductInfo productInfo) {
            // Copies the current list into a new one before appending, so a list passed earlier to
            // productInfo is left unchanged. For example, after productInfo([a]) and then
            // addProductInfoElement(b), the caller's list is still [a] and the instance holds [a,
            // b].
            final List<KITProductInfo> productInfoList = new ArrayList<KITProductInfo>();
            if (instance.productInfo() != null) {
                productInfoList.addAll(instance.productInfo());
            }
            productInfoList.add(productInfo);
            return productInfo(productInfoList);
        }

        public Builder name(final Map<String,String> name) {
            instance.setName(name);
            return this;
        }

        @Nonnull
        public KITEditionExcerptImpl build() {
            return instance.applyDefaults();
        }

    }
}
