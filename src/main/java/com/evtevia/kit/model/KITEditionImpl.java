/*
 * Holds a mutable full edition: the same url, dates, edition type, product info and name values as
 * an excerpt, plus an etag, a list of section excerpts and a pdf. It implements the getters of
 * KITEdition, adds setters and a copy constructor, and offers a nested Builder that writes into
 * one instance and returns it from build after applyDefaults. Dates are copied by setters and
 * getters, while the lists, the map and the pdf are kept as given by the setters and rebuilt only
 * in copyFrom. equals and hashCode read the ten values through the getters in one shared order.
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

public class KITEditionImpl extends KITEdition implements SCRATCHMutableCopyable<KITEdition> {

    /**
     * Fields are package-private, so classes in this package can set them directly, without the
     * Date copying the setters perform.
     */
    String etag;

    String url;

    List<KITSectionExcerpt> sections;

    KITPdf pdf;

    Date timestamp;

    EditionType editionType;

    Date date;

    Date publicationDate;

    List<KITProductInfo> productInfo;

    Map<String,String> name;

    /**
     * source must not be null, since copyFrom reads it without a check.
     */
    public KITEditionImpl(final KITEdition source) {
        // Chains to the empty constructor, then copyFrom rebuilds every value from source, giving
        // this object its own lists, map and pdf.
        this();
        copyFrom(source);
    }

    public KITEditionImpl() {

    }

    @Override
    public List<KITSectionExcerpt> sections() {
        // Returns the stored list without copying, so edits made through it change this edition
        // and its hash.
        return sections;
    }

    @Override
    public KITPdf pdf() {
        return pdf;
    }

    @Override
    public String etag() {
        return etag;
    }

    @Override
    public String url() {
        return url;
    }

    @Override
    public Date timestamp() {
        // Returns a separate Date with the same millisecond value, keeping the stored one out of
        // the caller's reach; null passes through as null.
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
        return productInfo;
    }

    @Override
    public Map<String,String> name() {
        return name;
    }

    public void setSections(final List<KITSectionExcerpt> sections) {
        this.sections = sections;
    }

    public void setPdf(final KITPdf pdf) {
        // Stores the given pdf reference; only copyFrom makes a new KITPdfImpl from it.
        this.pdf = pdf;
    }

    public void setEtag(final String etag) {
        this.etag = etag;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public void setTimestamp(final Date timestamp) {
        // Copies the argument, so a caller that later changes its Date does not change this
        // edition.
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
        // Uses exact class comparison, so instances of different subclasses are never equal, even
        // with identical values.
        if (source == null || getClass() != source.getClass()) {
            return false;
        }

        final KITEdition that = (KITEdition)source;

        // Compares sections, pdf and the product info list through their own equals, and dates by
        // millisecond value; two nulls count as equal.
        if (sections() != null ? !sections().equals(that.sections()) : that.sections() != null) { return false; }
        if (pdf() != null ? !pdf().equals(that.pdf()) : that.pdf() != null) { return false; }
        if (etag() != null ? !etag().equals(that.etag()) : that.etag() != null) { return false; }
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
        
        // Combines the ten hashes in the order equals checks them, using the multiply-by-31 step;
        // int overflow wraps, and an edition with every value null hashes to 0.
        result = 31 * result + (sections() != null ? sections().hashCode() : 0);
        result = 31 * result + (pdf() != null ? pdf().hashCode() : 0);
        result = 31 * result + (etag() != null ? etag().hashCode() : 0);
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
        // Uses the fields directly, so the Dates print without copies being made.
        return "KITEdition{" +
                "sections=" + sections +
                ", pdf=" + pdf +
                ", etag=" + etag +
                ", url=" + url +
                ", timestamp=" + timestamp +
                ", editionType=" + editionType +
                ", date=" + date +
                ", publicationDate=" + publicationDate +
                ", productInfo=" + productInfo +
                ", name=" + name +
                "}";
    }

    @Nonnull
    public KITEdition validateNonnull() {
        // No field names are added, so the list stays empty, the exception branch is skipped and
        // this is returned.
        final List<String> nullFields = new ArrayList<String>();

        if (!nullFields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullFields, ", "));
        }

        return this;
    }

    @Override
    @Nonnull
    public KITEditionImpl newCopy() {
        // Goes through the copy constructor, so the copy gets its own section and product info
        // lists, name map and pdf.
        return new KITEditionImpl(this);
    }

    private List<KITSectionExcerpt> copySectionExcerptList(final List<KITSectionExcerpt> from) {
        // Returns a new ArrayList in the same order, replacing each non-null element with a new
        // KITSectionExcerptImpl built from it; null elements stay null, and a null list gives
        // null.
        if (from == null) { return null; }
        final List<KITSectionExcerpt> to = new ArrayList<KITSectionExcerpt>();
        for (final KITSectionExcerpt element : from) {
            to.add(element == null ? null : new KITSectionExcerptImpl(element));
        }
        return to;
    }

    private List<KITProductInfo> copyProductInfoList(final List<KITProductInfo> from) {
        // Follows the same copying rule as for sections, using KITProductInfoImpl for each
        // non-null element.
        if (from == null) { return null; }
        final List<KITProductInfo> to = new ArrayList<KITProductInfo>();
        for (final KITProductInfo element : from) {
            to.add(element == null ? null : new KITProductInfoImpl(element));
        }
        return to;
    }

    private Map<String,String> copyNameMap(final Map<String,String> from) {
        // Puts every entry into a new HashMap; the String keys and values are shared, and only the
        // map itself is new.
        if (from == null) { return null; }
        final Map<String,String> to = new HashMap<String,String>();
        for (final Map.Entry<String,String> element : from.entrySet()) {
            to.put(element.getKey(), element.getValue());
        }
        return to;
    }

    @Override
    public void copyFrom(@Nonnull final KITEdition from) {
        // Collections are rebuilt by the copy helpers, so this edition and the source do not share
        // them; the other values are assigned from the source getters.
        this.sections = copySectionExcerptList(from.sections());
        // A null pdf stays null; otherwise a new KITPdfImpl is made from it, so the pdf is not
        // shared either.
        this.pdf = from.pdf() == null ? null : new KITPdfImpl(from.pdf());
        this.etag = from.etag();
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
    public static Builder builder(@Nonnull final KITEdition from) {
        return new Builder(from);
    }

    /**
     * Leaves every value as it is and returns this; build calls it before handing out the
     * instance.
     */
    public KITEditionImpl applyDefaults() {

        return this;
    }

    public static class Builder {

        /**
         * The one object that all builder calls write into; build returns it without copying, so
         * calls made on the builder after build still change the returned edition.
         */
        private final KITEditionImpl instance;

        public Builder() {
            instance = new KITEditionImpl();
        }

        public Builder(@Nonnull final KITEdition source) {
            instance = new KITEditionImpl(source);
        }

        public Builder sections(final List<KITSectionExcerpt> sections) {
            instance.setSections(sections);
            return this;
        }

        public Builder addSectionsElement(@Nonnull final KITSectionExcerpt section) {
            // Starts from a copy of the current list and appends to it, so a list passed earlier
            // to sections is not changed. For example, sections([s1]) and then
            // addSectionsElement(s2) leaves the caller's list as [s1] while the instance holds
            // [s1, s2].
            final List<KITSectionExcerpt> sectionsList = new ArrayList<KITSectionExcerpt>();
            if (instance.sections() != null) {
                sectionsList.addAll(instance.sections());
            }
            sectionsList.add(section);
            return sections(sectionsList);
        }

        public Builder pdf(final KITPdf pdf) {
            instance.setPdf(pdf);
            return this;
        }

        public Builder etag(final String etag) {
            instance.setEtag(etag);
            return this;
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
            // Works like addSectionsElement: the current product info is copied into a new list
            // before the element is appended, and a null list starts a new one.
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
        public KITEditionImpl build() {
            return instance.applyDefaults();
        }

    }
}
